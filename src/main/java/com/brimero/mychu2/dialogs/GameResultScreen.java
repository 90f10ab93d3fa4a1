/*
 * Builds the end-of-round panel for the mini games: coins earned, score and high score, plus
 * close, replay, leaderboard and double-coins buttons. The owning game fills it through
 * setProgress, setScore, setHighScore and showNewHighScore. setVisible(true) runs the show-time
 * work: it counts result screens, pauses or loads ads on Android, adds level progress when online,
 * and slides the panel and buttons in. act copies the progress bar actor's width into the coin
 * label every frame, so that width is the coin count shown. onClose and onReplay are empty hooks
 * that subclasses or anonymous instances can override.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.BunnyBonus;
import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class GameResultScreen extends Group {

	ScreenManager navigator = ScreenManager.getInstance();
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameState = GameData.getInstance();
    GameUtils audio = GameUtils.getInstance();
    /**
     * The game screen that the replay button relaunches.
     */
    ScreenType screen;
	private Group contents;
	RegionActor coinIcon, divider;
	TextLabel coinCountLabel;
	TextLabel titleLabel;
	TextLabel scoreCaption;
	TextLabel scoreValue;
	TextLabel highScoreCaption;
	TextLabel newHighScoreLabel;
	TextLabel highScoreValue;
	PressableGroup leaderboardButton;
	PressableGroup closeButton;
	PressableGroup replayButton;
	RegionActor progressBar;
    RegionActor doubleBooster;
    BunnyBonus bonusBar;
	private SignInPopup adBanner;


	/**
	 * showDoubleReward decides whether replay passes 2 along with the screen to the screen
	 * manager.
	 */
	public GameResultScreen(ScreenType screen, boolean showDoubleReward) {
		setVisible(false);
        this.screen = screen;

		// At 1030 by 1030 the opaque touchable backdrop covers both the portrait and landscape
		// layouts and swallows touches meant for the game behind it.
		RegionActor background = new RegionActor(-3, -3, 1030, 1030, new Color(1, 1, 1, 1f), assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		background.setTouchable(Touchable.enabled);

		contents = new Group();
		addActor(contents);
		
		FrameStack coinFrame = new FrameStack(50, 300, 6, false);
		contents.addActor(coinFrame);
		
		contents.addActor(coinIcon = new RegionActor(215, 669, assets.commonAtlas.findRegion("coin")));
		contents.addActor(divider = new RegionActor(53, 503, 0, 0, assets.commonAtlas.findRegion("line")));
		contents.addActor(coinCountLabel = new TextLabel(291, 640, 1.5f, "0", assets.font52, Color.DARK_GRAY));
		
		contents.addActor(titleLabel = new TextLabel(190, 740, 1, "You just got", assets.font52, Color.DARK_GRAY));

		contents.addActor(scoreCaption = new TextLabel(188, 469, 0.7f, "Score", assets.font52, Color.DARK_GRAY));
		contents.addActor(scoreValue = new TextLabel(366, 469, 0.7f, "0", assets.font52, Color.DARK_GRAY));
		
		contents.addActor(highScoreCaption = new TextLabel(188, 430, 0.7f, "High Score", assets.font52, Color.DARK_GRAY));
		contents.addActor(newHighScoreLabel = new TextLabel(138, 450, 1, "New High Score!", assets.font52, Color.RED));
		newHighScoreLabel.setVisible(false);
		contents.addActor(highScoreValue = new TextLabel(366, 430, 0.7f, "0", assets.font52, Color.DARK_GRAY));
		
		// The double-coins button is added only when the 2x booster has not been bought, and this
		// is decided once at construction, so buying the booster later leaves the button in place
		// until a new instance is made.
		if (!settings.inAppBooster2x) contents.addActor(new PressableGroup(158, 537, 0, 0, assets.roomsAtlas.findRegion("button_double_coins")) {
			@Override
			public void onTouchUp() {
				navigator.show(ScreenType.COINS);
			}
		});
		
		contents.addActor(leaderboardButton = new PressableGroup(156, 330, 0, 0, assets.commonAtlas.findRegion("button_leaderboard")) {
			@Override
			public void onTouchUp() {
				// Off Android nothing happens. On Android the leaderboard opens only when the
				// launcher reports it is ready; otherwise the sign-in popup is shown.
				if (Gdx.app.getType() == ApplicationType.Android) {
					if (gameState.launcher.isAdReady()) {
						openLeaderboard();
					}
					else {
						adBanner.show();
					}
				}
			}
		});
		
		// Landscape and portrait use different coordinates, and setVisible animates the button
		// back to these same x values, so both places must change together.
		addActor(closeButton = new PressableGroup(navigator.isLandscape() ? 585 : 495, navigator.isLandscape() ? 500 : 757, 0, 0, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				navigator.setPortraitSize();
				// onClose runs before show disposes the game, whose dispose reads what it sets.
				onClose();
				navigator.show(ScreenType.GAMELIST);
			}
		});
		
		addActor(replayButton = new PressableGroup(navigator.isLandscape() ? 580 : 234, navigator.isLandscape() ? 55 : 120, 136, 136, assets.commonAtlas.findRegion("button_replay")) {
			@Override
			public void onTouchUp() {
				// The next screen is requested before onReplay runs, so the hook executes after
				// that request has been made.
				if (showDoubleReward) {
					navigator.show(GameResultScreen.this.screen, 2);
				}
				else {
					navigator.show(GameResultScreen.this.screen);
				}
				onReplay();
			}
		});
		// The replay button pulses between 80% and full scale, one cycle every 0.6 seconds,
		// forever.
		replayButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1f, 1f, 0.3f))));
		
		// This actor's width carries the coin amount: setProgress sets it, the booster animation
		// doubles it, and act prints it rounded.
		contents.addActor(progressBar = new RegionActor(0, 0, assets.commonAtlas.findRegion("empty")));
		contents.addActor(doubleBooster = new RegionActor(-200, 520, assets.commonAtlas.findRegion("x2_booster")));
		contents.addActor(bonusBar = new BunnyBonus());
		
		this.adBanner = new SignInPopup();
		addActor(adBanner);

	}
    
    /**
     * Delegates with showDoubleReward set to false, whatever b is.
     */
    public GameResultScreen(boolean b, ScreenType screen) {
    	this(screen, false);
    }
	
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		
		if (v) {

			// currentStep is static, so the count of showings carries over across every result
			// screen instance and every game.
			ChuGame.currentStep++;
			if (Gdx.app.getType() == ApplicationType.Android) {
				// Banner ads are paused only in portrait.
				if (!ScreenManager.getInstance().isLandscape()) gameState.launcher.pauseBannerAds();
				// every fifth result screen shows an interstitial
				if (ChuGame.currentStep >= 5) {
					ChuGame.currentStep = 0;
					gameState.launcher.loadBannerAds();
				}
			}
			
			if (gameState.online) {
				// Each showing while online adds 5 to the pending level progress.
				gameState.pendingLevelProgress += 5;
			}
			
			bonusBar.placeRandomTop();
			
			// Positions are reset before each animation so every showing replays the entrance. The
			// contents bounce in from x -800 over one second, the close button from x 1500 after
			// 0.5 seconds, and the replay button from x -500 after one second. In landscape the
			// contents are shifted down by 290.
			contents.setPosition(-800, navigator.isLandscape() ? -290 : 0);
			contents.addAction(Actions.moveTo(0, !navigator.isLandscape() ? 0 : -290, 1, Interpolation.bounce));
			closeButton.setPosition(1500, closeButton.getY());
			closeButton.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(navigator.isLandscape() ? 585 : 495, closeButton.getY(), 1, Interpolation.bounce)));
			replayButton.setPosition(-500, replayButton.getY());
			replayButton.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(navigator.isLandscape() ? 580 : 234, replayButton.getY(), 1, Interpolation.bounce)));
		
			if (settings.inAppBooster2x) {
				// With the 2x booster, after 1.5 seconds the cash sound plays and the bar's width
				// doubles over 0.7 seconds. Because setProgress halved the width, a progress of
				// 120 first shows 60 and then climbs to 120. The target width is read here, so
				// setProgress must run before the screen is shown.
				progressBar.addAction(Actions.sequence(
						Actions.delay(1.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								assets.playTrack(assets.cashTrack);
							}
						}),
						Actions.sizeTo(progressBar.getWidth() * 2, 0, 0.7f)));
				doubleBooster.setPosition(-200, 666);
				doubleBooster.addAction(Actions.sequence(Actions.delay(1), Actions.moveTo(130, doubleBooster.getY(), 0.8f, Interpolation.swing)));
			}
			
		}
		else {
			// Hiding always resumes banner ads on Android.
			if (Gdx.app.getType() == ApplicationType.Android) {
				gameState.launcher.resumeBannerAds();
			}
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Updating every frame lets the label follow the width animation; %.0f rounds, so 59.6
		// shows as 60.
		if (coinCountLabel != null) coinCountLabel.setText(String.format("%.0f", progressBar.getWidth()));
	}
	
	public void reset() {
		titleLabel.clearCache();
		scoreCaption.clearCache();
		highScoreCaption.clearCache();
		coinCountLabel.clearCache();
		scoreValue.clearCache();
		newHighScoreLabel.clearCache();
		bonusBar.hideLabel();
		adBanner.refresh();
	}

	public void onClose() {

	}

	public void onReplay() {

	}

	/**
	 * The 2x booster halves the stored width so that the later doubling animation ends at the full
	 * amount. Without the booster, a step of 120 shows 120 at once.
	 */
	public void setProgress(float step) {
		progressBar.setWidth(step);
		if (settings.inAppBooster2x) progressBar.setWidth(progressBar.getWidth() / 2);
		coinCountLabel.setText(String.format("%.0f", progressBar.getWidth()));
	}

    public void setScore(String text) {
        scoreValue.setText(text);
    }

	public void setHighScore(String text) {
		highScoreValue.setText(text);
	}

    /**
     * Hides the score caption and value so the red New High Score label takes their place.
     */
    public void showNewHighScore() {
        scoreCaption.setVisible(false);
        scoreValue.setVisible(false);
        newHighScoreLabel.setVisible(true);
    }

	public void goToGameList() {
		navigator.show(ScreenType.GAMELIST);
	}
	
	private void openLeaderboard() {
		if (Gdx.app.getType() == ApplicationType.Android) {
			// Each screen id selects one game's submit-score and show-leaderboard pair; ids not
			// listed do nothing.
			if (navigator.getScreenId() == 25) {
				gameState.launcher.submitCatchChuScore();
				gameState.launcher.showCatchChuLeaderboard();
			}
			if (navigator.getScreenId() == 20) {
				gameState.launcher.submitChuSorterScore();
				gameState.launcher.showChuSorterLeaderboard();
			}
			if (navigator.getScreenId() == 39) {
				gameState.launcher.submitSuperJumpScore();
				gameState.launcher.showSuperJumpLeaderboard();
			}
			if (navigator.getScreenId() == 38) {
				gameState.launcher.submitTreeJumpScore();
				gameState.launcher.showTreeJumpLeaderboard();
			}
			if (navigator.getScreenId() == 37) {
				gameState.launcher.submitChuStickScore();
				gameState.launcher.showChuStickLeaderboard();
			}
			if (navigator.getScreenId() == 35) {
				gameState.launcher.submitSmashTheBugScore();
				gameState.launcher.showSmashTheBugLeaderboard();
			}
			if (navigator.getScreenId() == 33) {
				gameState.launcher.submitChuDriveScore();
				gameState.launcher.showChuDriveLeaderboard();
			}
			if (navigator.getScreenId() == 31) {
				gameState.launcher.submitPlanetJumpScore();
				gameState.launcher.showPlanetJumpLeaderboard();
			}
			if (navigator.getScreenId() == 30) {
				gameState.launcher.submitNomChuScore();
				gameState.launcher.showNomChuLeaderboard();
			}
			if (navigator.getScreenId() == 26) {
				gameState.launcher.submitChuAdventureScore();
				gameState.launcher.showChuAdventureLeaderboard();
			}
			if (navigator.getScreenId() == 23) {
				gameState.launcher.submitChuPianoScore();
				gameState.launcher.showChuPianoLeaderboard();
			}
			if (navigator.getScreenId() == 22) {
				gameState.launcher.submitChuSlashScore();
				gameState.launcher.showChuSlashLeaderboard();
			}
			if (navigator.getScreenId() == 3) {
				gameState.launcher.submitChuTowerScore();
				gameState.launcher.showChuTowerLeaderboard();
			}
			if (navigator.getScreenId() == 4) {
				gameState.launcher.submitChuJumpScore();
				gameState.launcher.showChuJumpLeaderboard();
			}
			if (navigator.getScreenId() == 5) {
				gameState.launcher.submitGame2048Score();
				gameState.launcher.showGame2048Leaderboard();
			}
			if (navigator.getScreenId() == 21) {
				gameState.launcher.submitChuHopScore();
				gameState.launcher.showChuHopLeaderboard();
			}
			if (navigator.getScreenId() == 44) {
				gameState.launcher.submitHolidayRushScore();
				gameState.launcher.showHolidayRushLeaderboard();
			}
			if (navigator.getScreenId() == 45) {
				gameState.launcher.submitBubbleBlastScore();
				gameState.launcher.showBubbleBlastLeaderboard();
			}
		}
	}
}
