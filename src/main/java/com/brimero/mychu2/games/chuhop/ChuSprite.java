package com.brimero.mychu2.games.chuhop;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Draws the chu and plays its hop or fall. The outcome callbacks are empty here and are overridden
 * by the owning screen.
 */
public class ChuSprite extends Group {

	GameAssets assets = GameAssets.getInstance();
	GameUtils sound = GameUtils.getInstance();
	private RegionActor chuImage;	

	public ChuSprite() {
		chuImage = new RegionActor(105, 355, 90, 85, assets.chuHopAtlas.findRegion("chu"));
		addActor(chuImage);
	}	
	
	/***
	 * Small hop: lands on the pad ahead, or falls into the water if that pad is missing
	 */
	public void jump() {
        // land on the pad if it is there	
		assets.playSound(assets.chuHopJumpSound);
		// padFree is read at once, so LilyRow.hopShort must already have run to describe the pad
		// being landed on. True means that pad is hidden.
		if(!LilyRow.padFree) {
				// Rises to 405, dips to 345, then settles on 355 over 0.2 s in total. isGrounded
				// is true again only after the final step ends on 355.
				chuImage.addAction(Actions.sequence(Actions.moveTo(chuImage.getX(), 405, 0.1f, Interpolation.circleOut), 
						Actions.moveTo(chuImage.getX(), 345, 0.05f, Interpolation.circleOut),
						Actions.moveTo(chuImage.getX(), 355, 0.05f, Interpolation.circleOut)));
			// check collectible upon landing			
			chuImage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// Runs 0.1 s in, at the top of the arc, using the flags LilyRow captured when
					// the hop began.
					if(LilyRow.coinAhead)
						onCoin();
					if(LilyRow.clockAhead)
						onClock();
				}
			})));
		} else {
			// no pad: fall into the water
			chuImage.addAction(Actions.sequence(Actions.moveTo(chuImage.getX(), 405, 0.1f, Interpolation.circleOut), 
					Actions.moveTo(chuImage.getX(), 230, 0.2f, Interpolation.fade), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							assets.playSound(assets.chuHopFallInWaterSound);
						}
					}),
					Actions.delay(0.2f), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// After falling to 230 the chu never returns to 355, so isGrounded
							// stays false and both hop buttons stop responding.
							onFall();
						}
				})));
		}
	}

	/***
	 * Big hop: lands on the pad ahead, or falls into the water if that pad is missing
	 */
	public void hop() {
			// Identical to jump. The longer distance comes only from LilyRow.hopLong shifting the
			// pads by 200 instead of 100.
			assets.playSound(assets.chuHopJumpSound);
			if(!LilyRow.padFree) {
				chuImage.addAction(Actions.sequence(Actions.moveTo(chuImage.getX(), 405, 0.1f, Interpolation.circleOut), 
						Actions.moveTo(chuImage.getX(), 345, 0.05f, Interpolation.circleOut),
						Actions.moveTo(chuImage.getX(), 355, 0.05f, Interpolation.circleOut)));
				// check collectible upon landing
				chuImage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
					@Override
					public void run() {
						if(LilyRow.coinAhead)
							onCoin();
						if(LilyRow.clockAhead)
							onClock();
					}
				})));
			} else {
				// no pad: fall into the water
				chuImage.addAction(Actions.sequence(Actions.moveTo(chuImage.getX(), 405, 0.1f, Interpolation.circleOut), 
						Actions.moveTo(chuImage.getX(), 230, 0.2f, Interpolation.fade), 
						Actions.run(new Runnable() {
							@Override
							public void run() {
								assets.playSound(assets.chuHopFallInWaterSound);
							}
						}),
						Actions.delay(0.2f), 
						Actions.run(new Runnable() {
							@Override
							public void run() {
								onFall();
							}
					})));
			}
	}
	
	/***
	 * @return is Chu on ground? 
	 */
	public boolean isGrounded() {
		// The exact float comparison holds because the landing action ends precisely on 355. Any
		// other resting height would lock out both hop buttons.
		return chuImage.getY() == 355;
	}
	
	public void onFall() {
		/** to be used subclassed */
	}
	
	public void onCoin() {
		/** to be used subclassed */
	}	
	
	public void onClock() {
		/** to be used subclassed */
	}		
}
