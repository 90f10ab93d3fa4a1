/*
 * Drives a UFO sprite across the sky. Each act step moves it left at 300 px/s and vertically at
 * 100 px/s along direction, which random rolls reverse, and it jumps back to x 2000 once past x
 * 400.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Flies left at 300 px/s and wraps from x < 400 back to 2000.
 */
public class Ufo extends Group {

    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    /**
     * Starts at 1, so it climbs from y 2000 until a roll reverses it.
     */
    private int direction = 1;

    public Ufo() {
        setPosition(1048, 2000);
        addActor(new RegionActor(0, 0, assets.outdoorAtlas.findRegion("ufo")));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The wrap runs before the move, so x can sit below 400 for one frame.
        if(getX() < 400) {
            setPosition(2000, getY());
        }

        // Random flips keep it between y 2000 and 3000.
        if(random.randomInt(0, 100) < 5 && getY() < 3000)
            direction = 1;
        if(random.randomInt(0, 100) > 95 && getY() > 2000)
            direction = -1;

        setPosition(getX() - 300 * delta, getY() + 100 * delta * direction);
    }
}
