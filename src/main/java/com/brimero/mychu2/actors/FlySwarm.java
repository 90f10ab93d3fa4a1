/*
 * Keeps five fly sprites that hover near one spot while the clean value is below 31 and the swarm
 * is not paused. Each updateFlies call resets their visibility and nudges the visible flies along
 * a looping path driven by a per-fly phase. Each fly's speed and swing size are rerolled once per
 * cycle.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FlySwarm extends Group {
    GamePreferences settings = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData world = GameData.getInstance();
    StatusManager gameState = StatusManager.getInstance();
    GameUtils random = GameUtils.getInstance();

    /**
     * A fixed pool of five; flies are created once and only shown or hidden.
     */
    Fly[] flies = new Fly[5];
    boolean paused;

    private class Fly {
        RegionActor sprite;
        float phase, speed, amplitudeX, amplitudeY;
        int direction;
    }

    public FlySwarm() {
        for (int i = 0; i < flies.length; i++) {
            flies[i] = new Fly();
            // Each fly starts at a random spot around (150, 200), hidden until updateFlies shows
            // it.
            addActor(flies[i].sprite = new RegionActor(150 + random.randomFloat(-30, 30), 200 + random.randomFloat(-80, 150), 20, 20, assets.chuAtlas.findRegion("fly")));
            flies[i].sprite.setVisible(false);
            flies[i].phase = random.randomFloat(0, 6.0f);
            flies[i].speed = random.randomFloat(0.5f, 3.0f);
            flies[i].direction = random.randomSign();
            flies[i].amplitudeX = random.randomFloat(1.0f, 2.0f);
            flies[i].amplitudeY = random.randomFloat(0.1f, 0.4f);
        }
    }

    public void setPaused(boolean value) { this.paused = value; }
    public void updateFlies() {
        for (int i = 0; i < flies.length; i++){
            // Visibility is recomputed on every call, so raising clean to 31 or pausing hides all
            // flies at once.
            flies[i].sprite.setVisible(settings.getClean() < 31 && !paused);
            if (flies[i].sprite.isVisible()) moveFly(flies[i]);
        }
    }
    private void moveFly(Fly fly) {
        fly.phase += Gdx.graphics.getDeltaTime() * fly.speed;
        // About one full turn (6.28). The cycle restarts at 0 with a new speed and new amplitudes.
        if (fly.phase >= 6.28f) {
            fly.phase = 0;
            fly.speed = random.randomFloat(0.5f, 3.0f);
            fly.amplitudeX = random.randomFloat(1.0f, 2.0f);
            fly.amplitudeY = random.randomFloat(0.1f, 0.4f);
        }
        // Offsets are added to the current position on each call, so the fly traces a drifting
        // loop. direction sets the sign of horizontal travel, and amplitudeY scales the vertical
        // swing down.
        float nx = (float) (fly.sprite.getX() + Math.sin(fly.phase) * fly.amplitudeX * fly.direction);
        float ny = (float) (fly.sprite.getY() + Math.cos(fly.phase) * fly.amplitudeX * fly.amplitudeY);
        fly.sprite.setPosition(nx, ny);
    }
}
