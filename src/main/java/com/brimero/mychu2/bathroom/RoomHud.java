/*
 * Builds the heads-up display shared by the room screens as one scene2d Group: four room buttons
 * with stat fill bars, a main menu button carrying the level number and a level progress bar, plus
 * shop, sound, coin, medal, extra-coin, video-ad and door controls. The constructor creates and
 * positions every actor once, reading GamePreferences and GameData. refresh() then sets
 * visibility, texts and animations from StatusManager's gain fields, and it adds Gdx's frame delta
 * to a timer on each call. drawHighlights() draws the room buttons, the glow and the main menu
 * itself in several batch passes with different blend functions. Subclasses react to presses by
 * overriding the empty on...Click hooks.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.ButtonGroup;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ShaderSprite;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.ToggleButton;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Base class holding the HUD elements for every room.
 */
public class RoomHud extends Group {

	//Game classes
	GamePreferences playerData = GamePreferences.getInstance();
	/**
	 * Singletons shared with the rest of the game, so values written here, such as
	 * pendingLevelProgress or buttonBonusLevelVisible, are seen everywhere else.
	 */
	GameAssets assets = GameAssets.getInstance();
	GameData progress = GameData.getInstance();
	StatusManager statusManager = StatusManager.getInstance();
	/**
	 * Only this one of the shared instances is protected; the others have package access.
	 */
	protected GameUtils audio = GameUtils.getInstance();

	//Common elements
	private float roomXOffset = 60f;
	/**
	 * Seconds since the last video-ad availability check; refresh() resets it once it passes 1.
	 */
	private float elapsedTime = 0;
	/**
	 * animateBackdrop() sets its height to 0 and animates only its width, from the current
	 * progress towards at most 100.
	 */
	private RegionActor backdrop = new RegionActor(assets.commonAtlas.findRegion("empty")); //Backdrop for level progress bar
	/**
	 * Its width tracks the level progress, and refresh() copies that width times 1.15 into the
	 * main menu highlight's height.
	 */
	private RegionActor backdropBar;
	/**
	 * Placed over the current room by positionGlow() and drawn only by the explicit drawAtStage()
	 * call in drawHighlights().
	 */
	RegionActor roomGlow;

	//Room buttons
	ShaderSprite livingRoomMask;
	/**
	 * Grayscale masks are drawn only while ScreenManager reports screen id 1, each at its button's
	 * offset.
	 */
	ShaderSprite kitchenMask;
	ShaderSprite bathroomMask;
	ShaderSprite bedroomMask;
	/**
	 * Each fill bar's height is 0.84 times its stat, e.g. fun 50 gives 42; pickHighlightColor()
	 * turns it green above 26 and red otherwise.
	 */
	RegionActor livingRoomHighlight;
	RegionActor kitchenHighlight;
	RegionActor bathroomHighlight;
	RegionActor bedroomHighlight;
	/**
	 * Room buttons are hidden from normal drawing; refresh() sets their visibility and
	 * drawHighlights() draws the visible ones.
	 */
	private PressableGroup livingRoomButton;
	private PressableGroup kitchenButton;
	private PressableGroup bathroomButton;
	private PressableGroup bedroomButton;

	//Main menu
	ShaderSprite mainMenuMask;
	TextLabel levelLabel;
	private PressableGroup mainMenuButton;
	RegionActor mainMenuHighlight;
	RegionActor levelUpImage;
	RegionActor boosterImage;
	TextLabel boosterLabel;
	private PressableGroup shopButton;
	RegionActor mainMenuNotification; //Red circle notification shown until the info screens have been viewed

	//Top screen
	ToggleButton soundToggle;
	Group coinGroup; //Group to hold coin icon, coin H frame and coin text
	TextLabel coinLabel;
	RegionActor taskNotification;
	private ButtonGroup medalButton;
	PressableGroup extraCoinsButton;
	private PressableGroup videoAdButton;

	TextLabel livingRoomCountLabel;
	TextLabel kitchenCountLabel;
	TextLabel bedroomCountLabel;
	TextLabel bathroomCountLabel;

	PressableGroup doorButton;
	RegionActor doorNotification; //Red circle notification for door button


