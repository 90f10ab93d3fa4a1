/*
 * Runs a pool of ten floating "zzz" sprites that rise and fade while StatusManager reports status
 * 3. update is called every frame. It respawns faded sprites at a fixed start point, moves and
 * grows live ones, then fades them out, and it fades everything faster once the status changes.
 * reposition shifts the whole group and sets the sideways drift for the current room.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class SleepEffect extends Group {
    
    private static float startX = 100;
    /**
     * Computed once when the class is initialised; a chu size of 3 gives a spawn height of 260.
     */
    private static float targetY = GamePreferences.getInstance().getChuSize() * 20 + 200;
    /**
     * Static, so the drift chosen by reposition is shared by every instance.
     */
    private static float drift = 0;
    
    GamePreferences gameState = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    StatusManager prefs = StatusManager.getInstance();
    GameUtils mathHelper = GameUtils.getInstance();
    
    Particle[] particles = new Particle[10];
    
    public SleepEffect() {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
            // Each sprite starts at y 2000 with alpha 0.1 and rocks forever between random tilts
            // of 3 to 7 degrees each way, each swing lasting half a second to a second.
            particles[i].image = new RegionActor(250, 2000, assets.chuAtlas.findRegion("zzz"));
            addActor(particles[i].image);
            particles[i].image.setScale(0.5f);
            particles[i].image.setColor(1, 1, 1, 0.1f);
            particles[i].image.addAction(
                Actions.repeat(
                    RepeatAction.FOREVER,
                    Actions.sequence(
                        Actions.rotateTo(
                            mathHelper.randomFloat(-3, -7),
                            mathHelper.randomFloat(0.5f, 1f)
                        ),
                        Actions.rotateTo(
                            mathHelper.randomFloat(3, 7),
                            mathHelper.randomFloat(0.5f, 1f)
                        )
                    )
                )
            );
        }
    }
    
    public void reposition() {
        if (gameState.room!=3) {
            // Outside room 3 the group moves 200 units left and particles also drift left at 50
            // units per second.
            setPosition(-200, 0);
            drift = -50;
        } else {
            setPosition(0, 0);
            drift = 0;
        }
    }
    
    public void spawn(Particle particle) {
        boolean emptySlot = true;
        // A particle is respawned only when no sprite is still below targetY + 40; rising at 50
        // units per second, that spaces new sprites about 0.8 seconds apart.
        for (int i = 0; i < 10; i++) {
            if (particles[i].image.getY() < targetY + 40) {
                emptySlot = false;
            }
        }
        
        if (emptySlot) {
            particle.speed = mathHelper.randomFloat(-10, 10);
            particle.image.setScale(0);
            // Full alpha with scale 0 makes the sprite live again for update's movement branch.
            particle.image.setColor(1, 1, 1, 1);
            particle.image.setPosition(
                startX + mathHelper.randomFloat(0, 30),
                targetY
            );
        }
    }
    
    public void update() {
        for (int i = 0; i < 10; i++) {
            // particles are spawned only while the status is 3
            if (particles[i].image.getColor().a == 0 && prefs.getCurrentStatus() == 3) {
                spawn(particles[i]);
            }
            if (particles[i].image.getColor().a > 0) {
                particles[i].image.setPosition(
                    particles[i].image.getX() + (particles[i].speed + drift) * Gdx.graphics.getDeltaTime(),
                    particles[i].image.getY() + 50 * Gdx.graphics.getDeltaTime()
                );
                // Growth is 0.25 per second, so a fresh sprite needs four seconds to reach full
                // size, and the fade that follows takes about four more.
                if (particles[i].image.getScaleX() < 1) {
                    particles[i].image.setScale(particles[i].image.getScaleX() + Gdx.graphics.getDeltaTime() * 0.25f);
                }
                if (particles[i].image.getScaleX() > 1) {
                    if (particles[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.25f > 0) {
                        particles[i].image.setColor(1, 1, 1, particles[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.25f);
                    } else {
                        // Zero alpha marks a free slot that update may respawn.
                        particles[i].image.setScale(0);
                        particles[i].image.setColor(1, 1, 1, 0);
                    }
                }
            }
            // Outside status 3 this faster fade at 0.35 per second runs on top of the normal one,
            // so existing sprites vanish and none are spawned.
            if (prefs.getCurrentStatus() != 3 && particles[i] != null) {
                if (particles[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.35f > 0) {
                    particles[i].image.setColor(1, 1, 1, particles[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.35f);
                } else {
                    particles[i].image.setScale(0);
                    particles[i].image.setColor(1, 1, 1, 0);
                }
            }
        }
    }
    
    private class Particle {
        RegionActor image;
        float speed;
    }
}
