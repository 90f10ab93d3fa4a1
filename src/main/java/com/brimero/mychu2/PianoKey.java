/*
 * Draws a key as a scene2d group backed by one sprite from a texture atlas, and turns touches into
 * onPress, onRelease and onEnter calls that subclasses override. The constructor shows the atlas's
 * first region; setRegion swaps to a named region and resizes the key to it, or to the desired
 * width and height when both are non-zero. Each draw copies the actor's position, color, scale,
 * rotation, size and origin onto the sprite, and act runs only this group's own actions.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public class PianoKey extends Group {

	GameAssets assets = GameAssets.getInstance();
	GameData settings = GameData.getInstance();

	TextureAtlas atlas;
	TextureAtlas.AtlasRegion region;
	Sprite sprite;

	private float initialY;
	private float initialX;
	private boolean pressed;

	private int pressOffsetY = 0;
	private int pressOffsetX = 0;
	boolean followTarget;
	private boolean unusedFlag;
	private float desiredHeight;
	/** if you want to enlarge or shrink a button, set it here */
	public float desiredWidth;
	boolean hidden;
	private boolean flipped = false;

	private int unusedCounter = 0;

	Rectangle bounds;

	float startX;
	float startY;

	public PianoKey(float xPos, float yPos, float width, float height,
			Color color, TextureAtlas atlas) {
		super();
		this.initialX = xPos;
		this.initialY = yPos;
		this.desiredWidth = width;
		this.desiredHeight = height;
		unusedFlag = false;

		this.atlas = atlas;

		region = this.atlas.getRegions().get(0);
		sprite = new Sprite(region);

		setColor(color);
		// Touch is disabled here, so the listener below gets no events until a caller makes the
		// key touchable.
		setTouchable(Touchable.disabled);

		pressOffsetY = 0;

		// Width and height are still zero at this point, so these bounds and the origin below are
		// empty until setRegion sizes the key.
		setBounds(initialX, initialY, getWidth(), getHeight());

		setPosition(xPos, yPos);
		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);

		startX = xPos;
		startY = yPos;
		this.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				pressed = true;
				onPress();
				// Returning true makes this listener receive the matching touchUp.
				return true;
			};

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				pressed = false;
				onRelease();
			};

			public void exit(InputEvent event, float x, float y, int pointer,
					Actor toActor) {
				// Leaving the key clears pressed without calling onRelease.
				pressed = false;
			};
			public void enter(InputEvent event, float x, float y, int pointer,
					Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				onEnter();
			};
		});

		// Draws the key once, which also copies this actor's state onto the sprite for later
		// draws.
		assets.spriteBatch.begin();
		draw(assets.spriteBatch, 0);
		assets.spriteBatch.end();
	}

	public PianoKey(float xPos, float yPos, float width, float height,
			TextureAtlas atlas) {
		this(xPos, yPos, width, height, Color.WHITE, atlas);
	}

	@Override
	public void draw(Batch batch, float f) {
		if (hidden == false) {
			// Draw "this button"
			sprite.setPosition(getX(), getY());
			sprite.setColor(getColor());
			// The sprite's scale, rotation, size and origin are set after it is drawn, so changes
			// made this frame show on the next draw.
			sprite.draw(batch, f);
			sprite.setScale(getScaleX(), getScaleY());
			sprite.setRotation(getRotation());
			sprite.setSize(getWidth(), getHeight());
			sprite.setOrigin(getOriginX(), getOriginY());
			super.draw(batch, f);
			if (followTarget)
				setPosition(settings.offsetX, settings.offsetY);
		}
	}

	@Override
	public void act(float delta) {
		// Must be called to run group actions. A finished one is removed, as Actor.act does.
		Array<Action> actions = getActions();
		for (int i = 0; i < actions.size; i++) {
			Action action = actions.get(i);
			if (action.act(delta)) {
				removeAction(action);
				// removeAction shifts later actions down one slot, so the index steps back to
				// visit the action that moved into this slot.
				i--;
			}
		}
	}

	public void setRegion(String regionName) {
		// findRegion returns null for an unknown name, so the name must exist in the atlas.
		region = atlas.findRegion(regionName);
		sprite.setRegion(region);
		// A region packed rotated in the atlas is turned back, and its width and height are
		// swapped for the actor size.
		if (region.rotate == true) {
			sprite.rotate90(true);
			setSize(sprite.getRegionHeight(), sprite.getRegionWidth());
		} else {
			setSize(sprite.getRegionWidth(), sprite.getRegionHeight());
		}

		// Check for resizing of this object
		if (desiredWidth != 0 && desiredHeight != 0) {
			this.setSize(desiredWidth, desiredHeight);
		}

		setBounds(getX(), getY(), getWidth(), getHeight());
		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		if (flipped) {
			sprite.flip(true, false);
		}
	}

	public void onPress() {
	}

	public void onRelease() {
	}
	
	public void onEnter() {
	}

}
