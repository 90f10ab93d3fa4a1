/*
 * Runs the chu-hop round. Two buttons make the chu take a short or long hop across the LilyRow.
 * Each pad that scrolls off raises the hop count, while coins and clocks picked up by ChuSprite
 * add money or time to the TimeBar. The static inputLocked blocks hops and freezes the timer
 * whenever the tutorial, the quit popup or the results are up. A fall or a timeout leads to
 * showResults, which stores the hop-count high score and shows the result dialog. Actors are added
 * back to front, from the background to the quit popup.
 */
package com.brimero.mychu2.games.chuhop;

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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Runs one round. The static inputLocked is shared with TimeBar, whose countdown pauses while it
 * is set, and with TutorialPanel, which sets and clears it.
 */
public class ChuHopScreen extends BaseScreen {
	GameAssets assets = GameAssets.getInstance();
	GamePreferences playerData = GamePreferences.getInstance();
	GameUtils sound = GameUtils.getInstance();
	QuitConfirmPopup pauseMenu;	
	/**
	 * Static, so it outlives the screen. loadContent clears it, and the tutorial, top bar, BACK
	 * and showResults set it again.
	 */
	static boolean inputLocked = false;
	private RegionActor hopSmallButton;
	private RegionActor hopBigButton;
	/**
	 * The coin total, not the hop score. It is a float because boosted coins are fractional, shown
	 * rounded in the top bar and passed to setProgress.
	 */
	float score = 0;
	/**
	 * The score that is shown and compared with the high score. It rises once per recycled pad.
	 */
	int hopCount = 0;			
	private LilyRow lilies;
	private ChuSprite chu;
	private boolean active = true;
	GameResultScreen resultDialog;
	TopBar scoreLabel;
	TutorialPanel tutorialPanel;
	private TimeBar timeBar;
	private boolean tutorialEnabled;
	
	public ChuHopScreen(int [] args) {
		if(args.length>0){
			// Only a first argument of 1 shows the tutorial. An empty array leaves it off.
			if(args[0]==1)
			tutorialEnabled = true;
		}
	}
	
	@Override
	public void loadContent() {
		// The static flag outlives a round, so it is cleared here. The tutorial panel may set it
		// again further down.
		inputLocked = false;
		// Only the coin score is cleared here; hopCount starts at 0 from its initializer.
		score = 0;
		assets.loadChuHopAssets();	
		assets.playLoopingMusic(assets.chuHopMusic);		
		// BACKGROUND
		addActor(new RegionActor(
				-2,
				-2,				
				604, 1026, 
				assets.chuHopAtlas.findRegion("bg")));
		// LILYPADS
		addActor(lilies = new LilyRow() {
			@Override
			public void onPadRecycled() {
				// Called once per pad that scrolls off, so a short hop adds 1 and a long hop adds
				// 2 to hopCount and to fun.
				hopCount++;
				petController.happinessGain = playerData.increaseFun(1);					
				// The top bar's score label shows hopCount, not the coin score.
				scoreLabel.setScoreLabel("Score "+hopCount);
			}
		});
		// TIMER
		addActor(timeBar = new TimeBar() {		
			@Override
			public void onTimeout() {
				// The game-over track plays at once, before the one-second delay in showResults.
				assets.playTrack(assets.gameOverTrack);
				// showResults locks input, which freezes TimeBar, so this fires only once.
				showResults(false);				
			}
		});
		// CHU SPRITE
		addActor(chu = new ChuSprite() {
			@Override
			public void onFall() {
				assets.playTrack(assets.gameOverTrack);
				showResults(false);				
			}
			@Override
			public void onCoin() {
				// Example: with doubleCoins and the booster both on, a coin is worth 1 × 1.3 × 2 =
				// 2.6. score keeps the fraction, and the label shows it with no decimals.
				float coinValue = 1;
				if(state.online) {					
					coinValue = coinValue * 1.3f;
				}
				if(playerData.inAppBooster2x) { 
					coinValue = coinValue * 2;
				}
				playerData.addMoney(coinValue);
				// score keeps the unrounded value, so three boosted coins of 1.3 total 3.9 and
				// display as "4".
				score+=coinValue;
				scoreLabel.setScoreValue(""+String.format("%.0f", score));
				assets.playSound(assets.collectCoinSound);
			}	
			@Override
			public void onClock() {
				assets.playSound(assets.chuHopTickSound);
				// A collected clock plays a tick and gives the timer extra time through addTime.
				timeBar.addTime();
			}						
		});
		// WATER
		addActor(new RegionActor(
				-2,
				-2,				
				604, 325, 
				assets.chuHopAtlas.findRegion("water"))
		);		
		// BUTTONS
		addActor(hopSmallButton = new RegionActor(37, 112, 150, 150, assets.chuHopAtlas.findRegion("button_small_hop")) {
			@Override
			public void onPress() {
				// Blocks a new hop until the previous landing ends on 355. lilies must move first
				// because jump reads the flags that hopShort sets.
				if(chu.isGrounded() && !inputLocked) {
					lilies.hopShort();
					chu.jump();
				}
			}
		});
		// Touchable.enabled lets the stage deliver presses to this actor.
		hopSmallButton.setTouchable(Touchable.enabled);
		addActor(hopBigButton = new RegionActor(403, 112, 150, 150, assets.chuHopAtlas.findRegion("button_big_hop")) {
			@Override
			public void onPress() {
				if(chu.isGrounded() && !inputLocked) {
					// The long hop keeps the same guard and order: the pads move with hopLong
					// before chu.hop.
					lilies.hopLong();
					chu.hop();
				}
			}
		});
		hopBigButton.setTouchable(Touchable.enabled);
		// TOP BAR
		addActor(scoreLabel = new TopBar() {
			@Override
			public void onClose() {
				inputLocked = true;
				// During the delayed result sequence the popup stays hidden, but input still gets
				// locked.
				if(!resultDialog.hasActions()) pauseMenu.setVisible(true);
			};			
		});
		// TUTORIAL PANEL
		addActor(tutorialPanel = new TutorialPanel());		
		// Must come after the inputLocked reset above. Showing the panel locks input until its OK
		// button is pressed.
		tutorialPanel.setVisible(tutorialEnabled);
		// GAME DIALOG (RESULT)
		addActor(resultDialog = new GameResultScreen(false, ScreenManager.ScreenType.GAME_CHUHOP));
		// PAUSE MENU
	   	addActor(pauseMenu = new QuitConfirmPopup() {
	   		@Override
	   		public void onYes() {
				// Quitting from the popup skips the one-second delay.
				showResults(true);
	   		}
	   		@Override
	   		public void onClose() {
				// Closing or declining the popup unlocks input, and with it the timer.
				inputLocked = false;
			}
	   		@Override
	   		public void onNo() {
	   			inputLocked = false;		
	   		}
	   	});		
	}

