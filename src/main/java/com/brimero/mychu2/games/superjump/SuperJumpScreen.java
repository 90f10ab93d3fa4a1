/*
 * Runs the jumping minigame screen. loadContent stacks the background, a GameWorld, the score bar,
 * the result panel, the quit popup and the tutorial in that draw order, and the world's callbacks
 * feed showScore, addScore and endGame. The static inputEnabled flag is the halt switch shared by
 * those callbacks, the popups, the Back key and the tutorial, and false means play runs. act
 * refreshes the static tilt from the accelerometer on Android. dispose resets the reused UI
 * pieces, stops the player and the music, and then frees the assets.
 */
package com.brimero.mychu2.games.superjump;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SuperJumpScreen extends BaseScreen{
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences prefs = GamePreferences.getInstance();
	private QuitConfirmPopup pauseMenu;
	private TopBar scorePanel;
	private GameWorld gameWorld;
	private GameResultScreen resultPanel;
	private TutorialLayer tutorial;
	private boolean tutorialEnabled;
	/**
	 * Fractional coin total built up by addScore. It is kept apart from currentScore, which holds
	 * the last height value GameWorld reported through onScore.
	 */
	private float score = 0;
	private int currentScore = 0;
	private boolean ready = true;
	// true while gameplay is halted (dialogs, tutorial, game over)
	static boolean inputEnabled = true;

	// accelerometer X reading, updated each frame on Android
	static float tilt; 
	
	public SuperJumpScreen(int[] levelList) {
		// The tutorial runs only when the first entry is 1. An empty array means no tutorial.
		if (levelList.length > 0) {
			if (levelList[0] == 1) {
				tutorialEnabled = true;
			}
		}
		// inputEnabled is static, so it keeps whatever an earlier screen instance left behind.
		// Setting it here makes each new instance start halted until loadContent clears it.
		inputEnabled = true;
	}
	
	@Override
	public void loadContent() {
		// Starts gameplay. Showing the tutorial below halts it again.
		inputEnabled = false;
		ready = true;
		score = 0;
		assets.loadSuperJumpAssets();
		assets.playLoopingMusic(assets.superJumpMusic);
		assets.superJumpMusic.setVolume(0.5f);
		boolean accelometerAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
		utils.log(accelometerAvailable ? "Accelometer is available" : "Accelometer is NOT available");
		// Added first, so every later actor draws on top of it.
		RegionActor background = new RegionActor(-2, -2, 604, 1028, assets.superJumpAtlas.findRegion("bg"));
		addActor(background);
		
		// GameWorld reports its events through these overrides. A fall ends the round on the
		// delayed path, a height change updates the score label, and each bounce pays one coin.
		gameWorld = new GameWorld() {
			@Override
			public void onGameOver() {
				endGame(false);
			}
			
			@Override
			public void onScore(int score) {
				showScore(score);
			}
			
			@Override
			public void onBounce() {
				addScore();
			}
		};
		addActor(gameWorld);
		
		scorePanel = new TopBar() {
			@Override
			public void onCloseRelease() {
					// pauseMenu is read when the button is released, after it has been created
					// further down.
					if (!resultPanel.hasActions()) pauseMenu.setVisible(true);
					// Play halts even when the popup stays closed because a results reveal is
					// still pending on resultPanel.
					inputEnabled = true;
			}
		};
		
		addActor(scorePanel);

		
		// Added after the score bar and before the popup and tutorial, so it draws above the game
		// but under those overlays.
		resultPanel = new GameResultScreen(false, ScreenType.GAME_SUPERJUMP);
		addActor(resultPanel);
		
		pauseMenu = new QuitConfirmPopup() {
			@Override
			public void onYes() {
				endGame(true);
			}
			
			@Override
			public void onClose() {
				// Closing or declining the quit popup resumes play.
				inputEnabled = false;
			}
			
			@Override
			public void onNo() {
				inputEnabled = false;
			}
		};	
		addActor(pauseMenu);
		
		tutorial = new TutorialLayer();
		addActor(tutorial);
		// Must run after inputEnabled is set to false. Showing the tutorial halts play, while
		// hiding it leaves the flag unchanged.
		tutorial.setVisible(tutorialEnabled);

	}
	
	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;
	}

	@Override
	protected void onTouchUp(float x, float y) {
		
	}
	
	@Override
	protected void onTouchDown(float x, float y) {
	}
	
	@Override
	public void render (float delta) {
		super.render(delta);
		act(delta);
		draw();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Only Android reads the accelerometer. Elsewhere, tilt keeps its last value, which is 0
		// by default.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			tilt = Gdx.input.getAccelerometerX();
		}

	}
	
	@Override
	public void dispose() {
		resultPanel.reset();
		pauseMenu.refresh();
		scorePanel.resetLabels();
		tutorial.reset();
		gameWorld.stopPlayer();
		// The music stops before the assets holding it are disposed.
		assets.superJumpMusic.stop();
		assets.disposeSuperJumpAssets();
		super.dispose();
	}
	
	@Override
	public void onKeyUp(int keycode) {	
		if (keycode == Input.Keys.BACK){
			// Back halts play, then either replays from the results panel or asks to quit.
			inputEnabled = true;
			// While the results are showing, Back acts as the replay button. During the 1.5 s
			// before they appear, resultPanel has a pending action, so Back only halts play.
			if (resultPanel.isVisible()) {
				resultPanel.onReplay();
			} else if (!resultPanel.hasActions()) {
				pauseMenu.setVisible(true);
			}
		}
	}
	
	private void showScore(int score) {
		// GameWorld's value replaces the old one rather than being added to it.
		currentScore = score;
		scorePanel.setScoreLabel("Score " + currentScore);
		// Every score update also raises the pet's fun by 1, and the gain that comes back is
		// stored on petController.
		petController.happinessGain = prefs.increaseFun(1);
	}
	
	private void addScore() {
		// Each coin is worth 1, times 1.3 with the double booster and times 2 with
		// prefs.inAppBooster2x, so 2.6 with both. The total is shown rounded, so 2.6 shows as "3".
		float x = 1;
		if(state.online) {
			x = x * 1.3f;
		}
		if (prefs.inAppBooster2x) {
			x = x * 2;
		}
		prefs.addMoney(x);
		this.score = this.score + x;
		scorePanel.setScoreValue("" + String.format("%.0f", score));
		assets.playSound(assets.collectCoinSound);
	}
	
	/**
	 * Both ways of ending record the high score and fill the results panel. immediateGameOver only
	 * decides whether the game-over track plays and whether the panel waits 1.5 s.
	 */
	private void endGame(boolean immediateGameOver) {
		petController.status51Trigger = true;
		assets.superJumpMusic.setVolume(0.2f);
		// Halts gameplay so Player stops moving and colliding.
		inputEnabled = true;
		// currentScore is the height score, while score holds the coin total passed to
		// setProgress.
		if (currentScore > prefs.highScoreSuperJump) {
			prefs.highScoreSuperJump = currentScore;
			resultPanel.showNewHighScore();
		}
		resultPanel.setHighScore(String.valueOf(prefs.highScoreSuperJump));
		resultPanel.setProgress(score);
		resultPanel.setScore(String.valueOf(currentScore));
		
		// A normal game over plays the sound and shows the results after 1.5 s. A confirmed quit
		// shows them at once.
		if(!immediateGameOver) {
			assets.playTrack(assets.gameOverTrack);
			// The delay runs as an action on resultPanel itself, so resultPanel.hasActions() is
			// true until the reveal; the close button and Back use that to keep the quit popup
			// closed.
			resultPanel.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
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
