/*
 * Draws the bubble cannon as three sprites, the rotating barrel, a pipe and a pump, and animates
 * them. setAngle turns only the barrel. fire plays the pump sound and queues short, staggered
 * squash-and-stretch actions on all three sprites, each returning to scale 1.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.TouchRegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Cannon extends Group
{
	private GameAssets  assets        = GameAssets.getInstance();
	private GameData settings      = GameData.getInstance();
	private StatusManager    cache         = StatusManager.getInstance();
	private GameUtils   random        = GameUtils.getInstance();
	private TouchRegionActor cannon, pipe, pump;
	
	public Cannon () {
		cannon = new TouchRegionActor (257, 76, assets.bubbleBlastAtlas.findRegion("cannon"));
	    addActor(cannon);
	    // The barrel turns about a point 42 px above its base, horizontally centered; Launcher
	    // places its bubble pivot at the same 257,76 position.
	    cannon.setOrigin(cannon.getWidth() / 2, 42);
	    
	    pipe = new TouchRegionActor (97, 20, assets.bubbleBlastAtlas.findRegion("pipe"));
	    addActor(pipe);
	    
	    pump = new TouchRegionActor (51, 47, assets.bubbleBlastAtlas.findRegion("pump2"));
	    addActor(pump);
	}
	
	/*
	 * -------------------
	 * CONTROL
	 * -------------------
	 */
	
  public void setAngle (float angle)
  {
  	// Angle is in degrees with 90 pointing straight up, so 90 gives rotation 0 and 120 tilts the
  	// barrel 30 degrees counterclockwise.
  	cannon.setRotation(angle - 90);
  }
  
  public void fire () {
  	
  	assets.playSound(assets.bubblePumpSound);
  	
  	// The pipe starts last, at 0.15 s. It swells to 1.4 while narrowing by 60 px, then both
  	// changes reverse, so its width ends where it started.
  	pipe.addAction(Actions.sequence(Actions.delay(0.15f), Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 0.1f), Actions.sizeBy(-60, 0, 0.1f)), Actions.parallel(Actions.scaleTo(1f, 1f, 0.15f), Actions.sizeBy(60, 0, 0.15f))));
  	
  	// Pump and barrel both start at 0.1 s and recover over 0.15 s.
  	pump.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 0.6f, 0.1f), Actions.scaleTo(1, 1, 0.15f)));
  	
  	cannon.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.2f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.15f)));
  }

}
