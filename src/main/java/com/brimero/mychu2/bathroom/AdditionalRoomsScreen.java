/*
 * Shows a menu of six room icons over a tinted background, and each icon's touch-up asks
 * screenManager to switch screens. The close button and the Back key both return to the rooms
 * screen. loadContent pauses the platform, loads the add-rooms atlas and then builds actors whose
 * regions come from it. dispose releases the label cache and that atlas before the base screen
 * disposes. Each frame, render runs the base render, then act and draw.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

/**
 * Menu of extra rooms. The add-rooms assets are loaded in loadContent and released in dispose.
 */
public class AdditionalRoomsScreen extends BaseScreen {

    private TextLabel moreLabel;

    GamePreferences save = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();

    @Override
    public void loadContent() {
        utils.pausePlatform();

        // This must run before the icons below read addRoomsAtlas.
        this.assets.loadAddRoomsAssets();

        // The background extends past every screen edge so no gap shows at the borders.
        addActor(new RegionActor(-2, -2, GameData.screenWidth + 2, GameData.screenHeight + 2, new Color(0.56f, 0.60f, 0.85f, 1f), assets.commonAtlas.findRegion("white_rect")));
        addActor(new RegionActor(-1, 891, 602, 166, assets.commonAtlas.findRegion("big_elpise_frame")));

        // The starting coordinates only hold until the next line, which needs the text width and
        // so can only run once the label exists.
        addActor(moreLabel = new TextLabel(208, 965, 1f, "MORE...", assets.grayShadowFont, Color.WHITE));
        // Replaces the initial position, centring the text on x = 300.
        moreLabel.setPosition(300 - moreLabel.getTextWidth() / 2f, 945);

        // This button takes its region from the common atlas, so it does not depend on the
        // add-rooms atlas loaded above.
        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.ROOMS);
            }
        });


        // The icons form a grid of two columns at x 94 and 310 and three rows at y 650, 437 and
        // 224, so each row sits 213 px below the one above.
        addActor(new PressableGroup(94, 650, assets.addRoomsAtlas.findRegion("outdoors_icon")) {
            @Override
            public void onTouchUp() {
                // Outdoor and music room switch to landscape size before they are shown.
                screenManager.setLandscapeSize();
                screenManager.show(ScreenManager.ScreenType.OUTDOOR);
            }
        });

        addActor(new PressableGroup(310, 650, assets.addRoomsAtlas.findRegion("petfarm_icon")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.PETFARM);
            }
        });

        addActor(new PressableGroup(94, 437, assets.addRoomsAtlas.findRegion("musicroom_icon")) {
            @Override
            public void onTouchUp() {
                screenManager.setLandscapeSize();
                screenManager.show(ScreenManager.ScreenType.MUSICROOM);
            }
        });

        addActor(new PressableGroup(310, 437, assets.addRoomsAtlas.findRegion("trophyroom_icon")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.TROPHYROOM);
            }
        });

        addActor(new PressableGroup(94, 224, assets.addRoomsAtlas.findRegion("srewards_icon")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.MEDALS_ROOM);
            }
        });

        // The coming-soon icon ignores touches.
        addActor(new PressableGroup(310, 224, assets.addRoomsAtlas.findRegion("csoon_icon")) {
            @Override
            public void onTouchUp() {

            }
        });
    }

    @Override
    public void render(float delta) {
        // act is called without the delta passed to render, and draw follows act, so each frame
        // paints the actors after they have been updated.
        super.render(delta);
        act();
        draw();
    }

    @Override
    public void dispose() {
        // The label cache and room assets are released before the base screen disposes.
        moreLabel.clearCache();
        // The icons' regions come from the atlas released here, so no icon may be drawn after
        // dispose.
        assets.disposeAddRoomsAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // Back does the same as the close button.
        if (keycode == Input.Keys.BACK) {
            screenManager.show(ScreenManager.ScreenType.ROOMS);
        }
    }
}
