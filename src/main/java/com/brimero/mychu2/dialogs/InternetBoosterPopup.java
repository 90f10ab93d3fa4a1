/*
 * A panel that lists what turning the internet on unlocks: a level-up icon, a booster icon and
 * three labels, all held in an inner group. The outer popup is never hidden by this class. Only
 * the inner group's visibility is set, from GameData.online at construction, so the panel appears
 * only if the game was offline at that moment. There is no close button. refresh clears the caches
 * of the three labels.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class InternetBoosterPopup extends Group {

	GamePreferences settings 		= GamePreferences.getInstance();
	GameAssets assets 				= GameAssets.getInstance();
	GameData gameData 				= GameData.getInstance();
	StatusManager soundManager 		= StatusManager.getInstance();

	private TextLabel titleLabel;
	private TextLabel levelUpLabel;
	private TextLabel boosterLabel;
	
	public InternetBoosterPopup() {
		// All content goes into this inner group, so its visibility alone decides whether the
		// panel shows while the outer Group stays visible.
		Group group = new Group();
		addActor(group);
		
		// online is read only at construction. The panel does not update if the connection
		// changes later.
		group.setVisible(!GameData.getInstance().online);
		
		group.addActor(new FrameStack(200, 3));
		
		group.addActor(new RegionActor(52, 386, assets.commonAtlas.findRegion("line")));
		group.addActor(new RegionActor(88, 300, assets.roomsAtlas.findRegion("levelup_small")));
		group.addActor(new RegionActor(88, 225, assets.commonAtlas.findRegion("30percent_booster")));
		
		// The title is drawn with the shadow font in a light green colour given as RGBA
		// components.
		titleLabel = new TextLabel(117, 390, 0.5f, "", assets.grayShadowFont, new Color(0.91f, 0.99f, 0.84f, 1));
		group.addActor(titleLabel);
		titleLabel.setWrappedText("Turn ON internet to enable:", 750, 1);
		
		levelUpLabel = new TextLabel(167, 330, 0.85f, "Level-UP FASTER!", assets.font52, Color.DARK_GRAY);
		group.addActor(levelUpLabel);
		
		boosterLabel = new TextLabel(167, 248, 0.85f, "+30% coin Booster!", assets.font52, Color.DARK_GRAY);
		group.addActor(boosterLabel);
		
	}
	
	public void refresh() {
		titleLabel.clearCache();
		levelUpLabel.clearCache();
		boosterLabel.clearCache();
	}
	
}
