/*
 * Shows the remaining lives as a row of three heart images and dims them as lives are lost.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LifeBar extends Group{

	GameAssets assets = GameAssets.getInstance();
	GameData settings = GameData.getInstance();
	GameUtils random = GameUtils.getInstance();

	private RegionActor hearts[] = new RegionActor[3];
	private int lives = 3;

	public LifeBar(){

		for ( int i=0; i<hearts.length; i++ ){
			// Hearts sit 100 px apart at x 170, 270 and 370.
			RegionActor heart = new RegionActor( 170+i*100, 850, assets.holidayRushAtlas.findRegion("heart") );
			hearts[i] = heart;
			addActor( heart );
		}

	}

	public void loseLife(){
		lives--;
		// Dims every heart, then restores the first lives ones: going from 3 to 2 leaves hearts 0
		// and 1 opaque and heart 2 at 0.2 alpha.
		for ( int i=0; i<hearts.length; i++ ){
			hearts[i].setColor( 1, 1, 1, 0.2f );
			if ( i<lives )
				hearts[i].setColor( 1,1,1,1 );
		}
	}

	public int getLives(){
		return lives;
	}


}
