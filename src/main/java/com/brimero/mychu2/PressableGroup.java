/*
 * A pressable button built as a Group around one RegionActor image. Touching the image shifts the
 * whole group 5 right and 5 down from its stored base position and plays an optional sound;
 * lifting or leaving restores the base. animatePress replays the same press and release through
 * actions, 0.25 seconds apart. Because every press computes the position from baseX and baseY, a
 * group moved with setPosition alone jumps back on the next press unless setBase is updated too.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PressableGroup extends Group{

	
	
	
	GameAssets graphics = GameAssets.getInstance();
	GameData state = GameData.getInstance();
	
	private float offsetX, offsetY, baseX, baseY;
	private boolean pressed, follows;
	
	boolean hidden;
	
	
	private RegionActor image;
	
	
	
	/**
	 * Wraps the whole texture as one region, so the image shows the full texture.
	 */
	public PressableGroup(float x, float y, Texture texture){
		this(x, y, 0, 0, 
				new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()),
				null, false);
	}
	
	public PressableGroup(float x, float y, TextureAtlas.AtlasRegion region){
		this(x, y, 0, 0, region, null, false);
	}
	
	public PressableGroup(float x, float y, TextureAtlas.AtlasRegion region, boolean follows){
		this(x, y, 0, 0, region, null, follows);
	}
	
	
	
	public PressableGroup(float x, float y,
			float opWidth, float opHeight, TextureAtlas.AtlasRegion region){
		this(x, y, opWidth, opHeight, region, null, false);
		
		
	}
	
	public PressableGroup(float x, float y,
			float opWidth, float height, TextureAtlas.AtlasRegion region, Sound sound){
		this(x, y, opWidth, height, region, sound, false);
	}
	
	public PressableGroup(float x, float y, float opWidth, float height, Color color, TextureAtlas.AtlasRegion region){
		this(x, y, opWidth, height, color, region, null, false);
	}
	
	
	public PressableGroup(float x, float y, float opWidth, float height, TextureAtlas.AtlasRegion region, 
			Sound sound, boolean follows){
		this(x, y, opWidth, height, Color.WHITE, region, sound, follows);
	}
	
	public PressableGroup(float x, float y, float opWidth, float height, Color color, 
			final TextureAtlas.AtlasRegion region,
			final Sound sound, boolean follows){
		
		
	
		
		this.baseX = x;
		this.baseY = y;
		this.follows = follows;
		
		
		
		
		setPosition(x, y);
		
	
		image = new RegionActor(0, 0, opWidth, height, color, region);
		
		addActor(image);
		
		
		image.setTouchable(Touchable.enabled);
	    
		image.addListener(new InputListener() {
		
			
	
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				
				// A press at base (100, 200) moves the group to (105, 195).
				offsetX = 5;
				offsetY = -5;
				
				// Position from the stored base plus offsets
				setPosition(baseX + offsetX, baseY + offsetY);
				
				if (sound != null)
				sound.play();
				onTouchDown();
				pressed = true;
				
				// Returning true claims the touch, so this listener also receives the matching
				// touchUp.
				return true;
				
			}
			
			@Override
	         public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
			
			 }
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				
				offsetX = 0;
				offsetY = 0;
				setPosition(baseX + offsetX, baseY + offsetY);
				
				onTouchUp();
				
			}
			
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer,
					Actor toActor) {
				
				offsetX = 0;
				offsetY = 0;
				setPosition(baseX + offsetX, baseY + offsetY);
				
				
				pressed = false;
				
			}
	});
		
		// The origin comes from the sizes passed in, so constructors that pass 0 put it at the
		// group's corner.
		setOrigin(opWidth / 2, height / 2);
		
		image.setColor(color);
		
		// This runs from the constructor, so an override in a subclass executes before that
		// subclass's own field initializers.
		onCreated();
		
	}
	
	@Override
	public void act(float delta){
        // Only the group's own actions are ticked; actions added to the image are not run.
        for (Action action : getActions()) {
            action.act(delta);
        }
        
    }
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if (!hidden){
			super.draw(batch, parentAlpha);
			
			// With follows set, the group snaps to the shared camera offset after each draw, and
			// the move takes effect next frame.
			if (follows)
			setPosition(state.offsetX, state.offsetY);
		}
		
	}
	
	public void drawAsChild(){
		// Draws only while hidden, through Group.draw with the shared sprite batch and the
		// parent's alpha, so a hidden group appears only where a caller asks for it; this needs a
		// parent and a batch that has already begun.
		if (hidden){
			
			super.draw(graphics.spriteBatch, getParent().getColor().a);
			
			if (follows)
			setPosition(state.offsetX, state.offsetY);
			
		}
	}
	
	public void animatePress(){
		addAction(Actions.sequence(
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						offsetX = 5;
						offsetY = -5;
						setPosition(baseX + offsetX, baseY + offsetY);
						
						onTouchDown();
						pressed = true;
					}
				}),
				Actions.delay(0.25f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						
						offsetX = 0;
						offsetY = 0;
						setPosition(baseX + offsetX, baseY + offsetY);
						
						onTouchUp();
					}
				})
				
		));
	}
	
	
	/**
	 * Width of the inner image rather than the group's own.
	 */
	@Override
	public float getWidth(){
		return image.getWidth();
	}
	
	@Override
	public float getHeight(){
		return image.getHeight();
	}
	
	public float getOffsetX(){
		return offsetX;
	}
	
	public float getOffsetY(){
		return offsetY;
	}
	
	@Override
	public void setColor(Color color){
		// Colour goes to the image, and the group's own colour is left unchanged.
		image.setColor(color);
	}
	

	public void setBaseX(float x){
		baseX = x;
	}
	
	public void setBaseY(float y){
		baseY = y;
	}
	
	public void setBase(float x, float y){
		baseX = x;
		baseY = y;
	}
	
	/**
	 * When hidden, the group is skipped by draw and drawn only through drawAsChild.
	 * @param hide
	 */
	public void setHidden(boolean hide){
		hidden = hide;
	}
	
	public void refresh(){
		image.flip();
	}
    public void onCreated(){}
    public void onTouchDown(){}
    public void onTouchUp(){
    	
    }
    
    /**
     * True from a touch-down or animatePress until the pointer exits the image; touchUp alone does
     * not clear it.
     */
    public boolean isPressed(){
    	return pressed;
    }
	
	
}
