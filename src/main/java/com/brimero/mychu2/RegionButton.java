/*
 * A touchable Group that draws one Sprite from an AtlasRegion passed in directly. setRegion sizes
 * the actor to the region or to a fixed size, rebuilds bounds and a centred origin, and reapplies
 * any flip; draw copies the actor's colour and transform into the sprite each frame. The input
 * listener forwards touches to overridable hooks, animate cycles through a region array with
 * frameIndex, and hide stops any animation by clearing actions.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class RegionButton extends Group {
	GameAssets graphics = GameAssets.getInstance();
	GameData state = GameData.getInstance();
	
	
	
	private int pendingSteps = 0;
    
    private int startIndex = 0;
    
    private int frameIndex = 0;
    
	private boolean pressed;
	
	private float startX, startY;
	
	
	public float fixedWidth;
	
	private float fixedHeight;
	
	
	private boolean initialized;
	
	

	TextureAtlas.AtlasRegion region;
	Sprite sprite;
	
	
	Rectangle bounds;
	
	float homeX, homeY;
	
	boolean hidden, followsCamera;
	
	private boolean flipped = false;
	
	public RegionButton(float x, float y, 
			TextureAtlas.AtlasRegion texture){
		this(x, y, 0, 0, Color.WHITE, texture);
		
	}


	public RegionButton(float x, float y, float fixedWidth, float fixedHeight, Color color, 
			 TextureAtlas.AtlasRegion region){
		
		
		
		startX = x;
		startY = y;
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
		this.initialized = false;
		
		this.region = region;
		
		sprite = new Sprite(region);
		this.setColor(color);
	
		setTouchable(Touchable.disabled);
		startIndex = 0; 
		
		
		// Sizing happens here, before setPosition, so the stored bounds start at 0,0; getBounds
		// recomputes the position when asked.
		setRegion(region);
		
		this.setPosition(x, y);
		
		
		homeX = x;
		homeY = y;
		
		addListener(new InputListener() {
			
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				pressed = true;
				onTouchDown();
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				
				pressed = false;
				onTouchUp();
				
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer,
					Actor toActor) {
				pressed = false;
			}
			@Override
			public void enter(InputEvent event, float x, float y, int pointer,
					Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				onEnter();
			}
			
			
		});
		
		// Initial draw pass so the sprite takes the actor's settings
		
		graphics.spriteBatch.begin();
		draw(graphics.spriteBatch, 0);
		graphics.spriteBatch.end();
	
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		
		
		if (!hidden){
			
			this.sprite.setPosition(getX(), getY());
			this.sprite.setColor(this.getColor());
			// The sprite is drawn before the transform copy below, so scale, rotation, size and
			// origin changes appear one frame later; the constructor's priming pass fills them for
			// the first frame.
			this.sprite.draw(batch, parentAlpha);
			this.sprite.setScale(getScaleX(), getScaleY());
			this.sprite.setRotation(getRotation());
			this.sprite.setSize(getWidth(), getHeight());
			this.sprite.setOrigin(getOriginX(), getOriginY());
		
		
			super.draw(batch, parentAlpha);
			
			
			if (followsCamera)
				setPosition(state.offsetX, state.offsetY);
			
		}
		
	}
	

	@Override
	public void act(float delta){
        // Only this group's own actions run; children are not ticked.
        for (Action action : getActions()) {
            action.act(delta);
        }
        
        
    }
	
	public void animate(float delay, final TextureAtlas.AtlasRegion[] regions, 
			final boolean repeat, final boolean hideEnd){
		
		frameIndex = 0;
		
		// A one-shot run makes regions.length + 1 passes: with 2 regions, the passes show 0 and 1,
		// and the third only hides the button if hideEnd is set. Forever runs wrap frameIndex back
		// to 0.
		addAction(Actions.repeat(repeat ? RepeatAction.FOREVER : regions.length + 1,
				Actions.sequence(Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						setVisible(true);
						if (frameIndex > regions.length - 1 && hideEnd)
							setVisible(false);
						 
						if (frameIndex < regions.length)
							setRegion(regions[frameIndex]);
						
						frameIndex++;
						if (frameIndex >= regions.length && repeat)
							frameIndex = 0;
						
					}
				}), Actions.delay(delay))));
		
	}
	
	
	public void hide(){
		// Clearing actions first stops a running animate loop from making the button visible again
		// on its next pass.
		clearActions();
		setVisible(false);
		
	}
	
	public void setRegion(TextureAtlas.AtlasRegion region){
		
		this.region = region;
		sprite.setRegion(region);
    	// A region packed rotated, occupying 40 by 100 in the texture, gives an actor 100 by 40.
    	if (region.rotate){
    		sprite.rotate90(true);
    		setSize(sprite.getRegionHeight(), sprite.getRegionWidth());
    	}else
    		setSize(sprite.getRegionWidth(), sprite.getRegionHeight());
    	
    	
    	// The fixed size wins only when both dimensions are non-zero.
    	if (fixedWidth != 0 && fixedHeight != 0)
    		setSize(fixedWidth, fixedHeight);
    	
    	
    	setBounds(getX(), getY(), getWidth(), getHeight());
    	this.bounds = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    	setOrigin(this.getWidth() / 2, this.getHeight() / 2);
    	
		
    	// sprite.setRegion resets texture coordinates and drops an earlier flip, so the flip is
    	// reapplied to keep the flipped state.
    	if (flipped)	
    		sprite.flip(true, false);
    	
	}
	
	public void disposeTexture(){
		// This disposes the atlas page texture, which every region on that page shares.
		if (this.sprite.getTexture() != null)
			this.sprite.getTexture().dispose();
	}
	
	/* Touch Listener methods */
    public void onTouchDown(){}
    public void onTouchUp(){}
    public void onEnter(){}
    
    public String getRegionName(){
    	return region.name;
    }
    
    public void flip(){
    	
    	sprite.flip(true, false);
    	flipped = !flipped;
    	
    }
    
    public Rectangle getBounds(){
    	// Fills the shared Rectangle with the stage position of the local origin and the current
    	// size; every call returns the same instance.
    	Vector2 batchCoors = localToStageCoordinates(new Vector2(0, 0));
    	this.bounds.setX(batchCoors.x);
    	this.bounds.setY(batchCoors.y);
    	this.bounds.setWidth(this.getWidth());
    	this.bounds.setHeight(this.getHeight());
    	
    	return this.bounds;
    }

}
