/*
 * Drives the outdoor area. A scrolling world Group holds the scenery, a trampoline zone and a
 * soccer pitch, while the runner pet, the ball layer, the buttons and the menus sit directly on
 * the stage. The walk buttons scroll the world's x in act. jump hops the world's y, and a hop over
 * the trampoline hands off to a launch whose velocity moves the world and sets the height record.
 * While the play toggle is on, a fling kicks the ball, and act tests it against hidden rectangles
 * to score or break the soccer streak. render draws before it acts, and dispose tears down the
 * children before freeing the atlases.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.BunnyBonus;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.ToggleButton;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class OutdoorScreen extends BaseScreen {
    private OrthographicCamera camera;
    /**
     * The world is moved, not the camera. Its x pans the area, and lowering its y shows the pet
     * higher up.
     */
    private Group world;
    private RegionActor ground;
    private RegionActor skySprite;
    /**
     * skyRed and skyGreen are the sky tint that render recomputes from altitude. The blue channel
     * is always 1.
     */
    private float skyRed;
    private float skyGreen;
    private boolean moveRight;
    private boolean moveLeft;
    public final float maxPull = 150;
    public final float gravityBase = -500;
    private GameUtils random = GameUtils.getInstance();
    private GameAssets sound = GameAssets.getInstance();
    private GamePreferences save = GamePreferences.getInstance();
    private Cloud clouds;
    private RegionActor wallLeft;
    private RegionActor wallRight;
    private RegionActor wallEnd;
    private RegionActor ceilingBlock;
    private RegionActor bounceRight;
    private RegionActor bounceLeft;
    private RegionActor gate;

    private RegionActor coinSprite;
    private RegionActor ball;
    /**
     * True while a kicked ball is moving. act clears it on a score, a miss or a wall hit.
     */
    private boolean flying;
    /**
     * Horizontal sign of the kick, 1 for right and -1 for left, picked from the touch x at kick
     * time.
     */
    private int direction;
    /**
     * Set when the clouds overlap the ball at the gate bar, which makes the ceiling box count as a
     * score.
     */
    private boolean bounced;
    /**
     * Unsigned fling speeds from onFling. Both are zeroed on a press and after each kick.
     */
    private float dragX;
    private float dragY;
    /**
     * Last touch point, used to measure drag deltas in updateDragX and updateDragY.
     */
    float lastX;
    float lastY;
    /**
     * True while the soccer toggle is on. Kicking in act only runs while it is set.
     */
    public boolean playing;
    private Cactus runner;
    private SpriteButton backgroundLeft;
    private SpriteButton backgroundRight;
    private TextLabel distanceLabel;
    private TextLabel bestScoreLabel;
    private TextLabel scoreLabel;
    private BunnyBonus uiPanel;
    private VillageScene menuPanel;
    /**
     * Lowest world y at which a re-jump during a launch still earns a bonus. It starts at -500,
     * rises with the bonus, is capped at -300 and is restored by reset().
     */
    private float dragLimit = -500f;
    /**
     * World y when the current hop began. It sets the return move so that each hop ends at y 0.
     */
    private float jumpStartY = 0;
    private LevelDialog hud;

    /**
     * Cleared by jump() and set again by the landing check in act, so reset() runs once per
     * landing.
     */
    private boolean started;
    private float speedX;
    private float speedY;
    /**
     * Set by the first hop and cleared by reset(). While it is set, walking sends petController a
     * stop instead of a start.
     */
    public boolean launchReady;
    private boolean landed;
    /**
     * Hops taken since the last reset(), at most 2 before a launch.
     */
    private int jumpCount;
    /**
     * True from the moment the trampoline fires until reset(). While it is set, act moves the
     * world by velocity.
     */
    private boolean launched;
    private RegionActor trampoline;
    /**
     * Launch speed in world units per second. Positive means rising, and act lowers the world's y
     * by velocity times the frame time.
     */
    private float velocity;
    /**
     * True while the world's x is between -880 and -525, which is the trampoline spot.
     */
    private boolean inZone;
    private RegionActor directionArrow;
    private RegionActor highscoreLine;
    /**
     * True on the way up during a launch. It turns false at the apex, when velocity reaches 0.
     */
    private boolean rising;
    private CactusGarden effects;
    /**
     * Extra launch velocity earned by re-jumping during a launch. It is kept only while
     * bonusActive is set.
     */
    private float bonusHeight;
    private boolean bonusActive;
    private Ufo hillBackdrop;
    private Balloon hillDecor;
    private Coins coins;
    PressableGroup leaderboardButton;

    /**
     * Current run of scored kicks. A miss or a wall hit sets it back to 0.
     */
    static int bounceCount = 0;

    /**
     * True when a fling may kick. It starts true, is cleared by a kick, and is set again only by
     * pressing the ball at its home spot.
     */
    private boolean readyToFire = true;
    /**
     * Height in metres, derived each act from the world's y. render uses it for the sky tint and
     * act uses it for the record.
     */
    private float altitude;
    private PressableGroup jumpButton;
    private PressableGroup leftButton;
    private PressableGroup rightButton;
    private ToggleButton playButton;
    /**
     * Set by moveLeft() and cleared by stopMoving(). act treats it like moveRight when handing
     * walk signals to petController.
     */
    private boolean upHeld;
    /**
     * jumpRequested marks that a walk start was sent for the current hold, and jumpDone marks that
     * a stop was sent. Together they keep act from repeating either signal.
     */
    private boolean jumpRequested;
    private boolean jumpDone;
    /**
     * Stage-level group for the ball, kept aligned with the world each act.
     */
    private Group ballLayer;

    public OutdoorScreen() {
        super();
    }

    @Override
    public void loadContent() {
        // The atlases must be loaded before any findRegion call below uses them.
        sound.loadOutdoorAssets();
        sound.loadPetFarmAssets();
        sound.playMusic(sound.outdoorMusic);
        sound.outdoorMusic.setVolume(0.35f);

        // The soccer streak is static, so it is cleared each time the screen loads.
        bounceCount = 0;
        // The sky spans the whole 4620-wide area. render later tints it from skyRed and skyGreen,
        // which start at the same values as this colour.
        skySprite = new RegionActor(-20, -2, 4620, 700, new Color(0.47f, 0.91f, 1f, 1f), sound.commonAtlas.findRegion("white_rect"));
        addActor(skySprite);
        skyRed = 0.47f;
        skyGreen = 0.91f;
        world = new Group();
        addActor(world);
        // The world starts shifted 500 to the right. Walking changes its x and jumping changes its
        // y.
        world.setPosition(500, world.getY());

        //backdrop
        world.addActor(new RegionActor(-582, 273, 753, 284, sound.outdoorAtlas.findRegion("cloud_big")));

        RegionActor[] c1 = new RegionActor[20];
        for (int i = 0; i < c1.length; i++) {
            // Each cloud gets its own drift factor. The anonymous act captures it, so it stays
            // fixed for that cloud's life.
            final float speed = random.randomFloat(0.5f, 1f);
            // Clouds sit 300 apart from x -1500, with up to 200 of jitter, so the 20 of them start
            // between -1500 and 4400.
            c1[i] = new RegionActor(i * 300 + random.randomFloat(0, 200f) - 1500, random.randomFloat(300f, 600f), sound.outdoorAtlas.findRegion("cloud")) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setPosition(getX() - Gdx.graphics.getDeltaTime() * 30 * speed, getY());

                    // Clouds drift left at 15 to 30 px per second. Once fully past x -1150 they
                    // jump to 3450, so the 20 clouds keep cycling.
                    if (getX() < -getWidth() - 1150) {
                        setPosition(3450, getY());
                    }
                }
            };
            world.addActor(c1[i]);
        }
        RegionActor[] c2 = new RegionActor[30];
        for (int i = 0; i < c2.length; i++) {
            // These 30 clouds never move and sit at y 1000 to 5000. They only come into view when
            // a launch lowers the world's y.
            c2[i] = new RegionActor(random.randomFloat(500, 1500), random.randomFloat(1000f, 5000), sound.outdoorAtlas.findRegion("cloud"));
            world.addActor(c2[i]);
        }
        world.addActor(hillBackdrop = new Ufo());
        world.addActor(hillDecor = new Balloon());
        world.addActor(new RegionActor(725, 322, 395, 92, sound.outdoorAtlas.findRegion("mountain0")));
        world.addActor(new RegionActor(482, 300, 378, 90, sound.outdoorAtlas.findRegion("mountain1")));

        world.addActor(new RegionActor(1600, 322, 395, 70, sound.outdoorAtlas.findRegion("mountain0")));
        world.addActor(new RegionActor(2455, 300, 378, 90, sound.outdoorAtlas.findRegion("mountain0")));

        world.addActor(new RegionActor(-658, 283, 395, 92, sound.outdoorAtlas.findRegion("mountain0")));
        world.addActor(new RegionActor(639, 320, 196, 150, sound.outdoorAtlas.findRegion("trees0")));
        world.addActor(new RegionActor(-1135, 316, 196, 150, sound.outdoorAtlas.findRegion("trees0")));
        world.addActor(new RegionActor(-667, 300, 196, 150, sound.outdoorAtlas.findRegion("trees0")) {
            @Override
            public void onInit() {
                setScale(0.7f);
            }
        });
        //static
        world.addActor(ground = new RegionActor(-1160, 0, 4610, 333, sound.outdoorAtlas.findRegion("ground")));
        world.addActor(new RegionActor(-352, 142, sound.outdoorAtlas.findRegion("blossoms")));
        world.addActor(new RegionActor(-596, 83, sound.outdoorAtlas.findRegion("blossoms")));
        world.addActor(new RegionActor(-677, 136, sound.outdoorAtlas.findRegion("blossoms_b")));
        world.addActor(new RegionActor(-1109, 82, sound.outdoorAtlas.findRegion("blossoms")));

        world.addActor(new RegionActor(196, 233, sound.outdoorAtlas.findRegion("bush_type_a")));
        world.addActor(new RegionActor(890, 270, sound.outdoorAtlas.findRegion("bush_type_c")));
        world.addActor(new RegionActor(740, 270, sound.outdoorAtlas.findRegion("bush_type_a")));
        world.addActor(new RegionActor(595, 240, sound.outdoorAtlas.findRegion("bush_type_b")));
        world.addActor(new RegionActor(1921, 222, sound.outdoorAtlas.findRegion("bush_type_c")));
        world.addActor(new RegionActor(1859, 186, sound.outdoorAtlas.findRegion("bush_type_b")));
        world.addActor(new RegionActor(2895, 192, sound.outdoorAtlas.findRegion("bush_type_a")));
        world.addActor(new RegionActor(-343, 241, 346, 215, sound.outdoorAtlas.findRegion("bush_type_a")));
        world.addActor(new RegionActor(-1031, 235, sound.outdoorAtlas.findRegion("bush_type_a")) {
            @Override
            public void onInit() {
                setScale(1.5f);
            }
        });
        world.addActor(new RegionActor(-76, 185, sound.outdoorAtlas.findRegion("bush_type_c")));
        world.addActor(new RegionActor(-212, 173, sound.outdoorAtlas.findRegion("bush_type_b")));
        world.addActor(new RegionActor(-750, 216, sound.outdoorAtlas.findRegion("bush_type_a")));

        world.addActor(new RegionActor(-896, 212, sound.outdoorAtlas.findRegion("large_tree")) {
            @Override
            public void onInit() {
                setScaleY(1.2f);
                flip();
            }
        });
        world.addActor(new RegionActor(-871, 102, sound.outdoorAtlas.findRegion("rocks")));
        world.addActor(new RegionActor(-1029, 120, sound.outdoorAtlas.findRegion("sign_bunny_forest")));
        //blur
        world.addActor(new RegionActor(85, 0, sound.outdoorAtlas.findRegion("bush_blur_type_a")));
        world.addActor(new RegionActor(730, 0, sound.outdoorAtlas.findRegion("bush_blur_type_b")));
        world.addActor(new RegionActor(310, 205, sound.outdoorAtlas.findRegion("large_tree")));

        world.addActor(new RegionActor(-392, 110, 600, 70, sound.outdoorAtlas.findRegion("path")) {
            @Override
            public void onInit() {
                flip();
            }
        });
        world.addActor(new RegionActor(95, 110, 600, 70, sound.outdoorAtlas.findRegion("path")));
        world.addActor(new RegionActor(1100, 150, 800, 100, sound.outdoorAtlas.findRegion("sand")));

        // The saved house and fence choices are looked up with state.getItem, using 19 for the
        // house and 20 for the fence. refreshLeftBackground and refreshRightBackground repeat the
        // same lookups.
        GameData.RoomItem houseItem = state.getItem(save.curOutdoorHouse, 19);
        world.addActor(
                backgroundLeft = new SpriteButton(houseItem.x, houseItem.y, "img/outdoor/" + houseItem.imageName + ".png"));
        GameData.RoomItem fenceItem = state.getItem(save.curOutdoorFence, 20);
        world.addActor(
                backgroundRight = new SpriteButton(fenceItem.x, fenceItem.y, "img/outdoor/" + fenceItem.imageName + ".png"));
        world.addActor(effects = new CactusGarden(world));
        //soccer
        world.addActor(new RegionActor(1860, 6, 1024, 326, sound.outdoorAtlas.findRegion("soccer_ground")));
        world.addActor(gate = new RegionActor(2070, 248, sound.outdoorAtlas.findRegion("gate")));
        world.addActor(clouds = new Cloud());
        // Hidden until the play toggle shows it. act checks its bounds against the ball at the
        // gate bar.
        clouds.setVisible(false);
        // The white rectangles here are hidden and serve only as hit boxes for the ball in act.
        // wallRight and wallEnd bound the pitch at x 1750 and 3000, wallLeft and ceilingBlock span
        // the gate at two heights, and bounceLeft and bounceRight stand at its two ends.
        world.addActor(wallRight = new RegionActor(1750, 0, 10, 1000, sound.commonAtlas.findRegion("white_rect")));
        wallRight.setVisible(false);
        world.addActor(wallEnd = new RegionActor(3000, 0, 10, 1000, sound.commonAtlas.findRegion("white_rect")));
        wallEnd.setVisible(false);
        world.addActor(wallLeft = new RegionActor(2067, 330, 625, 50, sound.commonAtlas.findRegion("white_rect")));
        wallLeft.setVisible(false);
        world.addActor(ceilingBlock = new RegionActor(2067, 420, 625, 50, sound.commonAtlas.findRegion("white_rect")));
        ceilingBlock.setVisible(false);
        world.addActor(bounceRight = new RegionActor(2680, 378, 30, 300, sound.commonAtlas.findRegion("white_rect")));
        bounceRight.setVisible(false);
        world.addActor(bounceLeft = new RegionActor(2055, 378, 30, 300, sound.commonAtlas.findRegion("white_rect")));
        bounceLeft.setVisible(false);
        world.addActor(new RegionActor(2321, 493, sound.outdoorAtlas.findRegion("score_board")));
        // A single coin sprite reused by collectCoin. It starts hidden, and collectCoin shows it
        // at the ball and moves it up.
        world.addActor(coinSprite = new RegionActor(0, 0, sound.commonAtlas.findRegion("coin")));
        coinSprite.setVisible(false);
        //jump
        world.addActor(trampoline = new RegionActor(1048, 180, sound.outdoorAtlas.findRegion("trampuline")));
        world.addActor(directionArrow = new RegionActor(1187, 353, sound.outdoorAtlas.findRegion("direction")));
        // -1 makes the bob repeat forever. It is hidden during a launch and shown again in
        // reset().
        directionArrow.addAction(
                Actions.repeat(
                        -1,
                        Actions.sequence(
                                Actions.moveBy(0, 50, 0.2f),
                                Actions.moveBy(0, -50, 0.4f))));
        // The record line sits at y 330 plus 100 per metre, so 2.5 m is drawn at y 580. act()
        // moves it again whenever the record changes.
        world.addActor(highscoreLine = new RegionActor(870, 330 + save.highScoreOutdoorJumpHeight * 100, sound.outdoorAtlas.findRegion("highscore_line")));
        highscoreLine.setVisible(false);
        // act tests each of these coins against the runner's shadow and pays 1 per coin.
        world.addActor(coins = new Coins());

        world.addActor(uiPanel = new BunnyBonus());
        uiPanel.placeOffscreen();

        //pets
        Bush bushes[] = new Bush[11];
        String tex[] = new String[]{"p8", "p9", "p10", "p11", "p12", "p13", "p14", "p15", "p16", "p17", "p18"};
        for (int i = 0; i < bushes.length; i++) {
            // Each bush is placed at a random x from 50 to 1200 on y 160.
            world.addActor(bushes[i] = new Bush(random.randomFloat(50, 1200), 160, sound.petFarmAtlas.findRegion(tex[i])));
        }
        // Bush i uses texture p(8+i) and shows only if the matching petEv(8+i)Count is above zero.
        bushes[0].setVisible(save.petEv8Count > 0);
        bushes[1].setVisible(save.petEv9Count > 0);
        bushes[2].setVisible(save.petEv10Count > 0);
        bushes[3].setVisible(save.petEv11Count > 0);
        bushes[4].setVisible(save.petEv12Count > 0);
        bushes[5].setVisible(save.petEv13Count > 0);
        bushes[6].setVisible(save.petEv14Count > 0);
        bushes[7].setVisible(save.petEv15Count > 0);
        bushes[8].setVisible(save.petEv16Count > 0);
        bushes[9].setVisible(save.petEv17Count > 0);
        bushes[10].setVisible(save.petEv18Count > 0);

        // The runner is added to the stage, not the world, so it stays fixed on screen while the
        // world scrolls under it.
        addActor(runner = new Cactus(world));
        world.addActor(new RegionActor(2970, 140, sound.outdoorAtlas.findRegion("roadblock")));
        //foreground
        addActor(ballLayer = new Group());
        // The ball's home spot is (2353, 17). Every reset path puts it back there, and onPress
        // depends on that exact spot to re-arm the kick.
        ballLayer.addActor(ball = new RegionActor(2353, 17, 70, 70, sound.outdoorAtlas.findRegion("ball")) {
            @Override
            public void onPress() {
                state.dragDeltaX = 0;
                state.dragDeltaY = 0;
                dragX = 0;
                dragY = 0;
                // Re-arming is allowed only when the ball sits exactly at its home spot. A ball in
                // flight or waiting for its reset cannot be kicked again.
                if ((getX() == 2353 && getY() == 17)) {
                    readyToFire = true;
                }
            }

            @Override
            public void onRelease() {

            }
        });
        ball.setTouchable(Touchable.enabled);
        ball.setVisible(false);
        PressableGroup gardenSign = new PressableGroup(-283, 172, sound.outdoorAtlas.findRegion("sign_chu_garden")) {
            @Override
            public void onTouchUp() {
                // Opening the hud also stops the pulse added below and resets the scale, so the
                // sign stays still after the first tap.
                hud.setVisible(true);
                clearActions();
                setScale(1f);
            }
        };
        world.addActor(gardenSign);
        // The centred x origin makes the pulse grow from the middle of the sign.
        gardenSign.setOriginX(gardenSign.getWidth() / 2);
        // The sign pulses only while save.outdoorInfo is set. A tap stops the pulse and resets the
        // scale.
        if (save.outdoorInfo) {
            gardenSign.addAction(
                    Actions.repeat(
                            -1,
                            Actions.sequence(
                                    Actions.scaleTo(1.1f, 1.1f, 0.25f),
                                    Actions.scaleTo(1f, 1f, 0.5f))));
        }

        world.addActor(
                playButton = new ToggleButton(2624, 496, 0, 0,
                sound.outdoorAtlas.findRegion("button_play"),
                sound.outdoorAtlas.findRegion("button_stop"), true) {
            @Override
            public void onToggled(boolean isTurnedOff) {
                // Turning play on sends the ball home, scrolls the world to -1900 to face the
                // pitch, and hides the walk and jump buttons. Turning it off brings those buttons
                // back after 0.5 s.
                playing = !isTurnedOff;
                ball.setPosition(2353, 17);
                flying = false;
                ball.setScale(1f);
                ball.setVisible(!isTurnedOff);
                clouds.setVisible(!isTurnedOff);
                clouds.drift();

                if (!isTurnedOff) {
                    // Scrolling to x -1900 in 0.5 s brings the pitch into view. The kick aim in
                    // act assumes this offset.
                    world.addAction(Actions.sequence(Actions.moveTo(-1900, world.getY(), 0.5f)));
                    runner.bounce();
                    rightButton.setVisible(false);
                    leftButton.setVisible(false);
                    jumpButton.setVisible(false);
                    sound.playMusic(sound.soccerMusic);
                } else {
                    runner.returnHome();
                    sound.soccerMusic.stop();
                    // Turning play off does not scroll the world back. Only the runner is sent
                    // home, and the buttons return after the delay.
                    addAction(Actions.sequence(
                            Actions.delay(0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    rightButton.setVisible(true);
                                    leftButton.setVisible(true);
                                    jumpButton.setVisible(true);
                                }
                            })
                            ));
                }
            }
        });
        // A centred origin makes the pulse grow evenly around the button.
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        playButton.addAction(
                Actions.repeat(
                        -1,
                        Actions.sequence(
                                Actions.scaleTo(1.15f, 1.15f, 0.4f),
                                Actions.scaleTo(1f, 1f, 0.4f)
                        )));

        PressableGroup soccerLeaderboardButton = new PressableGroup(2730, 211, sound.outdoorAtlas.findRegion("jump_high_score")) {
            @Override
            public void onTouchUp() {
                // The leaderboards are opened only on Android. Elsewhere the tap does nothing.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    state.launcher.submitOutdoorSoccerScore();
                    state.launcher.showOutdoorSoccerLeaderboard();
                }

            }
        };
        world.addActor(soccerLeaderboardButton);
        soccerLeaderboardButton.addActor(new RegionActor(-7, 27, 190, 50, sound.commonAtlas.findRegion("button_leaderboard")));
        world.addActor(new RegionActor(2748, 350, sound.outdoorAtlas.findRegion("soccer_label")));
        world.addActor(bestScoreLabel = new TextLabel(2798, 300, 0.7f, "" + save.highScoreOutdoorSoccer, sound.font52, Color.DARK_GRAY));
        world.addActor(scoreLabel = new TextLabel(2363, 502, 0.8f, "0", sound.font52, Color.GREEN));
        // Centred on x 2375, the same as in updateScore.
        scoreLabel.setPosition(2375 - scoreLabel.getTextWidth() / 2, scoreLabel.getY());
        world.addActor(leaderboardButton = new PressableGroup(1500, 211, sound.outdoorAtlas.findRegion("jump_high_score")) {
            @Override
            public void onTouchUp() {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    state.launcher.submitOutdoorJumpHeightScore();
                    state.launcher.showOutdoorJumpHeightLeaderboard();
                }
            }
        });
        leaderboardButton.addActor(new RegionActor(-7, 27, 190, 50, sound.commonAtlas.findRegion("button_leaderboard")));
        // act overwrites this text every frame with the saved jump record.
        world.addActor(distanceLabel = new TextLabel(1550, 300, 0.7f, "555", sound.font52, Color.DARK_GRAY));
        //ui

        addActor(
                new PressableGroup(10, 500, 60, 60, sound.commonAtlas.findRegion("button_close")) {
                    @Override
                    public void onTouchUp() {
                        // Portrait sizing is restored before leaving for the rooms screen. Back in
                        // onKeyUp does the same.
                        ScreenManager.setPortraitSize();
                        exitToMenu();
                    }
                }
        );
        addActor(
                new PressableGroup(96, 500, 60, 60, sound.commonAtlas.findRegion("room_custom_icon_round")) {
                    @Override
                    public void onTouchUp() {
                        menuPanel.setVisible(true);
                    }
                }
        );
        // Both direction buttons use the same region. They are rotated around their centres by +90
        // and -90, so they point opposite ways.
        addActor(rightButton =
                new PressableGroup(27, 12, 90, 90, sound.outdoorAtlas.findRegion("button_direction")) {
                    @Override
                    public void onTouchDown() {
                        moveRight();
                        moveRight = true;
                    }

                    @Override
                    public void onTouchUp() {
                        stopMoving();
                        moveRight = false;
                    }
                }
        );
        rightButton.setOrigin(rightButton.getWidth() / 2, rightButton.getHeight() / 2);
        rightButton.rotateBy(90);
        addActor(leftButton =
                new PressableGroup(218, 12, 90, 90, sound.outdoorAtlas.findRegion("button_direction")) {
                    @Override
                    public void onTouchDown() {
                        moveLeft();
                        moveLeft = true;
                    }

                    @Override
                    public void onTouchUp() {
                        // stopMoving clears moveRight and upHeld but not moveLeft, so this handler
                        // clears it itself.
                        stopMoving();
                        moveLeft = false;
                    }
                }
        );
        leftButton.setOrigin(leftButton.getWidth() / 2, leftButton.getHeight() / 2);
        leftButton.rotateBy(-90);
        addActor(jumpButton =
                new PressableGroup(776, 12, 90, 90, sound.outdoorAtlas.findRegion("button_direction")) {
                    @Override
                    public void onTouchDown() {

                        // A hop starts on press, not on release.
                        jump();
                    }

                    @Override
                    public void onTouchUp() {
                    }
                }
        );
        addActor(menuPanel = new VillageScene() {
            @Override
            public void onHidden() {
                // Re-reads the chosen house and fence when the menu closes, so a new selection
                // shows without reloading the screen.
                refreshLeftBackground();
                refreshRightBackground();
            }
        });
        // Added last, so it draws above the menu and every other stage actor.
        addActor(hud = new LevelDialog());
        camera = new OrthographicCamera();
        // The camera stays fixed at the screen centre. render only uses it to set the projection
        // on the shared sprite batch.
        camera.setToOrtho(false, GameData.screenWidth, GameData.screenHeight);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
    }

    @Override
    protected void onFling(float x, float y) {
        // Fling speeds are stored unsigned. act works out the kick direction from the touch x
        // instead.
        dragX = Math.abs(x);
        dragY = Math.abs(y);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        camera.update();
        sound.spriteBatch.setProjectionMatrix(camera.combined);

        // The sky is only recoloured below altitude 40. At 10 it is (0.37, 0.81, 1). Above 40 it
        // keeps the last colour set.
        if (altitude < 40) {
            skyRed = random.clamp(0.47f - altitude * 0.01f, 0, 0.47f);
            skyGreen = random.clamp(0.91f - altitude * 0.01f, 0, 0.91f);
        }
        skySprite.setColor(skyRed, skyGreen, 1, 1);
        // The play button is shown only while the world is level with the ground, so it hides
        // during jumps and launches.
        playButton.setVisible(world.getY() > -1 && world.getY() < 1);
        // Drawing happens before act(), so each frame shows the state left by the previous update.
        draw();
        act(delta);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The ball lives in its own group so it draws above the runner. Copying the world's offset
        // keeps it in world coordinates.
        ballLayer.setPosition(world.getX(), world.getY());
        // World y runs opposite to the pet's height. At rest (y = 0) the altitude is -1.1; at y =
        // -500 it is 3.9.
        altitude = world.getY() * -0.01f - 1.1f;
        // moveRight is set both by moveRight() and by the right button's handler.
        if (moveRight) {
            // Walking scrolls the world at 300 px per second, kept between x -2400 and 1150.
            if (world.getX() < 1150) {
                world.setPosition(world.getX() + Gdx.graphics.getDeltaTime() * 300, world.getY());
            }
        }
        if (moveLeft) {
            if (world.getX() > -2400) {
                world.setPosition(world.getX() - Gdx.graphics.getDeltaTime() * 300, world.getY());
            }
        }
        // Checked every frame from the world's x alone, whatever the y.
        if (world.getX() < -525 && world.getX() > -880) {
            inZone = true;
        } else {
            inZone = false;
        }
        // A launch needs the world scrolled so the pet is over the trampoline (x between -880 and
        // -525), a hop that has reached its low point, and the world back above -110. The
        // petController flag keeps this from firing again while a launch is running.
        if (inZone && landed && world.getY() > -110 && !petController.trampolineJump) {
            launched = true;
            petController.trampolineJump = true;
            rising = true;
            landed = false;
            world.clearActions();
            directionArrow.setVisible(false);
            leaderboardButton.setTouchable(Touchable.disabled);
        }
        // This runs on every frame while petController.trampolineJump stays set, and each time it
        // restarts velocity at 1200 plus any bonus.
        if (petController.trampolineJump) {
            // A bonus is used only while bonusActive is set. jump() sets it, and the apex check
            // below clears it.
            if (!bonusActive) bonusHeight = 0;
            velocity = 1200 + bonusHeight;
            sound.playSound(sound.trampolineSound);
            highscoreLine.setVisible(true);
            // A quick squash and recover on the runner, added every frame this block runs.
            runner.addAction(Actions.sequence(
                    Actions.scaleTo(1.1f, 0.9f, 0.1f),
                    Actions.scaleTo(1f, 1f, 0.1f)

            ));
        }
        if (launched) {
            // Rising slows the velocity by 2000 per second. At 1200 that takes 0.6 s, after which
            // the fall begins at -1.
            if (velocity > 0 && rising) {
                velocity -= Gdx.graphics.getDeltaTime() * 2000;
            }
            if (velocity <= 0 && rising) {
                rising = false;
                // Starting the fall at -1 instead of 0 makes the fall test below run this same
                // frame.
                velocity = -1;
                landed = true;
                bonusActive = false;
            }
            // The fall speeds up at the same rate but stops at -1600, so the fall speed has a cap.
            if (velocity > -1600 && !rising) {
                velocity -= Gdx.graphics.getDeltaTime() * 2000;
            }

            // Positive velocity moves the world down, which makes the pet appear to rise. Negative
            // velocity brings the world back toward 0.
            world.setPosition(world.getX(), world.getY() - velocity * Gdx.graphics.getDeltaTime());
            // The record is saved while in the air, so the highest point reached counts even if
            // the landing never completes.
            if (altitude > save.highScoreOutdoorJumpHeight) {
                save.highScoreOutdoorJumpHeight = altitude;
            }
        }
        // The record is shown with two decimals, so 2.5 reads as "2.50 m".
        distanceLabel.setText(String.format("%.2f", save.highScoreOutdoorJumpHeight) + " m");
        // Same formula as in loadContent, so the line follows a record set mid-flight.
        highscoreLine.setPosition(highscoreLine.getX(), save.highScoreOutdoorJumpHeight * 100 + 330);
        // This is the landing check. It only runs after jump() has cleared started, once the world
        // is back above -1. It snaps the world to exactly 0 and clears all launch state through
        // reset().
        if (world.getY() > -1 && !started) {
            started = true;
            reset();
            world.addAction(Actions.moveTo(world.getX(), 0, 0.1f));
        }
        // These flags hand the walk start and stop to petController only once per hold.
        // jumpRequested and jumpDone stop the same request from being sent again on every frame.
        if ((moveRight || upHeld) && !launchReady && !jumpRequested) {
            petController.walkStarted = true;
            jumpRequested = true;
            jumpDone = false;
        }
        // Once a hop has set launchReady, holding a direction sends a single stop instead of a
        // start.
        if ((moveRight || upHeld) && launchReady && !jumpDone) {
            petController.walkStopped = true;
            jumpDone = true;
            jumpRequested = false;
        }

        // Both bounds are in stage coordinates, so the world's scroll is already included in the
        // test.
        for (int i = 0; i < coins.coins.length; i++) {
            // A coin counts only while it is visible. Hiding it at once means each coin pays 1
            // exactly once.
            if (runner.shadow.getStageBounds().overlaps(coins.coins[i].getStageBounds()) && coins.coins[i].isVisible()) {
                coins.coins[i].setVisible(false);
                sound.playSound(sound.collectCoinSound);
                save.addMoney(1);
            }
        }
        if (playing) {
            // Fling speeds come from onFling as absolute values. Only a fling faster than 500 on
            // either axis kicks, and only once per ball, because readyToFire is set again only in
            // the ball's onPress.
            if (readyToFire && (Math.abs(dragX) > 500 || Math.abs(dragY) > 500)) {
                readyToFire = false;
                flying = true;
                // The 1900 matches the world's -1900 offset while playing, so the screen touch x
                // is compared with the ball in world units. The ball goes right (1) when it lies
                // left of that point.
                if (ball.getX() < state.touchX + 1900 + 35) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                float dragX2 = Math.abs(Math.abs(dragX));
                float dragY2 = Math.abs(Math.abs(dragY));
                // The larger drag axis is set to 1 and the other is scaled against it. A fling of
                // (800, 400) gives speedX 1 and speedY 0.5. No divide by zero happens, because one
                // axis is above 500.
                if (dragX2 >= dragY2) {
                    speedX = 1;
                    speedY = dragY2 / dragX2;
                } else {
                    speedX = dragX2 / dragY2;
                    speedY = 1;
                }
                sound.playSound(sound.kick1Sound);
                dragX = 0;
                dragY = 0;
            }
            if (flying) {
                // The larger axis always moves at 700 px per second, and a 2:1 fling moves the
                // other at 350. y always rises, whatever the direction.
                ball.setPosition(ball.getX() + speedX * Gdx.graphics.getDeltaTime() * 700 * direction, ball.getY() + speedY * Gdx.graphics.getDeltaTime() * 700);
                // The ball shrinks by 1 per second down to 0.6 while it flies. Every path that
                // returns it home sets it back to 1.
                if (ball.getScaleX() > 0.6f) {
                    ball.setScale(ball.getScaleX() - Gdx.graphics.getDeltaTime());
                }
                // wallLeft is the invisible bar in front of the gate. If the clouds overlap the
                // ball there, the ball carries on as bounced. Otherwise it is a miss, the streak
                // drops to 0, and the ball goes home after 1.5 s.
                if (ball.getStageBounds().overlaps(wallLeft.getStageBounds())) {
                    if (clouds.getBounds().overlaps(ball.getStageBounds())) {
                        bounced = true;
                        clouds.pause();
                    } else {
                        bounced = false;
                        flying = false;
                        // flying is already false, so only this 0.3 s move to y 230 changes the
                        // ball until the reset.
                        ball.addAction(Actions.moveTo(ball.getX(), 230, 0.3f));
                        sound.playSound(sound.kick2Sound);
                        bounceCount = 0;
                        updateScore();
                        // The runner swings to 20 px left of the ball's on-screen x.
                        runner.swingTo(ball.getStageX() - 20);
                        scheduleBallReset();
                        sound.playSound(random.randomSign() == 1 ? sound.miss1Sound : sound.miss2Sound);
                    }
                }
                // && binds tighter than ||. So the ceiling block scores only after a cloud overlap
                // has set bounced, while either side bounce box scores on its own.
                if (bounced && ball.getStageBounds().overlaps(ceilingBlock.getStageBounds())
                        || ball.getStageBounds().overlaps(bounceRight.getStageBounds())
                        || ball.getStageBounds().overlaps(bounceLeft.getStageBounds())
                        ) {
                    flying = false;
                    bounceCount++;
                    updateScore();
                    // Both positions are drawn, and a coin flip picks which one the runner swings
                    // to: 180 to 220 or 600 to 700.
                    float posSmall = random.randomFloat(180, 220);
                    float posBig = random.randomFloat(600, 700);
                    runner.swingTo(random.randomInt(0, 1) == 0 ? posSmall : posBig);
                    sound.playSound(sound.netSound);
                    sound.playSoundWithVolumeAndPitch(sound.goal1Sound, 0.6f, 1f);
                    // The ball settles at y 230 in 0.3 s before scheduleBallReset sends it home.
                    ball.addAction(Actions.moveTo(ball.getX(), 230, 0.3f));
                    gate.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.02f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                    scheduleBallReset();
                    // A scored kick drops a coin half of the time.
                    if (random.randomInt(0, 1) == 1) {
                        collectCoin();
                    }
                }
                // Hitting either outer boundary (x 1750 or 3000) ends the kick. The streak is
                // reset and the ball goes home at once, with no delay.
                if (ball.getStageBounds().overlaps(wallRight.getStageBounds()) || ball.getStageBounds().overlaps(wallEnd.getStageBounds())) {
                    flying = false;
                    clouds.pause();
                    clouds.drift();
                    bounceCount = 0;
                    updateScore();
                    resetBall();
                }
            }
        }

    }

    @Override
    public void dispose() {
        petController.introShown = true;
        sound.outdoorMusic.stop();
        // The children are torn down while the atlases they draw from are still loaded.
        runner.stopHose();
        effects.onShow();
        distanceLabel.clearCache();
        bestScoreLabel.clearCache();
        scoreLabel.clearCache();
        backgroundLeft.disposeTexture();
        backgroundRight.disposeTexture();
        menuPanel.refresh();
        uiPanel.hideLabel();
        hud.onOpen();

        // The shared atlases are freed only after this screen's members have been torn down, right
        // before super.dispose().
        sound.disposeOutdoorAssets();
        sound.disposePetFarmAssets();
        super.dispose();
    }

    @Override
    public void onTouchDragged(float screenX, float screenY) {
        state.touchX = screenX;
        state.touchY = screenY;
        // Each drag event is measured from the previous one, not from the press. onTouchDown only
        // seeds lastX and lastY.
        updateDragX();
        updateDragY();
    }

    @Override
    protected void onTouchUp(float x, float y) {

        // Clears the drag deltas so that a finished drag leaves none behind.
        state.dragDeltaX = 0;
        state.dragDeltaY = 0;
    }

    @Override
    protected void onTouchDown(float x, float y) {
        lastX = x;
        lastY = y;
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            ScreenManager.setPortraitSize();
            exitToMenu();
        }
    }


    public void jump() {
        // Clearing started lets act() run reset() once the world returns to y 0.
        started = false;
        // At most two hops before a launch. The count is cleared only by reset().
        if (jumpCount < 2 && !launched) {
            jumpCount++;
            // Marks that a hop happened, so act sends a walk stop instead of a start until
            // reset().
            launchReady = true;
            // The two moves add up to -jumpStartY, so a hop always ends at world y 0. From y -60
            // it goes down to -210 and then up by 210 to 0.
            jumpStartY = world.getY();
            // Cancels any hop or landing move still running, so the new sequence starts from the
            // current y.
            world.clearActions();
            world.addAction(Actions.sequence(
                    Actions.moveBy(0, -150, 0.3f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        // This runs when the world is 150 below where the jump began. The launch
                        // check in act() still needs y above -110, so the launch fires on the way
                        // back up.
                        @Override
                        public void run() {
                            landed = true;
                        }
                    }),
                    Actions.moveBy(0, 150 - jumpStartY, 0.4f, Interpolation.sineIn)
            ));
            sound.playSound(sound.outdoorJumpSound);
        }
        if (launched && landed && world.getY() > dragLimit && world.getY() < -110) {
            // the lower the world sits when jumping again, the larger the extra launch height
            bonusHeight = -(1 / (world.getY() / 100 * (world.getY() / 100) * (world.getY() / 100)) * 1000) + bonusHeight;
            // The lowest world y that still earns a bonus rises with the bonus and is capped at
            // -300. A bonus of 296 gives a limit of about -470.4.
            dragLimit = -500f + bonusHeight * 0.1f;
            // The cap is reached once the bonus totals 2000.
            if (dragLimit > -300) dragLimit = -300;
            bonusActive = true;
        }
    }

    /**
     * Clears all jump and launch state and the bonus, and restores the arrow, the record line and
     * the jump leaderboard button to their idle state.
     */
    public void reset() {
        launchReady = false;
        landed = false;
        jumpCount = 0;
        launched = false;
        bonusHeight = 0;
        dragLimit = -500;
        // The runner's hint is hidden on every landing, together with the other launch visuals.
        runner.hideHint();
        highscoreLine.setVisible(false);
        directionArrow.setVisible(true);
        leaderboardButton.setTouchable(Touchable.enabled);
    }

    public void moveRight() {
        moveRight = true;
        // A walk start is signalled only before any hop. During a jump sequence, act sends a stop
        // instead.
        if (!launchReady) {
            petController.walkStarted = true;

        }
    }

    public void moveLeft() {
        // The left button sets upHeld here, while the button's own handler sets moveLeft.
        upHeld = true;
        if (!launchReady) {
            petController.walkStarted = true;
        }
    }

    public void stopMoving() {
        moveRight = false;
        upHeld = false;
        jumpRequested = false;
        // A stop is always signalled, whichever button was released.
        petController.walkStopped = true;
    }

    private float updateDragX() {
        // This stores the absolute move since the last touch point. lastX is first set in
        // onTouchDown, so the first drag step is measured from the press.
        state.dragDeltaX = Math.abs(lastX - state.touchX);
        lastX = state.touchX;
        return state.dragDeltaX;
    }

    private float updateDragY() {
        state.dragDeltaY = Math.abs(lastY - state.touchY);
        lastY = state.touchY;
        return state.dragDeltaY;
    }

    public void refreshLeftBackground() {
        GameData.RoomItem houseItem = state.getItem(save.curOutdoorHouse, 19);
        backgroundLeft.setTexturePath("img/outdoor/" + houseItem.imageName + ".png");
        backgroundLeft.setPosition(houseItem.x, houseItem.y);
        // The tint is set only here. The buttons created in loadContent start with no item colour
        // applied.
        backgroundLeft.setColor(houseItem.color);
    }

    public void refreshRightBackground() {
        GameData.RoomItem fenceItem = state.getItem(save.curOutdoorFence, 20);
        backgroundRight.setTexturePath("img/outdoor/" + fenceItem.imageName + ".png");
        backgroundRight.setPosition(fenceItem.x, fenceItem.y);
        backgroundRight.setColor(fenceItem.color);
    }


    private void updateScore() {
        // The best label changes only when the streak beats the saved best. A tie leaves it as it
        // is.
        if (bounceCount > save.highScoreOutdoorSoccer) {
            save.highScoreOutdoorSoccer = bounceCount;
            bestScoreLabel.setText("" + save.highScoreOutdoorSoccer);
        }
        scoreLabel.setText("" + bounceCount);
        // The score is re-centred on x 2375 after every change, since the text width changes with
        // the number of digits.
        scoreLabel.setPosition(2375 - scoreLabel.getTextWidth() / 2, scoreLabel.getY());
    }

    private void scheduleBallReset() {
        // The 1.5 s delay leaves time for the 0.3 s drop to y 230 and the sounds to finish before
        // the ball returns home.
        addAction(
                Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                clouds.drift();
                                // Putting the ball back at (2353, 17) is what lets its onPress
                                // re-arm the kick.
                                ball.setPosition(2353, 17);
                                ball.setScale(1f);

                                // bounced is read when this runs, 1.5 s after the kick ended, not
                                // when it was scheduled.
                                if (!bounced) {
                                    clouds.drift();
                                }
                            }
                        })
                )
        );
    }

    /**
     * Runs the same steps as scheduleBallReset's runnable, but with no 1.5 s delay.
     */
    private void resetBall() {
        addAction(
                Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                clouds.drift();
                                ball.setPosition(2353, 17);
                                ball.setScale(1f);

                                if (!bounced) {
                                    clouds.drift();
                                }
                            }
                        })
                )
        );
    }

    /**
     * Called on about half of the scored kicks. The coin pays 1 after 0.15 s, then moves 100 left
     * and 800 up over 1 s.
     */
    private void collectCoin() {
        coinSprite.addAction(Actions.sequence(
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The coin starts from wherever the ball is after 0.15 s, so it appears
                        // partway through the ball's drop.
                        coinSprite.setPosition(ball.getX(), ball.getY());
                        coinSprite.setVisible(true);
                        sound.playSound(sound.collectCoinSound);
                        save.addMoney(1);
                    }
                }),
                Actions.moveBy(-100, 800, 1f)
        ));
    }

    private void exitToMenu() {
        // The loading overlay stays shown until the rooms screen replaces this one.
        setLoadingVisible(true);
        // The 0.1 s delay lets the loading overlay be drawn before the screen switches.
        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screenManager.show(ScreenManager.ScreenType.ROOMS);
                    }
                })
        ));
    }

}
