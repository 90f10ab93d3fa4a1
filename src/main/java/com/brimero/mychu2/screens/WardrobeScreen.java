/*
 * Plays a short celebration scene built from a background, an endlessly rotating ray image, a
 * shine mask, the character view and the level title sliding in. After 2.5 seconds it moves on to
 * the level-up screen if the status manager is waiting, and to the rooms screen otherwise.
 * loadContent calls growChu and sets locked before building graphics. Each frame updates the
 * status manager, then the character view, then clears events.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class WardrobeScreen extends BaseScreen {

    // Actors

    private NestView characterView;

    private TextLabel scoreLabel;
    private RegionActor spinner;

    // Managers

    ScreenManager navigator = ScreenManager.getInstance();
    GamePreferences progress = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData display = GameData.getInstance();
    StatusManager levelState = StatusManager.getInstance();
    GameUtils soundManager = GameUtils.getInstance();

    @Override
    public void loadContent() {
        soundManager.pausePlatform();

        // -----------------------
        // LOGIC

        // Update logic
        progress.growChu();
        levelState.locked = true;

        // -----------------------
        // GRAPHICS

        // Load assets
        assets.loadLevelUpAssets();

        // Create content and add to group

        // Add blue background
        float offSet = -3;
        // Offset -3 with size +3 makes the background span from -3 to exactly the screen width and
        // height.
        float sW = (GameData.screenWidth + 3);
        float sH = (GameData.screenHeight + 3);
        addActor(new RegionActor(offSet, offSet, sW, sH, assets.chuAtlas.findRegion("warderobe_background")));

        // Add spinner
        addActor(spinner = new RegionActor(-218, -50, 1000, 1000, assets.raysTexture));
        // The origin must be set to the centre before rotating, so the 1000x1000 rays turn in
        // place around (282, 450) instead of around the corner.
        spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);
        // Repeats forever, turning 0.2 degrees every 0.01 s, which is about 20 degrees per second.
        spinner.addAction(repeat(-1, rotateBy(0.2F, 0.01F)));

        // Add mask
        addActor(new RegionActor(1, 146, 600, 590, assets.levelUpAtlas.findRegion("bg_shine")));

        // Add chu
        addActor(characterView = new NestView());
        characterView.setFliesPaused(true);
        characterView.centerHorizontally();
        characterView.setPosition(characterView.getX(), 300);

        // Add title label
        addActor(scoreLabel = new TextLabel(-500, 650, 1F, "" + progress.getLevelTitle(), assets.grayShadowFont, Color.WHITE));

        // Actions
        scoreLabel.addAction(sequence(moveTo(300 - (scoreLabel.getTextWidth()/2), 650, 1.5F, Interpolation.elastic)));

        // after a few moments.. 
        addAction(sequence(delay(2.5F), run(new Runnable() {
            @Override
            public void run() {
                // The status manager's waiting flag, read when the 2.5 s delay ends, chooses
                // between LEVELUP and ROOMS.
                if (!levelState.waiting)
                    navigator.show(ScreenType.ROOMS);
                else
                    navigator.show(ScreenType.LEVELUP);
            }
        })));
    }

    /**
     * The drag point is stored in GameData for updateTouch() to read. The base class handler is not
     * called.
     */
    @Override
    public void onTouchDragged(float x, float y) {
        display.touchX = x;
        display.touchY = y;

        characterView.updateTouch();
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

        // Clearing events last means anything update() set this frame is still present when
        // characterView.update() runs, and is gone before the next frame.
        levelState.update();

        // -----------------------

        characterView.update();

        // -----------------------

        levelState.clearEvents();
    }

    @Override
    public void dispose() {
        // Free up resources
        characterView.stopEffects();
        scoreLabel.clearCache();

        assets.disposeLevelUpAssets();

        //dispose
        super.dispose();
    }
}
