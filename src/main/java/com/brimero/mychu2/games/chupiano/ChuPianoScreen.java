/*
 * Runs the tile-tapping minigame. loadContent builds the glow layers, the divider lines, the
 * board, a timer bar and the dialogs, and the anonymous subclasses call back into this screen's
 * score fields. The static paused flag is cleared on load and set by endGame, the top bar's close
 * and the back key. The pause menu's No or Close clears it again. On each frame act moves the
 * purple glow's alpha between 0 and 1 unless paused. A miss, a timeout and a confirmed quit all
 * reach endGame, which records the totals in gameData and then shows either the video reward
 * dialog or the results.
 */
package com.brimero.mychu2.games.chupiano;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.brimero.mychu2.dialogs.VideoRewardDialog;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuPianoScreen extends BaseScreen{
	/**
	 * This flag is static and is read by PianoBoard, TimerBar and HelpPanel. It stops taps, timer
	 * drain and the glow.
	 */
	static boolean paused=false;
	/**
	 * This holds the video reward dialog that endGame shows before the results when canShowAd
	 * holds.
	 */
	private VideoRewardDialog menuButton;
	private TimerBar timerBar;
	GameResultScreen resultPanel;
	QuitConfirmPopup pauseMenu;
	TopBar scorePanel;
	PianoBoard board;
	HelpPanel helpPanel;
	/**
	 * exitRequested is set only by the results panel's close. dispose reads it to decide whether
	 * the piano assets are freed.
	 */
	private boolean exitRequested;
	private BokehBackground bokehBackground;
	private RegionActor blueGlow,purpleGlow;

	GameAssets assets=GameAssets.getInstance();
	GamePreferences save=GamePreferences.getInstance();
	private GameData gameData=GameData.getInstance();
	GameUtils random=GameUtils.getInstance();
	
	/**
	 * bonusScore is a float so fractional coin values can add up. scoreCount counts onScore
	 * events.
	 */
	private float bonusScore=0f;
	private int scoreCount=0;
	private boolean tutorialOn;
	/**
	 * soundEnabled is false only in mode 2, where it stops loadContent from loading the piano
	 * assets.
	 */
	private boolean soundEnabled=true;
	
	/**
	 * glow is the purple layer's alpha. glowDirection is +1 while the glow rises and -1 while it
	 * falls.
	 */
	private float glow=0f;
	private int glowDirection=1;
	private boolean doubleMode=false;
	private boolean gameOver=false;

	/**
	 * Only args[0] is read. 1 shows the tutorial, 2 skips loading piano assets, and 3 resumes from
	 * the saved score.
	 */
	public ChuPianoScreen(int[] args){
		// Each value sets at most one flag, so modes cannot be combined through args[0].
		if(args.length>0){
			if(args[0]==1) tutorialOn=true;
			if(args[0]==2) soundEnabled=false;
			if(args[0]==3) doubleMode=true;
		}
		
		// The reward flag is kept only when exactly three arguments are passed
		if(args.length==0 || (args.length>0 && args.length!=3)) VideoRewardDialog.rewardReady=false;
	}

	@Override
	public void loadContent() {
		// These are reset on every load because the static paused flag outlives this screen.
		gameOver=false;
		paused=false;
		exitRequested=false;
		// When mode 2 skips loading, the atlas reads below depend on the piano assets already
		// being loaded.
		if(soundEnabled) assets.loadPianoAssets();
		
		if(doubleMode) {
			// These are the values stored by endGame, so mode 3 continues the last run's totals.
			scoreCount=gameData.savedScore;
			bonusScore=gameData.savedPoints;
		}else{
			scoreCount=0;
			bonusScore=0;
		}

		// The glow layers overhang the screen by 2 units. Purple starts transparent and fades in
		// over blue.
		addActor(blueGlow=new RegionActor(-2f, -2f, 604f, 1026f, assets.pianoAtlas.findRegion("bh_blue")));
		addActor(purpleGlow=new RegionActor(-2f, -2f, 604f, 1026f, assets.pianoAtlas.findRegion("bh_purple")));
		glow=0f;
		purpleGlow.setColor(1,1,1, glow);
		
		//bokeh effect
		addActor(bokehBackground=new BokehBackground());
	
		//background splitters
		for(int x=0;x<3;x++){
			for(int y=0;y<3;y++){
				// Divider lines sit at x 150, 300 and 450 and at y 0, 342 and 684.
				addActor(new RegionActor(150+(x*150), y*342, assets.pianoAtlas.findRegion("line")));
			}
		}

		addActor(board=new PianoBoard(){
			@Override
			public void onScore() {
				scoreCount++;
				petController.happinessGain=save.increaseFun(1);
				scorePanel.setScoreLabel("Score "+scoreCount);
			}
			@Override
			public void onMiss() {
				endGame(false);
				// gameOver is written after endGame has already set paused.
				gameOver=true;
			}
			@Override
			public void onStart() {
				timerBar.addTime();
				assets.playSound(assets.clockTickSound);
			}
			@Override
			public void onBonus() {
				// With both boosts, each coin adds 1 × 1.3 × 2 = 2.6.
				float coins=1f;
				if(gameData.online) coins*=1.3f;
				if(save.inAppBooster2x) coins*=2f;
				save.addMoney(coins);
				bonusScore=coins+bonusScore;
				// The display rounds the total, so 2.6 + 2.6 = 5.2 shows as "5".
				scorePanel.setScoreValue(""+String.format("%.0f",bonusScore));
				assets.playSound(assets.collectCoinSound);
			}
		});
		
		addActor(timerBar=new TimerBar(){
            @Override
            public void onTimeout(){
		        endGame(false);
                gameOver=true;
            }
		});
		
		addActor(scorePanel=new TopBar(){
			@Override
			public void onClose() {
				paused=true;
				// paused is always set, but the pause menu stays hidden while the result panel's
				// delayed reveal is still pending, so it cannot open over an ending game.
				if(!resultPanel.hasActions()) pauseMenu.setVisible(true);
			}
		});
		scorePanel.setScoreLabel("Score "+scoreCount);
		scorePanel.setScoreValue(""+String.format("%.0f",bonusScore));
		
		addActor(resultPanel=new GameResultScreen(ScreenType.GAME_CHUPIANO, true){
			@Override
			public void onClose(){
				exitRequested=true;
			}
		});
		
		addActor(pauseMenu=new QuitConfirmPopup() {
			@Override
			public void onYes(){
				endGame(true);
			}
			@Override
			public void onClose(){
				paused=false;
			}
			@Override
			public void onNo(){
				paused=false;
			}
		});
		
		addActor(menuButton=new VideoRewardDialog(ScreenType.GAME_CHUPIANO){
			@Override
			public void onClose(){
                resultPanel.setVisible(true);
            }
		});
		
		// The help panel is added last so it draws on top. Making it visible also pauses the game.
		addActor(helpPanel=new HelpPanel());
		helpPanel.setVisible(tutorialOn);
	}

	@Override
	protected void onFling(float velocityX, float velocityY) {
		
	}
	
	@Override
	public void onTouchDragged(float screenX, float screenY) {
		// Drag coordinates are stored in the shared gameData, not in this screen.
		gameData.touchX=screenX;
		gameData.touchY=screenY;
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
		if(!paused){
		// Clamping runs before the step, so the alpha passed to setColor can lie one step outside
		// 0..1 for a single frame.
		if(glow>1) {
			glowDirection=-1;
			glow=1f;
		}
		if(glow<0) {
			glowDirection=1;
			glow=0f;
		}
		// Glow changes by 0.05 per second. While it rises, the next line adds a second step, so
		// fading in takes about 10 s and fading out about 20 s.
		glow=glow+(delta*0.05f*glowDirection);
		}
		if(glowDirection==1 && glow<=1 && !paused) glow=glow+(delta*0.05f*glowDirection);
		purpleGlow.setColor(1, 1, 1, glow);
	}
	
	
	@Override
	public void dispose() {
		// The dialogs, the board and the timer label are reset on every dispose; only the asset
		// release depends on exitRequested.
		resultPanel.reset();
		pauseMenu.refresh();
		menuButton.refreshText();
		scorePanel.resetLabels();
		helpPanel.release();
		board.onRowReset();
		timerBar.refreshLabel();
		// Piano assets are released only when leaving through the results panel's close.
		if(exitRequested){
		assets.disposePianoAssets();
		random.log("DISPOSE RESOURCES!!!");
		}
		super.dispose();
	}

	@Override
	public void onKeyUp(int keyCode) {
		// Back always pauses first. From the results panel it goes to the game list; otherwise it
		// opens the quit popup.
		if(keyCode==Keys.BACK){
			paused=true;
			if(resultPanel.isVisible()){
				resultPanel.goToGameList();
			}else if(!resultPanel.hasActions()){
				pauseMenu.setVisible(true);
			}
		}
	}
	
	private void endGame(boolean requestedQuit){
		// The score is stored so that a restart in mode 3 can resume from it.
		gameData.savedScore=scoreCount;
		gameData.savedPoints=bonusScore;
		paused=true;
		// The comparison is strictly greater, so equalling the record shows no new-high-score
		// badge.
		if(scoreCount>save.highScoreChuPiano){
			save.highScoreChuPiano=scoreCount;
			resultPanel.showNewHighScore();
		}
		resultPanel.setHighScore(String.valueOf(save.highScoreChuPiano));
		resultPanel.setProgress(bonusScore);
		resultPanel.setScore(String.valueOf(scoreCount));
		
		// After a miss or timeout the result is shown after 1 s with the game-over track. A
		// requested quit shows it at once.
		if(!requestedQuit){
			assets.playTrack(assets.gameOverTrack);
			// canShowAd is evaluated when the delayed run fires, so the ad state is read 1 s after
			// the game ends.
			resultPanel.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable(){
				@Override
				public void run() {
					if(canShowAd()){
						menuButton.setVisible(true);
					}else{
						resultPanel.setVisible(true);
					}
				}
			})));
		}else{
			// A quit checks canShowAd at once. With a score of 0 it always goes straight to the
			// results.
			if(canShowAd()){
				menuButton.setVisible(true);
			}else{
				resultPanel.setVisible(true);
			}
		}
	}
	
	private boolean canShowAd(){
		// The reward dialog needs Android, an available ad, no pending reward and a score above
		// zero.
		return Gdx.app.getType()==Application.ApplicationType.Android &&
				gameData.launcher.isBannerVisible() && !VideoRewardDialog.rewardReady && scoreCount>0;
	}
}
