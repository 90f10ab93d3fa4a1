/*
 * Draws an atlas region as a scene2d Actor and forwards touch events to overridable hooks.
 * applyRegion sets the region and sizes the actor, falling back to the region's own size when
 * either given dimension is 0. draw handles regions packed rotated in the atlas by swapping width
 * and height and adding 90 degrees. With follow set, the actor moves to the touch point stored in
 * GameData after each draw.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class TouchRegionActor extends Actor {

	private GameData screen = GameData.getInstance();
	private GameUtils config = GameUtils.getInstance();

	private TextureAtlas.AtlasRegion region;
	private boolean follow;
	private boolean pressed;

	/**
	 * Captured once in the constructor from the initial position and size; later moves or resizes
	 * do not update it.
	 */
	private Rectangle bounds;

	public TouchRegionActor(final float x, final float y, final float width, final float height,
							TextureAtlas.AtlasRegion region, boolean follow) {
		this.region = region;
		setPosition(x, y);
		this.follow = follow;
		// Needs the position set first, because applyRegion ends by calling setBounds with the
		// current x and y.
		this.applyRegion(width, height, this.region);

		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());

		addListener(new InputListener() {
			// Returning true claims the touch, which scene2d needs before it sends the matching
			// touchUp to this listener.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				onPress();
				pressed = true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				onRelease();
				pressed = false;
			}

			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				onExit();
			}

			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				onEnter();
				// Entering counts as pressed too, so a drag coming in from outside sets the flag.
				pressed = true;
			}
		});

	}
	

    public TouchRegionActor(float x, float y, TextureAtlas.AtlasRegion region){
        this(x, y, 0, 0, region, false);
    }

    public TouchRegionActor(float x, float y, float width, float height, TextureAtlas.AtlasRegion region){
        this(x, y, width, height, region, false);
    }

	
	
	public void draw(Batch batch, float parentAlpha){
		batch.setColor(this.getColor().r,this.getColor().g,this.getColor().b,this.getColor().a * parentAlpha);
		if(!region.rotate)
			batch.draw(region, getX(), getY(), this.getOriginX(), this.getOriginY(), this.getWidth(),
					this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
		// A rotated region is drawn from the right edge with swapped dimensions and 90 degrees
		// added to cancel the packing rotation.
		if(region.rotate)
			batch.draw(region, getX() + getWidth(), getY(), this.getOriginX(), this.getOriginY(), this.getHeight(),
					this.getWidth(), this.getScaleX(), this.getScaleY(), 90 + this.getRotation());

		super.draw(batch, parentAlpha);
		if( follow){
			// Moving after drawing means the new touch position appears on the next frame.
			this.setPosition(screen.touchX, screen.touchY);
		}
	}


	public void onPress(){
	}
	public void onRelease(){
	}
	public void onExit(){
	}
	public void onEnter(){
	}


    /**
     * Passing 0 for either size uses the region's size. A rotated region with regionWidth 40 and
     * regionHeight 60 gives a 60x40 actor, since its dimensions are swapped.
     */
    public void applyRegion(float w, float h, TextureAtlas.AtlasRegion reg){
        region = reg;
        if(this.region.rotate){
            if(w == 0 || h == 0){
                this.setSize(this.region.getRegionHeight(), this.region.getRegionWidth());
            }else{
                this.setSize(w, h);
            }
        }else{
            if(w == 0 || h == 0){
                this.setSize(this.region.getRegionWidth(), this.region.getRegionHeight());
            }else{
                this.setSize(w, h);
            }
        }
        this.setBounds(getX(), getY(), getWidth(), getHeight());
    }

	
}
