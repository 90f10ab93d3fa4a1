package com.brimero.mychu2.face;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.actors.HeartEffect;
import com.brimero.mychu2.actors.SleepEffect;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Holds the fairy together with its shadow and effects and moves it around
 * the current room.
 * 
 * Note: This group's width is the width of the fairy's body, not the full
 * group.
 */
public class FairyScene extends Group {
	 // Stage building.
    private ScreenManager screenRouter = ScreenManager.getInstance();
    private GamePreferences settings = GamePreferences.getInstance();
    private GameAssets assets = GameAssets.getInstance();
	private GameData audio = GameData.getInstance();
	private StatusManager tutorial = StatusManager.getInstance();
	
	// Status trackers.
	private BubbleStatus idleState = BubbleStatus.getInstance();
	private BubbleStatus playState = BubbleStatus.getInstance();
	
	// Utils
	private GameUtils random = GameUtils.getInstance();
	
	/**
	 * Indexed by settings.room, so the room must be 0 to 3. startY equals targetY, so fly-ins are
	 * level. Rooms 0 and 2 enter from the right, rooms 1 and 3 from the left.
	 */
	private float targetX[] = {400, 31, 132, 173};
	private float targetY[] = {320, 130, 178, 158};
	private float startX[] = {700, -300, 650, -300};
	private float startY[] = {320, 130, 178, 158};
	
	// Shadow under the fairy.
	private RegionActor shadow;
	
	// The fairy and its effects.
	public Fairy fairy;
	public SleepEffect character;
	public HeartEffect worldPosition;

	// Builds the scene.
	public FairyScene() {
		// Set the base position.
		setPosition(-300, 0);
		
		// Added before the fairy so the shadow draws beneath it.
		shadow = new RegionActor(-7, -23, 158, 55, assets.chuAtlas.findRegion("shadow"));
		addActor(shadow);
		addActor(fairy = new Fairy(){
			@Override
			public void onTap() {
				onFairyTap();
				playState.triggered = true;
			}
		});
		// Hidden during the first game play.
		setVisible(!settings.firstGamePlay);
		
		addActor(character = new SleepEffect());
		addActor(worldPosition = new HeartEffect());

		// Scale down, reset and pick a random start.
		setScale(0.8f);
		// randomize below calls reset again. Both need the fairy built above.
		reset();
		
		
		randomize();
	}

	// Runs the animations for the current status and publishes the position.
	public void update() {
		fairy.playAnimations();
		playShadowPulse();
		// x and y are used only by the roll-0 intro.
		moveFairy(targetX[settings.room], targetY[settings.room]);
		playFlyAcross();
		// Published after moveFairy, so a position set during this call is included.
		audio.fairyX = getX();
		audio.fairyY = getY();
	}

	// This returns the width of the fairy, not the entire group.
	@Override
	public float getWidth() {
		return fairy.getWidth();
	}

	// Resets the fairy, its parts and the status, and stops running actions.
	public void reset() {
		fairy.resetTransform();
		fairy.wings.stop();
		fairy.glow.hideExpressions();
		playState.restartStatus();
		clearActions();
	}

	// Called when the fairy is tapped; meant to be overridden.
	public void onFairyTap() {}

	// Passes the call on to the fairy.
	public void startGlow() {
		fairy.startGlow();
	}

	// Passes the call on to the fairy.
	public void stopGlow() {
		fairy.stopGlow();
	}

	// Marks whether the pointer is near the fairy.
	public void checkTouch() {
		fairy.reset();
		
		// Measured from the body's horizontal centre at the group's base. Within 100 units counts
		// as near.
		if (random.distance(getX() + fairy.getWidth()/2, getY(), audio.touchX, audio.touchY) < 100) {
			playState.waiting = true;
		} else {
			playState.waiting = false;
		}
	}
	
	// Picks a random mode and places the fairy at its start.
	public void randomize() {
		playState.mode = random.randomInt(0, 1);
		
		if (settings.room == 3) {
			// Only room 3 allows mode 2.
			playState.mode = random.randomInt(0, 2);
		}
		
		// Clear first, or a running move would pull the fairy away from the start set below.
		clearActions();
		fairy.clearAnimations();
		reset();
		
		setPosition(startX[settings.room], startY[settings.room]);
		// Mode 2 in room 3 starts at the target, with no fly-in.
		if (settings.room == 3 && playState.mode == 2) {
			setPosition(targetX[settings.room], targetY[settings.room]);
		}
	}
	
	// Moves the fairy to some point and then updates the puff's state.
	private void moveFairy(float x, float y) {
		// Intro: fly in to the target.
		if (playState.isStatusActive(1) && playState.rolled == 0) {
			setPosition(startX[settings.room], startY[settings.room]);
			addAction(Actions.sequence(
					Actions.moveTo(x, y, .7f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							playState.endStatus();
						}})));
		}
		// Alternative intro: cross the screen.
		if (playState.isStatusActive(1) && playState.rolled == 1) {
			// Roll 1 ignores x and y. It crosses from -200 to 650 over 2.5 s at height 150, or 300
			// in room 0, and does not end the status.
			int comicPositionY = 150;
			setPosition(-200, comicPositionY);
			if (settings.room == 0) {
				comicPositionY = 300;
				setPosition(-200, comicPositionY);
			}
			addAction(Actions.sequence(Actions.moveTo(650, comicPositionY, 2.5f)));
		}
	}

	
	// Briefly shrinks the shadow.
	private void playShadowPulse() {
		// Matches the airborne part of Fairy.playJump, 0.4 to 0.8 s in.
		if (playState.isStatusActive(2)) {
			shadow.addAction(Actions.sequence(
					Actions.delay(0.4f),
					Actions.scaleBy(-0.2f, -0.2f, 0.2f, Interpolation.exp5Out),
					Actions.scaleBy(0.2f, 0.2f, 0.2f, Interpolation.exp5In)));
		}
	}
	
	// Flies to the right.
	private void playFlyAcross() {
		// Status 8 moves 600 units right in 0.7 s, then ends the status. Fairy.playHover bobs
		// during this move.
		if (playState.isStatusActive(8)) {
			addAction(Actions.sequence(
					Actions.moveBy(600, 0, 0.7f),
					Actions.run(new Runnable() {
					@Override
					public void run() {
						playState.endStatus();
					}})));
		}
	}
}
