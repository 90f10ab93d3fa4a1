/*
 * Scatters thirty soap-bubble sprites around a point and animates them from shared touch state.
 * Bubbles start at scale zero. While the scrub tool is active, touching a bubble grows it. While
 * the shower is on, a touch in a bubble's horizontal band shrinks and lowers it until it resets to
 * its home spot. update must run once per frame: it reads the touch from GameData and writes the
 * overBody and bubbleShrinking flags on StatusManager.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BubbleField extends Group {
    
    final int bubbleCount = 30;
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    GameUtils mathHelper = GameUtils.getInstance();
    StatusManager prefs = StatusManager.getInstance();
    
    Bubble[] bubbles = new Bubble[bubbleCount];
    
    public BubbleField(float x, float y) {
        float distance = 0.0f;
        // Each bubble sits 4 units further out than the last, from 4 to 120, and takes one of
        // seven 51-degree sectors plus up to 50 degrees of jitter; for i = 9 the distance is 40
        // and the angle falls between 102 and 152 degrees.
        for (int i = 0; i < bubbles.length; i++) {
            distance += 4.0f;
            bubbles[i] = new Bubble(x, y, i % 7 * 51 + MathUtils.random(50), distance);
            addActor(bubbles[i]);
        }
    }
    
    /**
     * While showerOn is on, a touch makes nearby bubbles shrink and sink. While scrubToolActive
     * is on, a touch directly on a bubble makes it grow.
     */
    public void update() {
        if (prefs.showerOn) {
            boolean shrinking = false;
            for (int i = 0; i < bubbles.length; i++) {
                bubbles[i].drift(gameData.touchX, gameData.touchY);
                // drift overwrites bubbleShrinking for each bubble, so it is OR-ed here and ends
                // true if any bubble shrank this frame.
                shrinking |= prefs.bubbleShrinking;
            }
            prefs.bubbleShrinking = shrinking;
        }
        if (prefs.scrubToolActive) {
            // Set again each frame: true while the touch is growing any bubble.
            prefs.overBody = false;
            for (int i = 0; i < bubbles.length; i++) {
                bubbles[i].checkTouch(gameData.touchX, gameData.touchY);
            }
        }
    }
    
    public void hideAll() {
        for (int i = 0; i < bubbles.length; i++) {
            bubbles[i].hide();
        }
    }
    
    class Bubble extends Group {
        
        RegionActor image;
        private float bubbleX;
        private float bubbleY;
        
        public Bubble(float x, float y, float angle, float distance) {
            image = new RegionActor(assets.chuAtlas.findRegion("soap_bubble"));
            addActor(image);    
            // Sine feeds x and cosine feeds y, so angle 0 points straight up; subtracting half the
            // size puts the bubble's centre, not its corner, on the computed point.
            x = MathUtils.sinDeg(angle) * distance + x - image.getWidth() / 2;
            y = MathUtils.cosDeg(angle) * distance + y - image.getHeight() / 2;
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.setPosition(x, y);
            // The home position is where drift sends a fully shrunk bubble back to.
            image.setHome(x, y);
            image.setScale(0.0f);
            image.setTouchable(Touchable.disabled);
        }
        
        public void checkTouch(float x, float y) {
            // Only bubbles below full size react, and the touch must be within 25 units of the
            // bubble's centre in stage coordinates.
            if (image.getScaleX() < 1) {
                bubbleX = mathHelper.getStagePosition(image).x;
                bubbleY = mathHelper.getStagePosition(image).y;
                if (mathHelper.distance(bubbleX + image.getWidth() * 0.5f, bubbleY + image.getHeight() * 0.5f, x, y) < 25) {
                    image.addAction(Actions.scaleTo(1.5f, 1.5f, 0.25f));
                    prefs.overBody = true;
                }
            }
        }
        
        private void drift(float x, float y) {
            bubbleX = mathHelper.getStagePosition(image).x;
            // Only horizontal distance is tested: the touch x must lie within 70 units of the
            // bubble's stage span. At 0.9 per second a grown bubble goes from 1.5 to 0.1 in about
            // 1.6 seconds, sinking 80 units per second while its local y is above 300.
            if (image.getScaleX() > 0 && x + 70 > bubbleX && x - 70 < bubbleX + image.getWidth()) {
                image.setScale(image.getScaleX() - Gdx.graphics.getDeltaTime() * 0.9f);
                if (image.getY() > 300) {
                    image.setPosition(image.getX(), image.getY() - Gdx.graphics.getDeltaTime() * 80);
                }
                prefs.bubbleShrinking = true;
            } else {
                prefs.bubbleShrinking = false;
            }
            // Below 0.1 the bubble is snapped to zero and sent home, so checkTouch can grow it
            // again.
            if (image.getScaleX() < 0.1f) {
                image.setScale(0f);
                image.setPosition(image.getHomeX(), image.getHomeY());
            }
        }
        
        public void hide() {
            image.setScale(0f);
        }
    }
}
