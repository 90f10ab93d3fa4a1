/*
 * Builds the top HUD bar: a close button plus a panel with a coin icon, two small frames, two
 * hidden booster icons and score value and score text labels. Layout depends on
 * ScreenManager.isLandscape(). In landscape the button moves right and the whole panel is shifted
 * down by 400. Each act call syncs booster icon visibility from shared game state. Subclasses
 * react to the close button by overriding the two empty hooks.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TopBar extends Group {

    ScreenManager state = ScreenManager.getInstance();
    GamePreferences prefs = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData screen = GameData.getInstance();

    public PressableGroup closeButton;

    public RegionActor boosterPercent;
    RegionActor boosterX2;

    TextLabel scoreValue;
    TextLabel scoreLabel;

    public TopBar(){
        // Landscape puts the close button at y 500, portrait at 923.
        this(ScreenManager.getInstance().isLandscape() ? 500 : 923);
    }
    public TopBar(float top){
        // Touch up calls onClose and touch down calls onCloseRelease, so subclasses override the
        // hooks by those names.
        addActor(closeButton = new PressableGroup(state.isLandscape() ? 925 : 500,
                top, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                onClose();
            }

            @Override
            public void onTouchDown() {
                onCloseRelease();
            }
        });
        closeButton.setSize(70, 70);
        Group top_panel = new Group();
        addActor(top_panel);
        // Panel children use portrait coordinates, so one offset on the group moves them all for
        // landscape.
        top_panel.setPosition(0, state.isLandscape() ? -400 : 0);

        top_panel.addActor(new SmallHFrame(22, 938, 3));
        top_panel.addActor(new SmallHFrame(138, 938, 9));
        top_panel.addActor(new RegionActor(10, 946, 35, 35, assets.commonAtlas.findRegion("coin")));

        top_panel.addActor(boosterPercent = new RegionActor(362, 937, 50, 50,
                assets.commonAtlas.findRegion("30percent_booster")));
        boosterPercent.setVisible(false);
        top_panel.addActor(boosterX2 = new RegionActor(416, 937, 50, 50,
                assets.commonAtlas.findRegion("x2_booster")));
        boosterX2.setVisible(false);

        top_panel.addActor(scoreValue = new TextLabel(55, 951, 0.75f, "0", assets.font52, Color.DARK_GRAY));
        top_panel.addActor(scoreLabel = new TextLabel(150, 951, 0.75f, "Score", assets.font52, Color.DARK_GRAY));
    }

    public void act(float dt){
        super.act(dt);
        // On screen id 5 the percent icon keeps its last visibility instead of following the
        // online flag.
        if(ScreenManager.getInstance().getScreenId() != 5) boosterPercent.setVisible(screen.online);
        // Reread every frame, so a purchase shows the x2 icon without rebuilding the bar.
        boosterX2.setVisible(prefs.inAppBooster2x);
    }

    public void resetLabels(){
        // Drops cached glyph layouts so both labels are rebuilt, e.g. after fonts are reloaded.
        scoreValue.clearCache();
        scoreLabel.clearCache();
    }

    public void setScoreLabel(String label){
        scoreLabel.setText(label);
    }
    public void setScoreValue(String value){
        scoreValue.setText(value);
    }




    public boolean isCloseChecked(){
        return closeButton.isPressed();
    }

    /**
     * Empty hooks for subclasses or anonymous overrides.
     */
    public void onClose(){}
    public void onCloseRelease(){}
}
