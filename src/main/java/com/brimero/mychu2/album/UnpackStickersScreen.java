/*
 * Runs the opening of a sticker pack. loadContent builds one hidden image per packed sticker
 * inside a group with the two bag halves, then slideInGroup swings the group in and sets isIdle. A
 * press on either half splits the bag and calls returnStickers, which marks five packed entries as
 * unpacked and shows their images as a fanned stack. Each sticker's onPress uses the shared
 * stickerTapCount, revealReady and unlockedCount fields to reveal the sticker, wait or skip, and
 * fly it out. After the fifth, the screen deals another pack or returns to STICKERS.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * Screen that opens one sticker pack: tapping either bag half splits the bag and deals five
 * stickers, then each tap on the top sticker reveals it and sends it off to the right.
 */
public class UnpackStickersScreen extends BaseScreen{
	/**
	 * gameData is the GamePreferences instance holding the packed and unpacked sticker counts.
	 * config is the GameData instance whose itemData gives each sticker's region, side and index.
	 */
	GamePreferences gameData = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData config = GameData.getInstance();
	GameUtils logger = GameUtils.getInstance();
	
	private Group stickerGroup;
	/**
	 * leftCard is the bag's bottom half and rightCard its top half; both sit in stickerGroup, so
	 * they slide and sway with the stickers.
	 */
	private RegionActor leftCard, rightCard;

	private int stickerTapCount;
	
	/**
	 * Both arrays are sized from the packed count when the screen is built, so they cannot grow if
	 * more packs arrive while it is open.
	 */
	private RegionActor[] stickerImages = new RegionActor[gameData.countPackedStickers()];
	private int [] stickerIndices = new int[gameData.countPackedStickers()];
	private TextLabel rareLabel, infoLabel;
	/**
	 * Reveals started in the current pack; at 5 the finish step deals the next pack or leaves.
	 */
	private int unlockedCount=0;
	private boolean revealReady = true;
	/**
	 * True while the bag may be opened; slideInGroup clears it until its slide ends.
	 */
	private boolean isIdle = true;
	
