/*
 * Shows two tiers of nine trophies each, computes from saved progress which ones the player has
 * earned, and lets the player slide between the tiers. loadContent loads the trophy atlas, sets
 * the eighteen earned flags in a fixed order, records earned ones in the save's message array,
 * builds both pages, and grants booster flags when a tier is complete. The two tier pages are
 * Groups parked 600 units off screen, and moving between tiers slides them horizontally for 0.3 s.
 * At the same time the pink background fades out and the overlay fades in, or the reverse. The
 * tier field, the page positions and their running actions are the shared state that switchPage
 * and the right arrow both read and change. Tapping a trophy opens a popup with its goal.
 */
package com.brimero.mychu2.trophy;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TitleBanner;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TrophyRoomScreen extends BaseScreen {
	
	private Group firstPage;
	private Group secondPage;
	private RegionActor background;
	private RegionActor overlay;
	private TextLabel tierLabel;
	private TrophyPopup popup;
	private TitleBanner title;
	
	/**
	 * Tier 1 earned flags, set once per load from saved counters in loadContent.
	 */
	boolean bunnyHorde;
	boolean alchemist;
	boolean chiefGamer;
	boolean newbie;
	boolean petMaster;
	boolean shopaholic;
	boolean collector;
	boolean cactusFan;
	boolean hero;
	
	/**
	 * Tier 2 earned flags, set the same way with higher thresholds.
	 */
	boolean catchEmAll;
	boolean kingOfTheHill;
	boolean gameWizard;
	boolean rookie;
	boolean petGuru;
	boolean tycoon;
	boolean masterCollector;
	boolean cactusExpert;
	boolean theGift;
	
	private GameUtils game = GameUtils.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences save = GamePreferences.getInstance();
	
	/**
	 * Each page holds nine trophies in a 3 by 3 grid; the arrays are kept so dispose can reach
	 * every item.
	 */
	private TrophyItem[] pageOneItems = new TrophyItem[9]; 
	private TrophyItem[] pageTwoItems = new TrophyItem[9];
	
	/**
	 * Currently shown tier, 1 or 2; switchPage wraps it 2 to 1 and the right arrow wraps it 1 to
	 * 2.
	 */
	private int tier = 1;
	private int initialTier = 0;
	
	/**
	 * code[0] chooses the tier shown first: 1 makes loadContent switch to tier 2 once everything
	 * is built, and any other value or an empty array leaves tier 1.
	 */
	public TrophyRoomScreen(int[] code) {
		if (code.length > 0) {
			initialTier = code[0];
		}
	}
		
	@Override
	public void loadContent() {
		assets.loadTrophyRoomAssets();
		TextureAtlas.AtlasRegion region = assets.trophyRoomAtlas.findRegion("bg");
		addActor (background = new RegionActor(-2, -2, 604, 1026, region));
		Color color = new Color(1,1,1,0);
		region = assets.trophyRoomAtlas.findRegion("bg1");
		// The overlay starts at alpha 0 and takes the background's place when tier 2 is shown.
		addActor (overlay = new RegionActor(-2, -2, 604, 1026, color, region));
		color = Color.WHITE;
		addActor (title = new TitleBanner("TROPHY ROOM", color));
		region = assets.commonAtlas.findRegion("button_close");
		addActor(new PressableGroup(499, 941, 0, 0, region) {
			@Override
			public void onTouchUp() {
				exit();
			}
		});
		color = new Color(1,1,1,0.3f);
		region = assets.trophyRoomAtlas.findRegion("frame");
		// Translucent strip at the bottom behind the two arrows and the tier label.
		addActor(new RegionActor(-2, 30, 604, 120, color, region));
		region = assets.trophyRoomAtlas.findRegion("button_triangle_blue");
		// Left arrow: goes through switchPage, which ignores taps while a slide is still running.
		addActor(new PressableGroup(107, 50, region) {
			@Override
			public void onTouchUp() {
				switchPage();
			}
		});
		region = assets.trophyRoomAtlas.findRegion("button_triangle_blue");
		addActor(new PressableGroup(445, 50, region) {

			@Override
			public void onCreated () {
				refresh();
			}
			
			@Override
			public void onTouchUp() {
				// Mirror of switchPage: the incoming page is parked at -600 and slides in from the
				// left while the current one leaves to +600. Unlike switchPage, nothing here
				// checks for running actions.
				if (tier == 1) {
					secondPage.setPosition(-600, secondPage.getY());
					firstPage.addAction(Actions.moveTo(600, firstPage.getY(), 0.3f, Interpolation.circleOut));
					secondPage.addAction(Actions.moveTo(0, secondPage.getY(), 0.3f, Interpolation.circleOut));
					background.addAction(Actions.color(new Color(1,1,1,0), 0.3f));
					overlay.addAction(Actions.color(new Color(1,1,1,1), 0.3f));
				}
				
				if (tier == 2) {
					firstPage.setPosition(-600, firstPage.getY());
					firstPage.addAction(Actions.moveTo(0, firstPage.getY(), 0.3f, Interpolation.circleOut));
					secondPage.addAction(Actions.moveTo(600, secondPage.getY(), 0.3f, Interpolation.circleOut));
					background.addAction(Actions.color(new Color(1,1,1,1), 0.3f));
					overlay.addAction(Actions.color(new Color(1,1,1,0), 0.3f));
				}
					
				// With only two tiers, stepping down and wrapping gives the same tier as
				// switchPage's step up: 1 becomes 0, which wraps to 2.
				tier--;
				if (tier < 1) {
					tier = 2;
				}
				tierLabel.setText("TIER " + tier);
			}
		});
		
		bunnyHorde = save.bunniesCollected >= 99;
		alchemist = countPotionsUsed() >= 3;
		chiefGamer = save.gamePlayCount >= 100;
		newbie = save.level >= 9;
		petMaster = countPetsCollected() >= 7;
		shopaholic = save.shopaholic >= 3000;
		collector = countStickersCollected() >= 60;
		cactusFan = save.curCactusLevel >= 20;
		// hero needs all eight tier 1 flags, because countTrophiesEarned reads them. It must
		// therefore be computed after those eight lines, and moving it earlier would always make
		// it false.
		hero = countTrophiesEarned() == 8;
		
		catchEmAll = save.bunniesCollected >= 999;
		kingOfTheHill = save.level >= 99;
		gameWizard = save.gamePlayCount >= 1000;
		rookie = save.level >= 39;
		petGuru = countPetsCollected() >= 16;
		tycoon = save.shopaholic >= 10000;
		masterCollector = countStickersCollected() >= 143;
		cactusExpert = save.curCactusLevel >= 99;
		// Same ordering rule: theGift reads the eight tier 2 flags through countMasterTrophies.
		theGift = countMasterTrophies() == 8;
		
		// Must run after every flag is set; it only ever sets entries to true.
		markAchievements();

		addActor(firstPage = new Group());
		// The visible page sits at x 0, 30 units up to clear the bottom strip.
		firstPage.setPosition(0, 30);
		// The earned flag picks a coloured or a bw region name; the current counter and its
		// threshold are passed alongside, for example bunniesCollected against 99.
		firstPage.addActor(pageOneItems[0] = new TrophyItem(120, 700, "Bunny Horde", bunnyHorde ? "bunny_tr" : "bw_bunny", save.bunniesCollected, 99) {
			@Override
			public void onTap() {
				popup.show("Collect 99 Bunnies");
			}	
		});
		firstPage.addActor(pageOneItems[1] = new TrophyItem(300, 700, "Alchemist", alchemist ? "potion_tr" : "bw_potion", countPotionsUsed(), 3) {
			@Override
			public void onTap() {
				popup.show("Use 3 different potions");
			}	
		});
		firstPage.addActor(pageOneItems[2] = new TrophyItem(480, 700, "Chief Gamer", chiefGamer ? "joystick_tr" : "bw_joystick", save.gamePlayCount, 100) {
			@Override
			public void onTap() {
				popup.show("Play mini games 100 times");
			}	
		});
		firstPage.addActor(pageOneItems[3] = new TrophyItem(120, 480, "Newbie", newbie ? "level9_tr" : "bw_level9", save.level, 9) {
			@Override
			public void onTap() {
				popup.show("Reach Level 9");
			}	
		});
		firstPage.addActor(pageOneItems[4] = new TrophyItem(300, 480, "Pet Master", petMaster ? "petmaster_tr" : "bw_petmaster", countPetsCollected(), 7) {
			@Override
			public void onTap() {
				popup.show("Collect 7 pets");
			}	
		});
		firstPage.addActor(pageOneItems[5] = new TrophyItem(480, 480, "Shopaholic", shopaholic ? "shop_tr" : "bw_shop", save.shopaholic, 3000) {
			@Override
			public void onTap() {
				popup.show("Spend 3000 coins");
			}	
		});
		firstPage.addActor(pageOneItems[6] = new TrophyItem(120, 260, "Collector", collector ? "sticker_tr" : "bw_sticker", countStickersCollected(), 60) {
			@Override
			public void onTap() {
				popup.show("Collect 60 stickers");
			}	
		});
		firstPage.addActor(pageOneItems[7] = new TrophyItem(300, 260, "Cactus Fan", cactusFan ? "cactus_tr" : "bw_cactus", save.curCactusLevel, 20) {
			@Override
			public void onTap() {
				popup.show("Reach Cactus Level 20");
			}	
		});
		firstPage.addActor(pageOneItems[8] = new TrophyItem(480, 260, "Hero", hero ? "hero_tr" : "bw_hero", countTrophiesEarned(), 8) {
			@Override
			public void onTap() {
				popup.show("Collect all Trophies. Reward: x5 Level Up booster!", 35);
			}	
		});
		
		addActor(secondPage = new Group());
		// Tier 2 starts parked off screen on the left.
		secondPage.setPosition(-600, 30);
		secondPage.addActor(pageTwoItems[0] = new TrophyItem(120, 700, "Catch'em all!", catchEmAll ? "bunny_tr_lev2" : "bw_bunny_lev2", save.bunniesCollected, 999) {
			@Override
			public void onTap() {
				popup.show("Collect 999 Bunnies");
			}	
		});
		secondPage.addActor(pageTwoItems[1] = new TrophyItem(300, 700, "King of the Hill", kingOfTheHill ? "level99_tr" : "bw_level99", save.level, 99) {
			@Override
			public void onTap() {
				popup.show("Reach Level 99");
			}	
		});
		secondPage.addActor(pageTwoItems[2] = new TrophyItem(480, 700, "Game Wizard", gameWizard ? "gameguru_tr_lev2" : "bw_gameguru", save.gamePlayCount, 1000) {
			@Override
			public void onTap() {
				popup.show("Play mini games 1000 times");
			}	
		});
		secondPage.addActor(pageTwoItems[3] = new TrophyItem(120, 480, "Rookie", rookie ? "level39_tr" : "bw_level39", save.level, 39) {
			@Override
			public void onTap() {
				popup.show("Reach Level 39");
			}	
		});
		secondPage.addActor(pageTwoItems[4] = new TrophyItem(300, 480, "Pet Guru", petGuru ? "petguru_tr_lev2" : "bw_petguru", countPetsCollected(), 16) {
			@Override
			public void onTap() {
				popup.show("Collect 16 pets");
			}	
		});
		secondPage.addActor(pageTwoItems[5] = new TrophyItem(480, 480, "Tycoon", tycoon ? "shopahol_tr_lev2" : "bw_shop_lev2", save.shopaholic, 10000) {
			@Override
			public void onTap() {
				popup.show("spend 10000 coins");
			}	
		});
		secondPage.addActor(pageTwoItems[6] = new TrophyItem(120, 260, "Master Collector", masterCollector ? "sticker_tr_lev2" : "bw_sticker_lev2", countStickersCollected(), 143) {
			@Override
			public void onTap() {
				popup.show("Collect all stickers");
			}	
		});
		secondPage.addActor(pageTwoItems[7] = new TrophyItem(300, 260, "Cactus Expert", cactusExpert ? "cactus_tr_lev2" : "bw_cactus_lev2", save.curCactusLevel, 99) {
			@Override
			public void onTap() {
				popup.show("Reach Cactus Level 99");
			}	
		});
		secondPage.addActor(pageTwoItems[8] = new TrophyItem(480, 260, "The Gift", theGift ? "gift_tr_lev2" : "bw_gift", countMasterTrophies(), 8) {
			@Override
			public void onTap() {
				popup.show("Collect all Trophies. Reward: x20 Level Up booster!", 35);
			}	
		});
		
		addActor(tierLabel = new TextLabel(253, 73, 1, "TIER 1", assets.font52, Color.WHITE));
		// Added after both pages, so scene2d draws the popup on top of them.
		addActor(popup = new TrophyPopup());
		
		// Booster flags are only ever set here, never cleared, each time the screen loads with the
		// tier complete.
		if (hero) {
			save.epicTrophyBooster5 = true;
		}
		
		if (theGift) {
			save.epicTrophyBooster20 = true;
		}
		
		save.addRoomNotification = 1;
		
		// Runs last because switchPage needs both pages, the background, the overlay and tierLabel
		// to exist.
		if (initialTier == 1) {
			switchPage();
		}

	}
	
	/**
	 * Touch down and drag are overridden to do nothing on this screen.
	 */
	@Override
	protected void onTouchDown (float x, float y) {
		
	}

	@Override
	protected void onTouchDragged (float x, float y) {
		
	}
	
	@Override
	public void render (float delta) {
		// This screen draws first and then advances actions, so a slide shows its new position on
		// the next frame.
		super.render(delta);
		draw();
		act(delta);
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
	}
	
	@Override
	public void dispose () {
		// The null checks cover a dispose that runs before loadContent filled the arrays. Every
		// item is refreshed, then the label, popup and title are cleaned up, and the assets go
		// last.
		for (int i = 0; i < pageOneItems.length; i++) {
			if (pageOneItems[i] != null) {
				pageOneItems[i].refresh();
			}
		}
		
		for (int i = 0; i < pageTwoItems.length; i++) {
			if (pageTwoItems[i] != null) {
				pageTwoItems[i].refresh();
			}
		}
		
		tierLabel.clearCache();
		popup.refresh();
		title.hideTitle();
		assets.disposeTrophyRoomAssets();		
		super.dispose();
	}
	
	@Override
	public void onKeyUp(int keycode) {
		// The back key takes the same delayed exit as the close button.
		if (keycode == Input.Keys.BACK) {
			exit();
		}
	}
	
	/**
	 * Counts how many of the five potion flags are set, giving 0 to 5; Alchemist needs 3 of them.
	 */
	private int countPotionsUsed() {
		int res = 0;
		if (save.potionEnergyUsed) {
			res++;
		}
		
		if (save.potionGrowUsed) {
			res++;
		}
		
		if (save.potionHungryUsed) {
			res++;
		}
		
		if (save.potionMaxUsed) {
			res++;
		}
		
		if (save.potionShrinkUsed) {
			res++;
		}
		
		return res;
	}
	
	// Number of the highest pet stage that has been collected
	private int countPetsCollected() {
		int res = 0;
		
		if (save.petEv0Count > 0) {
			res = 1;
		}
		
		if (save.petEv1Count > 0) {
			res = 2;
		}
		
		if (save.petEv2Count > 0) {
			res = 3;
		}
		
		if (save.petEv3Count > 0) {
			res = 4;
		}
		
		if (save.petEv4Count > 0) {
			res = 5;
		}
		
		if (save.petEv5Count > 0) {
			res = 6;
		}
		
		if (save.petEv6Count > 0) {
			res = 7;
		}
		
		if (save.petEv7Count > 0) {
			res = 8;
		}
		
		if (save.petEv8Count > 0) {
			res = 9;
		}
		
		if (save.petEv9Count > 0) {
			res = 10;
		}
		
		if (save.petEv10Count > 0) {
			res = 11;
		}
		
		if (save.petEv11Count > 0) {
			res = 12;
		}
		
		if (save.petEv12Count > 0) {
			res = 13;
		}
		
		if (save.petEv13Count > 0) {
			res = 14;
		}
		
		if (save.petEv14Count > 0) {
			res = 15;
		}
		
		if (save.petEv15Count > 0) {
			res = 16;
		}
		
		return res;
	}
	
	/**
	 * Counts true entries; Master Collector needs 143 of them, so stickersSticked must hold at
	 * least 143 entries for it ever to be earned.
	 */
	private int countStickersCollected() {
		int res = 0;
		
		for (int i = 0; i < save.stickersSticked.length; i++) {
			if (save.stickersSticked[i]) {
				res++;
			}
		}
			
		return res;
	}
	
	/**
	 * Counts the eight tier 1 flags, leaving out hero itself, so the result is 0 to 8 and 8 means
	 * tier 1 is complete.
	 */
	private int countTrophiesEarned() {
		int res = 0;
		
		if (bunnyHorde) {
			res++;
		}
		
		if (alchemist) {
			res++;
		}
		
		if (chiefGamer) {
			res++;
		}
		
		if (newbie) {
			res++;
		}
		
		if (petMaster) {
			res++;
		}
		
		if (shopaholic) {
			res++;
		}
		
		if (collector) {
			res++;
		}
		
		if (cactusFan) {
			res++;
		}
		
		return res;
	}
	
	/**
	 * Same count over the eight tier 2 flags, leaving out theGift.
	 */
	private int countMasterTrophies() {
		int res = 0;
		
		if (catchEmAll) {
			res++;
		}
		
		if (kingOfTheHill) {
			res++;
		}
		
		if (gameWizard) {
			res++;
		}
		
		if (rookie) {
			res++;
		}
		
		if (petGuru) {
			res++;
		}
		
		if (tycoon) {
			res++;
		}
		
		if (masterCollector) {
			res++;
		}
		
		if (cactusExpert) {
			res++;
		}
		
		return res;
	}
	
	/**
	 * Indices 0 to 7 follow tier 1 and 8 to 15 follow tier 2, each in grid order; hero and theGift
	 * have no entry.
	 */
	private void markAchievements() {
		if (bunnyHorde) {
			save.trophyMessages[0] = true;
		}
		
		if (alchemist) {
			save.trophyMessages[1] = true;
		}
		
		if (chiefGamer) {
			save.trophyMessages[2] = true;
		}
		
		if (newbie) {
			save.trophyMessages[3] = true;
		}
		
		if (petMaster) {
			save.trophyMessages[4] = true;
		}
		
		if (shopaholic) {
			save.trophyMessages[5] = true;
		}
		
		if (collector) {
			save.trophyMessages[6] = true;
		}
		
		if (cactusFan) {
			save.trophyMessages[7] = true;
		}
		
		if (catchEmAll) {
			save.trophyMessages[8] = true;
		}
		
		if (kingOfTheHill) {
			save.trophyMessages[9] = true;
		}
		
		if (gameWizard) {
			save.trophyMessages[10] = true;
		}
		
		if (rookie) {
			save.trophyMessages[11] = true;
		}
		
		if (petGuru) {
			save.trophyMessages[12] = true;
		}
		
		if (tycoon) {
			save.trophyMessages[13] = true;
		}
		
		if (masterCollector) {
			save.trophyMessages[14] = true;
		}
		
		if (cactusExpert) {
			save.trophyMessages[15] = true;
		}
	}
	
	private void switchPage() {
		// Taps during a 0.3 s slide are ignored, so the page positions and the tier number cannot
		// drift out of step. The action checks repeated in the branches below are therefore always
		// true once this guard passes.
		if (firstPage.getActions().size > 0 || secondPage.getActions().size > 0) {
			return;
		}
		if (tier == 1 && firstPage.getActions().size < 1 && secondPage.getActions().size < 1) {
			// Tier 1 to 2: the second page is parked at +600 and slides in from the right while
			// the first page leaves to -600. Both pages share y 30.
			secondPage.setPosition(600, firstPage.getY());
			firstPage.addAction(Actions.moveTo(-600, firstPage.getY(), 0.3f, Interpolation.circleOut));
			secondPage.addAction(Actions.moveTo(0, secondPage.getY(), 0.3f, Interpolation.circleOut));
			background.addAction(Actions.color(new Color(1,1,1,0), 0.3f));
			overlay.addAction(Actions.color(new Color(1,1,1,1), 0.3f));
		}
		
		if (tier == 2 && firstPage.getActions().size < 1 && secondPage.getActions().size < 1) {
			// Tier 2 to 1: the same move in reverse, with the first page coming in from the right.
			firstPage.setPosition(600, firstPage.getY());
			firstPage.addAction(Actions.moveTo(0, firstPage.getY(), 0.3f, Interpolation.circleOut));
			secondPage.addAction(Actions.moveTo(-600, secondPage.getY(), 0.3f, Interpolation.circleOut));
			background.addAction(Actions.color(new Color(1,1,1,1), 0.3f));
			overlay.addAction(Actions.color(new Color(1,1,1,0), 0.3f));
		}
		
		// tier steps 1 to 2, or 2 to 3, which wraps back to 1.
		tier++;
		if (tier > 2) {
			tier = 1;
		}
		tierLabel.setText("TIER " + tier);
	}
	
	private void exit() {
		// The loading indicator is shown first. The switch to rooms then runs 0.1 s later through
		// the screen's action queue, which keeps rendering in the meantime.
		setLoadingVisible(true);
		addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				screenManager.show(ScreenManager.ScreenType.ROOMS);
			}	
		})));
	}

}