	/**
	 * Creates the HUD for the specific room
	 */
	public RoomHud() {

		//Backdrop for level progress bar
		addActor(backdrop);
		// Starting size only; the first animateBackdrop() call replaces it.
		backdrop.setSize(1, 1);

		backdropBar = new RegionActor(assets.commonAtlas.findRegion("empty"));
		addActor(backdropBar);
		backdropBar.setSize(playerData.getLevelProgress(), 1);

		//Start Room traversal buttons
		addActor(roomGlow = new RegionActor(0, 1, assets.roomsAtlas.findRegion("button_glow")));
		// positionGlow() leaves the glow at (0, 1) when the room matches none of the four room
		// ids.
		roomGlow.setHidden(true);
		positionGlow();

		// With roomXOffset 60 the masks start at x 132, 246, 362 and 476: a 114 pixel step, plus 2
		// extra for the last two.
		livingRoomMask = new ShaderSprite(roomXOffset + 72, 5, 110, 110, assets.roomsAtlas.findRegion("room_button_mask"));
		kitchenMask = new ShaderSprite(roomXOffset + 72 + 114, 5, 110, 110, assets.roomsAtlas.findRegion("room_button_mask"));
		bathroomMask = new ShaderSprite(roomXOffset + 72 + 114 + 114 + 2, 5, 110, 110, assets.roomsAtlas.findRegion("room_button_mask"));
		bedroomMask = new ShaderSprite(roomXOffset + 72 + 114 + 114 + 114 + 2, 5, 110, 110, assets.roomsAtlas.findRegion("room_button_mask"));

		// These starting positions are temporary, because drawHighlights() moves every bar to its
		// button's position plus (4, 9) before each draw.
		addActor(livingRoomHighlight = new RegionActor(roomXOffset + 80, 0, 96, 0.84f * playerData.getFun(), true, assets.commonAtlas.findRegion("white_rect")));
		addActor(kitchenHighlight = new RegionActor(roomXOffset + 80 + 114, 12, 96, 0.84f * playerData.getHunger(), true, assets.commonAtlas.findRegion("white_rect")));
		addActor(bathroomHighlight = new RegionActor(roomXOffset + 80 + 114 + 114 + 3, 0, 96, 0.84f * playerData.getClean(), true, assets.commonAtlas.findRegion("white_rect")));
		addActor(bedroomHighlight = new RegionActor(roomXOffset + 80 + 114 + 114 + 115, 0, 96, 0.84f * playerData.getEnergy(), true, assets.commonAtlas.findRegion("white_rect")));

		livingRoomButton = new PressableGroup(roomXOffset + 76, 12, 102, 102, assets.roomsAtlas.findRegion("button_livingroom"), null) {
			@Override
			public void onTouchUp() {
				// Presses do nothing during the first play-through or when the player is already
				// in this room. Room index 0 is hard-coded here, while other methods compare
				// against the GameData room ids.
				if (!playerData.firstGamePlay && playerData.room != 0) {
					onLivingRoomClick();
				}
			}
		};
		addActor(livingRoomButton);
		livingRoomButton.setHidden(true); //Drawn manually in drawHighlights()

		kitchenButton = new PressableGroup(roomXOffset + 76 + 114, 12, 102, 102, assets.roomsAtlas.findRegion("button_kitchen"), null) {
			@Override
			public void onTouchUp() {
				if (!playerData.firstGamePlay && playerData.room != 1) {
					onKitchenClick();
				}
			}
		};
		addActor(kitchenButton);
		kitchenButton.setHidden(true); //Drawn manually in drawHighlights()

		bathroomButton = new PressableGroup(roomXOffset + 76 + 114 + 114 + 3, 12, 102, 102, assets.roomsAtlas.findRegion("button_bathroom"), null) {
			@Override
			public void onTouchUp() {
				if (!playerData.firstGamePlay && playerData.room != 2) {
					onBathroomClick();
				}
			}
		};
		addActor(bathroomButton);
		bathroomButton.setHidden(true); //Drawn manually in drawHighlights()

		bedroomButton = new PressableGroup(roomXOffset + 76 + 114 + 114 + 114 + 3, 12, 102, 102, assets.roomsAtlas.findRegion("button_bedroom"), null) {
			@Override
			public void onTouchUp() {
				if (!playerData.firstGamePlay && playerData.room != 3) {
					onBedroomClick();
				}
			}
		};
		addActor(bedroomButton);
		bedroomButton.setHidden(true); //Drawn manually in drawHighlights()

		//Main menu
		Group mainMenuGroup = new Group(); //Group everything for fade in purposes
		addActor(mainMenuGroup);
		mainMenuGroup.setPosition(0, 0);

		// Created with zero width and height; it is drawn in drawHighlights() at the main menu
		// button's offset.
		mainMenuMask = new ShaderSprite(18, 869, 0, 0, assets.roomsAtlas.findRegion("main_menu_button_mask"));

		mainMenuGroup.addActor(levelLabel = new TextLabel(0, 0, 1, "" + playerData.level, assets.spacedFont, new Color(0.45f, 0.89f, 1f, 1)));
		// Manual draw keeps the label out of the group draw; drawHighlights() renders it after the
		// highlight is positioned.
		levelLabel.setManualDraw(true);

		// The scale shrinks as digits are added: 1.3 for one digit, 1.1 for two, 0.95 for three or
		// more.
		if (playerData.level < 10) {
			levelLabel.setScale(1.3f);
		}
		if (playerData.level >= 10 && playerData.level < 100) {
			levelLabel.setScale(1.1f);
		}
		if (playerData.level >= 100) {
			levelLabel.setScale(0.95f);
		}

		mainMenuButton = new PressableGroup(18, 868, assets.roomsAtlas.findRegion("button_main_menu")) {
			@Override
			public void onTouchUp() {
				if (!playerData.firstGamePlay) {
					onMainMenuClick();
				}
			}
		};
		mainMenuGroup.addActor(mainMenuButton);
		mainMenuButton.setHidden(true); //Drawn manually in drawHighlights()

		// The height starts at 1.15 times the level progress, e.g. 40 gives 46, and refresh()
		// keeps it in step with backdropBar.
		mainMenuGroup.addActor(mainMenuHighlight = new RegionActor(17, 896, 130, 1.15f * playerData.getLevelProgress(), new Color(0.55f, 1, 0.2f, 1), assets.commonAtlas.findRegion("white_rect")));
		mainMenuHighlight.setHidden(true);

		mainMenuGroup.addActor(levelUpImage = new RegionActor(160, 918, new Color(1, 1, 1, 0), assets.roomsAtlas.findRegion("levelup")));

		//Sets new level at the right time
		if (progress.pendingLevelProgress > 0) {
			levelUpImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					levelUpImage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(1f), Actions.delay(1f), Actions.alpha(0f, 0.5f)));
				}
			})));

			levelUpImage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// pendingLevelProgress is read when the runnable fires, not at construction,
					// and it is zeroed so that later HUDs do not apply it again.
					playerData.addLevelProgress(progress.pendingLevelProgress);
					progress.pendingLevelProgress = 0;
				}
			})));
		}

		mainMenuGroup.addActor(boosterImage = new RegionActor(146, 876, 85, 32, assets.commonAtlas.findRegion("Booster")));
		boosterImage.setColor(1, 1, 1, 0);

		// The text is the multiplier to one decimal place, e.g. 1.5 gives "x1.5".
		mainMenuGroup.addActor(boosterLabel = new TextLabel(133, 888, 0.6f, "x" + String.format("%.1f", playerData.getItemMultiplier()), assets.font52, Color.DARK_GRAY));
		// Centres the text on x 193, using the width measured after the text was set.
		boosterLabel.setPosition(193 - boosterLabel.getTextWidth() / 2, 889);
		// Starts invisible; refresh() flashes it together with boosterImage when a stat gain
		// happens.
		boosterLabel.addAction(Actions.alpha(0));

		shopButton = new PressableGroup(468, 892, 0, 0, assets.roomsAtlas.findRegion("button_shop")) {
			@Override
			public void onTouchUp() {
				onShopClick();
			}
		};
		mainMenuGroup.addActor(shopButton);

		mainMenuGroup.addActor(mainMenuNotification = new RegionActor(100, 973, 40, 40, assets.commonAtlas.findRegion("red_notification")));
		// Visibility is worked out only here, so screens watched later take effect when the next
		// HUD is built. setHidden then keeps the normal draw off, and drawHighlights() draws it
		// only while it is visible.
		updateMainMenuNotification();
		mainMenuNotification.setHidden(true);

		mainMenuGroup.addActor(soundToggle = new ToggleButton(384, 917, 60, 60, assets.commonAtlas.findRegion("button_soundOn"),
				assets.commonAtlas.findRegion("button_sounfOff"), playerData.soundEnable) {
			@Override
			public void onToggled(boolean checked) {
				onSoundToggle();
			}
		});

		mainMenuGroup.addActor(coinGroup = new Group());
		coinGroup.addActor(new RegionActor(451, 841, 
				assets.commonAtlas.findRegion("small_H_frame")));
		coinGroup.addActor(new RegionActor(442, 855, 
				assets.commonAtlas.findRegion("coin_new")));
		// Empty until refresh() fills in the money rounded to a whole number with "%.0f".
		coinGroup.addActor(coinLabel = new TextLabel(490, 855, 0.7f, "", assets.font52, new Color(0.27f, 0.27f, 0.27f, 1)));

		mainMenuGroup.addActor(taskNotification = new RegionActor(538, 890, 40, 40, assets.commonAtlas.findRegion("red_notification")));
		// Sets the initial state; refresh() recomputes it only while statusManager.moving is set.
		updateTaskNotification();
		
		medalButton = new ButtonGroup(220, 893, assets.roomsAtlas.findRegion("small_100_medal")) {
			@Override
			public void onRelease() {
				ScreenManager.getInstance().show(ScreenManager.ScreenType.MEDALS_ROOM);
			}
		};
		mainMenuGroup.addActor(medalButton);
		
		// The checks run in order and later ones overwrite earlier ones. Level 299 passes the
		// first check and then the 200 to 299 check, so it ends with the 200 medal; 300 and above
		// keep the 300 medal.
		if (playerData.showMedalsOnScreen) {
			if (playerData.level >= 299) {
				medalButton.setRegion(assets.roomsAtlas.findRegion("small_300_medal"));
			}
			if (playerData.level >= 200 && playerData.level < 300) {
				medalButton.setRegion(assets.roomsAtlas.findRegion("small_200_medal"));
			}
			if (playerData.level >= 100 && playerData.level < 200) {
				medalButton.setRegion(assets.roomsAtlas.findRegion("small_100_medal"));
			}
		}
		
		// Hidden below level 100 whatever region was picked.
		medalButton.setVisible(playerData.level >= 100 && playerData.showMedalsOnScreen);
		
		mainMenuGroup.addActor(extraCoinsButton = new PressableGroup(482, 740,
				assets.roomsAtlas.findRegion("extra_coins_icon")) {
					@Override
					public void onTouchUp() {
						onExtraCoinsClick();
						// Clearing the flag makes the next refresh() hide this button.
						playerData.buttonBonusLevelVisible = false;
					}
		});
		// The origin is centred before the scale loop starts, so the pulse grows about the middle
		// instead of the corner.
		extraCoinsButton.setOrigin(extraCoinsButton.getWidth()/2, extraCoinsButton.getHeight()/2);
		// A count of -1 repeats forever: a 0.5 s pulse up to 110% and back.
		extraCoinsButton.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.1f,
				1.1f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));
		
		videoAdButton = new PressableGroup(21, 767, 
				assets.roomsAtlas.findRegion("video_ad_icon")) {
			@Override
			public void onTouchUp() {
				onVideoAdClick();
			}
		};
		mainMenuGroup.addActor(videoAdButton);
		// Stays hidden until refresh(), on Android, finds a banner available.
		videoAdButton.setVisible(false);
		
		//Room counts
		addActor(livingRoomCountLabel = new TextLabel(roomXOffset + 110, 130, 0.7f, "", assets.font52, Color.DARK_GRAY));
		// Each count label is centred with empty text and made transparent. refresh() centres it
		// again once a gain sets its number, at x 187, 300, 532 and 417 with roomXOffset 60.
		livingRoomCountLabel.setPosition(127 - livingRoomCountLabel.getTextWidth() / 2, 130);
		makeTransparent(livingRoomCountLabel);

		addActor(kitchenCountLabel = new TextLabel(roomXOffset + 235, 130, 0.7f, "", assets.font52, Color.DARK_GRAY));
		kitchenCountLabel.setPosition(240 - kitchenCountLabel.getTextWidth() / 2, 130);
		makeTransparent(kitchenCountLabel);

		addActor(bedroomCountLabel = new TextLabel(roomXOffset + 472, 130, 0.7f, "", assets.font52, Color.DARK_GRAY));
		bedroomCountLabel.setPosition(470 - bedroomCountLabel.getTextWidth() / 2, 130);
		makeTransparent(bedroomCountLabel);

		addActor(bathroomCountLabel = new TextLabel(roomXOffset + 357, 130, 0.7f, "", assets.font52, Color.DARK_GRAY));
		bathroomCountLabel.setPosition(357 - bathroomCountLabel.getTextWidth() / 2, 130);
		makeTransparent(bathroomCountLabel);
		
		//Door click
		addActor(doorButton = new PressableGroup(10, 13, assets.roomsAtlas.findRegion("door_icon")) {
			@Override
			public void onTouchUp() {
				onDoorClick();
			}
		});
		// Centred origin for the five-pulse scale animation that refresh() adds.
		doorButton.setOrigin(doorButton.getWidth()/2, doorButton.getHeight()/2);
		addActor(doorNotification = new RegionActor(75, 80, 40, 40, assets.commonAtlas.findRegion("red_notification")));
	}


	/**
	 * Custom draw to control what draws on top (highlights)
	 */
	public void drawHighlights() {

		//Main menu must be drawn on top of the transparent room buttons. Hence, this analog of draw()
		assets.spriteBatch.setShader(null);
		// First pass, with standard alpha blending: the glow, then the main menu button except
		// during the first play-through.
		assets.spriteBatch.begin();
		assets.spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		roomGlow.drawAtStage(); //draw the actor manually
		if (!playerData.firstGamePlay) {
			mainMenuButton.drawAsChild();
		}
		assets.spriteBatch.end();
		
		//Gray scale mask
		if (ScreenManager.getInstance().getScreenId() == 1) {
			livingRoomMask.draw(livingRoomButton.getOffsetX(), livingRoomButton.getOffsetY(), 1, assets.spriteBatch);
			kitchenMask.draw(kitchenButton.getOffsetX(), kitchenButton.getOffsetY(), 1, assets.spriteBatch);
			bathroomMask.draw(bathroomButton.getOffsetX(), bathroomButton.getOffsetY(), 1, assets.spriteBatch);
			bedroomMask.draw(bedroomButton.getOffsetX(), bedroomButton.getOffsetY(), 1, assets.spriteBatch);
			mainMenuMask.draw(mainMenuButton.getOffsetX(), mainMenuButton.getOffsetY(), 1, assets.spriteBatch);
		}
		
		//Buttons
		assets.spriteBatch.begin();
		// With this blend the output is source times (1 minus destination alpha) plus destination
		// times destination alpha. Bars therefore show where the destination is transparent and
		// leave opaque pixels mostly as they are.
		assets.spriteBatch.setBlendFunction(GL20.GL_ONE_MINUS_DST_ALPHA, GL20.GL_DST_ALPHA);
		// Bars follow their buttons every frame: +4 in x and +9 in y for rooms, +13 in y for the
		// main menu.
		livingRoomHighlight.setPosition(livingRoomButton.getX() + 4, livingRoomButton.getY() + 9);
		kitchenHighlight.setPosition(kitchenButton.getX() + 4, kitchenButton.getY() + 9);
		bathroomHighlight.setPosition(bathroomButton.getX() + 4, bathroomButton.getY() + 9);
		bedroomHighlight.setPosition(bedroomButton.getX() + 4, bedroomButton.getY() + 9);
		mainMenuHighlight.setPosition(mainMenuButton.getX(), mainMenuButton.getY() + 28 - 15);

		// Must run after the main menu highlight is placed and before renderManual() below.
		positionLevelLabel(); //main menu highlight is ready. Position level label

		livingRoomHighlight.setColor(pickHighlightColor(livingRoomHighlight));
		kitchenHighlight.setColor(pickHighlightColor(kitchenHighlight));
		bathroomHighlight.setColor(pickHighlightColor(bathroomHighlight));
		bedroomHighlight.setColor(pickHighlightColor(bedroomHighlight));

		// During the first play-through only the bar of the current room is drawn.
		if (!playerData.firstGamePlay || playerData.room == progress.livingRoom) {
			livingRoomHighlight.drawAtStage();
		}
		if (!playerData.firstGamePlay || playerData.room == progress.kitchen) {
			kitchenHighlight.drawAtStage();
		}
		if (!playerData.firstGamePlay || playerData.room == progress.bathroom) {
			bathroomHighlight.drawAtStage();
		}
		if (!playerData.firstGamePlay || playerData.room == progress.bedroom) {
			bedroomHighlight.drawAtStage();
		}
		if (!playerData.firstGamePlay) {
			mainMenuHighlight.drawAtStage();
		}

		//Front Final buttons
		assets.spriteBatch.setShader(null);
		// Back to normal alpha blending so the buttons and labels are drawn over the bars.
		assets.spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); 

		// isVisible here reflects the flags set by refresh(), not the hidden state set in the
		// constructor.
		if (livingRoomButton.isVisible()) {
			livingRoomButton.drawAsChild();
		}
		if (kitchenButton.isVisible()) {
			kitchenButton.drawAsChild();
		}
		if (bathroomButton.isVisible()) {
			bathroomButton.drawAsChild();
		}
		if (bedroomButton.isVisible()) {
			bedroomButton.drawAsChild();
		}
		if (!playerData.firstGamePlay) {
			levelLabel.renderManual(); //main menu button has been positioned already
		}

		if (mainMenuNotification.isVisible()) {
			mainMenuNotification.drawAtStage();
		}

		assets.spriteBatch.end();
	}


	/**
	 * Refreshes the entire HUD.
	 */
	public void refresh() {

		// The glow moves only while statusManager.moving is set.
		if (statusManager.moving) {
			positionGlow();
		}
		
		// During the first play-through only the current room's button and count label stay
		// visible.
		livingRoomButton.setVisible(!playerData.firstGamePlay || playerData.room == progress.livingRoom);
		kitchenButton.setVisible(!playerData.firstGamePlay || playerData.room == progress.kitchen);
		bathroomButton.setVisible(!playerData.firstGamePlay || playerData.room == progress.bathroom);
		bedroomButton.setVisible(!playerData.firstGamePlay || playerData.room == progress.bedroom);

		livingRoomCountLabel.setVisible(!playerData.firstGamePlay || playerData.room == progress.livingRoom);
		kitchenCountLabel.setVisible(!playerData.firstGamePlay || playerData.room == progress.kitchen);
		bathroomCountLabel.setVisible(!playerData.firstGamePlay || playerData.room == progress.bathroom);
		bedroomCountLabel.setVisible(!playerData.firstGamePlay || playerData.room == progress.bedroom);

		mainMenuButton.setVisible(!playerData.firstGamePlay);
		shopButton.setVisible(!playerData.firstGamePlay);
		soundToggle.setVisible(!playerData.firstGamePlay);
		coinGroup.setVisible(!playerData.firstGamePlay);

		//Room status animation logic
		if (statusManager.happinessGain != 0) {
			animateLivingRoomFill(statusManager.happinessGain);
		}
		if (statusManager.foodGain != 0) {
			animateKitchenFill(statusManager.foodGain);
		}
		if (statusManager.hygieneGain != 0) {
			animateBathroomFill(statusManager.hygieneGain);
		}
		if (statusManager.energyGain != 0) {
			animateBedroomFill(statusManager.energyGain);
		}
		
		livingRoomCountLabel.setText("" + playerData.getFun());
		kitchenCountLabel.setText("" + playerData.getHunger());
		bathroomCountLabel.setText("" + playerData.getClean());
		bedroomCountLabel.setText("" + playerData.getEnergy());

		coinLabel.setText(String.format("%.0f", playerData.getMoney()));

		//Level progress bar
		if (playerData.level < 200 && !playerData.firstGamePlay) {
			if (statusManager.happinessGain > 0) animateBackdrop(playerData.getLevelProgress(), statusManager.happinessGain);
			if (statusManager.foodGain > 0) animateBackdrop(playerData.getLevelProgress(), statusManager.foodGain);
			if (statusManager.hygieneGain > 0) animateBackdrop(playerData.getLevelProgress(), statusManager.hygieneGain);
			if (statusManager.energyGain > 0) animateBackdrop(playerData.getLevelProgress(), statusManager.energyGain);
		}

		// Grows backdropBar to the current level progress over 0.3 s with an ease-out curve.
		if (statusManager.actionTimer > 0) {
			backdropBar.addAction(Actions.sizeTo(playerData.getLevelProgress(), 1, 0.3f, Interpolation.circleOut));
		}

		//Main menu Highlight bar and booster
		mainMenuHighlight.setHeight(backdropBar.getWidth() * 1.15f);
		boolean boosterVisible = playerData.getItemMultiplier() > 1;
		// The counter only checks whether any gain is positive. clearActions restarts the
		// one-second show and half-second fade instead of stacking them.
		if (!playerData.firstGamePlay && boosterVisible) {
			int i = 0;
			if (statusManager.happinessGain > 0) {
				i++;
			}
			if (statusManager.foodGain > 0) {
				i++;
			}
			if (statusManager.hygieneGain > 0) {
				i++;
			}
			if (statusManager.energyGain > 0) {
				i++;
			}
			if (i > 0) {
				boosterImage.clearActions();
				boosterImage.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
				boosterLabel.clearActions();
				boosterLabel.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
			}
		}

		//Room status count labels
		if (statusManager.foodGain != 0) {
			// Centred again because setText above changed the text width. The kitchen centre is 60
			// + 110 + 114 + 16 = 300.
			kitchenCountLabel.setPosition(roomXOffset + 110 + 114 + 16 - kitchenCountLabel.getTextWidth() / 2, 130);
			kitchenCountLabel.clearActions();
			kitchenCountLabel.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
		}
		if (statusManager.happinessGain != 0) {
			livingRoomCountLabel.setPosition(roomXOffset + 110 + 17 - livingRoomCountLabel.getTextWidth() / 2, 130);
			livingRoomCountLabel.clearActions();
			livingRoomCountLabel.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
		}
		if (statusManager.energyGain != 0) {
			bedroomCountLabel.setPosition(roomXOffset + 472 - bedroomCountLabel.getTextWidth() / 2, 130);
			bedroomCountLabel.clearActions();
			bedroomCountLabel.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
		}
		if (statusManager.hygieneGain != 0) {
			bathroomCountLabel.setPosition(roomXOffset + 357 - bathroomCountLabel.getTextWidth() / 2, 130);
			bathroomCountLabel.clearActions();
			bathroomCountLabel.addAction(Actions.sequence(Actions.alpha(1), Actions.delay(1f), Actions.alpha(0, 0.5f)));
		}

		if (statusManager.moving) {
			updateTaskNotification();
		}
		
		// The door dot shows unless addRoomNotification equals 1.
		doorNotification.setVisible(playerData.addRoomNotification != 1 && !playerData.firstGamePlay);
		extraCoinsButton.setVisible(playerData.buttonBonusLevelVisible && !playerData.firstGamePlay);
		doorButton.setVisible(!playerData.firstGamePlay);
		// While status 49 counts as started, the door pulses five times at 0.5 s per pulse.
		if (statusManager.isStatusStarted(49)) {
			doorButton.addAction(Actions.repeat(5, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));
		}
		
		//Check video ad availability once per second
		if (Gdx.app.getType() == Application.ApplicationType.Android && (elapsedTime > 1f)) {
			elapsedTime = 0;
			videoAdButton.setVisible(progress.launcher.isBannerVisible() && !playerData.firstGamePlay);
		}
		elapsedTime += Gdx.graphics.getDeltaTime();
	}

	
	/**
	 * Keeps the width and animates the height to 0.84 times fun over 0.5 s.
	 */
	public void animateLivingRoomFill(int delay) {
		livingRoomHighlight.addAction(Actions.sizeTo(livingRoomHighlight.getWidth(), 0.84f * playerData.getFun(), 0.5f));
	}
	

	public void animateKitchenFill(int delay) {
		kitchenHighlight.addAction(Actions.sizeTo(kitchenHighlight.getWidth(), 0.84f * playerData.getHunger(), 0.5f));
	}


	/**
	 * Unlike the other fills, this one clears earlier actions first, so a fill still running is
	 * replaced instead of running alongside.
	 */
	public void animateBathroomFill(int delay) {
		bathroomHighlight.clearActions();
		bathroomHighlight.addAction(Actions.sizeTo(bathroomHighlight.getWidth(), 0.84f * playerData.getClean(), 0.5f));
	}


	public void animateBedroomFill(int delay) {
		bedroomHighlight.addAction(Actions.sizeTo(bedroomHighlight.getWidth(), 0.84f * playerData.getEnergy(), 0.5f));
	}


	/**
	 * Green when the bar is taller than 26, i.e. a stat of 31 gives 26.04, while 30 gives 25.2 and
	 * turns red; a null actor yields null.
	 */
	private Color pickHighlightColor(Actor actor) {
		return actor != null ? (actor.getHeight() > 26 ? new Color(0, 1, 0, 1) : new Color(1, 0, 0, 1)) : null;
	}


	/**
	 * Empty hooks that subclasses override; room hooks fire only through the guarded touch
	 * handlers above.
	 */
	public void onLivingRoomClick() {
	}

	public void onKitchenClick() {
	}

	public void onBathroomClick() {
	}

	public void onBedroomClick() {
	}

	public void onMainMenuClick() {
	}

	public void onShopClick() {
	}

	public void onSoundToggle() {
	}

	public void onExtraCoinsClick() {
	}
	
	public void onDoorClick() {
	}

	public void onVideoAdClick() {
	}
	

	public void resetRoom() {
		// Disposes the mask sprites and clears the label caches; boosterLabel is checked for null
		// before use.
		livingRoomMask.dispose();
		kitchenMask.dispose();
		bathroomMask.dispose();
		bedroomMask.dispose();
		mainMenuMask.dispose();
		levelLabel.clearCache();
		livingRoomCountLabel.clearCache();
		kitchenCountLabel.clearCache();
		bedroomCountLabel.clearCache();
		bathroomCountLabel.clearCache();
		coinLabel.clearCache();
		if (boosterLabel != null) {
			boosterLabel.clearCache();
		}
	}

	/**
	 * Cuts the gain so that progress plus gain stays within 100: progress 95 with 10 points gives
	 * spare 5, so the width animates from 95 to 100.
	 */
	public void animateBackdrop(float progress, float points) {
		float spare = clampWidth(progress, points);
		backdrop.setSize(progress, 0);
		backdrop.addAction(Actions.sizeTo(progress + spare, 0, 0.3f, Interpolation.circleOut));
	}

	public float clampWidth(float height, float points) {
		// Returns points minus any overflow above 100, so 95 and 10 give 5. When height is already
		// above 100 the result is negative: 120 and 5 give -20.
		return height + points > 100 ? points - (height + points - 100) : points;
	}
	
	/**
	 * Shows task notification if the room in which a task is pending is currently open.<br>
	 * or <br>
	 * if countChuItems() or countFoodItems() is above 0
	 */
	private void updateTaskNotification() {
		// Item groups 1 to 4 count only in the bathroom, bedroom, kitchen and living room
		// respectively. Chu and food items count in any room.
		if (!playerData.firstGamePlay && ((playerData.countRoomItemsGroup1() > 0 && playerData.room == progress.bathroom)
				|| (playerData.countRoomItemsGroup2() > 0 && playerData.room == progress.bedroom)
				|| (playerData.countRoomItemsGroup3() > 0 && playerData.room == progress.kitchen)
				|| (playerData.countRoomItemsGroup4() > 0 && playerData.room == progress.livingRoom)
				|| (playerData.countChuItems() > 0 || playerData.countFoodItems() > 0))) {
			taskNotification.setVisible(true);
		} else {
			taskNotification.setVisible(false);
		}
	}
	
	/**
	 * Shows the red exclamation notification unless the faqs, the bunny challenge
	 * and the cactus info have all been watched.
	 */
	private void updateMainMenuNotification() {
		mainMenuNotification.setVisible(!playerData.firstGamePlay && (!playerData.faqWatched || !playerData.bunnyChallengeWatched || !playerData.cactusInfoWatched));
	}

	private void makeTransparent(Actor actor) {
		// Keeps the RGB values and sets alpha to 0, so later alpha actions can fade the label in.
		actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, 0);
	}
	
	/**
	 * Positions the glow highlight over the last selected room
	 */
	private void positionGlow() {
		// x is offset + 59 plus 114 per room step, with 3 more for the last two, matching the bar
		// offsets; e.g. bedroom 60 + 59 + 342 + 3 = 464.
		if (playerData.room == progress.livingRoom) {
			roomGlow.setPosition(roomXOffset + 59, 1);
		} else if (playerData.room == progress.kitchen) {
			roomGlow.setPosition(roomXOffset + 59 + 114, 1);
		} else if (playerData.room == progress.bathroom) {
			roomGlow.setPosition(roomXOffset + 59 + 114 + 114 + 3, 1);
		} else if (playerData.room == progress.bedroom) {
			roomGlow.setPosition(roomXOffset + 59 + 114 + 114 + 114 + 3, 1);
		}
	}
	
	
	/**
	 * Positions the main menu label based on the level and in context of its dynamically changing highlight.
	 */
	private void positionLevelLabel() {
		// Centred horizontally at the button offset plus 90. The vertical centre is the offset
		// plus 907, 916 or 926 for one, two or three-plus digits.
		if (playerData.level < 10) {
			levelLabel.setPosition(mainMenuButton.getOffsetX() + 90 - levelLabel.getTextWidth() / 2, mainMenuButton.getOffsetY() + 907 - levelLabel.getTextHeight() / 2);
		}
		if (playerData.level >= 10 && playerData.level < 100) {
			levelLabel.setPosition(mainMenuButton.getOffsetX() + 90 - levelLabel.getTextWidth() / 2, mainMenuButton.getOffsetY() + 916 - levelLabel.getTextHeight() / 2);
		}
		if (playerData.level >= 100) {
			levelLabel.setPosition(mainMenuButton.getOffsetX() + 90 - levelLabel.getTextWidth() / 2, mainMenuButton.getOffsetY() + 926 - levelLabel.getTextHeight() / 2);
		}
	}
}
