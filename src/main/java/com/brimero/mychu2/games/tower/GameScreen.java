/*
 * Runs the tower-stacking mini game. loadContent builds the sky, the drifting clouds, a scrolling
 * world group holding the tower and a coin, the swaying hero and the HUD, then places the first
 * two blocks. Each accepted tap calls BlockTower.update, and the anonymous tower subclass turns
 * its hooks into score, sounds, the perfect label and the tutorial hint. The busy flag ignores
 * taps while the quit popup is open, and ended ignores them once endGame has run. endGame records
 * the high score, coins and score on the result screen and shows it.
 */
package com.brimero.mychu2.games.tower;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NetworkChecker;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TopBar;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.brimero.mychu2.dialogs.QuitConfirmPopup;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameScreen extends BaseScreen {
    BlockTower tower;
    Image sky;
    Image ground;
    RegionActor background;
    RegionActor hero;
    Group world;
    /**
     * True while the quit popup is up; taps are ignored until onNo or onClose clears it.
     */
    boolean busy;
    TopBar scoreLabel;
    GameResultScreen gameOver;
    QuitConfirmPopup endPanel;
    HelpOverlay tutorial;
    GameAssets assets =GameAssets.getInstance();
    GamePreferences settings= GamePreferences.getInstance();

    GameUtils random=GameUtils.getInstance();
    TextLabel perfectLabel;

    RegionActor[]clouds=new RegionActor[4];
    /**
     * Starts at −2 because the two update calls at load each fire onPlace, bringing the score to 0
     * before the first tap.
     */
    int score=-2;
    /**
     * Sum of coin bonuses this run, shown on the top bar and passed to the result screen.
     */
    float totalCoins =0;

    @Override
    public void loadContent() {
        NetworkChecker.getInstance().checkNetworkStatus();
        totalCoins =0;
        busy=false;
        assets.loadTowerAssets();
        assets.playLoopingMusic(assets.towerMusic);
        addActor(sky=new Image(assets.towerAtlas.findRegion("sky")));
        sky.setSize(600,1024);

        // Each cloud drifts left at its own speed and, once fully past the left or bottom edge,
        // reappears at the right screen edge at a fixed height.
        addActor(clouds[0]=new RegionActor(450,600,assets.towerAtlas.findRegion("cloud")){
            @Override
            public void act(float delta) {
                super.act(delta);
                setPosition(getX()-20*delta,getY());
                if(getX()+getWidth()<0||getY()+getHeight()<0){
                    setPosition(GameData.screenWidth,600);
                }
            }
        });
        addActor(clouds[1]=new RegionActor(100,900,assets.towerAtlas.findRegion("cloud")){
            @Override
            public void act(float delta) {
                super.act(delta);
                setPosition(getX()-50*delta,getY());
                if(getX()+getWidth()<0||getY()+getHeight()<0){
                    setPosition(GameData.screenWidth,900);
                }
            }
        });
        addActor(clouds[2]=new RegionActor(300,1200,assets.towerAtlas.findRegion("cloud")){
            @Override
            public void act(float delta) {
                super.act(delta);
                setPosition(getX()-23*delta,getY());
                if(getX()+getWidth()<0||getY()+getHeight()<0){
                    setPosition(GameData.screenWidth,1200);
                }
            }
        });
        addActor(clouds[3]=new RegionActor(400,1500,assets.towerAtlas.findRegion("cloud")){
            @Override
            public void act(float delta) {
                super.act(delta);
                setPosition(getX()-50*delta,getY());
                if(getX()+getWidth()<0||getY()+getHeight()<0){
                    setPosition(GameData.screenWidth,1200);
                }
            }
        });



        // world holds the background, ground, blocks and coin, so one moveBy scrolls them
        // together.
        addActor(world=new Group());
        world.addActor(background= new RegionActor(0,97,600,250, assets.towerAtlas.findRegion("background")));
        world.addActor(ground =new Image(assets.towerAtlas.findRegion("ground")));
        addActor(hero=new RegionActor(40, 690, assets.towerAtlas.findRegion("chu")));
        // The origin sits high on the hero, so the rotation swings it from near the top.
        hero.setOrigin(hero.getWidth()/2,hero.getHeight()*0.8f);
        hero.addAction(
            Actions.repeat(-1,Actions.sequence(
                Actions.rotateTo(-5,3, Interpolation.fade),
                Actions.rotateTo(5,3,Interpolation.fade)
        )));
        hero.addAction(
                Actions.repeat(-1,Actions.sequence(
                        Actions.moveBy(0,-100,5, Interpolation.fade),
                        Actions.moveBy(0,100,5,Interpolation.fade)
                )));




        // Starts transparent and below the screen; onPerfect moves it into view for each flash.
        addActor(perfectLabel=new TextLabel(assets.font52,"Perfect!"));
        perfectLabel.setPosition(0,-200);
        perfectLabel.setColor(1,1,1,0);
        tower=new BlockTower(world){
            @Override
            public void onMiss() {
                endGame(false);
            }

            @Override
            public void onPlace() {
                score++;
                // scoreLabel is created later in loadContent, so it is still null during the two
                // initial update calls.
                if(scoreLabel!=null)
                    scoreLabel.setScoreLabel("Score "+score);
                game.playSound(game.towerStickSound);
                petController.happinessGain=settings.increaseFun(1);
            }

            @Override
            public void onPerfect() {
                // A perfect drop also reaches onPlace when update spawns the next block, so it is
                // worth 4+1=5 points in all.
                score+=4;
                game.playSound(game.towerPerfectSound);
                perfectLabel.clearActions();
                perfectLabel.setPosition(200,650);
                perfectLabel.setColor(1,1,1,1);
                perfectLabel.setText("Perfect!!!");
                perfectLabel.addAction(Actions.alpha(0,1));
                perfectLabel.addAction(Actions.moveBy(0,100,1));
            }

            @Override
            public void onSwayReset() {
                // tutorial is assigned further down in loadContent; this runs from the sway action
                // only once actors act, after loading finishes.
                tutorial.showHint();
            }

        };
        // The first call places a 200-wide block at x=200, and the second spawns the swaying
        // second block.
        tower.update();
        tower.update();
        addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!ended) {
                    if(!busy){
                        // Taps on the top bar's close button or the popup's buttons do not count
                        // as drops.
                        if(!scoreLabel.isCloseChecked()){
                            if(!endPanel.isButtonTouched()){
                                if(!tutorialShown) {
                                    tutorial.slideOut();
                                    tutorialShown =true;
                                }
                                tower.update();
                                // From the sixth block on, each drop scrolls the world down 80,
                                // one block height, so the top block keeps its screen height. The
                                // clouds move half as far.
                                if(tower.getBlockCount()>5){
                                    world.addAction(Actions.moveBy(0, -80, 1));
                                    for(int i=0;i<clouds.length;i++)
                                        clouds[i].addAction(Actions.moveBy(0,-40,1));
                                }
                            }
                        }
                    }
                }
                return(true);
            }

        });

        // The coin joins world so it scrolls with the tower and is checked against the top block
        // every frame. By this point the two initial updates have given the tower a top block.
        world.addActor(new MovingBlock(assets.towerAtlas.findRegion("coin"),tower) {
            @Override
            public void onHit() {
                // Example: a roll of 4 becomes 5.2 when state.online is set and 10.4 with the 2x
                // booster too; the top bar shows the total rounded to a whole number.
                float bonus=random.randomInt(1,6);
                if(state.online)
                    bonus*=1.3f;
                if(prefs.inAppBooster2x)
                    bonus*=2;
                prefs.addMoney(bonus);
                totalCoins =totalCoins+bonus;
                scoreLabel.setScoreValue(""+String.format("%.0f", totalCoins));
            }
        });

        //HUD
        addActor(tutorial=new HelpOverlay());
        // HUD actors are added after world so they draw above it. Closing the top bar sets busy
        // and opens the quit popup.
        addActor(scoreLabel=new TopBar() {
            @Override
            public void onClose() {
                busy=true;
                endPanel.setVisible(true);
            }
        });
        addActor(gameOver =new GameResultScreen(false, ScreenManager.ScreenType.GAME_TOWER));

        addActor(endPanel=new QuitConfirmPopup() {
            @Override
            public void onYes() {
                // Quitting ends the run with skip=true, so the result screen appears at once
                // without the game-over track.
                endGame(true);
            }
            @Override
            public void onNo() {
                busy=false;
            }
            @Override
            public void onClose() {
                busy=false;
            }
        });
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        act(delta);
        draw();

    }
    boolean ended =false;

    boolean tutorialShown=false;

    @Override
    public void dispose() {
        if(assets.towerMusic.isPlaying())
            assets.towerMusic.stop();
        scoreLabel.resetLabels();
        gameOver.reset();
        tutorial.reset();
        assets.disposeTowerAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // The busy flag blocks taps until the popup's onNo or onClose clears it.
            busy=true;
            // If the result screen is already up, Back leaves for the game list; otherwise it
            // opens the quit popup.
            if (gameOver.isVisible())
                gameOver.goToGameList();
            else
                endPanel.setVisible(true);
        }
    }

    private void endGame(boolean skip){
        assets.towerMusic.setVolume(0.3F);
        // Setting ended stops any further taps from dropping blocks.
        ended =true;
        // Only a strictly higher score replaces the stored best, so a tie shows no new-high-score
        // notice.
        if(score>settings.highScoreTowerGame){
            settings.highScoreTowerGame=score;
            gameOver.showNewHighScore();
        }
        gameOver.setHighScore(String.valueOf(settings.highScoreTowerGame));
        gameOver.setProgress(totalCoins);
        gameOver.setScore(String.valueOf(score));
        // A miss plays the game-over track and shows the result screen after a one-second delay.
        if(!skip){
            assets.playTrack(assets.gameOverTrack);
            gameOver.addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            gameOver.setVisible(true);
                        }
                    })));

        }else
            gameOver.setVisible(true);
    }
}
