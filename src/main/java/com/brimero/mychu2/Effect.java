/*
 * Wraps a particle effect as a scene2d actor, so a stage or group steps it in act and renders it
 * in draw; call startEffect to begin emission and releaseEffect to free the effect's resources
 * once the actor is no longer drawn.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Effect extends Actor {

	ParticleEffect effect;
	private GameData settings = GameData.getInstance();
	private boolean followCamera;

	public Effect(float xPos, float yPos, ParticleEffect effect) {
		super();
		this.effect = effect;
		setPosition(xPos, yPos);
	}

	@Override
	public void draw(Batch batch, float f) {
		// Draw the particle effect
		effect.draw(batch);
		if (!followCamera) {
			// The position set here, after drawing, takes effect on the next frame's draw.
			effect.setPosition(getX(), getY());
		} else {
			effect.setPosition(settings.offsetX, settings.offsetY);
		}

	}

	@Override
	public void act(float delta) {
		// Must be called to run actor actions
		for (Action action : getActions()) {
			action.act(delta);
		}
		effect.update(delta);
	}

	public void startEffect() {
		effect.start();
	}

	public void releaseEffect() {
		effect.dispose();
	}

}