	@Override
	public void loadContent(){

		assets.loadStickerAssets();
		
		// Extends 2 units past every edge so no gap shows at the borders.
		addActor(new RegionActor(-2, -2,GameData.screenWidth +4, GameData.screenHeight +4, assets.stickers1Atlas.findRegion("bg")));
		
		addActor(new PressableGroup(500,933,0,0,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp() {
				ScreenManager.getInstance().show(ScreenType.STICKERS);
			}
		});
				
		addActor(stickerGroup =new Group());
		// The group starts 700 to the left, off screen, so slideInGroup can swing it in to x 0.
		stickerGroup.setPosition(-700,0);
		
		logger.log("getPackedStickerCount "+gameData.countPackedStickers());
				
		for (int i = 0; i < gameData.countPackedStickers(); i++) {
			
			// Each packed slot i gets its own image: side picks the shape, and index is the
			// catalogue number that showStickerInfo shows and checks.
			String textureName = config.itemData[gameData.packedStickerIds[i]].regionName;
			final int type = config.itemData[gameData.packedStickerIds[i]].side;
			final int index = config.itemData[gameData.packedStickerIds[i]].index;
			
			int pWidth = 0, pHeight = 0;
			// Kind 1 is drawn portrait and kind 0 landscape; any other kind stays at 0 by 0.
			if(type == 1){pWidth = 150; pHeight = 200;}//vertical
			if(type == 0){pWidth = 200; pHeight = 150;}//horizontal
			
			logger.log("sticker texture = "+textureName);
			// Every image starts at (230, 400) inside the group; returnStickers moves and shows
			// it.
			stickerGroup.addActor(stickerImages[i] = new RegionActor(230, 400, pWidth, pHeight,assets.stickers2Atlas.findRegion(textureName)){
				@Override
				public void onInit(){setTouchable(Touchable.enabled);}
				@Override
				public void onPress() {
					// This counter is shared by all sticker images. The first tap starts a reveal,
					// and any later tap while revealReady is true skips ahead to the fly-out.
					stickerTapCount++;
					logger.log("touchCounter "+stickerTapCount);
					if(revealReady){
						if(stickerTapCount == 1){ 
							assets.playSound(assets.stickerPickSound);
							// Taps are ignored during the 0.8 s spin and scale. revealReady turns
							// true again after the scale so a second tap can cut short the 3 s
							// wait.
							revealReady = false;
							unlockedCount++;
							showStickerInfo(type,index);
							
							// The spin runs alongside the sequence below, not inside it.
							addAction(Actions.rotateBy(360, 0.8f, Interpolation.swingOut));
							// From the tap: a 0.8 s scale, a 3 s wait, then a 0.3 s flight to x
							// 800, so an untouched sticker leaves about 4.1 s after the tap.
							addAction(Actions.sequence(
											Actions.scaleTo(2, 2, 0.8f, Interpolation.swingOut),
											Actions.run(new Runnable(){@Override
														public void run() {revealReady = true;}}),
											Actions.delay(3),
											Actions.run(new Runnable(){@Override
														public void run() {revealReady = false;assets.playSound(assets.stickerNewPackSound);infoLabel.addAction(Actions.moveBy(800, 0, 0.2f, Interpolation.sineOut));}}),
											Actions.moveTo(800, getY(),0.3f, Interpolation.exp10Out),
											Actions.visible(false),
											Actions.run(new Runnable(){@Override
											public void run() {
												stickerTapCount = 0;
												revealReady = true;
												// After the fifth sticker of a pack leaves, another
												// pack is dealt if any remain. Otherwise the screen
												// returns to the sticker menu.
												if(gameData.countPackedStickers() > 0 
													&& unlockedCount == 5){
													unlockedCount = 0;
													resetStickers();
													slideInGroup();
												}
												if(gameData.countPackedStickers() < 1 
													&& unlockedCount == 5){
													ScreenManager.getInstance().show(ScreenType.STICKERS);
												}
											}})
									));
						}
					}
					// Runs in the same press, after the block above. A first tap has just cleared
					// revealReady, so this block is skipped; it fires only on a later tap. Taps
					// during the spin still raise the count, so the first tap after the spin
					// already skips ahead.
					if(revealReady){
						if(stickerTapCount > 1){ 
							revealReady = false;						
							stickerTapCount = 0;
							// This cancels the pending delay and fly-out of the reveal sequence,
							// so only the sequence below finishes the sticker. The info label is
							// moved out here because the cancelled sequence would have done it.
							clearActions();
							assets.stickerNewPackSound.play();
							infoLabel.addAction(Actions.moveBy(800, 0, 0.2f, Interpolation.sineOut));
							addAction(Actions.sequence(
											Actions.moveTo(800, getY(),0.3f, Interpolation.exp10Out),
											Actions.visible(false),
											Actions.run(new Runnable(){@Override
											public void run() {
												stickerTapCount = 0;
												revealReady = true;
												if(gameData.countPackedStickers() > 0 
													&& unlockedCount == 5){
													unlockedCount = 0;
													resetStickers();
													slideInGroup();
												}
												if(gameData.countPackedStickers() < 1 
													&& unlockedCount == 5){
													ScreenManager.getInstance().show(ScreenType.STICKERS);
												}
											}})
									));
						}
					}
				}
			});
			
			stickerImages[i].setVisible(false);
		}
	
		// The bottom half at (139, 203) and the top half at (139, 489) make up the closed bag;
		// pressing either one opens it the same way.
		stickerGroup.addActor(leftCard = new RegionActor(139, 203, assets.stickerBagBottomTexture){
			@Override
			public void onPress(){
				// Ignored while the group is still sliding in. isIdle is set true only when the
				// slide ends.
				if( isIdle == true){
					// The two bag halves fly apart, the bottom half down and the top half up,
					// uncovering the dealt stickers.
					addAction(Actions.moveTo(300, -400, 0.5f));
					// Over 0.5 s the top half rises to y 1500, above the 1024-high screen, and the
					// bottom half drops to y -400.
					rightCard.addAction(Actions.moveTo(30, 1500, 0.5f));
					// returnStickers also clears the group's endless sway and bob.
					returnStickers();
					assets.playSound(assets.stickerOpenPackSound);
				}
			}
		});
		leftCard.setTouchable(Touchable.enabled);
				
		stickerGroup.addActor(rightCard = new RegionActor(139, 489,assets.stickerBagTopTexture){
			@Override
			public void onPress(){
				if( isIdle == true ){
					leftCard.addAction(Actions.moveTo(300, -400, 0.5f));
					addAction(Actions.moveTo(30, 1500, 0.5f));
					returnStickers();
					assets.playSound(assets.stickerOpenPackSound);
				}
			}
		});
		rightCard.setTouchable(Touchable.enabled);
		
		addActor(rareLabel = new TextLabel(0,0,1,"Rare Sticker",assets.grayShadowFont, Color.WHITE));
		// Centred on x 300 and made fully transparent.
		rareLabel.setPosition(300-rareLabel.getTextWidth()/2, 780);
		rareLabel.setOrigin(300-rareLabel.getTextWidth()/2,rareLabel.getTextHeight()/2);
		rareLabel.setColor(new Color(1, 1, 1, 0));
		
		addActor(infoLabel = new TextLabel(0,0,.55f,"Sticker Info", assets.grayShadowFont, Color.WHITE));
		// Parked 800 to the left. showStickerInfo slides it in, and a dismiss moves it 800 back
		// out.
		infoLabel.setPosition(-800, 200);
		
		// With no packed stickers the group stays off screen at x -700, leaving only the close
		// button usable.
		resetStickers();
		
		if(gameData.countPackedStickers() > 0){slideInGroup();}
	
	}

