/*
 * Pops up a thought cloud showing an icon chosen from the started statuses. Each show method swaps
 * the icon image at its own offset inside the cloud and then restarts the cloud animation.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ThoughtCloud extends Group {
    
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences gameState = GamePreferences.getInstance();
    StatusManager prefs = StatusManager.getInstance();
    
    private RegionActor cloud;
    private SpriteButton icon;
    
    public ThoughtCloud() {
        cloud = new RegionActor(60, 300, assets.roomsAtlas.findRegion("thought_cloud"));
        addActor(cloud);
        cloud.setScale(0);
        icon = new SpriteButton(0, 0, "img/common/empty.png");
        cloud.addActor(icon);
    }
    
    public void showBurger() {
        icon.reloadAt(26, 51, "img/common/tc_burger.png");
        animateCloud();
    }
    
    public void showSleep() {
        icon.reloadAt(31, 43, "img/common/tc_zzz.png");
        animateCloud();
    }
    
    public void showBath() {
        icon.reloadAt(30, 46, "img/common/tc_bath.png");
        animateCloud();
    }
    
    public void showJoystick() {
        icon.reloadAt(26, 57, "img/common/tc_joystick.png");
        animateCloud();
    }
    
    /**
     * The checks are independent, so with several statuses started each later match replaces the
     * icon and restarts the animation, and the joystick wins over the others.
     */
    public void checkHints() {
        if (prefs.isStatusStarted(13)) { showBurger(); }
        if (prefs.isStatusStarted(4)) { showSleep(); }
        if (prefs.isStatusStarted(35)) { showBath(); }
        if (prefs.isStatusStarted(10)) { showJoystick(); }
    }
    
    private void animateCloud() {
        // Height follows the chu size scale: a scale of 1 puts the cloud at 220.
        cloud.setPosition(getX(), 160 + gameState.getChuSizeScale() * 60);
        cloud.setScale(0);
        // Clearing first lets a new hint cut off a running one instead of stacking actions; the
        // elastic pop-in, 1.5-second hold and shrink take three seconds together.
        cloud.clearActions();
        cloud.addAction(Actions.sequence(
            Actions.scaleTo(1, 1, 1, Interpolation.elastic),
            Actions.delay(1.5f),
            Actions.scaleTo(0, 0, 0.5f)                
        ));
    }
}
