/*
 * Holds the next bubble and moves it once fired. While loaded, the bubble sits in a pivot group
 * that rotates with the aim angle, matching Cannon's barrel. fire moves the bubble out of the
 * pivot to a fixed base point and sets state to 1. Each later aim call then steps the bubble along
 * its heading and bounces it off the side walls. reload puts a new bubble back in the pivot but
 * leaves state alone, so setState(0) is needed before fire works again.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Launcher extends Group
{
	private float                 rotation;
	private float 								dragSpeed;
	final float										maxSpeed = 1500;
	private StatusManager                 settings         = StatusManager.getInstance();
	// 0 = ready to fire, 1 = bubble in flight
	private int 									state;
  private Group                 pivot;
	private Bubble						    bubble;
	public float baseX, baseY;
	
	public Launcher ()
	{
	  	state = 0;
	  	
	  	pivot = new Group();
  		addActor(pivot);
  		
	    // Added to the launcher first only to record its launcher-space start point in baseX and
	    // baseY; it then moves into the pivot.
	    bubble = new Bubble(268, 85, 0, false, false);	   
	    addActor(bubble);
	    
	    baseX = bubble.getX();
	    baseY = bubble.getY();

		  bubble.randomize(true);
		  
	  	pivot.setPosition(257, 76);
  		pivot.setOrigin(48, 42);

	    
	    pivot.addActor(bubble);
	    bubble.setPosition(16, 120);
	     
	}
	
	public void aim (float power, float angle) {
		
		if (!BubbleBlastScreen.gameOver) {
			
	  	// The pivot keeps following the aim even while a bubble is in flight.
	  	pivot.setRotation(angle - 90);
	  	
	  	dragSpeed = power;
		
	  	if (state == 1) {
	  		// The step is power times maxSpeed pixels per call, with no frame delta applied; for
	  		// example power 0.01 moves 15 px along the heading.
	  		bubble.setPosition(bubble.getX() + power * maxSpeed * MathUtils.cos(rotation * MathUtils.degreesToRadians), bubble.getY() + power * maxSpeed * MathUtils.sin(rotation * MathUtils.degreesToRadians));
	  		
	  		// bounce off the side walls
	  		if (bubble.getX() < 28) 
	  		{
	  			// Mirrors the heading horizontally, so 120 degrees becomes 60 degrees, and the
	  			// position is clamped back to the wall.
	  			rotation = 180 - rotation;
	  			bubble.setPosition(28, bubble.getY());
	  		}
	  		
	  		if (bubble.getX() > 508)
	  		{
	  			rotation = 180 - rotation;
	  			bubble.setPosition(508, bubble.getY());
	  		}
	  	}
		}
  }

	@Override
	public float getX() {
		// Coordinates are pivot-local while the bubble is loaded and launcher-local while it is in
		// flight.
		return bubble.getX();
	}
	
	@Override
	public float getY() {
		return bubble.getY();
	}
	
	public void onFire () {

	}
	
	public int getBubbleColor() {
		return bubble.getBallColor();
	}
	
  public int getState ()
  {
  	return state;
  }
  
  public float getMuzzleX ()
  {
  	// A point 22.5 px ahead of the bubble along its flight heading.
  	return bubble.getX() + 45 * 0.5f * MathUtils.cos(rotation * MathUtils.degreesToRadians);
  }
  
  public float getMuzzleY ()
  {
  	return bubble.getY() + 45 * 0.5f * MathUtils.sin(rotation * MathUtils.degreesToRadians);
  }
  
  public void setState (int newState)
  {
  	state = newState;
  }
  
  public void reload () {
    
  	// firstBall is true, so a reloaded bubble is never a coin.
  	bubble.randomize(true);

    removeActor(bubble);
    pivot.addActor(bubble);
  	
  	bubble.setPosition(16, 120);
  }

  public void fire (float angle) {
  	
  	// Ignored while a bubble is already in flight.
  	if (state == 0) {
    	
  		state = 1;
	    
	    pivot.removeActor(bubble);
	    addActor(bubble);
	     
	    rotation = angle;
	    bubble.setPosition(baseX, baseY);
	    
	    onFire();
    }
  }
}
