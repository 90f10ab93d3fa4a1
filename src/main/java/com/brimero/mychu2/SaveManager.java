/*
 * Moves the game's persistent state between the GamePreferences singleton and a byte array of
 * JSON, through one SaveData instance. save copies the live values into that instance and
 * serializes it; load only parses bytes into a new instance, so the caller must then call
 * applyToGame to push those values into the game. A failed or too-short load leaves the previous
 * instance, and with it the previous values, in place. Toasts report the load result only once the
 * game is initialized.
 */
package com.brimero.mychu2;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;

/**
 * The saveData field is replaced by each successful load and written into by each save; getMode
 * and applyToGame read whichever instance is current at the time.
 */
public class SaveManager {

	// Converts the save data to and from JSON
	private Gson gson = new Gson();
	// Create the object of type SaveData that holds all the values
	private SaveData saveData = new SaveData();
	// Create local handler for the game object
	private GamePreferences game = GamePreferences.getInstance();
	// Needed to show toasts on the UI thread
	private Activity activity;

	/**
	 * The activity is only used to post toasts onto its UI thread and to reach its application
	 * context.
	 */
	public SaveManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Expects bytes produced by save: they are decoded with the platform default charset, the same
	 * one save encodes with.
	 */
	public void load(byte[] dataArg) {
		// This method is called when we load data

		if (dataArg != null) {
			// Data exists!
			String dataString = new String(dataArg);
			// A string of length 0 or 1 is skipped without a message, while "{}" passes and yields
			// a SaveData with all default values; saveData is reassigned only after fromJson
			// returns, so a parse exception leaves the earlier instance untouched.
			try {
				// Test if data exists and is valid
				if (dataString.length() > 1) {
					// Is not empty
					// Assign dataString to the saveData instance
					saveData = gson.fromJson(dataString, SaveData.class);
					// Data is valid!
					ChuGame.adsEnabled = true;
					// adsEnabled is set only after a successful parse, whether or not the toast
					// can be shown.
					showToast("Saved Games Found!", Toast.LENGTH_SHORT);

				}
			} catch (Exception e) {
				// The message includes the exception's text; like the success toast, it is dropped
				// while the game is not yet initialized.
				showToast("Saved Games: Error assigning gson to prefObject!" + e,
						Toast.LENGTH_SHORT);
			}
		}
		// If dataArg is null, we will not overwrite the already existing defaults
		// or the most recent data in the object.
	}

	/**
	 * Returns the current game state as JSON bytes in the platform default charset, the form load
	 * accepts.
	 */
	public byte[] save() {
		// Copy the data from where ever it is to the "saveData" object
		copyFromGame();
		// Convert to JSON
		String dataString = gson.toJson(saveData);
		// Prints the full JSON to standard output on every save.
		System.out.println(dataString);
		return dataString.getBytes();
	}

