/*
 * A touchable scene2d Group that draws one Sprite cut from a TextureAtlas, choosing its image by
 * region name. setRegionByName looks the name up, sizes the actor to the region or to a fixed
 * size, rebuilds bounds and a centred origin, and reapplies any horizontal flip; draw then copies
 * the actor's colour and transform into the sprite. The input listener records pressed and
 * forwards touches to empty hooks that subclasses override, and animate steps through region names
 * on a timer using frameIndex.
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

public class NamedRegionButton extends Group {
	GameAssets graphics = GameAssets.getInstance();
	GameData state = GameData.getInstance();
	
	
	
	private int pendingSteps = 0;
    
    private int startIndex = 0;
    
	private boolean pressed;
	
	private float startX, startY;
	
	
	public float fixedWidth;
	
	private float fixedHeight;
	
	
	private boolean initialized;
	
	TextureAtlas atlas;
	

	TextureAtlas.AtlasRegion region;
	Sprite sprite;
	
	Rectangle bounds;
	
	float homeX, homeY;
	
	boolean hidden, followsCamera;
	
	private boolean flipped = false;
	
	public NamedRegionButton(float x, float y, 
			TextureAtlas atlas){
		this(x, y, 0, 0, Color.WHITE, atlas);
		
	}
	
	
	public NamedRegionButton(float x, float y, float width, float height, 
			TextureAtlas atlas){
		this(x, y, width, height, Color.WHITE, atlas);
		
	}


	public NamedRegionButton(float x, float y, float fixedWidth, float fixedHeight, Color color, final TextureAtlas atlas){
		
		
		
		startX = x;
		startY = y;
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
		this.initialized = false;
		this.atlas = atlas;
		
		// The button starts on the atlas's first region, but the actor's size is not taken from it
		// here: width and height stay at the actor's default until setRegionByName runs, so the
		// bounds and origin below are built from that default.
		this.region = this.atlas.getRegions().get(0);
		
		sprite = new Sprite(region);
		this.setColor(color);
	
		// Touch stays off until a caller enables it, so the listener below receives nothing before
		// then.
		setTouchable(Touchable.disabled);
		startIndex = 0; 
		
		
		this.setBounds(x, y, getWidth(), getHeight());
		this.setPosition(x, y);

		this.bounds = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		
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
		// This constructor must not run while the shared batch is already between begin and end.
		draw(graphics.spriteBatch, 0);
		graphics.spriteBatch.end();
	
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		
		
		if (!hidden){
			
			// The sprite is drawn with the scale, rotation, size and origin copied on the previous
			// draw; the values copied after it take effect next frame, and the constructor's
			// priming pass supplies them for the first frame.
			this.sprite.setPosition(getX(), getY());
			this.sprite.setColor(this.getColor());
			this.sprite.draw(batch, parentAlpha);
			this.sprite.setScale(getScaleX(), getScaleY());
			this.sprite.setRotation(getRotation());
			this.sprite.setSize(getWidth(), getHeight());
			this.sprite.setOrigin(getOriginX(), getOriginY());
		
		
			super.draw(batch, parentAlpha);
			
			
			// The camera offset is applied after drawing, so the new position shows from the next
			// frame.
			if (followsCamera)
				setPosition(state.offsetX, state.offsetY);
			
		}
		
	}
	

	@Override
	public void act(float delta){
        // Only this group's own actions run; child actors are not ticked the way Group.act would
        // tick them.
        for (Action action : getActions()) {
            action.act(delta);
        }
        
        
    }
	
	
    private int frameIndex = 0;
	
	
    public void playFrames(float delay, final String[] frames){
    	animate(delay, frames, false, true);	
    }
    
	public void animate(float delay, 
			final String[] frames, final boolean repeated, final boolean hide){
		
		frameIndex = 0;
		
		// A one-shot run of n names makes n + 1 passes, and the last pass only hides the button,
		// when hide is set.
		addAction(Actions.repeat(repeated ? RepeatAction.FOREVER : frames.length + 1,
				Actions.sequence(Actions.run(new Runnable() {
					
					@Override
					public void run() {
						
						setVisible(true);
						if (frameIndex > frames.length - 1 && hide)
							setVisible(false);
						 
						if (frameIndex < frames.length)
							setRegionByName(frames[frameIndex]);
						
						
						frameIndex++;
						if (frameIndex >= frames.length && repeated)
							frameIndex = 0;
						
					}
				}), Actions.delay(delay))));
		
	}
	
	
	
	public void setRegionByName(String name){
		// The name must exist in the atlas, because findRegion returns null otherwise.
		region = atlas.findRegion(name);
		sprite.setRegion(region);
		// A region packed rotated, occupying 40 by 100 in the texture, yields an actor 100 by 40.
		if (region.rotate){
    		sprite.rotate90(true);
    		setSize(sprite.getRegionHeight(), sprite.getRegionWidth());
    	}else
    		setSize(sprite.getRegionWidth(), sprite.getRegionHeight());
		
		
		if (fixedWidth != 0 && fixedHeight != 0)
    		setSize(fixedWidth, fixedHeight);
    	
    	
    	setBounds(getX(), getY(), getWidth(), getHeight());
    	this.bounds = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    	setOrigin(this.getWidth() / 2, this.getHeight() / 2);
    	
    	// Setting the region resets the sprite's texture coordinates and drops an earlier flip, so
    	// the flip is reapplied to keep the flipped state across region changes.
    	if (flipped)
    		sprite.flip(true, false);
    	
	}
	
	public void disposeTexture(){
		// The texture is the atlas page, which every region on that page shares.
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
    
    public boolean isFlipped(){
    	return flipped;
    }
    
    public Rectangle getBounds(){
    	// Refreshes the shared bounds Rectangle with the stage position of the local origin;
    	// callers receive the same instance each time.
    	Vector2 batchCoors = localToStageCoordinates(new Vector2(0, 0));
    	this.bounds.setX(batchCoors.x);
    	this.bounds.setY(batchCoors.y);
    	this.bounds.setWidth(this.getWidth());
    	this.bounds.setHeight(this.getHeight());
    	
    	return this.bounds;
    }
	
	public void scaleSize(float percent){
		// Scales the current size, so 0.5 turns 80 by 40 into 40 by 20; bounds and origin are not
		// recomputed.
		super.setSize(this.getWidth() * percent, this.getHeight() * percent);
	}
	

}
