/*
 * Runs one round of the bubble game. loadContent resets or resumes the score, starts the music and
 * builds the board, the top bar, the result panel, the quit popup and the retry dialog; their
 * callbacks drive the scoring and the end of the round. Touches are copied into the shared state
 * and then passed to the board. endGame saves the score and points, records a high score and shows
 * either the retry dialog or the result panel. dispose resets the panels and frees the game's
 * assets.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.brimero.mychu2.dialogs.VideoRewardDialog;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The screen for the bubble game. The static fields below are read by Launcher and GameBoard.
 */
public class BubbleBlastScreen extends BaseScreen {

	private GameAssets      assets          = GameAssets.getInstance();
	private GamePreferences prefs           = GamePreferences.getInstance();
	private QuitConfirmPopup menuPanel;
	private VideoRewardDialog      retryPanel;
	private GameResultScreen resultPanel;
	private GameBoard        board;
	private TopBar    scoreLabel;
	/**
	 * Set when the result panel closes and when Back is pressed on the result panel.
	 */
	private boolean         shotFired;

	/**
	 * A float, so multiplied coin amounts such as 1.3 add up exactly as they are earned.
	 */
	private float points    = 0;

	private boolean hardMode = false;

	long soundId;

	/**
	 * These are static, so they outlive one screen. loadContent resets gameOver and score for each
	 * run.
	 */
	static boolean gameOver  = false;
	static int     score     = 0;
	static boolean tutorialMode = false;
	private boolean finished = false;

	public BubbleBlastScreen(int[] params) {
		// params[0] == 1 selects the tutorial and 3 selects hard mode. rewardReady is cleared unless
		// exactly three params are given.
		tutorialMode = false;
		// Worked example: params {3, 0, 0} select hard mode and keep rewardReady, while {1}
		// selects the tutorial and clears it.
		if (params.length > 0) {
			if (params[0] == 1)
				tutorialMode = true;
			if (params[0] == 3)
				hardMode = true;
		}
		if (params.length == 0) {
			VideoRewardDialog.rewardReady = false;
		} else if (params.length > 0 && params.length != 3) {
			VideoRewardDialog.rewardReady = false;
		}
	}

