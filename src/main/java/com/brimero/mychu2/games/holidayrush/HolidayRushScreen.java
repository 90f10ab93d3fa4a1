/*
 * Hosts the holiday-rush round. A GameBoard actor reports gifts, coins and game over through
 * overridden hooks, and the screen turns these into score, coins and the result panel. The static
 * gameOver flag also serves as the pause state: the top bar and the back key set it, the quit
 * popup's No and close clear it, and endGame sets it for the rest of the round. Touch positions go
 * into the shared state and on to the board, and presses are dropped while the quit popup is
 * visible.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class HolidayRushScreen extends BaseScreen {

	/**
	 * Touch events are ignored while the pause menu is open. onTouchUp is always forwarded, so a
	 * press begun earlier still releases.
	 */
	private GameAssets assets 		= GameAssets.getInstance();
	private GamePreferences profile 	= GamePreferences.getInstance();

	/**
	 * These are static, so they outlive the screen. loadContent resets gameOver and score, but not
	 * speed, bonusReady or tutorialMode.
	 */
	static boolean gameOver = false;
	static boolean bonusReady = false;

	static boolean tutorialMode = false;
	static float speed = 7f;
	static int score;

	private GameResultScreen 	gameOverPanel;
	private	QuitConfirmPopup 	pauseMenu;

	/**
	 * Running coin value for this round, fractions included; loadContent resets it and the top bar
	 * shows it rounded.
	 */
	private float coinsEarned = 0;

	private GameBoard controls;

	private TopBar hud;
	private boolean active = true;

	public HolidayRushScreen( int[] args ) {
		// Only a first argument of 1 turns the tutorial on. TapHint clears it again once
		// dismissed.
		if ( args.length>0 && args[0]==1 ) tutorialMode = true; 
	}

	@Override
	public void loadContent(){

		gameOver = false;
		coinsEarned  = 0;
		score  = 0;

		assets.loadHolidayRushAssets();

		assets.playLoopingMusic( assets.holidayRushMusic );
		// The looping track plays at 0.5 during the round, and endGame lowers it to 0.2.
		assets.holidayRushMusic.setVolume( 0.5f );

		// =======================================================
		addActor( controls = new GameBoard() {
			// A game over reported by the board takes the delayed path, which plays the game-over
			// track.
			@Override public void onGameOver() { endGame(false); }
			@Override public void onGiftCaught() { addScore(1); }
			@Override public void onCoinCaught() { collectCoin(); }
		});

		// =======================================================
		addActor( hud  		  = new TopBar(){
			// gameOver also acts as the pause flag. The popup's No/close clear it; onYes ends the
			// game.
			@Override public void onCloseRelease() { if ( !gameOverPanel.hasActions() ) pauseMenu.setVisible(true); gameOver = true; }
		});

		// =======================================================
		addActor( gameOverPanel = new GameResultScreen( false, ScreenManager.ScreenType.GAME_HOLIDAYRUSH ) );

		// =======================================================
		addActor( pauseMenu = new QuitConfirmPopup(){
			@Override public void onYes() 	{ endGame(true); }
			// Both ways of dismissing the popup resume play by clearing gameOver; onYes leaves it
			// set, because endGame sets it.
			@Override public void onClose() { gameOver = false; }
			@Override public void onNo() 	{ gameOver = false; }
		});

	}

	// ===================================================================


	 @Override
	 public void onTouchDragged( float x, float y ){ 
		 // A drag only updates the shared touch position and is never sent to the board.
		 state.touchX = x;
		 state.touchY = y;
	 }
	
	 @Override
	 protected void onTouchDown( float x, float y ) {
		// This check reads the popup's visibility, not gameOver, so a press made after a natural
		// game over still reaches the board.
		if ( !pauseMenu.isVisible() ) {

			state.touchX = x;
			state.touchY = y;

			// touchHeld and touchReleased are set here as a pair; onTouchUp on this screen does
			// not change either of them.
			state.touchHeld = true;
			state.touchReleased = false;

			controls.onTouchDown(x, y);
		}
	}
	
	 @Override
	 protected  void onTouchUp( float x, float y ) {			
		controls.onTouchUp(x, y);
	 }

	 @Override
	 public void render(float delta) {
	 	super.render(delta);

	 	act(delta);

	    draw();
	 }


	@Override
	public void act( float delta ) {
        super.act(delta);
	}

	@Override
	public void dispose() {

		gameOverPanel.reset();
		pauseMenu.refresh();

		hud.resetLabels();
		// The board is stopped before the holiday-rush assets are released below.
		controls.stop();

		assets.holidayRushMusic.stop();
		assets.disposeHolidayRushAssets();

		super.dispose();
	}

	// ===================================================================

	@Override 
	public void onKeyUp(int keycode) {
		if ( keycode==Keys.BACK ) {

			// Freezes play before either panel shows.
			gameOver = true;

			if ( gameOverPanel.isVisible() )
				gameOverPanel.goToGameList();
			else if ( !gameOverPanel.hasActions() )
				pauseMenu.setVisible( true );
		}
	}

	// ===================================================================

	private void addScore( int amount ){
		score += amount;
		hud.setScoreLabel( "Score " + score );


		// Every gift raises the pet's fun by 1 whatever amount is, and stores the returned gain on
		// petController.
		petController.happinessGain = profile.increaseFun(1);

	}

	private void collectCoin(){

		// Each multiplier applies to one coin, for example 1 × 1.3 × 2 = 2.6. The label rounds the
		// running total ("%.0f"), so 2.6 shows as "3".
		float amount = 1;

		if ( state.online ) amount*= 1.3f;
		if ( profile.inAppBooster2x ) amount*= 2;

		profile.addMoney(amount);

		coinsEarned += amount;
		hud.setScoreValue( "" +  String.format( "%.0f" , coinsEarned) );

		assets.playSound(assets.collectCoinSound);

	}

	private void endGame( boolean quitFromMainMenu ){

		// Set on every end of the round, whether natural or a quit.
		petController.status51Trigger = true;

		 // The lowered volume marks the end of the round while the looping track keeps playing.
		 assets.holidayRushMusic.setVolume( 0.2f );

		 gameOver = true;

		 // Strictly greater, so tying the record shows no new-high-score banner.
		 if ( score>profile.highScoreHolidayRush ){
			 profile.highScoreHolidayRush = score;
			 gameOverPanel.showNewHighScore();
		 }

		 // The stored best is shown even when it was not beaten, so the panel always has a high
		 // score to display.
		 gameOverPanel.setHighScore( String.valueOf( profile.highScoreHolidayRush ) );

		 gameOverPanel.setProgress( coinsEarned );
		 gameOverPanel.setScore( String.valueOf( score ) );


		 // A natural game over waits 1.5s before the result panel so the last hit can play out. A
		 // quit shows the panel at once.
		 if ( !quitFromMainMenu ){

			 assets.playTrack( assets.gameOverTrack );

			 gameOverPanel.addAction( Actions.sequence( Actions.delay(1.5f), 
													   Actions.run( new Runnable() {
														   public void run() { gameOverPanel.setVisible(true); }
													   }) ) );
		}
		 else
			 gameOverPanel.setVisible(true);

	}

}
