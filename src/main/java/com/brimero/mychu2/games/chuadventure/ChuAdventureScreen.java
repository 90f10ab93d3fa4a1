/*
 * Runs the chu-adventure round. GameScene reports level progress, coins and death through
 * callbacks. Drags become at most one move per gesture, and short touches are forwarded to the
 * scene as taps. state.popupOpen marks when the top bar, BACK, the quit popup or the results hold
 * play. showResult records the high score and shows the result panel, delayed after a death, and
 * dispose resets the panels and terrain before releasing the assets.
 */
package com.brimero.mychu2.games.chuadventure;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuAdventureScreen extends BaseScreen {

	GameAssets assets = GameAssets.getInstance();
	GamePreferences save = GamePreferences.getInstance();
	GameUtils layout = GameUtils.getInstance();

	GameResultScreen resultPanel;
	QuitConfirmPopup pauseMenu;
	
	TopBar scoreLabel;
	TutorialPanel tutorial;
	GameScene controller;
	
	/**
	 * Coin total for the round, fractional when boosts apply. It is shown rounded in the top bar
	 * and passed to setProgress.
	 */
	private float totalScore = 0;
	private int score = 0;
	private boolean tutorialEnabled;
	/**
	 * The touch-down point, used both to pick the swipe direction and for the tap test on touch
	 * up. These are separate from state.touchX and state.touchY, which hold the latest drag
	 * position.
	 */
	private float touchX, touchY;
	private boolean swipeHandled;
	
	/**
	 * The tutorial is shown only when params[0] is 1. An empty array leaves it off.
	 */
	public ChuAdventureScreen(int[] params) {
		
		if (params.length>0) {
			if (params[0]==1) tutorialEnabled = true;
		}
	}
	
	@Override
	public void loadContent() {
		// popupOpen lives on the shared state, not on this screen, so each load clears it along
		// with the coin total.
		state.popupOpen = false;
		totalScore = 0;
		
		
		assets.loadAdventureAssets();
		assets.playLoopingMusic(assets.adventureMusic);
		
		addActor(controller = new GameScene() {
			@Override
			public void onProgress(int levelsProgressed) {
				// Each progress event adds levelsProgressed to the score but raises fun by only 1,
				// whatever the count.
				addScore(levelsProgressed);
			}
			@Override
			public void onCoinCollected() {
				// The coin value starts at 1. The booster multiplies it by 1.3 and the in-app 2x
				// by 2, so both give 2.6. The total is a float shown with "%.0f", so 2.6 displays
				// as "3".
				float moneyDrop = 1;
				if (gameState.online) moneyDrop = moneyDrop * 1.3f;
				if (save.inAppBooster2x) moneyDrop = moneyDrop * 2;
				
				save.addMoney(moneyDrop);
				
				totalScore = totalScore + moneyDrop;
				scoreLabel.setScoreValue(""+String.format("%.0f", totalScore));
				
				assets.playSound(assets.collectCoinSound);
			}
			@Override
			public void onDeath() {
				showResult(false);
			}
		});
		
		addActor(scoreLabel = new TopBar() {
			@Override
			public void onClose() {
				state.popupOpen = true;
				// During the delayed result sequence the popup is not shown, but popupOpen is
				// still set.
				if (!resultPanel.hasActions()) pauseMenu.setVisible(true);
			}
		});
		addActor(tutorial = new TutorialPanel());
		tutorial.setVisible(tutorialEnabled);
		
		// The result panel and quit popup are added after the tutorial, so they draw above it.
		addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUADVENTURE));
		addActor(pauseMenu = new QuitConfirmPopup() {
			@Override
			public void onYes() {
				showResult(true);
			}
			@Override
			public void onClose() {
				state.popupOpen = false;
			}
			@Override
			public void onNo() {
				state.popupOpen = false;
			}
		});
	}

	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;
		
		// swipeHandled allows one move per gesture. It is cleared only on touch up.
		if (!swipeHandled) {
			// The dominant axis picks the direction, and movement must exceed 50 px to trigger.
			if (Math.abs(touchX-x)>Math.abs(touchY-y)) {
				// Example: touch-down at x 200, then a drag to x 120 with a small vertical change.
				// Since 200 > 170, the chu moves left once and the rest of the gesture is ignored.
				if (touchX>x+50) {
					controller.moveLeft();
					swipeHandled=true;
				}
				if (touchX<x-50) {
					controller.moveRight();
					swipeHandled=true;
				}
			} else {
				// Vertical case: a y more than 50 below the touch-down y calls moveDown, and a y
				// more than 50 above it calls moveUp.
				if (touchY>y+50) {
					controller.moveDown();
					swipeHandled=true;
				}
				if (touchY<y-50) {
					controller.moveUp();
					swipeHandled=true;
				}
			}
		}
	}
	
	@Override
	protected void onTouchUp(float x, float y) {

		// Check if this gesture is a tap
		if (Math.abs(touchX-x)<50 && Math.abs(touchY-y)<50) {
			// Judged on the touch-up point only, so a drag that swiped and then came back within
			// 50 px on both axes also counts as a tap.
			controller.onTouchDown(x, y);
		}
		
		swipeHandled = false;
	}

	@Override
	protected void onTouchDown(float x, float y) {
		touchX = x;
		touchY = y;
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

		// Panels are reset before the adventure assets are released.
		resultPanel.reset();
		pauseMenu.refresh();
		scoreLabel.resetLabels();
		tutorial.reset();
		controller.resetTerrain();
		
		assets.disposeAdventureAssets();
		
		super.dispose();
	}

	@Override
	public void onKeyUp(int keyCode) {
		if (keyCode == Keys.BACK) {
			// BACK leaves to the game list when results are showing; otherwise it opens the quit
			// popup.
			state.popupOpen = true;
			if (resultPanel.isVisible()) resultPanel.goToGameList();
			else if (!resultPanel.hasActions()) {
				pauseMenu.setVisible(true);
			}
		}
	}
	
	private void addScore(int levels) {
		score = score + levels;
		scoreLabel.setScoreLabel("Score "+score);
		
		// Increase fun level
		petController.happinessGain = save.increaseFun(1);
	}
	
	private void showResult(boolean immediate) {

		state.popupOpen = true;
		// The music is lowered to 0.3 while results are up.
		assets.adventureMusic.setVolume(0.3f);
		
		// Only a strictly higher score replaces the stored best; a tie shows no banner.
		if (score>save.highScoreChuAdventure) {
			save.highScoreChuAdventure = score;
			resultPanel.showNewHighScore();
		}
		
		resultPanel.setHighScore(String.valueOf(save.highScoreChuAdventure));
		resultPanel.setProgress(totalScore );
		resultPanel.setScore(String.valueOf(score));
		
		if (immediate==false) {
			// A death shows results after 1.5 s; quitting shows them at once.
			resultPanel.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// The game-over track starts only after the 1.5 s delay, together with the
					// panel. A quit from the popup plays no track.
					assets.playTrack(assets.gameOverTrack);
					resultPanel.setVisible(true);
				}
			})));
		} else {
			resultPanel.setVisible(true);
		}
	}

}
