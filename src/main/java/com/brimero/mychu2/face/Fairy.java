/*
 * Builds a tappable puff figure from three stacked child groups and animates it with scene2d
 * actions chosen by the shared BubbleStatus singleton. FairyScene.update calls playAnimations, and
 * each play method checks one status number and, when it is active, queues actions on this group;
 * many of them end by calling state.endStatus. Methods that call resetPose clear running actions
 * first, so the newest status replaces the old animation, while pulse and hop only add actions and
 * so layer over whatever is running. The pivot changes between methods, so rotation and scale
 * results depend on which method set the origin last.
 */
package com.brimero.mychu2.face;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TouchRegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Fairy extends Group {
	// Shared singletons.
	private ScreenManager screenRouter = ScreenManager.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	private GameData audio = GameData.getInstance();
	/**
	 * The same BubbleStatus instance FairyScene holds as idleState and playState, so status
	 * changes made there, such as endStatus after its fly-in, also decide which animation starts
	 * here.
	 */
	private BubbleStatus state = BubbleStatus.getInstance();
	private StatusManager tutorial = StatusManager.getInstance();
	private GameUtils random = GameUtils.getInstance();

	// Vertical scale stepped gradually for the elastic pulse.
	private float pulseScale = 1;
	/**
	 * Used only by playElastic, whose twelve pulse steps each take pulseDuration, 0.6 s in all.
	 */
	private float pulseStep = 0.015f;
	private float pulseDuration = 0.05f;
	
	private Group glowGroup;
	private Group bodyGroup;
	private Group wingGroup;
	public Eyes glow;
	TouchRegionActor body;
	private TouchRegionActor eye;
	public Mouth wings;

	// Build the group and add all of its subparts.
	public Fairy() {
		// Groups to isolate different aspects of the fairy.
		glowGroup = new Group();
		// Children are drawn in the order added, so glowGroup sits behind the body and wingGroup
		// in front of it.
		addActor(glowGroup);
		bodyGroup = new Group();
		addActor(bodyGroup);
		wingGroup = new Group();
		addActor(wingGroup);

		// Pivot for the group's transforms.
		setOrigin(134, 0);

		// Body, eye border, eyes and mouth.
		bodyGroup.addActor(body = new TouchRegionActor(0, 0, assets.chuAtlas.findRegion("fairy_puff_body")){
			// Forwards presses on the body to onTap, which FairyScene overrides to react to taps.
			public void onPress() {
				onTap();
			}
		});
		body.setColor(0.99f, 0.77f, 0.96f, 1);
		body.setTouchable(Touchable.enabled);
		eye = new TouchRegionActor(12, 38, assets.chuAtlas.findRegion("eye_border"));
		bodyGroup.addActor(eye);
		// The eye border lies on top of the body, so disabling its touch lets presses over it fall
		// through to the body and still reach onTap.
		eye.setTouchable(Touchable.disabled);
		eye.setScale(0.6f);
		glowGroup.addActor(glow = new Eyes());
		glow.setScale(0.6f);
		wingGroup.addActor(wings = new Mouth());
		wings.setScale(0.6f);
	}

	// Updates the parts and starts whichever animations match the current status.
	public void playAnimations() {
		wings.update();
		glow.update();
		// Status 1 is also read by FairyScene.moveFairy, which moves the whole scene while
		// playIntro moves the fairy inside it; status 8 likewise drives both playHover here and
		// playFlyAcross there.
		playIntro();
		playPulse();
		playJump();
		playWiggle();
		playHover();
		playTilt();
		playNod();
		playSquash();
		playElastic();
		playPop();
		playJumpDelayed();
		playTalk();
		playCheer();
		playBreathe();
		playBounce();
	}

	// Called when the body is pressed; meant to be overridden.
	public void onTap() {}

	// Passes the call on to the eyes.
	public void startGlow() {
		glow.pause();
	}

	// Passes the call on to the eyes.
	public void stopGlow() {
		glow.wake();
	}

	// Refreshes the eyes and mouth.
	public void reset() {
		glow.onEnter();
		wings.idle();
	}

	// Width of the body alone.
	@Override
	public float getWidth() {
		// FairyScene.checkTouch halves this value to place its touch-distance check at the middle
		// of the body.
		return body.getWidth();
	}

	// Instantly resets the transform.
	public void resetTransform() {
		// Origin and queued actions are left untouched, so an action still running can move the
		// fairy again on the next act.
		setScale(1);
		setRotation(0);
		setPosition(0, 0);
	}
	
	private void playBounce() {
		// Runs until cleared: a repeat count of -1 loops forever, and each 1.6 s cycle squashes to
		// 95% height, plays the sleeping track, then restores; only a later clearActions, for
		// example through resetPose, stops it.
		if (state.isStatusActive(17)) {
			setOrigin(75, 0);
			clearActions();
			addAction(Actions.rotateTo(0, 1f, Interpolation.pow2Out));
			addAction(Actions.repeat(-1, Actions.sequence(
					Actions.scaleTo(1, 0.95f, .8f, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							assets.playTrack(assets.puffBubbleSleepingTrack);
						}
					}),
					Actions.scaleTo(1, 1, .8f, Interpolation.pow2Out))));	
		}
	}

	public void playIntro() {
		// Snaps to the rest position first so the relative moveBy pairs, four 0.16 s hops of 50
		// units, end back at 0,0 after 0.64 s.
		if (state.isStatusActive(1) && state.rolled == 0) {
			setPosition(0, 0);
			addAction(Actions.sequence(
					Actions.repeat(4, Actions.sequence(
							Actions.moveBy(0, 50, .08f),
							Actions.moveBy(0, -50, .08f)))));
		}
		// Alternative intro: spin in place.
		if (state.isStatusActive(1) && state.rolled == 1) {
			// The pivot moves to 75,75 so the spin turns about that point instead of the base;
			// -2260 degrees over 3.6 s is about six and a quarter clockwise turns.
			setOrigin(75, 75);
			setRotation(0);
			addAction(Actions.rotateTo(-2260, 3.6f));
		}
	}

	// Jumps up and down.
	public void playJump() {
		if (state.isStatusActive(2)) {
			// resetPose drops any running animation and sets the bottom pivot, and the parallel
			// rotateTo straightens any tilt left from it over 0.8 s.
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// Squash, rise to y 100, land, squash again; each scaleBy pair cancels out, so scale
			// returns to its start, and endStatus runs after 1.2 s.
			addAction(Actions.sequence(
					Actions.scaleBy(0.02f, -0.05f, 0.3f, Interpolation.pow2Out),
					Actions.scaleBy(-0.02f, 0.05f, 0.1f, Interpolation.pow2Out),
					Actions.moveTo(0, 100, 0.2f, Interpolation.exp5Out),
					Actions.moveTo(0, 0, 0.2f, Interpolation.exp5In),
					Actions.scaleBy(0.02f, -0.05f, 0.1f, Interpolation.pow2Out),
					Actions.scaleBy(-0.02f, 0.05f, 0.3f, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})
					));
		}
	}

	// Gives a short stretch.
	public void playPulse() {
		if (state.isStatusActive(3)) {
			pulse();
		}
	}

	// Wobbles for a moment.
	private void playWiggle() {
		if (state.isStatusActive(5)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// Six 0.16 s squash-stretch pairs after a 0.05 s wait; each pair cancels, so scale
			// ends where it began after about 1.01 s.
			addAction(Actions.sequence(
					Actions.delay(0.05f),
					Actions.repeat(6, Actions.sequence(
							Actions.scaleBy(0.05f, -0.05f, 0.08f),
							Actions.scaleBy(-0.05f, 0.05f, 0.08f)))));
		}
	}
	
	// Hovers up and down.
	public void playHover() {
		// The same four 50-unit hops as the rolled 0 intro, 0.64 s in total.
		if (state.isStatusActive(8)) {
			setPosition(0, 0);
			addAction(Actions.sequence(
					Actions.repeat(4, Actions.sequence(
							Actions.moveBy(0, 50, .08f),
							Actions.moveBy(0, -50, .08f)))));
		}
	}

	// Tilts briefly and back.
	private void playTilt() {
		if (state.isStatusActive(11)) {
			resetPose();
			// Rotates around the bottom pivot set by resetPose, so the fairy leans from its base.
			addAction(Actions.sequence(
					Actions.rotateTo(15, 0.15f, Interpolation.pow2Out),
					Actions.rotateTo(0, 0.3f, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));
		}
	}

	// Tilts briefly and back.
	private void playNod() {
		if (state.isStatusActive(7)) {
			resetPose();
			addAction(Actions.sequence(
					Actions.rotateTo(15, 0.15f, Interpolation.pow2Out),
					Actions.rotateTo(0, 0.3f, Interpolation.pow2Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));

		}
	}

	// Gives a short stretch.
	public void playSquash() {
		if (state.isStatusActive(9)) {
			pulse();
		}
	}

	// Sways and pulses for a while.
	private void playElastic() {
		if (state.isStatusActive(10)) {
			// Reset the pulse values.
			pulseScale = 1;
			// pulseScale keeps its last value, 1.09 after a full run, so without this reset each
			// later run would pulse from a greater height.
			pulseStep = 0.015f;
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// Arguments are evaluated when the sequence is built; with pulseScale 1 and step 0.015
			// the twelve targets alternate +0.03 and -0.015: 1.03, 1.015, 1.045, 1.03 and so on up
			// to 1.105, ending at 1.09, after which scaleTo(1, 1) settles back over 0.4 s.
			addAction(Actions.sequence(
					Actions.delay(0.1f),
					Actions.rotateTo(-8, 0.9f, Interpolation.exp5Out),
					Actions.rotateTo(8, 0.9f, Interpolation.exp5Out),
					Actions.rotateTo(-8, 0.9f, Interpolation.exp5Out),
					Actions.rotateTo(0, 0.5f, Interpolation.exp5Out),
					Actions.scaleTo(1, pulseScale),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, pulseScale+=pulseStep*2, pulseDuration),
					Actions.scaleTo(1, pulseScale-=pulseStep, pulseDuration),
					Actions.scaleTo(1, 1, 0.4f, Interpolation.exp5Out),
					Actions.rotateTo(-8, 1.1f, Interpolation.exp5Out),
					Actions.rotateTo(8, 1.1f, Interpolation.exp5Out),
					Actions.rotateTo(-8, 1.1f, Interpolation.exp5Out),
					Actions.rotateTo(8, 1.1f, Interpolation.exp5Out),
					Actions.rotateTo(0, 1.1f, Interpolation.exp5Out),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));
		}
	}

	// Stretches up and back.
	private void playPop() {
		if (state.isStatusActive(12)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// A quick 0.05 s vertical stretch of 0.07, a slow 0.5 s return, then a 0.5 s hold, so
			// endStatus fires 1.05 s in.
			addAction(Actions.sequence(
					Actions.scaleBy(0, 0.07f, 0.05f),
					Actions.scaleBy(0, -0.07f, 0.5f),
					Actions.delay(0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})
					));
		}
	}

	// Jumps up and down after a delay.
	public void playJumpDelayed() {
		if (state.isStatusActive(13)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// The same jump as playJump after a 2.2 s wait, with a 1 s hold after landing, so
			// endStatus fires at 4.4 s.
			addAction(Actions.sequence(
					Actions.delay(2.2f),
					Actions.scaleBy(0.02f, -0.05f, 0.3f, Interpolation.pow2Out),
					Actions.scaleBy(-0.02f, 0.05f, 0.1f, Interpolation.pow2Out),
					Actions.moveTo(0, 100, 0.2f, Interpolation.exp5Out),
					Actions.moveTo(0, 0, 0.2f, Interpolation.exp5In),
					Actions.scaleBy(0.02f, -0.05f, 0.1f, Interpolation.pow2Out),
					Actions.scaleBy(-0.02f, 0.05f, 0.3f, Interpolation.pow2Out),
					Actions.delay(1f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));
		}
	}

	private void playTalk() {
		if (state.isStatusActive(14)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// Two sequences run side by side; this one adds a pulse at 2 s and another at 3.4 s,
			// each starting its own action when its run step fires.
			addAction(Actions.sequence(
					Actions.delay(2f),
					Actions.run(new Runnable() {@Override public void run() {pulse();}}),
					Actions.delay(1.4f),
					Actions.run(new Runnable() {@Override public void run() {pulse();}})
					));
			// Separate timer from the pulses: hop starts at 4.5 s and endStatus is called 1 s
			// later, at 5.5 s.
			addAction(Actions.sequence(
					Actions.delay(4.5f),
					Actions.run(new Runnable() {@Override public void run() {hop();}}),
					Actions.delay(1f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));
		}
	}

	// Hops high or low depending on the variant.
	private void playCheer() {
		if (state.isStatusActive(15)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// Only variants 0 and 1 queue a hop, each 1.2 s in, and hopLow peaks at 50 instead of
			// 100; any other value leaves just the straightening rotation.
			if (state.variant == 0) {
				addAction(Actions.sequence(
						Actions.delay(1.2f),
						Actions.run(new Runnable() {@Override public void run() {hop();}})
						));
			}
			if (state.variant == 1) {
				addAction(Actions.sequence(
						Actions.delay(1.2f),
						Actions.run(new Runnable() {@Override public void run() {hopLow();}})
						));
			}
		}
	}

	private void playBreathe() {
		if (state.isStatusActive(16)) {
			resetPose();
			addAction(Actions.rotateTo(0, 0.8f, Interpolation.pow2Out));
			// After 0.4 s, four 0.8 s breaths dip to 90% height and back, then a hop starts at 3.7
			// s and endStatus runs at 5.2 s.
			addAction(Actions.sequence(
					Actions.delay(0.4f),
					Actions.repeat(4, Actions.sequence(
							Actions.scaleTo(1, 0.9f, 0.15f, Interpolation.pow2Out),
							Actions.delay(0.25f),
							Actions.scaleTo(1, 1f, 0.15f, Interpolation.pow2Out),
							Actions.delay(0.25f))),
					Actions.delay(0.1f),
					Actions.run(new Runnable() {@Override public void run() {hop();}}),
					Actions.delay(1.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							state.endStatus();
						}})));
		}
	}

	// Moves the pivot to the bottom and stops running actions.
	private void resetPose() {
		// Origin 75,0 is the bottom pivot the status animations scale and rotate around;
		// clearActions also cancels a looping playBounce.
		setOrigin(75, 0);
		clearActions();
	}

	// Used to interrupt any running actions.
	public void clearAnimations() {
		// FairyScene.randomize calls this together with clearing its own actions.
		clearActions();
	}
	
	// Stretches upward and settles back.
	private void pulse() {
		// The relative scaleBy steps add 0.02 to width and 0.05 to height and then remove them;
		// nothing is cleared first, so a pulse overlaps any running actions.
		addAction(Actions.sequence(
			Actions.delay(0.08f),
			Actions.scaleBy(0.02f, 0.05f, 0.15f, Interpolation.pow2Out),
			Actions.scaleBy(-0.02f, -0.05f, 0.5f, Interpolation.pow2Out)
		));
	}

	// Jumps up and down.
	private void hop() {
		// moveTo uses absolute coordinates within FairyScene, so the hop always lands at 0,0
		// whatever the starting position; the hop takes 1.2 s in total.
		addAction(Actions.sequence(
				Actions.scaleBy(0.02f, -0.05f, 0.3f, Interpolation.pow2Out),
				Actions.scaleBy(-0.02f, 0.05f, 0.1f, Interpolation.pow2Out),
				Actions.moveTo(0, 100, 0.2f, Interpolation.exp5Out),
				Actions.moveTo(0, 0, 0.2f, Interpolation.exp5In),
				Actions.scaleBy(0.02f, -0.05f, 0.1f, Interpolation.pow2Out),
				Actions.scaleBy(-0.02f, 0.05f, 0.3f, Interpolation.pow2Out)));
	}

	// Smaller jump up and down.
	private void hopLow() {
		// Same timing as hop, with a 50-unit peak.
		addAction(Actions.sequence(
				Actions.scaleBy(0.02f, -0.05f, 0.3f, Interpolation.pow2Out),
				Actions.scaleBy(-0.02f, 0.05f, 0.1f, Interpolation.pow2Out),
				Actions.moveTo(0, 50, 0.2f, Interpolation.exp5Out),
				Actions.moveTo(0, 0, 0.2f, Interpolation.exp5In),
				Actions.scaleBy(0.02f, -0.05f, 0.1f, Interpolation.pow2Out),
				Actions.scaleBy(-0.02f, 0.05f, 0.3f, Interpolation.pow2Out)));
	}
}
