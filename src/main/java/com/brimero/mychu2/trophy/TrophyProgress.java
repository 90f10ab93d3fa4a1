/*
 * Draws a green fill under a frame image, its width scaled from the completed share of the goal.
 */
package com.brimero.mychu2.trophy;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TrophyProgress extends Group {
	
	private GameAssets assets = GameAssets.getInstance();
	
	private RegionActor bar;
	
	public TrophyProgress(int amount, int amountNeeded) {
		// Integer division truncates before the float conversion: 3 of 8 gives 37, so the fill is
		// 32.93 wide.
		float progress = amount * 100 / amountNeeded;
		bar = new RegionActor(-43, -56, progress * 0.89f, 25, Color.GREEN, false, 
				assets.commonAtlas.findRegion("white_rect"), false);
		addActor(bar);
		addActor(new RegionActor(-47, -58, assets.trophyRoomAtlas.findRegion("progress_bar")));
	}	
	

}
