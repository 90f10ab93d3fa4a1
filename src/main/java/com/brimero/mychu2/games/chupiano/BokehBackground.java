/*
 * Keeps ten bokeh sprites falling in a loop: each starts at a random position and scale, drops at
 * a speed tied to its scale and wraps to the top once it is below y -200.
 */
package com.brimero.mychu2.games.chupiano;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BokehBackground extends Group {
	private GameAssets assets=GameAssets.getInstance();
	private GameData gameData=GameData.getInstance();
	private GameUtils random=GameUtils.getInstance();
	private Bokeh[] bokehs;
	
	public BokehBackground(){
		bokehs=new Bokeh[10];
		for(int i=0;i<bokehs.length;i++){
			Bokeh b=new Bokeh();
			bokehs[i]=b;
			addActor(b);
		}
	}
	
	class Bokeh extends RegionActor{
	
		public Bokeh(){
			super(random.randomFloat(0f, 500f),random.randomFloat(0f, 900f),
					assets.pianoAtlas.findRegion("bokeh"));
			setScale(random.randomFloat(0.5f, 3f));
		}
	
		@Override
		public void act(float delta) {
			super.act(delta);
			// Speed is 30 times the scale per second, so scale 3 falls 90 units a second and scale
			// 0.5 only 15.
			setPosition(getX(), getY()-getScaleX()*delta*30f);
			if(getY()<-200) respawn();
		}
	
		private void respawn(){
			// The fresh scale also gives the sprite a fresh speed.
			setPosition(random.randomFloat(0f, 500f),1024f);
			setScale(random.randomFloat(0.5f, 3f));
		}
	}
}
