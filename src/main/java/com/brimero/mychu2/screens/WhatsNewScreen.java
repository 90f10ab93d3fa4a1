package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class WhatsNewScreen extends BaseScreen {
	public static int itemCount = 3;

	// Stage building.
	ScreenManager screenRouter = ScreenManager.getInstance();
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData audio = GameData.getInstance();
	StatusManager tutorial = StatusManager.getInstance();
	
	// Entries shown on the screen.
	private MiniGameEntry[] items = new MiniGameEntry[1];
	
	// One entry: a pressable icon with a caption next to it.
	class MiniGameEntry extends Group {
		private TextLabel label;
		
		public MiniGameEntry(float y, String identifier, String message) {
			setPosition(0, y);
			// Added before the icon and caption, so it draws behind them.
			addActor(new RegionActor(81, 42, 369, 103, assets.whatsNewAtlas.findRegion("fade")));
			addActor(new PressableGroup(47, 22, 150, 150, assets.whatsNewAtlas.findRegion(identifier)) {
				public void onTouchUp() {
					onSelected();
				}});
			label = new TextLabel(250, 85, 0.7f, message, assets.font52, Color.WHITE);
			addActor(label);
		}
		
		public void release() {
			label.clearCache();
		}
		
		// Called when the icon is pressed; overridden per entry.
		public void onSelected() {}
	}

	// Prepares the scene.
	@Override
	public void loadContent() {
		utils.pausePlatform();
		// Must run before any whatsNewAtlas lookup below, or findRegion has nothing to search.
		assets.loadWhatsNewAssets();
		
		// Actors draw in the order they are added, so the full background goes first and the
		// header over it.
		addActor(new RegionActor(-2, -2, 602, 1026, assets.whatsNewAtlas.findRegion("whats_new_bg")));
		addActor(new RegionActor(-2, 855, 604, 170, assets.whatsNewAtlas.findRegion("top")));
		addActor(new RegionActor(102, 940, assets.whatsNewAtlas.findRegion("whats_new")));
		addActor(new PressableGroup(475, 751, assets.commonAtlas.findRegion("button_close")) {
			public void onTouchUp() {
				screenManager.setPortraitSize();
				screenManager.show(ScreenType.ROOMS);
			}});
		addActor(items[0] = new MiniGameEntry(550, "whats_new_icon0", "New mini game!") {
			public void onSelected() {
				screenRouter.show(ScreenType.GAMELIST);
			}});
		

		// The rating prompt is shown only on Android. No launcher method shows one (RoomScene's
		// RatePopup is the game's rate prompt), so the request is only logged.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			utils.log("rating prompt");
		}
	}

	// Main rendering and update loop.
	@Override
	public void render(float delta) {
		super.render(delta);
		// Actions advance before drawing, so each frame shows the updated state.
		act();
		draw();
	}

	// Reacts to back button presses.
	@Override
	public void onKeyUp(int keyCode) {
		if (keyCode == Keys.BACK) {
			screenManager.show(ScreenType.ROOMS);
		}
	}

	// Releases all resources from this screen.
	@Override
	public void dispose() {
		for (int i = 0; i < items.length; i++) {
			items[i].release();
		}
		// Labels drop their caches first, then the atlas their regions came from is freed.
		assets.disposeWhatsNewAssets();
	}
}
