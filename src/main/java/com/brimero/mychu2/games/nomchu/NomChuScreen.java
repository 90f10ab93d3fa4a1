/*
 * Runs the two-lane cake-catching round. Each CakeLane is tied to one Player and reports catches,
 * misses, bombs and coins through overridden hooks. A catch scores a point and bounces that lane's
 * player, a coin pays money, and a miss or a bomb ends the round. The static inputBlocked flag
 * serves as the pause: the top bar and the back key set it, the quit popup's No and close clear
 * it, and endGame sets it. The result panel is then filled and shown, after a delay on a natural
 * end or at once on a quit.
 */
package com.brimero.mychu2.games.nomchu;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class NomChuScreen extends BaseScreen {

	/**
	 * This static flag is shared by lanes, players and the overlay. It pauses speed-up, release
	 * timers, launches, judging and touches. loadContent resets it because a static outlives the
	 * screen.
	 */
	static boolean inputBlocked = false;
	private GameResultScreen resultPanel;
	private QuitConfirmPopup pauseMenu;
	private Player leftPlayer;
	private Player rightPlayer;
	private CakeLane rightLane;
	private CakeLane leftLane;
	private TopBar hud;
	private HelpOverlay help;
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences profile = GamePreferences.getInstance();
	private GameUtils random = GameUtils.getInstance();
	/**
	 * Coin value earned this round, fractions included; loadContent resets it, while score starts
	 * at zero with each new instance.
	 */
	private float earned = 0;
	private int score = 0;
	private boolean tutorial;

	public NomChuScreen(int[] extras) {
		// An empty array means no tutorial. Only extras[0] == 1 turns the tutorial on.
		if (extras.length > 0) {
			if (extras[0] == 1) {
				tutorial = true;
			}
		}
	}

	@Override
	protected void onFling(float velocityX, float velocityY) {
	}

	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;
	}

	@Override
	public void loadContent() {
		inputBlocked = false;
		earned = 0;
		assets.loadNomChuAssets();
		assets.playLoopingMusic(assets.nomChuMusic);

		// The background spans -2 to 602 across and -2 to 1024 up; the foreground strip added next
		// covers -2 to 152 up and draws over it.
		addActor(new RegionActor(-2, -2, 604, 1026, assets.nomChuAtlas.findRegion("bg")));
		addActor(new RegionActor(-2, -2, 604, 154, assets.nomChuAtlas.findRegion("fg")));

		// The two players stand at x 33 and x 320, both at y 200; each lane below is built with
		// one of them.
		addActor(leftPlayer = new Player(33, 200));
		addActor(rightPlayer = new Player(320, 200));

		addActor(rightLane = new CakeLane(rightPlayer, 1) {

			@Override
			public void onCatch() {
				// A new random volume between 0.9 and 1.1 is drawn for each bite sound.
				assets.playSoundWithVolume(assets.nomChuEatCakeSound, random.randomFloat(.9f, 1.1f));
				rightPlayer.bounce();
				addScore(1);
			}

			@Override
			public void onMiss() {
				assets.playSoundWithVolume(assets.chuHmmSound, random.randomFloat(.9f, 1.1f));
				// Any miss or caught bomb ends the round. endGame blocks input, so later items are
				// no longer judged.
				endGame(false);
			}

			@Override
			public void onBomb() {
				// On a bomb the lane's player is started before endGame runs; a plain miss does
				// not start it.
				rightPlayer.start();
				endGame(false);
			}

			@Override
			public void onCoin() {
				collectCoin();
			}

		});

		// Mirrors the right lane with the left player; a catch, a miss, a bomb and a coin are all
		// handled the same way.
		addActor(leftLane = new CakeLane(leftPlayer, -1) {
			@Override
			public void onCatch() {
				assets.playSoundWithVolume(assets.nomChuEatCakeSound, random.randomFloat(.9f, 1.1f));
				leftPlayer.bounce();
				addScore(1);
			}

			@Override
			public void onMiss() {
				assets.playSoundWithVolume(assets.chuHmmSound, random.randomFloat(.9f, 1.1f));
				endGame(false);
			}

			@Override
			public void onBomb() {
				leftPlayer.start();
				endGame(false);
			}

			@Override
			public void onCoin() {
				collectCoin();
			}
		});

		addActor(hud = new TopBar() {
			@Override
			public void onClose() {
				inputBlocked = true;
				// The popup does not open while a delayed result action is pending on the panel,
				// but input stays blocked in either case.
				if (!resultPanel.hasActions()) pauseMenu.setVisible(true);
			}
		});

		addActor(resultPanel = new GameResultScreen(false, ScreenManager.ScreenType.GAME_NOMCHU));

		// Built first and added afterwards; it still ends up above the result panel and below the
		// help overlay.
		pauseMenu = new QuitConfirmPopup() {
			@Override
			public void onYes() {
				// Quitting shows the results at once, without the 1.5 s delay.
				endGame(true);
			}

			@Override
			public void onClose() {
				inputBlocked = false;
			}

			@Override
			public void onNo() {
				inputBlocked = false;
			}
		};
		addActor(pauseMenu);

		// Added last, so the help overlay covers everything else while it is visible.
		addActor(help = new HelpOverlay());
		help.setVisible(tutorial);
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);
		act(deltaTime);
		draw();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void dispose() {
		// Players and lanes are reset before the shared dialogs, and all of this happens before
		// the music stops and the assets are released.
		leftPlayer.dispose();
		rightPlayer.dispose();
		rightLane.resetItems();
		leftLane.resetItems();
		resultPanel.reset();
		pauseMenu.refresh();
		hud.resetLabels();
		help.dispose();

		assets.nomChuMusic.stop();
		// Music is stopped before the assets are released.
		assets.disposeNomChuAssets();
		super.dispose();
	}

	@Override
	public void onKeyUp(int keycode) {
		// Back always blocks input. When results are showing it leaves to the game list; otherwise
		// it asks before quitting.
		if (keycode == Keys.BACK) {
			inputBlocked = true;
			if (resultPanel.isVisible()) {
				resultPanel.goToGameList();
			} else if (!resultPanel.hasActions()) {
				pauseMenu.setVisible(true);
			}
		}
	}

	private void addScore(int i) {
		score = score + i;
		hud.setScoreLabel("Score " + score);
		// Every catch raises the pet's fun by 1 whatever i is, and stores the returned gain on
		// petController.
		petController.happinessGain = profile.increaseFun(1);
	}

	private void collectCoin() {
		// Multipliers stack: 1 × 1.3 × 2 = 2.6 per coin. The label rounds with %.0f, so 2.6 shows
		// as "3".
		float coins = 1;
		if (state.online)
			coins = coins * 1.3f;
		if (profile.inAppBooster2x)
			coins = coins * 2;
		profile.addMoney(coins);
		earned = earned + coins;
		hud.setScoreValue("" + String.format("%.0f", earned));
		assets.playSound(assets.collectCoinSound);
	}

	private void endGame(boolean ignoreAnim) {
		// Lowered from its default level to mark the end of the round; the track keeps playing.
		assets.nomChuMusic.setVolume(.2f);
		inputBlocked = true;
		// The stored best changes only when the score strictly beats it.
		if (score > profile.highScoreNomChu) {
			profile.highScoreNomChu = score;
			resultPanel.showNewHighScore();
		}

		// The stored best is shown whether or not it was just beaten.
		resultPanel.setHighScore(String.valueOf(profile.highScoreNomChu));
		resultPanel.setProgress(earned);
		resultPanel.setScore(String.valueOf(score));
		if (!ignoreAnim) {
			assets.playTrack(assets.gameOverTrack);
			// The delay lets the explosion or miss banner play before the results cover it.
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
