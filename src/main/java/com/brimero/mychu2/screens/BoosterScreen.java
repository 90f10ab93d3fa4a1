/*
 * Shows a list of seven one-time boosters, six bought with coins and one unlocked by collected
 * bunnies. loadContent pauses the platform, loads the booster assets and stacks BoosterItem rows
 * over a full-screen backdrop, with a coin counter and two popups on top. Each row's button spends
 * coins or checks bunnies, then sets gameState.addBoosters at its index. dispose clears the rows'
 * label caches, refreshes the popups and unloads the booster assets, so it must follow
 * loadContent.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.BunnyShortagePopup;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BoosterScreen extends BaseScreen {
	private OutOfCoinsPopup infoPanel;
	private BunnyShortagePopup notEnoughPanel;
	private CoinCounter coinBar;

	private GameAssets assets = GameAssets.getInstance();
	private GameData settings = GameData.getInstance();
	private GamePreferences gameState = GamePreferences.getInstance();
	
	/**
	 * Index i is both the row's creation order and the addBoosters slot it sets; dispose loops
	 * over all seven, so every slot must be filled.
	 */
	private BoosterItem[] items = new BoosterItem[7];	
	
	@Override
	public void loadContent() {
		utils.pausePlatform();
		assets.loadBoostersAssets();
		// The touchable backdrop sits under all other actors, so touches that miss the rows land
		// on it.
		RegionActor background = new RegionActor(-2,-2, 604, 1026, new Color(1, 1, 1, 0.95f), assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		RegionActor ediKnopf = new RegionActor(-1, 891, 602, 166, assets.commonAtlas.findRegion("big_elpise_frame"));
		addActor(ediKnopf);
		
		addActor(new RegionActor(183, 932, assets.levelUpBoostersAtlas.findRegion("title")));
		// The close button returns to the shop, while the back key in onKeyUp goes to the rooms
		// screen.
		addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp() {
				screenManager.show(ScreenManager.ScreenType.SHOP);
			}
		});
		addActor(coinBar = new CoinCounter());

		// Rows sit 120 units apart from the top, e.g. 150*4.8 = 720 for the first row and 0 for
		// the last; the negative price marks the bunny row, whose label shows 1800 via Math.abs.
		addActor(items[0] = new BoosterItem(150*4.8f, "x0.2", "+0.2 Booster", 350, 0.2f, 0));
		addActor(items[1] = new BoosterItem(150*4, "x0.7", "+0.7 Booster", 900, 0.7f, 1));
		addActor(items[2] = new BoosterItem(150*3.2f, "x1.5", "+1.5 Booster", 1800, 1.5f, 2));
		addActor(items[3] = new BoosterItem(150*2.4f, "x2.0", "+2.0 Booster", 2500, 2.0f, 3));
		addActor(items[4] = new BoosterItem(150*1.6f, "x3.5", "+3.5 Booster", 4500, 3.5f, 4));
		addActor(items[5] = new BoosterItem(150*0.8f, "x5.0", "+5.0 Booster", 9000, 5.0f, 5));
		addActor(items[6] = new BoosterItem(0, "bunny_level_booster", "+3.0 Booster", -1800, 3.0f, 6));

		// The popups are added last so they draw above the rows when made visible.
		addActor(infoPanel = new OutOfCoinsPopup());
		addActor(notEnoughPanel = new BunnyShortagePopup());
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		act();
		draw();
	}

	@Override
	public void dispose() {
		for (int i = 0; i < items.length; i++) {
			items[i].disposeLabels();
		}
		coinBar.dispose();

		infoPanel.refresh();
		notEnoughPanel.refreshMessage();

		assets.disposeBoostersAssets();

		super.dispose();
	}

	@Override
	public void onKeyUp(int keycode) {
		if (keycode == Keys.BACK) {
			screenManager.show(ScreenManager.ScreenType.ROOMS);
		}
	}

	private class BoosterItem extends Group {
		private TextLabel titleLabel;
		private TextLabel priceLabel;
		
		public BoosterItem(float yPos, String iconName, String title, final int price, float multiplier, final int index) {
			setPosition(0, yPos);
			addActor(new RegionActor(0, 0, 600, 120, assets.commonAtlas.findRegion("frame")));
			addActor(new RegionActor(17, 17, assets.levelUpBoostersAtlas.findRegion(iconName)));
			// The sign of price picks the icon and button: a positive price shows a coin and
			// button_buy, a negative one shows a bunny and button_free.
			if(price>0) addActor(new RegionActor(142, 26, assets.levelUpBoostersAtlas.findRegion("coin")));
			if(price<0) addActor(new RegionActor(142, 22, 25, 34, assets.commonAtlas.findRegion("bunny2")));
			final String buttonRegion = price>0?"button_buy":"button_free";
			// A booster already bought gets no button, only the faded overlay, and its labels are
			// greyed below.
			if(!gameState.addBoosters[index]){
				addActor(new PressableGroup(408, 23, assets.levelUpBoostersAtlas.findRegion(buttonRegion)){
					@Override
					public void onTouchUp() {
						if(price>0){
							// Money must stay above zero after paying, e.g. with 350 coins the 350
							// booster is refused and the out-of-coins popup opens, while 351 coins
							// buy it.
							if(gameState.getMoney()-price>0 && gameState.addBoosters[index] == false){
								gameState.spendMoney((float) price);
								gameState.addBoosters[index] = true;
								BoosterItem.this.addActor(new RegionActor(0, 0, 600, 100, new Color(1, 1, 1, 0.8f), assets.commonAtlas.findRegion("frame")));
								// Hides the pressed button rather than the row, so it cannot be
								// pressed again during this visit.
								setVisible(false);
								coinBar.refresh();
								assets.playTrack(assets.cashTrack);
							} else {
								infoPanel.setVisible(true);
							}
						}

						if(price<0){
							// The bunny row checks for at least 1800 collected bunnies;
							// bunniesCollected is not reduced.
							if(gameState.bunniesCollected>=1800 && gameState.addBoosters[index] == false){
								gameState.addBoosters[index] = true;
								BoosterItem.this.addActor(new RegionActor(0, 0, 600, 100, new Color(1, 1, 1, 0.8f), assets.commonAtlas.findRegion("frame")));
								setVisible(false);
								assets.playTrack(assets.cashTrack);
							} else {
								notEnoughPanel.setVisible(true);
							}
						}
					}
				});

			} else {
				addActor(new RegionActor(0, 0, 600, 100, new Color(1, 1, 1, 0.8f), assets.commonAtlas.findRegion("frame")));
			}
			// Label colours are chosen once here, so a booster bought during this visit keeps dark
			// labels until the screen is built again.
			titleLabel = new TextLabel(140, 57, 0.8f, title, assets.font52, !gameState.addBoosters[index] ? Color.DARK_GRAY : Color.LIGHT_GRAY);
			addActor(titleLabel);
			priceLabel = new TextLabel(175, 29, 0.7f, "" + Math.abs(price), assets.font52, !gameState.addBoosters[index] ? Color.DARK_GRAY : Color.LIGHT_GRAY);
			addActor(priceLabel);
		}

		public void disposeLabels() {
			titleLabel.clearCache();
			priceLabel.clearCache();
		}
	}
}
