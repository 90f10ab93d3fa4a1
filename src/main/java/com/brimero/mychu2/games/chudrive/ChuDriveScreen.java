/*
 * Runs the chu-drive round. Track reports obstacle hits, stars and coins through callbacks, and a
 * horizontal swipe steers the car once per touch. The static gameOver, distance and speed hold
 * shared run state. This screen resets them on load and sets gameOver to pause whenever the top
 * bar, BACK or the results take over; the quit popup clears it to resume. showResults stores the
 * high score and shows the result panel, delayed after a crash, and dispose stops the sounds and
 * the track before releasing the assets.
 */
package com.brimero.mychu2.games.chudrive;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuDriveScreen extends BaseScreen
{
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	private GameUtils utils  = GameUtils.getInstance();

	/**
	 * These statics are shared run state read by Track, Road, Car, ObstacleField and
	 * TutorialPanel. Because they are static, they keep their values after the screen is gone.
	 */
	static boolean gameOver = false;
	static float distance = 0;
	static float speed = 300;

	/**
	 * Set by the first steer of a touch and cleared on touch up, so dragging further while held
	 * does not steer again.
	 */
	private boolean swipeTriggered;
	/**
	 * The touch-down point, compared against each drag position. The shared state.touchX and
	 * state.touchY get the current drag position instead.
	 */
	private float touchX, touchY;
	/**
	 * The round's coin total, fractional when boosts apply. It is passed to setProgress at the
	 * end.
	 */
	private float coinTotal = 0;
	private int score = 0;
	private boolean tutorialEnabled;

	private GameResultScreen resultPanel;
	private QuitConfirmPopup pausePanel;
	private TopBar hud;
	private TutorialPanel tutorial;

	private Track track;


	public ChuDriveScreen(int [] data) {
		// Only a first value of 1 enables the tutorial. The length test before && keeps an empty
		// array from being indexed.
		if (data.length > 0 && data[0] == 1) {
			tutorialEnabled = true;
		}
	}


	@Override
	public void loadContent() {

		// Reset the shared statics before any actor is built, so a new run never inherits the last
		// run's speed, distance or paused state.
		gameOver = false;
		distance = 0;
		speed = 300;
		coinTotal = 0;

		assets.loadDriveAssets();
		assets.playLoopingMusic(assets.driveMusic);
		assets.driveMusic.setVolume(0.5f);

		// Add content
		addActor(track = new Track() {
			@Override
			public void onObstacleHit() {
				showResults(false);
			}

			@Override
			public void onStarCollected() {
				// Each star adds 1 point and 1 fun.
				addScore(1);
			}

			@Override
			public void onCoinCollected() {
				collectCoin();
			}
		});
		addActor(hud = new TopBar() {
			@Override
			public void onClose() {
				// Setting gameOver halts road, obstacles, car sound and speed-up while the popup
				// is open. onNo and onClose clear it again to resume.
				gameOver = true;
				// While the crash delay is still running on the result panel, the popup stays
				// hidden, but gameOver is still set.
				if (!resultPanel.hasActions()) pausePanel.setVisible(true);
			}
		});

		// The result panel is added before the quit popup and the tutorial, so both draw over it.
		addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUDRIVE));

		addActor(pausePanel = new QuitConfirmPopup() {
			@Override
			public void onYes() {
				showResults(true);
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

		// If tutorialEnabled, TutorialPanel.setVisible(true) sets gameOver, so the run stays
		// paused until its OK button is pressed.
		addActor(tutorial = new TutorialPanel());
		tutorial.setVisible(tutorialEnabled);
	}


	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;

		// Only a mostly horizontal drag of more than 50 px from the touch-down point steers.
		// swipeTriggered allows one steer per touch until touch-up.
		if (!swipeTriggered && Math.abs(touchX - x) > Math.abs(touchY - y)) {
			// Example: touch-down at x 300 and a vertical change under 60. A drag to x 240 gives
			// 300 > 290, so steerLeft fires; a drag to x 360 gives 300 < 310, so steerRight fires.
			if (touchX > x + 50) {
				track.steerLeft();
				swipeTriggered = true;
			}
			if (touchX < x - 50) {
				track.steerRight();
				swipeTriggered = true;
			}
		}
	}


	@Override
	protected void onTouchUp(float x, float y) {
		// Clearing the flag here is what lets the next touch steer again.
		swipeTriggered = false;
	}


	@Override
	protected void onTouchDown(float x, float y) {
		this.touchX = x;
		this.touchY = y;
	}


	@Override
	public void render(float delta) {
		super.render(delta);
		act(delta);
		draw();
	}


	@Override
	public void act(float delta) {
		super.act(delta);
	}


	@Override
	public void dispose() {
		resultPanel.reset();
		pausePanel.refresh();
		hud.resetLabels();
		tutorial.hide();
		track.stop();

		// The engine sound and the music are stopped before disposeDriveAssets releases them.
		assets.driveEngineSound.stop();
		assets.driveMusic.stop();
		assets.disposeDriveAssets();
		super.dispose();
	}



	@Override
	public void onKeyUp(int keycode) {
		if (keycode == Input.Keys.BACK) {
			// BACK always pauses first. If results are already showing it leaves to the game list,
			// otherwise it asks to quit.
			gameOver = true;

			if (resultPanel.isVisible()) {
				resultPanel.goToGameList();
			} else if (!resultPanel.hasActions()) {
				pausePanel.setVisible(true);
			}
		}
	}


	private void addScore(int numPoints) {
		score += numPoints;
		hud.setScoreLabel("Score " + score);
		petController.happinessGain = settings.increaseFun(1);
	}


	private void collectCoin() {
		// Each coin is worth the product of the active boosts, e.g. booster plus 2x gives 1 * 1.3
		// * 2 = 2.6. coinTotal is a float and is shown rounded with "%.0f".
		float multiplier = 1;

		if (state.online) {
			multiplier *= 1.3f;
		}

		if (settings.inAppBooster2x) {
			multiplier *= 2;
		}

		settings.addMoney(multiplier);
		coinTotal += multiplier;
		hud.setScoreValue("" + String.format("%.0f", coinTotal));
		assets.playSound(assets.collectCoinSound);
	}



	private void showResults(boolean showImmediate) {
		assets.driveMusic.setVolume(0.2f);
		// Sets the shared flag so the run stays halted behind the results, whether they appear at
		// once or after the delay.
		gameOver = true;

		// Only a strictly higher score replaces the stored high score.
		if (score > settings.highScoreChuDrive) {
			settings.highScoreChuDrive = score;
			resultPanel.showNewHighScore();
		}

		resultPanel.setHighScore(String.valueOf(settings.highScoreChuDrive));
		// coinTotal is passed as the panel's progress value, while score counts the stars
		// collected.
		resultPanel.setProgress(coinTotal);
		resultPanel.setScore(String.valueOf(score));

		// After a crash the results wait 1.5 s so the crash and game-over sounds can play.
		// Quitting from the popup shows them at once.
		if (!showImmediate) {
			assets.playTrack(assets.gameOverTrack);

			resultPanel.addAction(Actions.sequence(
					Actions.delay(1.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							resultPanel.setVisible(true);
						}
					})));
		} else {
			resultPanel.setVisible(true);
		}
	}

}
