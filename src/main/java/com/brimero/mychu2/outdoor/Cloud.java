/*
 * A half-transparent white rectangle that slides back and forth along x between 2087 and 2557,
 * reversing at either edge. drift() moves it to a random x in that range and may speed it up,
 * pause it or stop it, depending on OutdoorScreen.bounceCount and a random draw.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Cloud extends Group {

    public float speed = 0;
    private boolean paused;
    private int direction = 1;

    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();

    private RegionActor body;

    public Cloud() {
        setPosition(2087, 248);
        body = new RegionActor(0, 0, 120, 200, new Color(1, 1, 1, 0.5f), assets.commonAtlas.findRegion("white_rect"));
        addActor(body);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Movement uses the global frame time, not the delta argument. A speed of 0 or the paused
        // flag leaves x unchanged.
        if (!paused)
            setPosition(getX() + direction * speed * Gdx.graphics.getDeltaTime(), getY());

        // Direction flips only after crossing an edge, so x can overshoot a little. For example, x
        // 2560 sets direction -1 on that frame.
        if (getX() < 2087)
            direction = 1;

        if(getX() > 2557)
            direction = -1;
    }

    public void drift() {
        setPosition(random.randomFloat(2087, 2557), getY());

        // Steps of 30 from 0 run 0, 30, …, 510, so speed stops at 510.
        if(OutdoorScreen.bounceCount > 2 && speed < 510)
            speed += 30;

        if(random.randomInt(0, 3) == 1) {
            paused = true;
        } else {
            paused = false;
        }

        // This runs after the increment, so a bounceCount of 0 always leaves speed at 0.
        if(OutdoorScreen.bounceCount == 0)
            speed = 0;
    }

    public void pause() {
        paused = true;
    }

    public Rectangle getBounds() {
        return body.getStageBounds();
    }
}