	@Override
	public void onTouchDragged(float x, float y) {
		state.touchX = x;
		state.touchY = y;
	}
	
	@Override
	public void render ( float delta ) {
	        super.render(delta);
	        // update state regardless whether playing or paused
	        act( delta );
	        draw();
	}

	@Override
	public void act ( float delta ) {
	    super.act( delta );
	    
	}
	
	@Override
	public void dispose ( ) {
		// Widgets are reset before the hop assets are disposed and before super.dispose.
		resultDialog.reset();
		pauseMenu.refresh();
		scoreLabel.resetLabels();
		tutorialPanel.update();
		timeBar.stopLabel();
		// The music stops before disposeChuHopAssets releases it.
		assets.chuHopMusic.stop();
		assets.disposeChuHopAssets();
		super.dispose();
	}	


	@Override
	public void onKeyUp(int keycode) {
		if(keycode==Keys.BACK) {
			// Locks first, so the timer stays frozen whichever dialog is shown.
			inputLocked = true;		
			if(resultDialog.isVisible()) {
				// result dialog is visible, return to game list scene
				resultDialog.goToGameList();
			} else if(!resultDialog.hasActions()) {
				// result dialog is invisible, show pause/quit menu
				pauseMenu.setVisible(true);
			}
		}
	}

	/*************************************************************************************************************************
	* 																														*
	 * 														UI Panels														*
	 * 																														*
	 * ***********************************************************************************************************************/	
	private void showResults(boolean instant) {
		// Reached by a fall, a timeout or a quit. hopCount is the shown score and high score,
		// while the coin score goes to setProgress.
		assets.chuHopMusic.setVolume(0.3f);
		// Locking input disables both hop buttons and freezes the TimeBar during the wait and
		// afterwards.
		inputLocked = true;
		// store the new high score if it was beaten
		if(hopCount > playerData.highScoreChuHop) {
			playerData.highScoreChuHop = hopCount;
			resultDialog.showNewHighScore();
		}
		resultDialog.setHighScore(String.valueOf(playerData.highScoreChuHop));
		resultDialog.setProgress(score);
		resultDialog.setScore(String.valueOf(hopCount));		
		if(!instant) {
			// Input is already locked during the one-second wait before the dialog appears.
			resultDialog.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable(){
				@Override
				public void run() {
					resultDialog.setVisible(true);
				}})));
		}
		else {
			resultDialog.setVisible(true);
		}
	}
	
}
