/*
 * Shows a portrait rewards page with three medals for levels 100, 200 and 300, a toggle for
 * showing medals on screen, and a field of slowly rising bokeh sprites. Each medal's image is
 * chosen once in loadContent from gameData.level, and tapping a medal opens the info panel or the
 * congrats panel with a matching message. act moves the bokeh every frame through moveBokeh,
 * wrapping sprites that leave the top back below the bottom. Close and BACK both go through
 * returnToRooms, and dispose clears panel label caches and the title before freeing the medal
 * atlas.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TitleBanner;
import com.brimero.mychu2.ToggleButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class RewardsScreen extends BaseScreen {
    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences gameData = GamePreferences.getInstance();

    private TitleBanner rewardTitle;
    private InfoPanel infoPanel;
    private CongratsPanel congratsPanel;

    /**
     * Fifteen sprites created once in spawnBokeh and reused by moveBokeh for the life of the
     * screen.
     */
    private RegionActor[] bokehSprites = new RegionActor[15];

    @Override
    public void loadContent() {

        random.pausePlatform();
        assets.loadMedalsAssets();

        addActor(new RegionActor(-2, -2, 604, 1026, assets.medalsAtlas.findRegion("bg")));

        //Animated bokeh
        spawnBokeh();

        //Ui
        addActor(rewardTitle = new TitleBanner("Special Rewards", Color.WHITE));

        //UI Close Screen Button
        addActor(new PressableGroup(499, 941, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                returnToRooms();
            }
        });

        //Medals
        addActor(new PressableGroup(170, 233, assets.medalsAtlas.findRegion(gameData.level < 100 ? "medal_100_bw" : "medal_100_lvl")) {
            @Override
            public void onTouchDown() {
                assets.commonClick2Track.play();
                // Same threshold as the image choice: level 99 opens the info panel, level 100 the
                // congrats panel.
                if (gameData.level < 100) {
                    infoPanel.setVisible(true);
                    infoPanel.showMessage("Reach Level 100 to unlock special Medal Decoration!");
                } else {
                    congratsPanel.setVisible(true);
                    congratsPanel.showMessage("You have unlocked special medal decoration of Level 100!");
                }
            }
        });

        addActor(new PressableGroup(325, 353, assets.medalsAtlas.findRegion(gameData.level < 200 ? "medal_200_bw" : "medal_200_lvl")) {
            @Override
            public void onTouchDown() {
                assets.commonClick2Track.play();
                if (gameData.level < 200) {
                    infoPanel.setVisible(true);
                    infoPanel.showMessage("Reach Level 200 to unlock special Medal Decoration!");
                } else {
                    congratsPanel.setVisible(true);
                    congratsPanel.showMessage("You have unlocked special medal decoration of Level 200!");
                }
            }
        });
        addActor(new PressableGroup(190, 567, assets.medalsAtlas.findRegion(gameData.level < 300 ? "medal_300_bw" : "medal_300_lvl")) {
            @Override
            public void onTouchDown() {
                assets.commonClick2Track.play();
                if (gameData.level < 300) {
                    infoPanel.setVisible(true);
                    infoPanel.showMessage("Reach Level 300 to unlock special Medal Decoration!");
                } else {
                    congratsPanel.setVisible(true);
                    congratsPanel.showMessage("You have unlocked special medal decoration of Level 300!");
                }
            }
        });

        //Text - Show Medal on Screen
        addActor(new RegionActor(60, 73, assets.medalsAtlas.findRegion("show_medal_txt")));

        //Toggle - Show Medal on Screen
        addActor(new ToggleButton(455, 62, 78, 58, assets.medalsAtlas.findRegion("checkbox_checked"), assets.medalsAtlas.findRegion("checkbox_unchecked"), gameData.showMedalsOnScreen) {
            @Override
            public void onToggled(boolean state) {
                gameData.showMedalsOnScreen = state;
            }

            @Override
            public void onPress() {
                assets.commonClick2Track.play();
            }
        });

        // The panels are added after the medals and toggle so they draw above them when made
        // visible.
        addActor(infoPanel = new InfoPanel());
        addActor(congratsPanel = new CongratsPanel());

        gameData.addRoomNotification = 1;

    }

    @Override
    public void render(float dt) {
        super.render(dt);
        draw();
        act(dt);
    }


    @Override
    public void act(float dt) {
        // Bokeh moves after super.act, once per act call, using the graphics delta time rather
        // than dt.
        super.act(dt);
        moveBokeh();
    }

    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            returnToRooms();
        }
    }

    @Override
    public void dispose() {
        infoPanel.disposeLabel();
        congratsPanel.disposeLabels();
        rewardTitle.hideTitle();
        assets.disposeMedalsAssets();
        super.dispose();
    }

    /**
     * Start heights span y -200 to 950, so sprites begin spread over the 1026 px tall background
     * instead of all entering from below; alpha 0.15 to 0.3 and scale 0.6 to 1.5 vary each one.
     */
    private void spawnBokeh() {
        for (int i = 0; i < bokehSprites.length; i++) {
            addActor(bokehSprites[i] = new RegionActor(random.randomFloat(50, 550), random.randomFloat(-200, 950), assets.medalsAtlas.findRegion("bokeh")));
            bokehSprites[i].setColor(1, 1, 1, random.randomFloat(0.15f, 0.3f));
            bokehSprites[i].setScale(random.randomFloat(0.6f, 1.5f));
        }
    }

    private void moveBokeh() {
        for (int i = 0; i < bokehSprites.length; i++) {
            // Rise speed is 30 px per second times scale, so a sprite at scale 1.5 climbs 45 px/s
            // and one at 0.6 climbs 18 px/s.
            bokehSprites[i].setPosition(bokehSprites[i].getX(), bokehSprites[i].getY() + Gdx.graphics.getDeltaTime() * bokehSprites[i].getScaleX() * 30);
            // Once past y 980 plus its height the sprite gets a new alpha and scale and is placed
            // 0 to 200 px below the bottom edge, so it re-enters from under the screen.
            if (bokehSprites[i].getY() > 980 + bokehSprites[i].getHeight()) {
                bokehSprites[i].setColor(1, 1, 1, random.randomFloat(0.15f, 0.3f));
                bokehSprites[i].setScale(random.randomFloat(0.6f, 1.5f));
                bokehSprites[i].setPosition(random.randomFloat(50, 550), -bokehSprites[i].getHeight() - random.randomFloat(0, 200));
            }
        }
    }

    private void returnToRooms() {
        //Fade out and return to rooms
        setLoadingVisible(true);
        // The switch is queued as a stage action after 0.1 s, so it runs from a later act() call
        // rather than inside the touch or key handler.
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

    /**
     * Hidden dialog at y 400 with a frame, a fixed "Congratulations!" title and a subtitle filled
     * by showMessage; its close button only hides it.
     */
    class CongratsPanel extends Group {
        private TextLabel title;
        private TextLabel subtitle;

        public CongratsPanel() {
            setPosition(0, 400);
            setVisible(false);

            addActor(new FrameStack(50, 0, 3));

            title = new TextLabel(152, 220, 1, "Congratulations!", assets.font52, Color.DARK_GRAY);
            addActor(title);

            subtitle = new TextLabel(110, 63, 0.8f, "", assets.font52, Color.DARK_GRAY);
            addActor(subtitle);

            addActor(new PressableGroup(497, 236, assets.commonAtlas.findRegion("button_close")) {
                @Override
                public void onTouchUp() {
                    CongratsPanel.this.setVisible(false);
                }
            });

        }

        public void showMessage(String message) {
            // Wraps the message to 500 px and centres it; the subtitle stays empty until this is
            // called.
            subtitle.setWrappedText(message, 500, Align.center);
        }

        public void disposeLabels() {
            title.clearCache();
            subtitle.clearCache();
        }
    }

    /**
     * Same layout as CongratsPanel but with one label wrapped at 450 px, used for medals not yet
     * reached.
     */
    class InfoPanel extends Group {
        private TextLabel label;

        public InfoPanel() {
            setPosition(0, 400);
            setVisible(false);

            addActor(new FrameStack(50, 0, 3));
            label = new TextLabel(90, 85, 1 ,"", assets.font52, Color.DARK_GRAY);
            addActor(label);

            addActor(new PressableGroup(497, 236, assets.commonAtlas.findRegion("button_close")) {
                @Override
                public void onTouchUp() {
                    InfoPanel.this.setVisible(false);
                }
            });
        }

        public void showMessage(String message) {
            label.setWrappedText(message, 450, Align.center);
        }

        public void disposeLabel() {
            // Called from the screen's dispose.
            label.clearCache();
        }
    }

}
