/*
 * A singleton of game utilities: random numbers, distance, grid snapping, clamping, and stage
 * coordinates for an actor. It also has logging that is silent until ChuGame.isInitialized is set
 * and Gdx.app exists, plus a stack-trace lookup of a calling method. Its platform methods do
 * something only on Android, where they forward to GameData's launcher.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Random;

public class GameUtils {

	private Random random = new Random();
	private static GameUtils instance = null;
	long firstTick = 0;
	long secondTick = 0;
	int counter = 0;
	long startNanos;

	private GameUtils() {
		startNanos = TimeUtils.nanoTime();
	}

	public static synchronized GameUtils getInstance() {
		if (instance == null) {
			instance = new GameUtils();
		}
		return instance;
	}

	public void log(String message) {
		if (ChuGame.isInitialized && Gdx.app != null)
			Gdx.app.log("##############", message);
	}
	
	public float randomFloat(float min, float max){
		return min + (max-min)*random.nextFloat();
	}
	
	/**
	 * Both ends are inclusive: for (1, 6), nextInt(6) gives 0 to 5, so the result is 1 to 6. If
	 * max is less than min, the bound is zero or negative and nextInt throws
	 * IllegalArgumentException.
	 */
	public int randomInt(int min, int max){
		//min included, max included
		return min + random.nextInt(max+1-min);
	}
	
	/**
	 * Maps 0 to -1 and keeps 1, so the result is always -1 or 1.
	 */
	public int randomSign(){
		int k = random.nextInt(2);
		if (k == 0){
			return -1;
		}
		else{
			return k;
		}
	}
	
	public boolean randomBoolean(){
		return random.nextBoolean();
	}
	
	
	public float distance(float x1, float y1, float x2, float y2){
		return (float) Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
	}
	
	public com.badlogic.gdx.math.Vector2 getStagePosition(Actor actor){
		return actor.localToStageCoordinates(new Vector2(0,0));
	}
	
	/**
	 * The lower grid line is value - value%gridSize, and the result is whichever of it or the next
	 * line up is closer. With grid 10: 23 gives 20, 27 gives 30, and a tie at 25 goes down to 20
	 * because the test uses <=.
	 */
	public float snapToGrid(int gridSize, float value){
		if (Math.abs(value-(value-value%gridSize)) <= Math.abs(value-(value-value%gridSize+gridSize))){
			return value-value%gridSize;
		}
		else{
			return value-value%gridSize+gridSize;
		}
	}
	
	public float clamp(float value, float min, float max){
		// If min is greater than max, the result is max.
		return Math.min(Math.max(value, min), max);
	}
	/**
	 * Returns 0 on platforms other than Android.
	 */
	public int getPlatformValue() {
		int value = 0;
		if (Gdx.app.getType() == Application.ApplicationType.Android)
			value = GameData.getInstance().launcher.getVersionCode();
		return value;
	}
	
	/**
	 * Walks the current stack from index 1. It skips GameUtils frames and frames from classes
	 * starting with java.lang.Thread, and it notes the first other class found, which is the
	 * direct caller's class. It then returns "class method line" for the first frame from a
	 * different class, or null if there is none.
	 */
	public static String getCallerName(){
	    String result = null;
	    String previous_class = null; //first caller class found outside this class
	    StackTraceElement[] ste = Thread.currentThread().getStackTrace();
	    for(int i= 1; i < ste.length; i++){
	        if(!ste[i].getClassName().equals(GameUtils.class.getName())
	        		&& ste[i].getClassName().indexOf("java.lang.Thread")!=0){
	            if(previous_class==null){
	                previous_class = ste[i].getClassName();
	            }
	            else if(!previous_class.equals(ste[i].getClassName())){
	                return ste[i].getClassName() + " " + ste[i].getMethodName() + " " + ste[i].getLineNumber();                
	            }
	        }
	    }

	    return result;
	 }
	
	public void pausePlatform(){
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			GameData.getInstance().launcher.resumeBannerAds();
		}
	}
	public void resumePlatform(){
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			GameData.getInstance().launcher.pauseBannerAds();
		}

	}
	public void destroyPlatform(){
		if(Gdx.app.getType() == Application.ApplicationType.Android){
			GameData.getInstance().launcher.loadBannerAds();
		}		
	}
}
