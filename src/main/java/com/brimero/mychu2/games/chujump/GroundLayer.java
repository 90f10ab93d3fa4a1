/*
 * Two ground tiles scroll left at 300 px per second, and the layer's act, after the tiles have
 * moved, puts any tile that is fully off the left edge just right of the other one. resetTiles
 * freezes both tiles where they are.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Two ground tiles scroll left and leapfrog each other to form an endless strip.
 */
public class GroundLayer extends Group {

    final int segmentCount = 300;
    GameAssets resources = GameAssets.getInstance();
    GroundTile[] tiles = new GroundTile[2];

    public GroundLayer() {
        addActor(tiles[0] = new GroundTile(0));
        addActor(tiles[1] = new GroundTile(GameData.screenWidth));
    }

    @Override
    public void act(float delta) {
        // The children move first, so the wrap checks below see this frame's positions.
        super.act(delta);
        if (tiles[0].getX() < -tiles[0].getWidth())
            tiles[0].setPosition(tiles[1].getX() + tiles[0].getWidth() - 1, 0);
        if (tiles[1].getX() < -tiles[1].getWidth())
            tiles[1].setPosition(tiles[0].getX() + tiles[1].getWidth() - 1, 0);
    }

    class GroundTile extends RegionActor {
        /**
         * Once set, nothing here clears it.
         */
        boolean stopped = false;

        public GroundTile(float ax) {
            super(ax, 0, 0, 0, resources.chuJumpAtlas.findRegion("ground"));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // This uses the frame time from Gdx.graphics, not the delta parameter.
            if (!stopped)
                setPosition(getX() - 300 * Gdx.graphics.getDeltaTime(), 0);
        }

        public void stop() {
            stopped = true;
        }
    }

    /**
     * Only stops the tiles. Their positions stay as they are, and nothing here restarts them.
     */
    public void resetTiles() {
        for (int i = 0; i < 2; i++) {
            tiles[i].stop();
        }
    }
}