	/**
	 * Maps each game value to a SaveData field by position rather than by name, mirroring
	 * applyToGame, so a new value needs a field in SaveData and a line in both methods.
	 */
	private void copyFromGame() {
		saveData.flagA = game.inAppBooster2x;
		saveData.flagB = game.coinPack14000Bought;
		saveData.flagC = game.coinPack15000Bought;
		saveData.flagD = game.hideAds;
		// Money, level progress and chu size are read through getters, as are fun, hunger, clean
		// and energy further down.
		saveData.cameraSpeed = game.getMoney();
		saveData.level = game.level;
		saveData.scale = game.getLevelProgress();
		saveData.coins = game.getChuSize();
		saveData.gems = game.room;
		saveData.soundOn = game.bedroomLight;
		saveData.playerName = game.playerName;
		saveData.vibrationOn = game.notifications;
		saveData.tutorialDone = game.reminderSound;
		saveData.graphicsHigh = game.music;
		saveData.notificationsOn = game.soundEnable;
		saveData.autoSave = game.firstGamePlay;
		saveData.volume = game.showerAccumulation;
		saveData.gravity = game.soapAccumulation;
		saveData.score = game.savedStatus;
		saveData.startTime = game.closeTime;
		saveData.playTime = game.lastOpenGiftTime;
		saveData.lastChapter = game.chuWakeUpRound;
		saveData.bestTimeA = 0;
		saveData.bestTimeB = 0;
		saveData.bestTimeC = 0;
		saveData.bestTimeD = 0;
		saveData.deaths = 0;
		// The bunny counters land in kills, wins and losses; the names describe SaveData slots,
		// not their contents.
		saveData.kills = game.bunniesCollected;
		saveData.wins = game.bunnyChallengeDailyLimit;
		saveData.losses = game.bunnyChallengeCurrDate;
		saveData.hasSwordUpgrade = game.faqWatched;
		saveData.hasShieldUpgrade = game.bunnyChallengeWatched;
		saveData.hasBowUpgrade = game.cactusInfoWatched;
		saveData.hasBootsUpgrade = game.bunnyDialogShown;
		saveData.stars = game.newsId;
		saveData.hintsOn = game.buttonBonusLevelVisible;
		saveData.hardMode = game.gameRated;
		saveData.fullscreen = game.outdoorInfo;
		saveData.difficulty = game.addRoomNotification;
		saveData.selectedSkin = game.chuVideoNotificationId;
		// Arrays are assigned by reference, so after a save the SaveData arrays are the game's own
		// arrays until a load replaces saveData.
		saveData.unlockedItems = game.addBoosters;
		saveData.musicPlaying = game.showMedalsOnScreen;
		saveData.hasKey1 = game.roomRadio;
		saveData.hasKey2 = game.potionEnergyUsed;
		saveData.hasKey3 = game.potionMaxUsed;
		saveData.hasKey4 = game.potionHungryUsed;
		saveData.hasKey5 = game.potionShrinkUsed;
		saveData.hasKey6 = game.potionGrowUsed;
		saveData.ammo = game.gamePlayCount;
		saveData.potions = game.shopaholic;
		saveData.scrolls = game.petMaster;
		saveData.seenEvents = game.trophyMessages;
		saveData.achievementA = game.epicTrophyBooster5;
		saveData.achievementB = game.epicTrophyBooster20;
		saveData.maxHealth = game.getFun();
		saveData.maxMana = game.getHunger();
		saveData.maxStamina = game.getClean();
		saveData.maxEnergy = game.getEnergy();
		saveData.strength = game.highScoreCatchChu;
		saveData.agility = game.highScoreChuSorter;
		saveData.intellect = game.highScoreSuperJump;
		saveData.luck = game.highScoreTreeJump;
		saveData.defense = game.highScoreChuStick;
		saveData.attack = game.highScoreSmashTheBug;
		saveData.speedStat = game.highScoreChuDrive;
		saveData.critChance = game.highScorePlanetJump;
		saveData.dodgeChance = game.highScoreNomChu;
		saveData.blockChance = game.highScoreChuAdventure;
		saveData.slotA = game.highScoreChuPiano;
		saveData.slotB = game.highScoreChuSlash;
		saveData.slotC = game.highScoreTowerGame;
		saveData.slotD = game.highScoreChuJump;
		saveData.slotE = game.highScore2048;
		saveData.slotF = game.highScoreChuHop;
		saveData.progress = game.highScoreOutdoorJumpHeight;
		saveData.countA = game.highScoreOutdoorSoccer;
		saveData.countB = game.curBathroomTiles;
		saveData.countC = game.curBathroomBath;
		saveData.countD = game.curBathroomBathCover;
		saveData.world = game.curBathroomWallpaper;
		saveData.stage = game.curBathroomFloor;
		saveData.room = game.curBathroomSponge;
		saveData.checkpoint = game.curBathroomWindowCover;
		saveData.lives = game.curBedroomFloor;
		saveData.rankA = game.curBedroomPillow;
		saveData.rankB = game.curBedroomLamp;
		saveData.rankC = game.curBedroomItem;
		saveData.rankD = game.curBedroomWallpaper;
		saveData.rankE = game.curKitchenFridge;
		saveData.rankF = game.curKitchenTable;
		saveData.costumeIndex = game.curKitchenWallpaper;
		saveData.mapIndex = game.curKitchenWindow;
		saveData.groupA = game.curKitchenFloor;
		saveData.groupB = game.curKitchenShelf;
		saveData.groupC = game.curLivingroomFloor;
		saveData.groupD = game.curLivingroomGamepad;
		saveData.groupE = game.curLivingroomOutside;
		saveData.groupF = game.curLivingroomSticker;
		saveData.groupG = game.curOutdoorHouse;
		saveData.groupH = game.curOutdoorFence;
		saveData.groupI = game.curEyes;
		saveData.groupJ = game.curBody;
		saveData.selectedA = game.curHat;
		saveData.selectedB = game.curGlasses;
		saveData.selectedC = game.curClothes;
		saveData.selectedD = game.curCostume;
		// These eleven arrays are likewise shared with the game rather than copied.
		saveData.storyFlags = game.roomsItemsOwned;
		saveData.questFlags = game.chuItemsOwned;
		saveData.itemCounts = game.foodQuantity;
		saveData.relicFlags = game.outdoorItemsOwned;
		saveData.doorFlags = game.roomsItemsNew;
		saveData.chestFlags = game.chuItemsNew;
		saveData.npcFlags = game.foodItemsNew;
		saveData.areaFlags = game.outdoorItemsNew;
		saveData.itemLevels = game.unpackedStickers;
		saveData.itemOwned = game.stickersSticked;
		saveData.logEntries = game.packedStickerIds;
		saveData.slotCount = game.curCactusLevel;
		saveData.exploration = game.cactusLevelProgress;
		saveData.lastSaveTime = game.cactusTime;
		saveData.killCountA = game.petEv0Count;
		saveData.killCountB = game.petEv1Count;
		saveData.killCountC = game.petEv2Count;
		saveData.killCountD = game.petEv3Count;
		saveData.killCountE = game.petEv4Count;
		saveData.killCountF = game.petEv5Count;
		saveData.visitCountA = game.petEv6Count;
		saveData.visitCountB = game.petEv7Count;
		saveData.visitCountC = game.petEv8Count;
		saveData.visitCountD = game.petEv9Count;
		saveData.visitCountE = game.petEv10Count;
		saveData.visitCountF = game.petEv11Count;
		saveData.visitCountG = game.petEv12Count;
		saveData.visitCountH = game.petEv13Count;
		saveData.visitCountI = game.petEv14Count;
		saveData.visitCountJ = game.petEv15Count;
		saveData.extraA = game.highScoreHolidayRush;
		saveData.extraB = game.highScoreBubbleBlast;
		saveData.extraC = game.petEv16Count;
		saveData.extraD = game.petEv17Count;
		saveData.extraE = game.petEv18Count;
		saveData.extraFlagA = game.bunnyNewSkin;
		saveData.extraFlagB = game.bunnyNewSkin1;
		saveData.extraFlagC = game.bunnyNewSkin2;
		saveData.extraFlagD = game.bunnyNewSkin3;
	}