	@Override
	public void render(float delta){		
		super.render(delta);
		// Actions are advanced before drawing, every frame.
		act(delta);
		draw();
	}
	
	@Override
    public void dispose(){
		rareLabel.clearCache();
		assets.disposeStickerAssets();
		super.dispose();
	}
	
	@Override
	public void onKeyUp(int keycode) {
		if (keycode == Keys.BACK){
			// Goes to the same screen as the close button.
			screenManager.show(ScreenType.STICKERS);
		}
	}
	
	private void slideInGroup(){
		// Cleared before the check, so with no packed stickers isIdle stays false and bag presses
		// are ignored.
		isIdle = false;
		
		if(stickerGroup != null && gameData.countPackedStickers() > 0){
			// The group sways and bobs around this point.
			stickerGroup.setOrigin(300,600);
			assets.stickerNewPackSound.play();
			// Moves the group from x -700 to 0 over 1 s with a swing-out ease.
			stickerGroup.addAction(Actions.sequence(
									Actions.moveTo(0, 0, 1,Interpolation.swingOut),
									Actions.run(new Runnable(){
																@Override
															   public void run() {
																	isIdle = true;
																	// These endless sway and bob actions stay on the
																	// group until returnStickers clears its actions.
																	stickerGroup.addAction(Actions.repeat(RepeatAction.FOREVER,
																						Actions.sequence(
																							Actions.rotateTo(-5, 3,Interpolation.fade),
																							Actions.rotateTo(5, 3,Interpolation.fade)
																						)));
																	stickerGroup.addAction(Actions.repeat(RepeatAction.FOREVER,
																			Actions.sequence(
																				Actions.moveBy(0, -50, 5,Interpolation.fade),
																				Actions.moveBy(0, 50, 5,Interpolation.fade)
																			)));
															   }
														}
									  			)));
		}
	}
	
	private void resetStickers(){
		
		if(stickerGroup != null){
			// Puts the group back off screen and both bag halves in their closed positions, ready
			// for slideInGroup to bring in the next pack.
			stickerGroup.setPosition(-700,0);
			leftCard.setPosition(139, 203);
			rightCard.setPosition(139, 490);
			
			for (int i = 0; i < stickerImages.length; i++) {
				stickerImages[i].setVisible(false);
			}
		}
	}
	
	private void returnStickers(){
		stickerGroup.clearActions();
		
		// Each pass takes the packed entry at countPackedStickers() - 1, clamped to 0, and fans
		// the stack 3 units per sticker. For example, i = 4 places a sticker at (218, 412).
		for (int i = 0; i < 5; i++) {// 5 stickers per pack
					
			int counter = gameData.countPackedStickers() - 1;
			if(counter < 0) counter = 0;
			
			stickerImages[counter].setVisible(true);
			stickerImages[counter].setPosition(230 - i * 3, i * 3+ 400); 
			stickerImages[counter].setRotation(10);
			
			int index = gameData.packedStickerIds[counter];
			if( index < 0)index = 0;
			
			// A slot already at -1 is read as id 0. The sticker is counted as owned before it is
			// revealed.
			gameData.unpackedStickers[index]++;
			gameData.packedStickerIds[counter] = -1;
		}
	}
	
	/**
	 * Because returnStickers has already counted this copy, an unpacked count above 1 means
	 * another copy is owned. A sticker is also a duplicate if it is already stuck or another copy
	 * is still packed.
	 */
	private void showStickerInfo(int kind , int index){
		logger.log("showMesageStickerInfo");
		logger.log("unpackedStickers["+index+"] "+gameData.unpackedStickers[index]);
				
		String message = null;
		// Taken together, this holds when the sticker is stuck, has more than one unpacked copy,
		// or still has a packed copy. Example: one unpacked copy, not stuck and none packed gives
		// UNIQUE.
		if((gameData.unpackedStickers[index] > 1 && !gameData.stickersSticked[index]) 
				|| (gameData.unpackedStickers[index] > 0 && gameData.stickersSticked[index])
				|| gameData.stickersSticked[index] 
				|| gameData.hasPackedSticker(index))
		{
			message = "DUPLICATE STICKER";
		}else if(gameData.unpackedStickers[index] == 0 || !gameData.stickersSticked[index]
				|| !gameData.hasPackedSticker(index))	
		{
			message= "UNIQUE STICKER";
		}

		// Resets the start point, since a dismissal leaves the label 800 to the right of centre.
		infoLabel.setPosition(-800, 200);
		// Numbers are shown 1-based, so index 0 reads "#1".
		infoLabel.setText("#"+(index+1)+" "+message);
		// Slides it in over 0.7 s to be centred on x 300.
		infoLabel.addAction(Actions.moveTo(300-infoLabel.getTextWidth()/2, 200,0.7f, Interpolation.swingOut));
	}
	
}
