/*
 * Models the player's car as a group holding a drawn sprite and a hidden rectangle used as its
 * collision box, and keeps a looping engine sound in step with the shared ChuDriveScreen speed.
 * Steering slides the group 150 units sideways with a short eased move and plays a swap sound.
 * crash halts any slide and swaps the engine loop for a crash sound.
 */
package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Car extends Group
{
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();

	private float engineVolume = 0, soundTimer = 0;
	private RegionActor carSprite = new RegionActor(0, 0, assets.driveAtlas.findRegion("car"));
	private RegionActor hitboxSprite;
	private long engineSoundId;

	public Car() {

		addActor(carSprite);

		// Hidden collision box at (15, 73) inside the group, 88 by 50 units; it stays invisible
		// and only feeds getHitbox.
		hitboxSprite = new RegionActor(13 + 2, 72 + 1, 90 - 2, 55 - 5, assets.commonAtlas.findRegion("white_rect"));
		addActor(hitboxSprite);
		hitboxSprite.setVisible(false);

		setPosition(300 - carSprite.getWidth()/2, 150);

		// Play engine sound
		engineSoundId = assets.loopSound(assets.driveEngineSound);
		assets.driveEngineSound.setPitch(engineSoundId, 1 + ChuDriveScreen.speed*0.001f); // magic numbers
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		// Pitch is refreshed about once per second; at speed 500 it becomes 1 + 500 * 0.001 = 1.5.
		soundTimer = soundTimer + delta;

		if (!ChuDriveScreen.gameOver) {
			// Increase audio pitch with speed
			if (soundTimer > 1) { // magic number
				soundTimer = 0;
				assets.driveEngineSound.setVolume(engineSoundId, 1); // magic number
				assets.driveEngineSound.setPitch(engineSoundId, 1 + ChuDriveScreen.speed*0.001f); // magic numbers
			}
		} else {
			if (assets.driveEngineSound != null) {
				// After game over the loop is only muted, not stopped.
				assets.driveEngineSound.setVolume(engineSoundId, 0);
			}
		}
	}


	public void moveLeft() {
		// The bound uses the current X, so at X=200 a left move is allowed (50 > 0) but at X=140
		// it is refused.
		if (getX() - 150 > 0 && !ChuDriveScreen.gameOver) { // 150 is lane X
			addAction(Actions.moveBy(-150, 0, 0.3f, Interpolation.circleOut));

			// Random wow chance
			if (ChuDriveScreen.speed > 600 && utils.randomInt(0,3) == 0) { // magic numbers
				assets.playSoundWithVolumeAndPitch(assets.driveWowSound, 0.7f, utils.randomFloat(1, 1.3f)); // magic numbers
			}

			// Swap volume grows with speed and is capped at 1: speed 1000 gives 0.5.
			engineVolume = ChuDriveScreen.speed * 0.0005f; // magic number
			if (engineVolume > 1) {engineVolume = 1;}
			assets.playSoundWithVolumeAndPitch(assets.driveSwapSound, engineVolume, utils.randomFloat(1, 1.3f)); // magic numbers
		}
	}


	public void moveRight() {
		if (getX() + 150 < 420 && !ChuDriveScreen.gameOver) {
			addAction(Actions.moveBy(150, 0, 0.3f, Interpolation.circleOut));

			// Random wow chance
			if (ChuDriveScreen.speed > 600 && utils.randomInt(0,3) == 0) { // magic numbers
				assets.playSoundWithVolumeAndPitch(assets.driveWowSound, 0.7f, utils.randomFloat(1, 1.3f)); // magic numbers
			}

			// Right moves scale volume by 0.0003, so speed 1000 gives 0.3 here.
			engineVolume = ChuDriveScreen.speed * 0.0003f; // magic number
			if (engineVolume > 1) {engineVolume = 1;}
			assets.playSoundWithVolumeAndPitch(assets.driveSwapSound, engineVolume, utils.randomFloat(1, 1.3f)); // magic numbers
		}
	}


	public void reset() {

	}

	public void crash() {
		// Clearing actions stops a lane slide midway, so the car stays where it hit.
		clearActions();
		assets.driveEngineSound.stop();
		assets.playSound(assets.driveCrashSound);
	}

	public Rectangle getHitbox() {
		// Bounds come from the hidden box, so they follow every lane slide of the group.
		return hitboxSprite.getStageBounds();
	}

}
