/*
 * A scene2d group that wraps a single RegionButton and gives it a pressed look. On touch down the
 * whole group moves by (5, -5), plays the optional sound and calls onPress. Touch up or the
 * pointer leaving puts it back at the origin, and only touch up calls onRelease. Subclasses
 * override onPress and onRelease. getX and getY report the button's position plus the current
 * press offset.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ButtonGroup extends Group {

	float offsetX;
	float offsetY;

	RegionButton button;
	private boolean skipDraw;
	private boolean followPointer;
	GameAssets assets = GameAssets.getInstance();
	GameData game = GameData.getInstance();

	public ButtonGroup(float x, float y, float width, float height, Color color, boolean followMouse,
			final TextureAtlas.AtlasRegion region, final Sound pressSound) {
		super();
		
		button = new RegionButton(x, y, width, height, color, region);
		addActor(button);
		button.setRegion(region);
		button.setTouchable(Touchable.enabled);
		button.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The group is moved to the offset itself and not by it, so repeated touchDown
				// calls do not add up. The group's rest position is (0,0), because the button
				// holds the real x and y.
				offsetX = 5;
				offsetY = -5;
				ButtonGroup.this.setPosition(offsetX, offsetY);

				if (pressSound != null)
					pressSound.play();
				onPress();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				offsetX = 0;
				offsetY = 0;
				ButtonGroup.this.setPosition(0, 0);

				onRelease();
			}			

			// When the pointer leaves, the button pops back without calling onRelease, so a press
			// that is dragged off gives onPress with no onRelease.
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				offsetX = 0;
				offsetY = 0;
				ButtonGroup.this.setPosition(0, 0); 
			}
		});

	}

	public ButtonGroup(float x, float y, final TextureAtlas.AtlasRegion region) {
		this(x, y, 0, 0, Color.WHITE, false, region, null);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// When skipDraw is true, the group and all of its children are left undrawn.
		if (skipDraw)
			return;
		super.draw(batch, parentAlpha);
		// The move happens after drawing, so the button appears at the new touch point from the
		// next frame on.
		if(followPointer) this.setPosition(game.touchX, game.touchY);
	}

	@Override
	public void act(float delta) {
		// Runs only the group's own actions; this override does not call act on the child button.
		for (Action action : getActions()) {
			action.act(delta);
		}
	}

	public void setRegion(TextureAtlas.AtlasRegion region){
		button.setRegion(region);
	}
	
	@Override
	public float getX() {
		// Adds the press offset, so during a press the reported x is the button's x plus 5 and the
		// reported y is its y minus 5.
		return button.getX() + offsetX;
	}

	@Override
	public float getY() {
		return button.getY() + offsetY;
	}

	@Override
	public float getWidth() {
		return button.getWidth();
	}

	@Override
	public float getHeight() {
		return button.getHeight();
	}



	public void onPress() {
	}

	public void onRelease() {
	}

}
