/*
 * Plays a frame animation on a TouchRegionActor by swapping its atlas region on a timer.
 * playRegionsLoop queues one repeat action whose every pass runs a frame step and then waits
 * frameDuration. The step reads and advances the frameIndex field, and setRegionAt hands each
 * region to the inherited applyRegion.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class AnimatedRegionButton extends TouchRegionActor {

	private int frameIndex;
	
	public AnimatedRegionButton(float x, float y, float fixedWidth, float fixedHeight, 
			TextureAtlas.AtlasRegion region) {
		super(x, y, fixedWidth, fixedHeight, region);
		
	}
	
	public void setRegionAt(float x, float y, TextureAtlas.AtlasRegion region){
		applyRegion(x, y, region);
	}
	
	public void playRegions(float frameDuration, final TextureAtlas.AtlasRegion[] regions){
    	playRegionsLoop(frameDuration, regions, false, true);
    }
    
    public void playRegionsLoop(float frameDuration, final TextureAtlas.AtlasRegion[] regions, final boolean repeat, 
    		final boolean hideAtEnd){
    	 frameIndex = 0;
         // A one-shot run makes regions.length + 1 passes: with 3 regions, the passes show frames
         // 0, 1 and 2, and the fourth finds frameIndex 3, sets no region and hides the actor when
         // hideAtEnd is set.
         addAction(Actions.repeat(repeat ? RepeatAction.FOREVER : regions.length + 1,
                 Actions.sequence(Actions.run(new Runnable() {

                     @Override
                     public void run() {
                    	 	setVisible(true);
                             
                    	 	if (frameIndex > regions.length - 1 && hideAtEnd)
                    	 		setVisible(false);
                    	 	
                              if (frameIndex < regions.length)
                             	setRegionAt(getWidth(), getHeight(), regions[frameIndex]);
                            
                             frameIndex++;
                             
                             // Wrapping to 0 keeps a forever loop cycling, while one-shot runs let
                             // the index pass the end so the extra pass can hide the actor.
                             if (frameIndex >= regions.length && repeat)
                            	 frameIndex = 0;
                     }
                 }),
                 Actions.delay(frameDuration))));
    }

}
