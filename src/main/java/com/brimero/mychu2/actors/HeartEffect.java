/*
 * Runs a pool of ten heart sprites that rise, grow and fade above the character while the
 * profile's current status is 1. The constructor parks every heart invisible with a looping sway
 * rotation. updateHearts treats alpha 0 as a free heart, hands free hearts to respawn, and moves,
 * scales and fades visible ones by the frame delta. Spawn position is shared static state computed
 * once when the class loads.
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

public class HeartEffect extends Group {

    GamePreferences settings = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData wardrobe = GameData.getInstance();
    StatusManager profile = StatusManager.getInstance();
    GameUtils random = GameUtils.getInstance();
    Heart hearts[];
    private static float spawnX = 100;
    /**
     * Computed once at class load, e.g. a chu size of 5 gives 5 * 20 + 200 = 300; later size
     * changes do not move it.
     */
    private static float spawnY = GamePreferences.getInstance().getChuSize() * 20 + 200;
    /**
     * Added to every heart's sideways speed; at 0 only each heart's own speed moves it sideways.
     */
    private static float windSpeed = 0;

    public HeartEffect() {
        hearts = new Heart[10];
        for (int i = 0; i < hearts.length; i++) {
            hearts[i] = new Heart();
            // Starting at y 2000 keeps idle hearts above spawnY + 35 (when spawnY is below 1965),
            // so they do not block the first respawn.
            hearts[i].image = new RegionActor(350, 2000, assets.chuAtlas.findRegion("heart"));
            addActor(hearts[i].image);
            hearts[i].image.setScale(0f);
            hearts[i].image.setColor(1f, 1f, 1f, 0f);
            // Sway angles and durations are drawn once per heart, so each heart keeps its own
            // rhythm for its whole lifetime.
            hearts[i].image.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(random.randomFloat(-3, -7), random.randomFloat(0.5f, 1f)), Actions.rotateTo(random.randomFloat(3, 7), random.randomFloat(0.5f, 1f)))));
        }
    }

    private class Heart {

        RegionActor image;
        float speed;

        public Heart() {

        }
    }

    // Only spawns a new heart once every heart has risen past the spawn line
    public void respawn(Heart heart) {
        boolean allowed = true;
        // Invisible hearts count too and keep their last position, so a heart freed low on screen
        // still blocks spawning.
        for (int i = 0; i < 10; i++) {
            if (hearts[i].image.getY() < spawnY + 35) {
                allowed = false;
            }
        }
        if (allowed) {
            heart.speed = random.randomFloat(-10, 10);
            heart.image.setScale(0f);

            heart.image.setPosition(spawnX + random.randomFloat(-30, 30), spawnY);
            // Alpha 1 marks the heart active, so updateHearts starts moving it in the same pass.
            heart.image.setColor(1f, 1f, 1f, 1f);
        }
    }

    public void updateHearts() {
        for (int i = 0; i < 10; i++) {
            if (hearts[i].image.getColor().a == 0 && profile.getCurrentStatus() == 1) {
                respawn(hearts[i]);
            }
            if (hearts[i].image.getColor().a > 0) {
                // Hearts rise 40 px per second and drift by their speed, which is between -10 and
                // 10, plus windSpeed.
                hearts[i].image.setPosition(hearts[i].image.getX() + (hearts[i].speed + windSpeed) * Gdx.graphics.getDeltaTime(), hearts[i].image.getY() + 40 * Gdx.graphics.getDeltaTime());
                if (hearts[i].image.getScaleX() < 1.2f) {
                    // Growth is 0.4 per second, so a heart starting at scale 0 passes 1.2 after
                    // about 3 seconds and then starts fading.
                    hearts[i].image.setScale(hearts[i].image.getScaleX() + Gdx.graphics.getDeltaTime() * 0.39999998f);
                }
                if (hearts[i].image.getScaleX() > 1.2f) {
                    // Fading from alpha 1 at 0.4 per second takes about 2.5 seconds, giving
                    // roughly 5.5 seconds and 220 px of rise per heart; at zero the heart is reset
                    // to free.
                    if (hearts[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.39999998f > 0) {
                        hearts[i].image.setColor(1f, 1f, 1f, hearts[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.39999998f);
                    } else {
                        hearts[i].image.setScale(0f);
                        hearts[i].image.setColor(1f, 1f, 1f, 0f);
                    }
                }
            }
            // Outside status 1 every heart fades at 0.35 per second on top of any growth fade, and
            // none respawn.
            if (profile.getCurrentStatus() != 1) {
                if (hearts[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.35f > 0) {
                    hearts[i].image.setColor(1f, 1f, 1f, hearts[i].image.getColor().a - Gdx.graphics.getDeltaTime() * 0.35f);
                } else {
                    hearts[i].image.setScale(0f);
                    hearts[i].image.setColor(1f, 1f, 1f, 0f);
                }
            }
        }
    }
}