	/**
	 * Call after load to make the loaded values live; scalars are assigned, while arrays are
	 * copied element by element into the game's existing arrays.
	 */
	public void applyToGame() {
		game.inAppBooster2x = saveData.flagA;
		game.coinPack14000Bought = saveData.flagB;
		game.coinPack15000Bought = saveData.flagC;
		game.hideAds = saveData.flagD;
		// Money, level progress and chu size go through the game's setters rather than direct
		// field writes.
		game.setMoney(saveData.cameraSpeed);
		game.level = saveData.level;
		game.setLevelProgress(saveData.scale);
		game.setChuSize(saveData.coins);
		game.room = saveData.gems;
		game.bedroomLight = saveData.soundOn;
		game.playerName = saveData.playerName;
		game.notifications = saveData.vibrationOn;
		game.reminderSound = saveData.tutorialDone;
		game.music = saveData.graphicsHigh;
		game.soundEnable = saveData.notificationsOn;
		game.firstGamePlay = saveData.autoSave;
		game.showerAccumulation = saveData.volume;
		game.soapAccumulation = saveData.gravity;
		game.savedStatus = saveData.score;
		game.closeTime = saveData.startTime;
		game.lastOpenGiftTime = saveData.playTime;
		game.chuWakeUpRound = saveData.lastChapter;
		// These five game fields have no slot in SaveData, so every apply resets them to 0.
		game.lastAdmobRewardedTime = 0;
		game.lastAdColonyTime = 0;
		game.lastAdColonyTime2 = 0;
		game.lastAdColonyTime3 = 0;
		game.gamesPlayedFlag = 0;
		game.bunniesCollected = saveData.kills;
		game.bunnyChallengeDailyLimit = saveData.wins;
		game.bunnyChallengeCurrDate = saveData.losses;
		game.faqWatched = saveData.hasSwordUpgrade;
		game.bunnyChallengeWatched = saveData.hasShieldUpgrade;
		game.cactusInfoWatched = saveData.hasBowUpgrade;
		game.bunnyDialogShown = saveData.hasBootsUpgrade;
		game.newsId = saveData.stars;
		game.buttonBonusLevelVisible = saveData.hintsOn;
		game.gameRated = saveData.hardMode;
		game.outdoorInfo = saveData.fullscreen;
		game.addRoomNotification = saveData.difficulty;
		game.chuVideoNotificationId = saveData.selectedSkin;
		// Each copy loop runs over the saved array's length, so the game array must be at least
		// that long, and its entries past that length keep their values; a saved unlockedItems of
		// 5 entries copies indices 0 to 4 and leaves any later addBoosters entries as they were.
		for (int idx = 0; idx < saveData.unlockedItems.length; idx++)
			game.addBoosters[idx] = saveData.unlockedItems[idx];
		game.showMedalsOnScreen = saveData.musicPlaying;
		game.roomRadio = saveData.hasKey1;
		game.potionEnergyUsed = saveData.hasKey2;
		game.potionMaxUsed = saveData.hasKey3;
		game.potionHungryUsed = saveData.hasKey4;
		game.potionShrinkUsed = saveData.hasKey5;
		game.potionGrowUsed = saveData.hasKey6;
		game.gamePlayCount = saveData.ammo;
		game.shopaholic = saveData.potions;
		game.petMaster = saveData.scrolls;
		// If the loaded JSON lacked this key, the 16 default false entries from SaveData are
		// copied, clearing trophyMessages 0 to 15.
		for (int idx = 0; idx < saveData.seenEvents.length; idx++)
			game.trophyMessages[idx] = saveData.seenEvents[idx];
		game.epicTrophyBooster5 = saveData.achievementA;
		game.epicTrophyBooster20 = saveData.achievementB;
		// Fun, hunger, clean and energy are likewise restored through setters.
		game.setFun(saveData.maxHealth);
		game.setHunger(saveData.maxMana);
		game.setClean(saveData.maxStamina);
		game.setEnergy(saveData.maxEnergy);
		game.highScoreCatchChu = saveData.strength;
		game.highScoreChuSorter = saveData.agility;
		game.highScoreSuperJump = saveData.intellect;
		game.highScoreTreeJump = saveData.luck;
		game.highScoreChuStick = saveData.defense;
		game.highScoreSmashTheBug = saveData.attack;
		game.highScoreChuDrive = saveData.speedStat;
		game.highScorePlanetJump = saveData.critChance;
		game.highScoreNomChu = saveData.dodgeChance;
		game.highScoreChuAdventure = saveData.blockChance;
		game.highScoreChuPiano = saveData.slotA;
		game.highScoreChuSlash = saveData.slotB;
		game.highScoreTowerGame = saveData.slotC;
		game.highScoreChuJump = saveData.slotD;
		game.highScore2048 = saveData.slotE;
		game.highScoreChuHop = saveData.slotF;
		game.highScoreOutdoorJumpHeight = saveData.progress;
		game.highScoreOutdoorSoccer = saveData.countA;
		game.curBathroomTiles = saveData.countB;
		game.curBathroomBath = saveData.countC;
		game.curBathroomBathCover = saveData.countD;
		game.curBathroomWallpaper = saveData.world;
		game.curBathroomFloor = saveData.stage;
		game.curBathroomSponge = saveData.room;
		game.curBathroomWindowCover = saveData.checkpoint;
		game.curBedroomFloor = saveData.lives;
		game.curBedroomPillow = saveData.rankA;
		game.curBedroomLamp = saveData.rankB;
		game.curBedroomItem = saveData.rankC;
		game.curBedroomWallpaper = saveData.rankD;
		game.curKitchenFridge = saveData.rankE;
		game.curKitchenTable = saveData.rankF;
		game.curKitchenWallpaper = saveData.costumeIndex;
		game.curKitchenWindow = saveData.mapIndex;
		game.curKitchenFloor = saveData.groupA;
		game.curKitchenShelf = saveData.groupB;
		game.curLivingroomFloor = saveData.groupC;
		game.curLivingroomGamepad = saveData.groupD;
		game.curLivingroomOutside = saveData.groupE;
		game.curLivingroomSticker = saveData.groupF;
		game.curOutdoorHouse = saveData.groupG;
		game.curOutdoorFence = saveData.groupH;
		game.curEyes = saveData.groupI;
		game.curBody = saveData.groupJ;
		game.curHat = saveData.selectedA;
		game.curGlasses = saveData.selectedB;
		game.curClothes = saveData.selectedC;
		game.curCostume = saveData.selectedD;
		// With the default lengths these loops copy 301 entries into roomsItemsOwned and
		// roomsItemsNew and 1000 into packedStickerIds.
		for (int idx = 0; idx < saveData.storyFlags.length; idx++)
			game.roomsItemsOwned[idx] = saveData.storyFlags[idx];
		for (int idx = 0; idx < saveData.questFlags.length; idx++)
			game.chuItemsOwned[idx] = saveData.questFlags[idx];
		for (int idx = 0; idx < saveData.itemCounts.length; idx++)
			game.foodQuantity[idx] = saveData.itemCounts[idx];
		for (int idx = 0; idx < saveData.relicFlags.length; idx++)
			game.outdoorItemsOwned[idx] = saveData.relicFlags[idx];
		for (int idx = 0; idx < saveData.doorFlags.length; idx++)
			game.roomsItemsNew[idx] = saveData.doorFlags[idx];
		for (int idx = 0; idx < saveData.chestFlags.length; idx++)
			game.chuItemsNew[idx] = saveData.chestFlags[idx];
		for (int idx = 0; idx < saveData.npcFlags.length; idx++)
			game.foodItemsNew[idx] = saveData.npcFlags[idx];
		for (int idx = 0; idx < saveData.areaFlags.length; idx++)
			game.outdoorItemsNew[idx] = saveData.areaFlags[idx];
		for (int idx = 0; idx < saveData.itemLevels.length; idx++)
			game.unpackedStickers[idx] = saveData.itemLevels[idx];
		for (int idx = 0; idx < saveData.itemOwned.length; idx++)
			game.stickersSticked[idx] = saveData.itemOwned[idx];
		for (int idx = 0; idx < saveData.logEntries.length; idx++)
			game.packedStickerIds[idx] = saveData.logEntries[idx];
		game.curCactusLevel = saveData.slotCount;
		game.cactusLevelProgress = saveData.exploration;
		game.cactusTime = saveData.lastSaveTime;
		game.petEv0Count = saveData.killCountA;
		game.petEv1Count = saveData.killCountB;
		game.petEv2Count = saveData.killCountC;
		game.petEv3Count = saveData.killCountD;
		game.petEv4Count = saveData.killCountE;
		game.petEv5Count = saveData.killCountF;
		game.petEv6Count = saveData.visitCountA;
		game.petEv7Count = saveData.visitCountB;
		game.petEv8Count = saveData.visitCountC;
		game.petEv9Count = saveData.visitCountD;
		game.petEv10Count = saveData.visitCountE;
		game.petEv11Count = saveData.visitCountF;
		game.petEv12Count = saveData.visitCountG;
		game.petEv13Count = saveData.visitCountH;
		game.petEv14Count = saveData.visitCountI;
		game.petEv15Count = saveData.visitCountJ;
		game.highScoreHolidayRush = saveData.extraA;
		game.highScoreBubbleBlast = saveData.extraB;
		game.petEv16Count = saveData.extraC;
		game.petEv17Count = saveData.extraD;
		game.petEv18Count = saveData.extraE;
		game.bunnyNewSkin = saveData.extraFlagA;
		game.bunnyNewSkin1 = saveData.extraFlagB;
		game.bunnyNewSkin2 = saveData.extraFlagC;
		game.bunnyNewSkin3 = saveData.extraFlagD;
	}

	/**
	 * Returns the saved level: the default 1 before any load or save, the loaded value after load,
	 * and the game's level after save.
	 */
	public int getMode() {
		return saveData.level;
	};

	/**
	 * Does nothing until ChuGame.isInitialized is true, so messages sent earlier are lost rather
	 * than queued.
	 */
	private void showToast(final CharSequence message, final int duration) {
		if (ChuGame.isInitialized == true) {
			try {
				// The Runnable captures message and duration, which is why both parameters are
				// final.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity.getApplication(), message,
								duration).show();
					}
				});
			} catch (Exception e) {
			}

		}
	}
}
