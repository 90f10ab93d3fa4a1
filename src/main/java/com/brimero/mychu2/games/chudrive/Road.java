package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Three road segments stacked vertically and leapfrogged to look endless.
 */
public class Road extends Group
{
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();

	private RegionActor[] segments;

	public Road() {

		segments = new RegionActor[3];

		for (int i=0; i < segments.length; i++) {
			// The x of 60 is overwritten to 0 by setPosition below. Each segment starts one height
			// above the previous.
			RegionActor segment = new RegionActor(60, 0, assets.driveAtlas.findRegion("road"));
			segments[i] = segment;
			addActor(segment);
			segments[i].setPosition(0, segments[i].getHeight() * i);
		}
	}


	@Override
	public void act(float delta) {
		super.act(delta);

		if (!ChuDriveScreen.gameOver) {
			for (int i = 0; i < segments.length; i++) {
				// Explanation:
				// We need the road to look infinite. To do so we move it down constantly
				// and reset the position of each segment of road once it has moved off the bottom of the screen.
				// We place it again at the highest segment y value + its height.

				// Check if segment is off screen
				if (segments[i].getY() < -segments[i].getHeight()) {
					// Wrap before moving, placing the segment on top of the current highest. This
					// keeps the road seamless with no gap.
					segments[i].setPosition(0, segments[highestSegmentIndex()].getY() + segments[highestSegmentIndex()].getHeight());
				}

				// Move segment down
				segments[i].setPosition(0, segments[i].getY() - ChuDriveScreen.speed * delta);

			}
		}
	}


	private int highestSegmentIndex() { // Returns the index of the highest segment of track

		float highestHeight = -10000; // arbitrary low number to start searching from
		int index = 0;

		for (int i = 0; i < segments.length; i++) {
			if (segments[i].getY() > highestHeight) {
				highestHeight = segments[i].getY();
				index = i;
			}
		}

		return index;
	}

}
