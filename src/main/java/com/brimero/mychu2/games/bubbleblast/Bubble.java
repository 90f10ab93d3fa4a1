/*
 * A single playable bubble drawn as a group of three stacked sprites: the ball itself, a coin that
 * starts transparent, and a hidden explosion sprite. Its color index selects one of the atlas
 * regions loaded by loadRegions, and -1 marks an empty slot whose ball sprite is hidden. randomize
 * picks a new color and clears the locked, fixed and popped flags. launch and burst only animate
 * the coin and explosion sprites; they leave the color and flags unchanged.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.AnimatedRegionButton;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.TouchRegionActor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Bubble extends Group
{
	private GameUtils        random          = GameUtils.getInstance();
	private GameAssets       assets          = GameAssets.getInstance();

	/**
	 * Order defines the color indices used everywhere else: index 0 is the coin ball, and indices
	 * 1 to 5 are the plain colors.
	 */
	private String []				 ballNames			= {"ball_coin", "ball_red", "ball_purple", "ball_green", "ball_teal", "ball_orange"};
	private TextureAtlas.AtlasRegion [] explosionFrames = new TextureAtlas.AtlasRegion[4];
	private TextureAtlas.AtlasRegion [] ballFrames	= new TextureAtlas.AtlasRegion[6];
	private AnimatedRegionButton ballSprite;
	private TouchRegionActor     coinSprite;
	private AnimatedRegionButton popSprite;
	private boolean locked, fixed;
	private boolean popped;

	public int ballColor;

	
	float velocity = 0; 
	int frames = 0;
	
	public Bubble (float x, float y, int color, boolean locked, boolean fixed)
	{	
		setPosition(x, y);
		this.locked = locked;
		this.fixed = fixed;
		this.ballColor = color;
		// Must run before the sprites are built, because both AnimatedRegionButtons are created
		// with ballFrames[0].
		loadRegions();	
		
		ballSprite = new AnimatedRegionButton (0, 0, 64, 64, ballFrames[0]);
		addActor(ballSprite);
		
		reset();
		
		// The coin stays invisible (alpha 0) and ignores touches until launch makes it opaque.
		coinSprite = new TouchRegionActor (5, 5, assets.bubbleBlastAtlas.findRegion("coin"));
		addActor(coinSprite);
		coinSprite.setColor(1, 1, 1, 0);
		
		coinSprite.setTouchable(Touchable.disabled);
				
		popSprite = new AnimatedRegionButton(0, 0, 64, 64, ballFrames[0]);
		addActor(popSprite);
		popSprite.setVisible(false);
	}

	public Bubble() {
		this(0, 0, 0, false, false);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (ballColor == -1) {
			ballSprite.setVisible(false);
		}
	}
	
	public int getBallColor() {
		return ballColor;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	public boolean isFixed() {
		return fixed;
	}
	
	public boolean isPopped() {
		return popped;
	}

	public void setBallColor(int color) {
		ballColor = color;
		// A color above 5 would index past ballFrames and throw, so callers must pass -1 or 0 to
		// 5.
		ballSprite.setVisible(color > -1);
		if (color > -1) {
			ballSprite.setRegionAt(64, 64, ballFrames[color]);
		}		
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setPopped(boolean popped) {
		this.popped = popped;
	}
	
	public void reset() {
		randomize(false);
	}
	
	public void randomize(boolean firstBall) {
		ballSprite.setVisible(true);
		ballColor = random.randomInt(0, 5);
		
		// A second roll can force the coin color whatever the first roll picked, which keeps coins
		// rarer than the other colors.
		if (random.randomInt(0, 25) == 10) {
			ballColor = 0;
		}
		
		// The launcher passes true, so a coin is never loaded for firing and is swapped for color
		// 1.
		if (firstBall && ballColor == 0) { // color 0 means coin
			ballColor = 1;
		}
		
		ballSprite.setRegionAt(64, 64, ballFrames[ballColor]);
		
		locked = false;
		fixed = false;
		popped = false;
	}
	
	public void empty() {
		ballColor = -1;
		ballSprite.setVisible(false);
	}
	
	public void launch() {
		// Starting from the same offset each time lets repeated launches replay the same arc: 600
		// px up and to the left over half a second, accelerating via circleIn.
		coinSprite.setPosition(5, 5);
		coinSprite.setColor(1, 1, 1, 1);
		coinSprite.addAction(Actions.moveBy(-600, 600, 0.5f, Interpolation.circleIn));		
	}
	
	public void burst() {
		popSprite.setVisible(true);
		// Plays the four explosion regions at 0.1 s each over the ball's 64x64 area.
		popSprite.playRegions(0.1f, explosionFrames);
	}
	
	private void loadRegions() {
		for (int i = 0; i < ballFrames.length; i++) {
			ballFrames[i] = assets.bubbleBlastAtlas.findRegion(ballNames[i]);	
		}	
		
		explosionFrames[0] = assets.bubbleBlastAtlas.findRegion("a00");
		explosionFrames[1] = assets.bubbleBlastAtlas.findRegion("a01");
		explosionFrames[2] = assets.bubbleBlastAtlas.findRegion("a02");
		explosionFrames[3] = assets.bubbleBlastAtlas.findRegion("a03");
		
	}
}