	@Override
	public void loadContent() {
		gameOver = false;
		shotFired = false;
		finished = false;

		// Hard mode resumes the score and points that endGame saved.
		if (hardMode) {
			score = state.savedScore;
			points = state.savedPoints;
		} else {
			score = 0;
			points = 0;
		}
		assets.loadBubbleBlastAssets();

		// The music starts at half volume, and endGame lowers it to 0.2.
		assets.playLoopingMusic(assets.bubbleBlastMusic);
		assets.bubbleBlastMusic.setVolume(0.5f);

		// A miss ends the game, each hit adds 1 to score, and each attached bubble adds coins.
		addActor(board = new GameBoard() {

			@Override
			public void onMissed() {
				// endGame(false) runs first, so finished is set only after the result has been
				// scheduled.
				endGame(false);
				finished = true;
			}

			@Override
			public void onHit() {
				addScore(1);
			}

			@Override
			public void onFinish() {
				addPoints();
			}

		});
		board.setPosition(0, -5);
		addActor(scoreLabel = new TopBar() {

			@Override
			public void onCloseRelease() {
				// While the result panel's delayed action is pending, the close button opens no
				// popup, but gameOver is still set.
				if (!resultPanel.hasActions()) menuPanel.setVisible(true);
				// While the quit popup is open, gameOver stops Launcher from aiming or moving. No
				// and Close clear it.
				gameOver = true;
			}
		});
		scoreLabel.setPosition(0, -75);
		scoreLabel.closeButton.setPosition(500, 110);
		scoreLabel.closeButton.setBase(500, 110);

		scoreLabel.setScoreLabel("Score " + score);
		// Points are shown rounded; in hard mode they start from the saved value.
		scoreLabel.setScoreValue(String.format("%.0f", points));

		addActor(resultPanel = new GameResultScreen(ScreenManager.ScreenType.GAME_BUBBLEBLAST, true) {

			@Override
			public void onClose() {
				shotFired = true;
			}
		});

		addActor(menuPanel = new QuitConfirmPopup() {

			@Override
			public void onYes() {
				// Quitting ends at once, with no delay and no game-over track.
				endGame(true);
			}

			@Override
			public void onClose() {
				gameOver = false;
			}

			@Override
			public void onNo() {
				gameOver = false;
			}
		});

		addActor(retryPanel = new VideoRewardDialog(ScreenManager.ScreenType.GAME_BUBBLEBLAST) {

			@Override
			public void onClose() {
				resultPanel.setVisible(true);
			}
		});

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Banner ads are paused for the whole round on Android.
			state.launcher.pauseBannerAds();
		}
	}

	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;
		board.onTouchDragged(x, y);
	}

	@Override
	protected void onTouchDown(float x, float y) {
		// Touch down is ignored while the popup shows. Touch up is still forwarded so a held aim
		// gets released.
		if (!menuPanel.isVisible()) {
			state.touchX = x;
			state.touchY = y;
			// touchHeld and touchReleased are set as a pair, so the shared state never shows both.
			state.touchHeld = true;
			state.touchReleased = false;
			board.onTouchDown(x, y);
		}
	}

	@Override
	protected void onTouchUp(float x, float y) {
		state.touchReleased = true;
		state.touchHeld = false;
		board.onTouchUp(x, y);
	}

	// RENDERING
	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);
		act(deltaTime);
		draw();
	}

	// UPDATE
	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
	}

	@Override
	public void dispose() {
		// Music is stopped before the bubble assets are disposed.
		resultPanel.reset();
		menuPanel.refresh();
		retryPanel.refreshText();
		scoreLabel.resetLabels();
		// The board is paused before the music stops and the assets are released.
		board.pauseField();
		assets.bubbleBlastMusic.stop();
		assets.disposeBubbleBlastAssets();
		super.dispose();
	}

	@Override
	public void onKeyUp(int keycode) {
		// Back on the result panel goes to the game list. Anywhere else it opens the quit popup.
		if (keycode == Input.Keys.BACK) {
			gameOver = true;
			// Worked example: Back during the 1.5 s result delay finds the panel hidden with an
			// action pending, so it only sets gameOver.
			if (resultPanel.isVisible()) {
				shotFired = true;
				resultPanel.goToGameList();
			} else if (!resultPanel.hasActions()) {
				menuPanel.setVisible(true);
			}
		}
	}

	private void addScore(int amount) {
		score += amount;
		scoreLabel.setScoreLabel("Score " + score);

		// Each hit also raises the pet's fun by 1, and the gain is stored on petController.
		petController.happinessGain = prefs.increaseFun(1);
	}

	private void addPoints() {
		// Multipliers stack. Bonus plus booster gives 1.3 × 2 = 2.6 coins per attached bubble. The
		// label rounds with %.0f, so 2.6 shows as 3.
		float finalCoinMultiplier = 1.0f;

		if (state.online) {
			finalCoinMultiplier *= 1.3f;
		}

		if (prefs.inAppBooster2x) {
			finalCoinMultiplier *= 2;
		}

		// Money and points grow by the same multiplied amount, so points track the coins earned
		// this round, on top of any resumed hard-mode points.
		prefs.addMoney(1f * finalCoinMultiplier);
		points += finalCoinMultiplier;
		scoreLabel.setScoreValue(String.format("%.0f", points));
		soundId = assets.playSound(assets.bubbleCoinSound);
		// The volume is set on this one playback, through its id.
		assets.bubbleCoinSound.setVolume(soundId, 1.0f);
	}

	private void endGame(boolean now) {
		// Saved so a hard-mode restart can resume from here.
		state.savedScore = score;
		state.savedPoints = points;
		petController.status51Trigger = true;

		assets.bubbleBlastMusic.setVolume(0.2f);
		gameOver = true;

		// The comparison is strict, so a tie with the high score shows no new-high-score mark.
		if (score > prefs.highScoreBubbleBlast) {
			prefs.highScoreBubbleBlast = score;
			resultPanel.showNewHighScore();
		}

		resultPanel.setHighScore(String.valueOf(prefs.highScoreBubbleBlast));
		resultPanel.setProgress(points);
		resultPanel.setScore(String.valueOf(score));

		// After a miss, the result appears after a 1.5 s delay with the game-over track. On quit
		// it appears at once.
		if (!now) {
			assets.gameOverTrack.play();
			resultPanel.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// The ad check runs when the delay ends, so it uses the state at that moment
					// and not at the miss.
					if (isAdReady()) {
						retryPanel.setVisible(true);
					} else {
						resultPanel.setVisible(true);
					}
				}
			})));
		} else {
			if (isAdReady()) {
				retryPanel.setVisible(true);
			} else {
				resultPanel.setVisible(true);
			}
		}
	}

	private boolean isAdReady() {
		// Retry is offered only on Android, with a reward loaded, not yet used this run, and a
		// score above 0.
		return (Gdx.app.getType() == Application.ApplicationType.Android &&
				state.launcher.isBannerVisible() &&
				!VideoRewardDialog.rewardReady &&
				score > 0);
	}

}
