/*
 * Shows a collectable bunny button and records each tap. Every frame, act advances the GameData
 * bunny timer through shouldShow, and once the conditions hold, show makes the button visible with
 * a skin chosen from the preference flags. Tapping hides it, bumps the collected and daily
 * counters, floats a fading "+1" label and calls the onCollected hook. The shown flag blocks
 * repeat appearances until StatusManager's moving flag clears it.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Date;

public class BunnyBonus extends Group{
	
	GamePreferences prefs = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameData = GameData.getInstance();
	GameUtils utils = GameUtils.getInstance();
	
	Date createdAt = new Date();
	
	private boolean shouldAppear, shown;
	
	StatusManager statusManager = StatusManager.getInstance();
	
	private TextLabel label;
	
	private float delay = 2;
	
	private String[] bunnySkins = {
			"bunny",
			"bunny_skin",
			"bunny_skin1",
			"bunny_skin2",
			"bunny_skin3"
			
	};
	
	private NamedRegionButton bunnyButton = new NamedRegionButton(0, 0, assets.commonAtlas) {
		@Override
		public void onTouchDown(){
			// Restarting the timer that shouldShow accumulates means the next appearance needs
			// another full minute; both timer fields come from GameData.getInstance().
			state.bunnyTimer = 0;
			
			bunnyButton.setTouchable(Touchable.disabled);
			bunnyButton.setVisible(false);
			
			graphics.playTrack(graphics.bunnyCollectTrack);
			
			prefs.bunniesCollected++;
			prefs.bunnyChallengeDailyLimit++;
									
			// The label fades to zero alpha over 2 seconds while rising 200 units over 3, so it is
			// invisible for its last second of travel.
			label.setColor(1, 1, 1, 1);
			label.addAction(Actions.alpha(0, 2));
			label.addAction(Actions.moveBy(0, 200, 3));
			
			if (ScreenManager.getInstance().getScreenId() == 1){
				StatusManager.getInstance().status56Trigger = true;
			}
			
			onCollected();
			
			// shown stays true, so the bunny does not come back until statusManager.moving resets
			// it.
			state.checkBunnyUnlocks = true;
			
		}
	};
	
	public BunnyBonus(){
		addActor(bunnyButton);
		bunnyButton.setRegionByName("bunny");
		bunnyButton.setTouchable(Touchable.enabled);
		bunnyButton.setVisible(false);
		
		
		
		label = new TextLabel(8, 118, 0.8f,
				"+1", assets.grayShadowFont, 
				new Color(1, 1, 1, 0), false);
		addActor(label);
	}
	
	
	
	@Override
	public void act(float delta){
		
		super.act(delta);
		
		
		if (shouldShow()){
			show();
		}
		
		// Until moving is set, shown stays true after one appearance.
		if (statusManager.moving){
			shown = false;
		}
	}
	
	
	
	public void placeAtBottomLeft(){
		bunnyButton.setPosition(50, 320);
		
	}
	
	public void placeRandomTop(){
		// Moves the whole group, not the button, to a random x drawn between 90 and 400 at y 805.
		setPosition(utils.randomFloat(90, 400),
				805); 
	}
	
	public void placeOffscreen(){
		bunnyButton.setPosition(-1067, 122);
		
	} 
	
	public void placeAt(int index){
		
		// Only index 2 can land in two different spots; any index outside 0 to 3 leaves the button
		// where it was.
		switch (index){
		
			case 0:
				switch (utils.randomInt(0, 1)){
				case 0:
					bunnyButton.setPosition(37, 372);
				    break;
			    case 1:
			    	bunnyButton.setPosition(37, 372);
			    	break;
			
				}
				break;
				
			case 1:
				switch (utils.randomInt(0, 1)){
				case 0:
			    	bunnyButton.setPosition(511, 190);
					break;
				case 1:
					bunnyButton.setPosition(511, 190);
			    	break;
			
				}
				break;
			case 2:
				switch (utils.randomInt(0, 1)){
				case 0:
			    	bunnyButton.setPosition(238, 646);
					break;
				case 1:
					bunnyButton.setPosition(472, 177);
					break;
			
				}
				break;	
				
			case 3:
				switch (utils.randomInt(0, 1)){
				case 0:
			    	bunnyButton.setPosition(356, 152);
					break;
				case 1:
					bunnyButton.setPosition(356, 152);
					break;
			
				}
				break;		
		}						
		
	}
	
	
	
	public boolean shouldShow(){
		
			shouldAppear = false;
		
		// Calling shouldShow also advances the timer by the frame delta, so each extra call in a
		// frame counts that frame again.
		gameData.bunnyTimer += Gdx.graphics.getDeltaTime();
		
		
		// The timer is in seconds, so 1 * 60 asks for a minute; for example, at 60.5 seconds,
		// level 2, a daily count of 23 and shown false, the bunny appears.
		if (gameData.bunnyTimer > 1 * 60 && 
				
				prefs.bunnyChallengeDailyLimit < 24 &&
				
				prefs.level > 1 &&
				!shown){
			
			
			shouldAppear = true;
		}
		
		return shouldAppear;
	}
	
	public void show(){
		shown = true;
		gameData.bunnyShowing = true;
		
		bunnyButton.setTouchable(Touchable.enabled);
		bunnyButton.setVisible(true);
		label.setColor(1, 1, 1, 0);
		label.setPosition(bunnyButton.getX(), bunnyButton.getY() + 100);
		
		// With both skin flags, any of the five names can appear; with only bunnyNewSkin, one of
		// the first three; with only bunnyNewSkin2, either the base name or one of the last two;
		// with neither, the region set earlier is kept.
		if (prefs.bunnyNewSkin && prefs.bunnyNewSkin2)
			bunnyButton.setRegionByName(bunnySkins[utils.randomInt(0, 4)]);
		else if (prefs.bunnyNewSkin) 
			bunnyButton.setRegionByName(bunnySkins[utils.randomInt(0, 2)]);
		else if (prefs.bunnyNewSkin2){
			bunnyButton.setRegionByName(
					((utils.randomBoolean()) ? bunnySkins[utils.randomInt(3, 4)] : bunnySkins[0])); 
		}
		
		// A bottom-centre origin makes any scaling or rotation pivot on the midpoint of the
		// button's bottom edge.
		bunnyButton.setOrigin(bunnyButton.getWidth() / 2, 0);
		
	}
	
	public void onCollected(){
		
	}
	
	public void hideLabel(){
		this.label.clearCache();
	}

}
