/*
 * A popup that offers a choice between loading another saved game and continuing the current one,
 * showing each side's level in a badge next to its button. The constructor builds a touchable
 * full-screen background, a FrameStack, two long buttons and two level badges, and reads the
 * current level from settings once. Each time the popup becomes visible, the overridden setVisible
 * fetches the saved level (only on Android, through the launcher) and re-positions the load badge.
 * Each button calls an empty hook, onLoad or onContinue, which an anonymous subclass can override,
 * and then hides the popup.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class LoadSavePopup extends Group {
	
	GamePreferences settings 			= GamePreferences.getInstance();
	GameAssets assets 					= GameAssets.getInstance();
	GameData gameData 					= GameData.getInstance();
	StatusManager soundManager 			= StatusManager.getInstance();

	private FrameStack dimmer;
	
	private TextLabel titleLabel;
	
	private LabeledButton loadButton;
	private LabeledButton continueButton;
	
	private TextLabel loadLevelLabel, loadLevelValue;
	private TextLabel currentLevelLabel, currentLevelValue;
	
	/**
	 * The level shown on the load badge. It stays 0 on platforms other than Android, and otherwise
	 * keeps the last value fetched.
	 */
	int savedLevel = 0;
	
	public LoadSavePopup() {
		setVisible(false);
		
		// The background extends 3 units past each screen edge (width screenWidth + 6) and is made
		// touchable, so touches landing on it go to it and not to actors behind the popup.
		RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("blue_background"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		 
		
		dimmer = new FrameStack(400, 4);
		addActor(dimmer);


		titleLabel = new TextLabel(110, 645, 0.75f, "", assets.font52, Color.DARK_GRAY);
		addActor(titleLabel);
		titleLabel.setWrappedText("Another saved game progress found!", 550, 1);
		
		loadButton = new LabeledButton(80, 558, 0, 0, assets.commonAtlas.findRegion("button_green_long"), null, "Load saved game", assets.font52, 0.7f, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				// The hook runs before the popup hides, so an override still sees the popup as
				// visible.
				onLoad();
				LoadSavePopup.this.setVisible(false);
			}
		};
		addActor(loadButton);
		loadButton.setLabelOffset(1);
		
		continueButton = new LabeledButton(80, 436, 0, 0, assets.commonAtlas.findRegion("button_green_long"), null, "Continue current game", assets.font52, 0.7f, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				onContinue();
				LoadSavePopup.this.setVisible(false);
			}
		};
		addActor(continueButton);
		continueButton.setLabelOffset(1);
		
		addActor(new RegionActor(448, 555, 80, 80, assets.roomsAtlas.findRegion("button_main_menu")));
		
		loadLevelLabel = new TextLabel(463, 548, 0.5f, "Level", assets.font52, Color.DARK_GRAY);
		addActor(loadLevelLabel);
		
		loadLevelValue = new TextLabel(467, 583, 0.65f, "0", assets.spacedFont, new Color(0.45f, 0.89f, 1, 1));
		addActor(loadLevelValue);

		addActor(new RegionActor(448, 433, 80, 80, assets.roomsAtlas.findRegion("button_main_menu")));
		
		currentLevelLabel = new TextLabel(463, 427, 0.5f, "Level", assets.font52, Color.DARK_GRAY);
		addActor(currentLevelLabel);
		
		// The current-level text is set once, from settings.level. setVisible updates only the
		// load badge, so later changes to settings.level are not shown here.
		currentLevelValue = new TextLabel(467,	 460, 0.65f, "" + settings.level, assets.spacedFont, new Color(0.45f, 0.89f, 1, 1));
		addActor(currentLevelValue);
		
		positionLevelText(currentLevelValue, settings.level);
		
	}
	
	/**
	 * The constructor calls this override with false before loadLevelValue exists. The visible
	 * check keeps that first call from touching the label.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
					// The value the launcher returns from getAdStatus is shown as the saved level.
					savedLevel = gameData.launcher.getAdStatus();
			}
			loadLevelValue.setText("" + savedLevel);
			// The label is re-positioned after setText because the number of digits may have
			// changed.
			positionLevelText(loadLevelValue, savedLevel);
		}
	}
	
	public void refresh() {
		titleLabel.clearCache();
		loadButton.clearLabelCache();
		continueButton.clearLabelCache();
		loadLevelValue.clearCache();
		currentLevelValue.clearCache();
		
		loadLevelLabel.clearCache();
		currentLevelLabel.clearCache();
	}
	
	public void onLoad() {

	}
	
	public void onContinue() {

	}
	
	// Scales the level number by digit count and centres it horizontally on x = 490
	private void positionLevelText(TextLabel label, int level) {
		// The three ranges do not overlap. For example, level 7 gets scale 0.7 and x = 490 - width
		// / 2 with y unchanged; level 42 gets scale 0.65 and is raised by 4; level 100 or more
		// gets scale 0.6 and is raised by 7. Negative levels fall into the first branch.
		if (level < 10) {
			label.setScale(0.7f);
			label.setPosition(490 - label.getTextWidth() / 2, label.getY());
		}
		if (level >= 10 && level < 100) {
			label.setScale(0.65f);
			label.setPosition(490 - label.getTextWidth() / 2, label.getY() + 4);
		}
		if (level >= 100) {
			label.setScale(0.6f);
			label.setPosition(490 - label.getTextWidth() / 2, label.getY() + 7);
		}
	}
	
	
}
