/*
 * Scrolls a fixed pair of pipe obstacles leftward and recycles each one to the right once it
 * leaves the screen. The constructor adds both pipes to the stage with staggered x positions and
 * random vertical offsets. update is called every frame and moves them only after start, never
 * after stop, and not while ChuJumpScreen.dialogOpen is set. The shared passed counter counts
 * recycled pipes, narrows each gap as play goes on, and tells Pipe.place when to show the one-time
 * gold high-score pipe.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class PipeSpawner {

    private final int pipeCount = 2;
    private final int pipeGap = 300;
    private final int pipeSpacing = 500;
    private final int pipeHeight = 300;
    private GamePreferences settings = GamePreferences.getInstance();
    GameAssets resources = GameAssets.getInstance();
    GameUtils rng = GameUtils.getInstance();

    public Pipe[] pipes = new Pipe[pipeCount];

    private boolean spawned = false;
    private boolean running = false;
    private boolean stopped = false;
    private int passed = 0;

    public PipeSpawner(Stage stage) {
        passed = 0;
        for (int i = 0; i < pipeCount; i++) {

            stage.addActor(pipes[i] = new Pipe());
            pipes[i].setGap(pipeGap);

            // The two pipes start at x 600 and 1100, each with its own random vertical offset
            // between -200 and 200.
            pipes[i].place(600 + i * pipeSpacing, rng.randomFloat(-200, 200));
        }
    }

    public void update() {
        // stopped is never cleared, so once stop is called a later start cannot resume motion.
        if (!running || stopped || ChuJumpScreen.dialogOpen)
            return;

        // Speed is 300 units per second times the frame delta, so distance moved does not depend
        // on frame rate.
        for (int i = 0; i < pipeCount; i++) {
            // move the pipes to the left
            pipes[i].place(pipes[i].getX() - Gdx.graphics.getDeltaTime() * 300, pipes[i].getOffsetY());
            // wrap around
            if (pipes[i].getX() < -pipes[i].getWidth() - 10) {
                // A pipe counts as passed once its right edge is more than 10 units past the left
                // border.
                passed++;
                pipes[i].place(1000 - pipes[i].getWidth(), rng.randomFloat(-200, 200));
                // Each pipe narrows on its own, by 20 per recycle after more than 5 passes, and
                // only while above 240: from 300 it goes 280, 260, 240 and then stays.
                if (pipes[i].getGap() > 240 && passed > 5)
                    pipes[i].setGap(pipes[i].getGap() - 20);
            }
        }

    }

    public void start() {
        running = true;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * These accessors index pipes 0 and 1 directly, so they rely on pipeCount being 2.
     */
    public RegionActor firstUpper() {
        return pipes[0].pipeUp;
    }

    public RegionActor firstLower() {
        return pipes[0].pipeBottom;
    }


    public RegionActor secondUpper() {
        return pipes[1].pipeUp;
    }

    public RegionActor secondLower() {
        return pipes[1].pipeBottom;
    }

    /**
     * Groups the upper and lower pipe sprites with hidden gold copies and a high-score label, all
     * positioned together by place.
     */
    public class Pipe extends Group {
        float gap = 30;
        float offsetY = 0;

        RegionActor pipeUp, pipeBottom;
        private RegionActor goldUp, goldBottom;
        private RegionActor highscoreLabel;

        public Pipe() {

            addActor(pipeUp = new RegionActor(0, 0, 0, 0, resources.chuJumpAtlas.findRegion("pipeUp")));
            addActor(pipeBottom = new RegionActor(0, 0, 0, 0, resources.chuJumpAtlas.findRegion("pipeBottom")));
            goldUp = new RegionActor(0, 0, 0, 0, resources.chuJumpAtlas.findRegion("pipeUp_gold")) ;
            addActor(goldUp);
            goldUp.setVisible(false);
            goldBottom = new RegionActor(0, 0, 0, 0, resources.chuJumpAtlas.findRegion("pipeBottom_gold")) ;
            addActor(goldBottom);
            goldBottom.setVisible(false);
            highscoreLabel = new RegionActor(0, 0, 0, 0, resources.chuJumpAtlas.findRegion("highscore")) ;
            addActor(highscoreLabel);
            highscoreLabel.setVisible(false);
            // The label rocks between -5 and 5 degrees, a quarter second each way, forever.
            highscoreLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(-5, 0.25f), Actions.rotateTo(5, 0.25f))));
        }

        public void setGap(float ty) {
            gap = ty;
        }

        public void place(float ax, float ay) {
            offsetY = ay;
            // The opening is centred at half the screen height plus 92, shifted by ay; the upper
            // pipe's bottom sits gap/2 above it and the lower pipe's top gap/2 below, so with gap
            // 300 and ay 0 they are 150 above and below.
            pipeUp.setPosition(ax, GameData.screenHeight / 2 + 92 + gap / 2 + ay);
            pipeBottom.setPosition(ax, GameData.screenHeight / 2 + 92 - pipeBottom.getHeight() - gap / 2 + ay);
            goldUp.setPosition(ax, GameData.screenHeight / 2 + 92 + gap / 2 + ay);
            goldBottom.setPosition(ax, GameData.screenHeight / 2 + 92 - pipeBottom.getHeight() - gap / 2 + ay);
            highscoreLabel.setPosition(ax - 42, 210);
            // This runs on every place call, including per-frame moves, and spawned belongs to the
            // spawner, so only the first pipe placed once passed equals highScoreChuJump minus 2
            // turns gold; for a high score of 10 that is when passed reaches 8.
            if (!spawned && passed + 2 == settings.highScoreChuJump) {
                goldUp.setVisible(true);
                goldBottom.setVisible(true);
                highscoreLabel.setVisible(true);
                spawned = true;
            }
            // spawned stays true after hiding, so the gold pipe never shows again for this
            // spawner.
            if (spawned && goldUp.getX() < -goldUp.getWidth() - 10) {
                goldUp.setVisible(false);
                goldBottom.setVisible(false);
                highscoreLabel.setVisible(false);
            }
        }

        public float getGap() {
            return gap;
        }

        /**
         * The group itself stays at its origin, so x and width are taken from pipeUp; update
         * relies on these for moving and wrapping.
         */
        @Override
        public float getX() {
            return pipeUp.getX();
        }

        @Override
        public float getWidth() {
            return pipeUp.getWidth();
        }

        /**
         * update reads this back so it can move the pipe horizontally while keeping the same
         * vertical offset.
         */
        public float getOffsetY() {
            return offsetY;
        }
    }
}
