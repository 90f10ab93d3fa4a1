/*
 * Builds the bubble-shooting board from background sprites, a BubbleBoard that runs the shots, a
 * Cannon, a scaled-down NestView and a tap hint, and drives them from touch input. Touch down and
 * drag turn the touch point into an aim angle clamped to 10..160 degrees. Touch up fires only when
 * the BubbleBoard reports shooter state 0. Each frame, act refreshes the shared StatusManager,
 * lets the NestView consume pending events before they are cleared, then passes the current angle
 * to both the cannon and the BubbleBoard.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TouchRegionActor;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GameBoard extends Group
{
	private GameAssets  assets        = GameAssets.getInstance();
	private GameData settings      = GameData.getInstance();
	private StatusManager    cache         = StatusManager.getInstance();
	private GameUtils   random        = GameUtils.getInstance();
	private BubbleBoard      touchListener;
	private NestView         bubbleField;
	private Cannon           cannon;
	public TapHint tapHint;
	private float            angle;
	
	public GameBoard() {
		// Under the atan2 convention of setAimAngle, 90 degrees points straight up, so the cannon
		// starts vertical until the first touch.
		angle = 90;
		addActor(new RegionActor(0, 0, 600, 1024, assets.bubbleBlastAtlas.findRegion("bg")));
		addActor(new RegionActor(0, 0, 600, 90, assets.bubbleBlastAtlas.findRegion("ground")));
		addActor(new TouchRegionActor(0, 237, 600, 10, assets.bubbleBlastAtlas.findRegion("border")));
		
		 touchListener = new BubbleBoard () {
			@Override
			public void playSound() {
				GameBoard.this.onHit();
			}

			@Override
			public void onShotFired() {
			}

			@Override
			public void onBubbleAttached() {
				GameBoard.this.onFinish();
			}

			@Override
			public void onGameOver() {
				GameBoard.this.onMissed();
			}
       };
       
      addActor(touchListener);
      cannon = new Cannon();
      addActor(cannon);
      addActor(new TouchRegionActor(223, 51, assets.bubbleBlastAtlas.findRegion("canon_frame")));

      bubbleField = new NestView();
  		addActor(bubbleField);
      bubbleField.scaleHen(0.4f);
      bubbleField.setPosition(-35, 95);
      bubbleField.setFliesPaused(true);
      bubbleField.resetHen(); 
      cache.resetStatus();
      
      addActor(tapHint = new TapHint());
      // The tap hint shows only in the tutorial. tutorialMode must already be set when this board
      // is built.
      tapHint.setVisible(BubbleBlastScreen.tutorialMode);
	}
	
	/*
	 * -------------------
	 * UPDATE
	 * -------------------
	 */
	
	@Override
	public void act(float deltaTime) {
	    super.act(deltaTime);
	    
	  	// Input flags set between frames, such as status58Trigger, are seen by bubbleField.update
	  	// before clearEvents runs.
	  	cache.update();

	    bubbleField.update();
	    cache.clearEvents();

	    // The cannon and the BubbleBoard get the same angle every frame, so a drag shows up on the
	    // next frame.
	    cannon.setAngle(angle);
	    touchListener.update(deltaTime, angle);
	}
	
	protected void onTouchDown (float x, float y)
	{
		bubbleField.holdTint();
		tapHint.onTap(x, y);
		setAimAngle(x, y);
	}
	
	protected void onTouchUp (float x, float y)
	{
		bubbleField.releaseTint();
		
		// 0 means the shooter is ready to fire
		if (touchListener.getShooterState() == 0)
    {
    	// The shot uses the angle from the last touch down or drag; touch up does not aim again.
    	cache.status58Trigger = true;
    	cannon.fire();
    	touchListener.scheduleShooterState(angle);
    }
	}
	
	public void onTouchDragged(float x, float y) {
		setAimAngle(x, y);
	}
	
  /**
   * The pivot is (288, 80). A touch at (288, 400) gives dx 0 and dy 320, so 90 degrees. A touch at
   * (600, 80) gives 0 degrees, which is raised to 10. A touch at (0, 0) gives about -164 degrees,
   * which is also below 10 and becomes 10, not 160.
   */
  private void setAimAngle (float x, float y)
  {
  	float dx = x - (256 + 32) * 1.0f;
  	float dy = y - 80 * 1.0f;
  	angle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
  	
  	if (angle < 10)
  		angle = 10;
  	if (angle > 160)
  		angle = 160;
  }
  
  public void pauseField() {
  	bubbleField.stopEffects();
  }

  /**
   * Empty hooks reached from the BubbleBoard callbacks: onGameOver calls onMissed, playSound calls
   * onHit, and onBubbleAttached calls onFinish.
   */
  public void onMissed() {
  	
  }
  
  public void onHit() {
  	
  }
  
  public void onFinish() {
  	
  }

}
