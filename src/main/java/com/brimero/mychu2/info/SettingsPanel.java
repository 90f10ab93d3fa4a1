/*
 * Full-screen settings overlay, hidden when built, with a touch-absorbing background, a close
 * button, four checkbox rows and a hint label. OptionRow is an inner class, so each row class in
 * this package is built through this panel and reads the shared preferences from its fields. A
 * checkbox toggle goes to the row's onToggled, which the subclasses use to write one preference
 * flag. refresh releases the rows' and the hint's cached text and is called from the main menu's
 * dispose.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.ToggleButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class SettingsPanel extends Group{
	/**
	 * Package-visible so the option row classes can write preferences and reach the launcher.
	 */
	GameAssets assets = GameAssets.getInstance();	
	GamePreferences gameData = GamePreferences.getInstance();
	GameData services = GameData.getInstance();
	GameUtils ads = GameUtils.getInstance();
	
	PressableGroup closeButton;
	/**
	 * All four slots are filled in the constructor, and refresh relies on that.
	 */
	private OptionRow[] optionRows = new OptionRow[4];
	private TextLabel hintLabel;
	
	public SettingsPanel() {
		setVisible(false);
		// draw panel background
		RegionActor background = new RegionActor(-3,-3,GameData.screenWidth + 6, GameData.screenHeight + 6,new Color(.89f, .88f, .98f, 1), assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		// Being touchable, the background takes taps on empty space, so they never reach the menu
		// underneath.
		background.setTouchable(Touchable.enabled);
		
		// draw close button
		addActor(closeButton = new PressableGroup(500,924,0,0,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp() {
				SettingsPanel.this.setVisible(false);
			}
		});

		optionRows[0] = new PushOption(SettingsPanel.this,750,"Push notifications",gameData.notifications);
		addActor(optionRows[0]);
		
		optionRows[1] = new ReminderOption(SettingsPanel.this, 650, "Reminder sound", gameData.reminderSound);
		addActor(optionRows[1]);
		
		optionRows[2] = new MusicOption(SettingsPanel.this,550,"Music",gameData.music);
		addActor(optionRows[2]);
		
		// This row is built with frameStackYPos 1, and its label and checkbox are moved up from
		// (90, 28) and (450, 13); the hint at y 465 sits 90 above the row's origin.
		optionRows[3] = new GooglePlayOption(SettingsPanel.this, 375, "Google Play Games", gameData.googlePlayGames, 1);
		addActor(optionRows[3]);
		optionRows[3].setLabelPosition(90,96);
		optionRows[3].setCheckPosition(450,83);
		hintLabel = new TextLabel(90, 465, 0.45f, "* Save / restore game progress\n* leaderboards\n* in apps", assets.font52, Color.GRAY);
		addActor(hintLabel);
	}
	
	/**
	 * Releases cached text only; the rows and hint stay attached and usable.
	 */
	public void refresh(){
		for(int i = 0; i < optionRows.length; i++)
			optionRows[i].dispose();
		hintLabel.clearCache();
	}

	public void hide() {
		if(isVisible())
			setVisible(false);
	}
	
	/**
	 * Row placed at (0, y): a frame stack at x 50, a 78x58 checkbox at (450, 13) and a label at
	 * (90, 28) scaled 0.8.
	 */
	class OptionRow extends Group{
		ToggleButton checkBox;
		TextLabel label;
		
		public OptionRow(float y, String labelText,boolean toggled){
			this(y,labelText,toggled,0);
		}
		
		public OptionRow(float y, String labelText,boolean toggled,int frameStackYPos){
			setPosition(0,y);
			addActor(new FrameStack(50,0,frameStackYPos,false));			
			addActor(checkBox = new ToggleButton(450, 13, 78, 58,
					assets.commonAtlas.findRegion("cb_button_checked"),
					assets.commonAtlas.findRegion("cb_button"),
					toggled){
				// Forwards the checkbox state to the row's onToggled, a no-op unless a subclass
				// overrides it.
				@Override
				public void onToggled(boolean toggle){
					OptionRow.this.onToggled(toggle);
				}		
			});		
			addActor(label = new TextLabel(90,28,.8f,labelText,assets.font52,Color.DARK_GRAY));	
		}

		public void dispose() {
			label.clearCache();
		}

		public void onToggled(boolean toggle) {
			
		}
		
		public void setLabelPosition(float x,float y){
			label.setPosition(x,y);
		}
		
		public void setCheckPosition(float x,float y){
			checkBox.setPosition(x,y);
		}
	}
}
