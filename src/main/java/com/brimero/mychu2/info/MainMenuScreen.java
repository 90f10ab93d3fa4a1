/*
 * Builds the profile and menu screen in loadContent: an editable player name, four stat rows read
 * from the GamePreferences singleton, Android leaderboard shortcuts, five menu buttons, and panels
 * plus a popup added last. Keys arriving through onKeyTyped edit nameText, and saveName commits
 * the name. The close button, Back with no panel open, and Enter on first play all save the name,
 * then run startNewGame on first play or show the rooms screen. dispose uses every actor
 * loadContent creates, so loadContent must have run first.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.dialogs.NoInternetPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;

public class MainMenuScreen extends BaseScreen{
	private GameUtils ads = GameUtils.getInstance();
	GameData services = GameData.getInstance();
	private StatusManager stats2 = StatusManager.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences gameData = GamePreferences.getInstance();
	
	/**
	 * Package-visible so the menu buttons in this package can make these panels visible.
	 */
	SettingsPanel settingsPanel;
	CreditsPanel creditsPanel;
	InfoPanel infoPanel; 
	private NoInternetPopup overlay;
	private TextLabel nameLabel;
	private TextLabel cursor;
	private PressableGroup nameButton;
	private TextLabel levelLabel;
	private TextLabel ageLabel;
	private TextLabel boosterLabel;
	private TextLabel bunniesLabel;
	/**
	 * Set when the keyboard is opened for the name; saveName copies the label into playerName only
	 * while it is true.
	 */
	private boolean nameEditing;
		
	/**
	 * Edit buffer for the name, seeded from playerName when the screen object is created.
	 */
	private String nameText = gameData.playerName;
	/**
	 * Filled with five buttons in loadContent; dispose calls dispose5 on every slot.
	 */
	private MenuButton[] menuButtons = new MenuButton[5];
	private String[] statNames={"Level","Age","Booster","Bunnies"};
	private TextLabel[] statLabels = new TextLabel[4];

	@Override
	public void loadContent(){
		ads.pausePlatform();
		
		assets.loadMenuAssets();

		addActor(new RegionActor(-2,-2,604,1028,assets.commonAtlas.findRegion("white_rect")));
		addActor(new RegionActor(-1,891,602,166,assets.commonAtlas.findRegion("big_elpise_frame")));
		
		// Close button: saves the name, then starts the first game or returns to the rooms screen.
		addActor(new PressableGroup(506,935,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp() {
				saveName();
				if(gameData.firstGamePlay)
					startNewGame();
				else{
					screenManager.show(ScreenManager.ScreenType.ROOMS);
				}				
			}
		});
		
		addActor(nameButton = new PressableGroup(30,940,assets.menuAtlas.findRegion("button_name_edit")){
			@Override
			public void onTouchUp(){
				Gdx.input.setOnscreenKeyboardVisible(true);
				nameEditing = true;
				// Blink cycle of 0.75 s: fully visible for 0.5 s, then hidden for 0.25 s, repeated
				// until saveName or Enter clears the cursor's actions.
				cursor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
						Actions.alpha(1),Actions.delay(.5f),Actions.alpha(0),Actions.delay(.25f))));	
				// The cursor sits 3 units right of the text end and 25 above the label's y;
				// onKeyTyped moves it the same way.
				cursor.setPosition(nameLabel.getX() + nameLabel.getTextWidth() + 3, nameLabel.getY() + 25);
			}
			
			@Override
			public void onTouchDown(){
				nameButton.clearActions();
				nameButton.setScale(1);
			}
		});
		
		addActor(nameLabel = new TextLabel(0,943,1,gameData.playerName,assets.grayShadowFont,Color.WHITE));				
		// Centres the name on x = 300; e.g. a text 120 wide starts at x = 240. onKeyTyped repeats
		// this after every key.
		nameLabel.setPosition(300 - nameLabel.getTextWidth() / 2 , 943);
		
		// cursor "|" next to player name  
		addActor(cursor = new TextLabel(0,0,.5f,"|",assets.grayShadowFont,Color.WHITE));
		cursor.setColor(1,1,1,0);

		// draw frames
		for(int i = 0; i < 4; i++)
			addActor(new RegionActor(0, 827 - i * 60,assets.menuAtlas.findRegion("frame")));

		// draw stat Names
		for(int i = 0; i< statLabels.length; i++) 
			addActor(statLabels[i] = new TextLabel(40,835-i*60,1,statNames[i],assets.font52,Color.DARK_GRAY));

		// draw stat values
		addActor(levelLabel = new TextLabel(0,0,1,"" + gameData.level,assets.font52,Color.DARK_GRAY));
		// Values are centred on x = 450 and share the y of their stat names (835, 775, 715, 655),
		// 8 above each frame at 827 - 60*i.
		levelLabel.setPosition(450 - levelLabel.getTextWidth() / 2,835);
		addActor(ageLabel = new TextLabel(0,0,1,gameData.getLevelTitle(),assets.font52,Color.DARK_GRAY));
		ageLabel.setPosition(450 - ageLabel.getTextWidth() / 2,775);
		// One decimal place, e.g. 2 becomes "2.0"; String.format uses the default locale, so the
		// separator may be a comma.
		addActor(boosterLabel = new TextLabel(0,0,1,"" + String.format("%.1f", gameData.getItemMultiplier()),assets.font52,Color.DARK_GRAY));
		boosterLabel.setPosition(450 - boosterLabel.getTextWidth() / 2,715);
		addActor(bunniesLabel = new TextLabel(0,0,1,""+gameData.bunniesCollected,assets.font52,Color.DARK_GRAY));
		bunniesLabel.setPosition(450 - bunniesLabel.getTextWidth() / 2,655);

		// draw leaderboards buttons
		addActor(new PressableGroup(197,653,60,50,assets.commonAtlas.findRegion("button_leaderboard_small")){
				@Override
				public void onTouchUp() {
					if(Gdx.app.getType() == Application.ApplicationType.Android){
						services.launcher.submitBunnyScore();
						services.launcher.showBunnyLeaderboard();
					}
				}
			});
		addActor(new PressableGroup(197,835,60,50,assets.commonAtlas.findRegion("button_leaderboard_small")){
				@Override
				public void onTouchUp() {
					if(Gdx.app.getType() == Application.ApplicationType.Android){
						services.launcher.submitGameLevelScore();
						services.launcher.showGameLevelLeaderboard();
					}
				}
			});

		// draw menu buttons 
		Group buttonGroup = new Group();
		addActor(buttonGroup);
		// Shifts all buttons up by 80, so the rows at 370, 160 and -50 land at 450, 240 and 30.
		buttonGroup.setPosition(0,80);
		buttonGroup.addActor(menuButtons[0] = new InfoButton(MainMenuScreen.this,110,370,"quwstion_mark","INFO"));
		buttonGroup.addActor(menuButtons[1] = new SettingsButton(MainMenuScreen.this,325, 370,"settings","SETTINGS"));
		buttonGroup.addActor(menuButtons[2] = new CreditsButton(MainMenuScreen.this,110, 160,"credits","CREDITS"));
		buttonGroup.addActor(menuButtons[3] = new PrivacyButton(MainMenuScreen.this,325, 160,"p_policy","PRIVACY POLICY"));
		// MainMenuScreen.this is passed because MenuButton is an inner class and needs this screen
		// as its outer instance.
		buttonGroup.addActor(menuButtons[4] = new GdprButton(MainMenuScreen.this,110, -50,"credits","GDPR"));

		if(gameData.firstGamePlay){
			Gdx.input.setOnscreenKeyboardVisible(true);
			nameEditing = true;
			cursor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
					Actions.alpha(1),Actions.delay(.5f),Actions.alpha(0),Actions.delay(.25f))));	
			cursor.setPosition(nameLabel.getX() + nameLabel.getTextWidth() + 3, nameLabel.getY() + 25);
		}
		
		// Added after every other actor, so when shown these draw over the menu and receive
		// touches first.
		addActor(settingsPanel = new SettingsPanel());
		addActor(creditsPanel = new CreditsPanel());
		addActor(infoPanel = new InfoPanel());
		addActor(overlay = new NoInternetPopup());
	}
	
	@Override
	public void onKeyTyped(char c){
		if (c == '\b'){
			if (nameText.length() >= 1)
				nameText = nameText.substring(0,nameText.length() - 1);
		} else if (c == '\n'){
			Gdx.input.setOnscreenKeyboardVisible(false);
			cursor.clearActions();
			cursor.setColor(1,1,1,0);
			if(gameData.firstGamePlay)
			{
				saveName();
				if(gameData.firstGamePlay)
					startNewGame();
				else
					screenManager.show(ScreenManager.ScreenType.ROOMS);
			}
		} else if(nameText.length() < 10 && c != Character.MIN_VALUE) {
			nameText += c;
		}
		nameLabel.setText(nameText);
		nameLabel.setPosition(300 - nameLabel.getTextWidth()/2 , 943);
		cursor.setPosition(nameLabel.getX() + nameLabel.getTextWidth() + 3, nameLabel.getY() + 25);
	}

	/**
	 * Medium button with an icon above a caption; its touch-up calls onPressed, which the button
	 * classes in this package override.
	 */
	class MenuButton extends Group{
		PressableGroup button;
		RegionActor icon;
		TextLabel title;
		public MenuButton(float x, float y,String iconRegion,String titleText){
			setPosition(x,y);
			addActor(button = new PressableGroup(0,0, assets.menuAtlas.findRegion("button_medium")){
				@Override
				public void onTouchUp(){
					MenuButton.this.onPressed();
				}
			});
			button.addActor(icon = new RegionActor(0,0,assets.menuAtlas.findRegion(iconRegion)));
			icon.setPosition(button.getWidth() / 2 - icon.getWidth() / 2, 60);
			button.addActor(title = new TextLabel(0,0,.7f,titleText,assets.font52,new Color(.44f,.43f,.52f,1)));
			title.setPosition(button.getWidth() / 2 - title.getTextWidth() / 2, 30);
			// A caption wider than 150 is halved in scale, wrapped to a 165-wide centred block and
			// moved to (43, 0).
			if(title.getTextWidth() > 150)
			{
				title.setScale(0.5f);
				title.setWrappedText(titleText, 165, Align.center);
				title.setPosition(43,0);
			}
		}

		public void onPressed() {

		}

		public void dispose5(){
			title.clearCache();
		}
	}
	
	/**
	 * Forwards every drag to the info panel's panFaq, whether or not that panel is visible.
	 */
	@Override
	protected void onTouchDragged(float deltaX, float deltaY) {
		infoPanel.panFaq(deltaX, deltaY);
	}
	
	@Override
	protected void onTouchDown(float deltaX, float deltaY){
		infoPanel.panFaqInverse(deltaX,deltaY);
	}

	@Override
	public void onKeyUp(int keycode) {			
		if (keycode == Keys.BACK){
			saveName();
			// Back leaves only when no panel is open; otherwise the hide calls below just close
			// the open panel.
			if(!infoPanel.isVisible() && !settingsPanel.isVisible() && !creditsPanel.isVisible()) {
				if(gameData.firstGamePlay)
					startNewGame();
				else{
					screenManager.show(ScreenManager.ScreenType.ROOMS);
				}
			}
			infoPanel.hide();
			settingsPanel.hide();
			creditsPanel.hide();
		}
	}

	@Override
	public void render(float delta){
		super.render(delta);		
		act();
		draw();
	}	
	
	/**
	 * Releases cached label text and the menu assets, then has each menu button, panel and the
	 * popup release their own; it relies on every field set in loadContent.
	 */
	@Override
	public void dispose(){
		nameLabel.clearCache();
		ageLabel.clearCache();
		levelLabel.clearCache();
		boosterLabel.clearCache();
		bunniesLabel.clearCache();
		cursor.clearCache();
		for(int i = 0; i < statLabels.length; i++)
			statLabels[i].clearCache();

		assets.disposeMenuAssets();
		super.dispose();
		for(int i = 0; i < menuButtons.length; i++)
			menuButtons[i].dispose5();
		settingsPanel.refresh();
		creditsPanel.refresh();
		infoPanel.refresh();
		overlay.refreshMessage();
	}

	/**
	 * Commits the label text only when editing began; it always hides the keyboard and stops and
	 * hides the cursor.
	 */
	private void saveName(){
		// commit changes to name
		if(nameEditing) 
			gameData.playerName = nameLabel.getText();
		
		Gdx.input.setOnscreenKeyboardVisible(false);
		cursor.clearActions();
		cursor.setColor(1,1,1,0);
	}

	/**
	 * Sets up the first game: starting needs and food stock, level progress reset and level raised
	 * by one, StatusManager gains zeroed, then the level-up screen.
	 */
	private void startNewGame(){
		gameData.firstGamePlay = false;
		gameData.increaseEnergy(100);
		gameData.decreaseHunger(30);
		gameData.decreaseFun(20);
		gameData.decreaseClean(30);
		gameData.bedroomLight = true;
		gameData.foodQuantity[4] = 3;
		gameData.foodQuantity[5] = 2;
		gameData.resetLevelProgress();
		gameData.level++;
		stats2.energyGain = 0;
		stats2.foodGain = 0;
		stats2.happinessGain = 0;
		stats2.hygieneGain = 0;
		ScreenManager.getInstance().show(ScreenManager.ScreenType.LEVELUP);
	}
}
