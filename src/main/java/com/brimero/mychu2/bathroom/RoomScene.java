/*
 * Builds and runs the main room screen. loadContent stacks four actor groups (back, middle, front,
 * overlay) on the stage and hands them to the four room actors, so each room places its layers
 * among the shared groups. It then adds the pet, the decor, the HUD and a run of popups above
 * them. switchRoom decides which room is visible, moves roomDecor between layers and places the
 * pet sprite; HUD clicks, loadContent (with the saved room) and status ends checked in act all
 * call it. Touch callbacks write into the shared state object, and act advances every controller
 * each frame before clearing one-frame events.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.BunnyBonus;
import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.NetworkChecker;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.dialogs.BunnyUnlockDialog;
import com.brimero.mychu2.dialogs.ComingSoonPopup;
import com.brimero.mychu2.dialogs.ExtraCoinsDialog;
import com.brimero.mychu2.dialogs.LoadSavePopup;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.brimero.mychu2.dialogs.RateDialog;
import com.brimero.mychu2.dialogs.RatePopup;
import com.brimero.mychu2.dialogs.ResetProgressDialog;
import com.brimero.mychu2.dialogs.SkinUnlockPopup;
import com.brimero.mychu2.dialogs.TrophyPopup;
import com.brimero.mychu2.dialogs.UpdatePopup;
import com.brimero.mychu2.dialogs.VideoAdDialog;
import com.brimero.mychu2.face.FairyScene;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RoomScene extends BaseScreen {

	/**
	 * Singleton holding the room index, level, money and flags that this screen reads and changes.
	 */
	private GamePreferences gameData = GamePreferences.getInstance();
	/**
	 * Sized to the logical GameData screen, not device pixels; render sets its combined matrix on
	 * the shared sprite batch every frame.
	 */
	OrthographicCamera camera;

	private int levelCap = 10;

	/**
	 * Draw order follows the order these groups are added in loadContent: back first, overlay
	 * last, so moving roomDecor between groups changes what it covers.
	 */
	private Group backGroup, middleGroup, frontGroup, overlayGroup;

	BunnyBonus petView;
	NestView petSprite;

	// rooms

	LivingRoom roomZero;
	Kitchen roomOne;
	BathroomScene roomTwo;
	BedroomScene roomThree;

	FairyScene roomDecor;

	// menu, HUD

	RoomHud mainMenu;
	ScreenshotMenu screenshotMenu;

	TutorialOverlay inputLayer;


	// dialogs

	OutOfCoinsPopup outOfCoinsPopup;

	BunnyUnlockDialog pausePanel;

	SkinUnlockPopup costumePanel;

	QuitConfirmPopup exitDialog;

	LoadSavePopup	loadSavePopup;

	ResetProgressDialog resetProgressDialog;

	ExtraCoinsDialog 	extraCoinsDialog;
	ComingSoonPopup		tutorialPanel;
	GiftBoxOverlay giftBoxOverlay;

	RatePopup welcomePanel;
	UpdatePopup adPanel;
	TrophyPopup infoPanel;

	private FrameStack coinPanel;
	private VideoAdDialog androidPanel;
	private TextLabel coinLabel;



	@Override
	public void loadContent() {
		state.inRoom = true;

		NetworkChecker.getInstance().checkNetworkStatus();

		petController.restart();
		soundPlayer.clearCompleted();
		// update item multiplier
		gameData.computeItemMultiplier();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, GameData.screenWidth, GameData.screenHeight);
		camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);

		addActor(backGroup = new Group());
		addActor(middleGroup = new Group());
		addActor(frontGroup = new Group());
		addActor(overlayGroup = new Group());

		// Every room gets the same shared groups, so their actors interleave by layer rather than
		// by room; the bedroom's showNoFunds opens the out-of-coins popup, whose field is assigned
		// further down.
		addActor(roomZero = new LivingRoom(backGroup, frontGroup));
		addActor(roomOne = new Kitchen(backGroup, frontGroup, overlayGroup));
		addActor(roomTwo = new BathroomScene(backGroup, frontGroup, overlayGroup));
		addActor(roomThree = new BedroomScene(backGroup, frontGroup, overlayGroup) {@Override public void showNoFunds() {outOfCoinsPopup.setVisible(true);}});

		middleGroup.addActor(petView = new BunnyBonus());
		middleGroup.addActor(petSprite = new NestView());
		// x = -500 puts the pet sprite off the left edge until switchRoom walks it in or places
		// it.
		petSprite.setPosition(-500,318);

		frontGroup.addActor(roomDecor = new FairyScene());

		// Runs before the HUD and dialogs exist, so switchRoom may only use fields created above
		// this line (rooms, pet, decor).
		switchRoom(gameData.room);

		// Room buttons map to indices 0 to 3, matching the branches in switchRoom.
		frontGroup.addActor(mainMenu = new RoomHud() {
			@Override public void onLivingRoomClick() { switchRoom(0); }
			@Override public void onKitchenClick() { switchRoom(1); }
			@Override public void onBathroomClick() { switchRoom(2); }
			@Override public void onBedroomClick() { switchRoom(3); }
			@Override public void onMainMenuClick() { screenManager.show(ScreenType.MENU); }
			@Override public void onShopClick() { screenManager.show(ScreenType.SHOP); }
			@Override public void onSoundToggle() {
				playerData.soundEnable = !playerData.soundEnable;
				petController.soundToggled = true;
				// Turning sound off also pauses everything already playing; turning it back on
				// restarts nothing here.
				if(!playerData.soundEnable){assets.pauseAll();}
			}
			@Override public void onExtraCoinsClick() { extraCoinsDialog.setVisible(true);}
			@Override public void onDoorClick() { screenManager.show(ScreenType.ADDITIONAL_ROOMS);}
			@Override public void onVideoAdClick() { androidPanel.setVisible(true); }
		});

		addActor(screenshotMenu = new ScreenshotMenu());

		addActor(inputLayer = new TutorialOverlay());

		addActor(outOfCoinsPopup = new OutOfCoinsPopup());

		addActor(exitDialog = new QuitConfirmPopup() {@Override public void onYes() {Gdx.app.exit(); } });

		addActor(loadSavePopup = new LoadSavePopup() {
			@Override public void onLoad() {
				// A rewarded ad is requested only on Android, then the rooms screen is shown in
				// either case.
				if(Gdx.app.getType() == Application.ApplicationType.Android){
					state.launcher.loadRewardedAd();
				}
				screenManager.show(ScreenType.ROOMS);
			}
			@Override public void onContinue() {
				resetProgressDialog.setVisible(true);
			}
		});

		// Cancelling the reset returns to the load/save popup, so the two popups can lead back and
		// forth to each other.
		addActor(resetProgressDialog = new ResetProgressDialog() {@Override public void onCancel() { loadSavePopup.setVisible(true); }});


		addActor(giftBoxOverlay = new GiftBoxOverlay());

		addActor(extraCoinsDialog = new ExtraCoinsDialog());

		addActor(tutorialPanel = new ComingSoonPopup());

		addActor(welcomePanel = new RatePopup());
		// The rating popup opens only at exactly level 10 and only while the game is unrated.
		if(gameData.level == 10 && !gameData.gameRated){welcomePanel.setVisible(true);}

		addActor(infoPanel = new TrophyPopup());
		addActor(adPanel = new UpdatePopup());
		addActor(pausePanel = new BunnyUnlockDialog());
		addActor(costumePanel = new SkinUnlockPopup());

		addActor(androidPanel = new VideoAdDialog() {@Override public void onWatch() {
			if(Gdx.app.getType() == Application.ApplicationType.Android){state.launcher.destroyBannerAds();}
		}});

		// Coin banner parked at x = -800, off screen; animateCoinPanel slides it in when act pays
		// the 50-coin reward that the "x 50" label shows.
		addActor(coinPanel = new FrameStack(300, 1, new Color(0.9f,0.9f,0.9f,1.0f)));
		coinPanel.setPosition(-800, 0);
		coinPanel.addActor(new RegionActor(180, 340, 80, 80, resources.commonAtlas.findRegion("coin")));
		coinPanel.addActor(coinLabel = new TextLabel(286, 355, 1.2f, "x 50", resources.font52, Color.DARK_GRAY));
		addActor(new RateDialog());

		utils.resumePlatform();
		// currentStep counts entries into this screen: it goes 1, 2, 3, 4, and at 5 it resets to
		// 0, so every fifth load calls destroyPlatform right after resumePlatform.
		ChuGame.currentStep++;
		if(ChuGame.currentStep >= 5){
			ChuGame.currentStep = 0;
			utils.destroyPlatform();
		}

		// debug

        if(ChuGame.isFreshLaunch)addActor(new RegionActor(220, 800, 150, 40, resources.roomsAtlas.findRegion("load_test-values")));
		// Marker sprites for the ChuGame flags, stacked 50 pixels apart at x = 220.
		if(ChuGame.isInitialized)addActor(new RegionActor(220, 750, 150, 40, resources.roomsAtlas.findRegion("debug_mode")));
		if(ChuGame.isDebug)addActor(new RegionActor(220, 700, 150, 40, resources.roomsAtlas.findRegion("test_ads_mode")));
        if(ChuGame.isInitialized && gameData.hideAds)addActor(new RegionActor(400, 700, resources.commonAtlas.findRegion("red_notification")));

	}

	@Override
	public void onTouchDown(float x, float y) {

		// Stores the position and flags on the shared state object for the pet and room code to
		// poll; held is set and released cleared together.
		state.touchX = x;
		state.touchY = y;
		state.touchHeld = true;
		state.touchReleased = false;

		petSprite.holdTint();
		roomDecor.startGlow();

	}

	@Override
	public void onTouchUp(float x, float y) {

		// Mirrors onTouchDown, so held and released are never both true after a touch event.
		state.touchReleased = true;
		state.touchHeld = false;

		petSprite.releaseTint();
		roomDecor.stopGlow();

	}

	@Override
	public void onTouchDragged(float x,float y) {
		state.touchX = x;
		state.touchY = y;

		// The shared state is updated and reset before the rooms get the drag.
		state.updateTouch();
		state.resetTouch();

		// push touch info to all rooms

		roomOne.onDrag(x,y);
		// Every room gets each drag, whichever one is visible.
		roomZero.onDrag(x, y);
		roomTwo.moveSponge(x, y);
		roomTwo.moveShampoo(x, y);
		roomTwo.moveNozzle(x, y);

		petSprite.updateTouch();

		roomDecor.checkTouch();

	}

	@Override
	public void onKeyTyped(char character) {
		// Typed characters go only to the tutorial overlay.
		inputLayer.onCharTyped(character);
	}

	@Override
	public void onKeyUp(int keycode) {

		// The Android back key opens the quit prompt unless this is the first play or the
		// screenshot card is showing. In every case it advances the tutorial and hides the
		// screenshot card if it is open.
		if (keycode == Input.Keys.BACK) {
			if(!gameData.firstGamePlay && !screenshotMenu.isVisible()){
				exitDialog.setVisible(true);
				state.popupOpen = true;
			}
			petController.setTutorialNext();

			screenshotMenu.refresh();

		}
	}

	@Override
	public void render(float delta) {
		// HUD highlights are drawn after the stage so they sit above every actor, and they are
		// skipped while the screenshot card covers the screen.
		super.render(delta);

		camera.update();
		resources.spriteBatch.setProjectionMatrix(camera.combined);

		act(delta);
		draw();

		if(!screenshotMenu.isVisible())mainMenu.drawHighlights();
	}

	@Override
	public void act(float delta) {
		// Components update first, then the status checks and level and reward handling;
		// clearEvents and resetState run last, so events raised this frame are seen by all of the
		// above before they are cleared.
		super.act(delta);

		petController.update();

		// update audio

		soundPlayer.update();

		// update pet sprites and eggs

		petSprite.update();

		// update room decorations

		roomDecor.update();

		// debug only
		if(petController.consumeStatusEnd(27)){switchRoom(1);}
		// Ends of statuses 27, 28 and 29 switch to the kitchen, bathroom and bedroom; the start of
		// status 30 shows the menu screen with argument 1.
		if(petController.consumeStatusEnd(28)){switchRoom(2);}
		if(petController.consumeStatusEnd(29)){
			switchRoom(3);
			utils.log("setActiveRoom(globals.BEDROOM);");}
		if(petController.isStatusStarted(30)){screenManager.show(ScreenType.MENU, 1);}

		roomOne.applyFoodEffect();

		mainMenu.refresh();

		roomTwo.update();

		roomThree.refresh();

		roomZero.updateButtons();

		inputLayer.updateTutorial();

		// show level up panel if progress fills
		if(gameData.getLevelProgress() > 99 && (petController.getCurrentStatus() == 0 || petController.getCurrentStatus() == 53)){
			// Level-up needs progress above 99 and a pet status of 0 or 53, so a full bar waits
			// for one of those statuses. Progress and the four gain counters reset before the
			// level-up screen shows.
			gameData.resetLevelProgress();
			gameData.level++;
			petController.happinessGain = 0;
			petController.foodGain = 0;
			petController.hygieneGain = 0;
			petController.energyGain = 0;
			ScreenManager.getInstance().show(ScreenType.LEVELUP);
		}

		if(ChuGame.adsEnabled){
			// The flag is cleared before the check, so each time it is set the load/save popup can
			// open at most once, and only when the level is below the launcher's ad status value.
			ChuGame.adsEnabled = false;
			if(gameData.level < state.launcher.getAdStatus()){
				loadSavePopup.setVisible(true);
			}
		}

		// coin reward
		if(ChuGame.isNetworkChecked){
			// Clearing the flag first pays the 50 coins once for each time the flag is set.
			ChuGame.isNetworkChecked = false;
			gameData.addMoney(50);
			animateCoinPanel();
		}

		// Android only: once launchCount exceeds the platform value, the update popup slides in
		// and the counter restarts at 0.
		if(Gdx.app.getType() == Application.ApplicationType.Android && ChuGame.launchCount > utils.getPlatformValue()){
			adPanel.slideIn();
			ChuGame.launchCount = 0;
		}

		// flush boolean inputs

		petController.clearEvents();
		soundPlayer.resetState();

	}

	@Override
	public void dispose() {

		// Each room, overlay and dialog drops its own state before the base screen's dispose runs.
		mainMenu.resetRoom();

		roomTwo.resetAll();
		roomOne.disposeImages();
		roomZero.disposeAll();
		roomThree.resetSprites();
		petSprite.stopEffects();

		// HUD

		inputLayer.onHide();
		screenshotMenu.release();

		// dialogs

		outOfCoinsPopup.refresh();

		loadSavePopup.refresh();

		resetProgressDialog.reset();
		giftBoxOverlay.reveal();
		extraCoinsDialog.clearCache();
		tutorialPanel.refresh();
		adPanel.refreshMessage();
		infoPanel.refresh();
		pausePanel.reset();
		costumePanel.refreshMessage();
		androidPanel.refreshLabels();

		petView.hideLabel();
		coinLabel.clearCache();

		super.dispose();
	}

	/**
	 * Saves the index in gameData, hides all four rooms and shows only the one for index 0 to 3;
	 * any other index leaves every room hidden. state.currentRoom keeps the previous room until
	 * the last line, and the walk-in and the sound reset rely on that to act only on a real
	 * change.
	 */
	private void switchRoom(int index){

		gameData.room = index;

		petController.introShown = false;
		// Status 3 is kept through a room change; with it the pet skips the speech pause and reset
		// and is placed directly instead of walking.
		if(petController.getCurrentStatus() != 3)petController.resetStatus();
		petController.pointerDown = false;

		resources.pauseAll();
		petView.placeAt(index);

		// Leaving for any room but the bedroom switches the bedroom light back on with a click
		// sound, unless the pet is in status 3.
		if(index != 3 && !gameData.bedroomLight && petController.getCurrentStatus() != 3){
			gameData.bedroomLight = true;
			resources.playTrack(resources.lightSwitchTrack);
		}

		if(petController.getCurrentStatus() != 3){
			resources.pauseChuSpeech();
			petSprite.resetHen();
			petSprite.resetHen();
			petSprite.setPosition(-500,318);
		}

		roomOne.stopAnimations();

		// enable rooms

		roomTwo.restart();

		roomOne.setVisible(false);
		roomTwo.setVisible(false);
		roomZero.setVisible(false);
		roomThree.setVisible(false);

		if(index == 0){

			roomZero.setVisible(true);
			// addActor moves roomDecor out of its previous parent, so only its layer changes:
			// middle group in the living room, front group elsewhere.
			middleGroup.addActor(roomDecor);

			// Example: coming from the kitchen (currentRoom 1), the pet walks to (166, 318) after
			// a delay; re-entering the same room places it there at once. In status 3 the chick is
			// repositioned and the pet is set to (700, 0).
			if(petController.getCurrentStatus() != 3 && state.currentRoom != index){petController.moving = true;petSprite.moveToDelayed(166,318);}
			else {petSprite.setPosition(166,318);}
			if(petController.getCurrentStatus() == 3){petSprite.chick.reposition();petSprite.setPosition(700,0);}

		} else if (index == 1){

			frontGroup.addActor(roomDecor);

			roomOne.setVisible(true);

			if(petController.getCurrentStatus() != 3 && state.currentRoom != index){petController.moving = true;petSprite.moveToDelayed(166, 350);}
			else {petSprite.setPosition(166, 350);}
			if(petController.getCurrentStatus() == 3){petSprite.chick.reposition();petSprite.setPosition(700,0);}

		} else if (index == 2) {

			frontGroup.addActor(roomDecor);

			// When the sound player's status and rolled are both 1, the decor goes up to the
			// overlay group, above the bathroom's front layer.
			if(soundPlayer.getStatus() == 1 && soundPlayer.rolled == 1){
				overlayGroup.addActor(roomDecor);
			}
				roomTwo.setVisible(true);

			if(petController.getCurrentStatus() != 3 && state.currentRoom != index){petController.moving = true;petSprite.moveToDelayed(166, 210);}
			else {petSprite.setPosition(166,210);}
			if(petController.getCurrentStatus() == 3){petSprite.chick.reposition();petSprite.setPosition(700,0);}

		} else if (index == 3){

			frontGroup.addActor(roomDecor);

			roomThree.setVisible(true);

			if(petController.getCurrentStatus() != 3 && state.currentRoom != index){petController.moving = true;petSprite.moveToDelayed(70, 360);}
			else {petSprite.setPosition(70, 360);}
			// The bedroom is the only room that leaves the pet at (70, 360) in status 3,
			// repositioning only the chick.
			if(petController.getCurrentStatus() == 3){petSprite.chick.reposition();}

		}

		// Checked before currentRoom is overwritten, so the sound reset is requested only on an
		// actual room change.
		if(state.currentRoom != index)soundPlayer.resetRequested = true;
		roomDecor.randomize();

		state.currentRoom = index;

	}

	private void animateCoinPanel(){

		// Slides in over 1 second with swing easing, holds for 1 second, then leaves in 0.2
		// seconds; the second sequence runs in parallel and plays the cash sound 0.5 seconds in,
		// during the slide.
		coinPanel.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 1, Interpolation.swing),
				Actions.delay(1),
				Actions.moveTo(-800, 0, 0.2f)

		));

		coinPanel.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.run(new Runnable() {@Override public void run() {resources.cashTrack.play();}})
		));

	}

}
