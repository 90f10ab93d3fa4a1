/*
 * Runs the bug-smashing round. BugSpawner and CoinSpawner report smashed bugs, escaped bugs and
 * collected coins through overridden hooks, and the screen turns these into score, lost lives,
 * coins and the end of the round. A NestView in the top strip holds a tint while a finger is down,
 * and it is updated together with the pet controller on every act. The static gameOver flag serves
 * as both the pause and the end state. The top bar, the back key and showGameOver set it, and the
 * quit popup's No and close clear it.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SmashTheBugScreen extends BaseScreen {

	/**
	 * Static flags read by the spawners and HelpDialog. gameOver also acts as the pause flag.
	 * Statics outlive a screen, so loadContent resets them.
	 */
	static boolean gameOver = false;
    static float elapsed = 0;
    static float baseSpeed = 300;

	private HelpDialog helpDialog;
	NestView hud;
	private float touchX;
	private float touchY;
	private CoinSpawner coinSpawner;
	private Lives lives;
	private BugSpawner bugSpawner;
	private Book book;
	private GameResultScreen gameOverDialog;
	private QuitConfirmPopup pauseOverlay;
	private TopBar scoreLabel;

	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	private GameUtils random = GameUtils.getInstance();

	private float coinTotal = 0;
	private int score = 0;
	private boolean tutorial;

	public SmashTheBugScreen(int[] parameters)
	{
		// Only the first value is read: 1 shows the help. An empty array means no tutorial.
		if(parameters.length > 0)
			if(parameters[0]==1)
				tutorial = true;
	}
	
	@Override
	public void loadContent() 
	{
        // Clear static state left from an earlier round before any actor runs.
        gameOver = false;
        elapsed = 0;
        // Restored to its declared starting value of 300 each time the screen loads.
        baseSpeed = 300;
        coinTotal = 0;

		assets.loadSmashAssets();

        assets.playLoopingMusic(assets.smashMusic);

        assets.smashMusic.setVolume(0.5f);

		// The play field spans -2 to 598 across and -2 to 713 up; top_bg starts at y 711, so the
		// two overlap by 2 px.
		addActor(new RegionActor(-2, -2, 600, 715, assets.smashAtlas.findRegion("bg")));

        addActor(new RegionActor(0, 711, assets.smashAtlas.findRegion("top_bg")));

        // Lives is added before the spawners, so bugs and coins draw over it.
        addActor(lives = new Lives());

		addActor(hud = new NestView());
		// The hen is drawn at 0.4 scale at (150, 750) in the top strip, with its flies paused and
		// its state reset.
		hud.scaleHen(0.4f);
		hud.setPosition(150, 750);
		hud.setFliesPaused(true);
		hud.resetHen();
		// The pet status is reset here, so the first act of the round starts from a fresh status.
		petController.resetStatus();


        addActor(coinSpawner = new CoinSpawner()
        {
            @Override
            public void onCoinCollected() {
                collectCoin();
            }
        });

        addActor(bugSpawner = new BugSpawner() {
            @Override
            public void onBugSmashed() {
                addScore(1);
            }

            @Override
            public void onBugEscaped() {
                // Each escape advances the lives display before the count is checked.
                lives.advance();
                // The third escape ends the round, matching the three dots.
                if(lives.getCount() > 2)
                   showGameOver(false);
            }
        });

        // Added after the spawners so the book draws over bugs and coins. Dialogs come last to sit
        // on top.
        addActor(book = new Book());


		addActor(scoreLabel = new TopBar()
		{
            @Override
            public void onClose(){
                // Setting gameOver freezes the spawners while the quit popup is open. onNo and
                // onClose clear it.
                gameOver = true;
                if (!gameOverDialog.hasActions()) pauseOverlay.setVisible(true);
            }
        });

		addActor(gameOverDialog = new GameResultScreen(false, ScreenManager.ScreenType.GAME_SMASHTHEBUG));

        addActor(pauseOverlay = new QuitConfirmPopup()
        {
            @Override
            public void onYes() {
                showGameOver(true);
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

		addActor(helpDialog = new HelpDialog());
		// Showing the help also sets gameOver through HelpDialog.setVisible, so play waits for OK.
		helpDialog.setVisible(tutorial);
	}
	
	@Override
	protected void onTouchUp(float x, float y) {
        state.touchReleased = true;
        // A release clears touchHeld and marks touchReleased, and leaves the last touch position
        // as it was.
        state.touchHeld = false;

		// Pairs with holdTint in onTouchDown, so the tint lasts only while the finger is down.
		hud.releaseTint();
	}
	
	@Override
	protected void onTouchDown(float x, float y) {
        state.touchX = x;
        state.touchY = y;
		state.touchHeld = true;
        state.touchReleased = false;
		touchX = x;
		touchY = y;

        // Every tap queues the delayed smash check for all eight bugs and the collect check for
        // both coins.
        bugSpawner.sleepBugs();

        // The book is told about the press after the bugs have been queued and before the coins
        // are checked.
        book.onTouchDown();

		coinSpawner.updateCoins();
		// The tint is held until onTouchUp calls releaseTint.
		hud.holdTint();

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
				
		// clearEvents runs after hud.update, so in each frame the nest reads the controller's
		// events before they are cleared.
		petController.update();
		hud.update();
		petController.clearEvents();
	}
	
	@Override
	public void dispose() {
        // wakeBugs is the counterpart of the sleepBugs call made on every press, and it runs
        // before the smash assets are released.
        bugSpawner.wakeBugs();
		book.disposeTexture();
		hud.stopEffects();
		gameOverDialog.reset();
		pauseOverlay.refresh();
		scoreLabel.resetLabels();
		helpDialog.refresh();

        assets.smashMusic.stop();
		// The music stops first, and every widget has been reset before the assets are freed.
		assets.disposeSmashAssets();

		super.dispose();
	}

	@Override
	public void onKeyUp(int keycode) {
		if (keycode == Keys.BACK) {
			// Set first so play stops whichever branch runs. With the result dialog already up,
			// BACK leaves to the game list.
			gameOver = true;
			if (gameOverDialog.isVisible()) {
				gameOverDialog.goToGameList();
			} else if (!gameOverDialog.hasActions()) {
				pauseOverlay.setVisible(true);
			}
		}
	}

    private void addScore(int v){
        score += v;
		scoreLabel.setScoreLabel("Score " + score);
		// Every smashed bug raises the pet's fun by 1 whatever v is, and stores the returned gain
		// on petController.
		petController.happinessGain = settings.increaseFun(1);
    }

    private void collectCoin() {
        float a = 1;
        // A coin is worth 1, times 1.3 with coin boost and times 2 with the booster; both give
        // 2.6.
        if (state.online) a *= 1.3f;
        if (settings.inAppBooster2x) a *= 2f;
        settings.addMoney(a);
        // coinTotal keeps the fractional sum and is passed unrounded to the result panel.
        coinTotal += a;
        // Rounded for display, so a total of 2.6 shows "3".
        scoreLabel.setScoreValue("" + String.format("%.0f", coinTotal));

        assets.playSound(assets.collectCoinSound);
    }

	private void showGameOver(boolean exit) {

        assets.smashMusic.setVolume(0.2f);
        // Setting this also freezes the spawners while the results are pending.
        gameOver = true;

		// Only a strictly higher score replaces the high score.
		if(score > settings.highScoreSmashTheBug){
			settings.highScoreSmashTheBug = score;
			gameOverDialog.showNewHighScore();
		}

		// The stored best is shown whether or not this round beat it.
		gameOverDialog.setHighScore("" + settings.highScoreSmashTheBug);
        gameOverDialog.setProgress(coinTotal);
        gameOverDialog.setScore("" + score );


        // On a loss the result appears after 1.5 s, with the game-over sound. Quitting shows it at
        // once.
        if(!exit) {
            assets.playTrack(assets.gameOverTrack);
            // The delay action belongs to the dialog, so it advances only while the stage acts it;
            // until then hasActions() keeps the quit popup from opening.
            gameOverDialog.addAction(
                    Actions.sequence(
                            Actions.delay(1.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    gameOverDialog.setVisible(true);
                                }
                            })
                    )
            );
        } else {
            gameOverDialog.setVisible(true);
        }
	}

}
