/*
 * Shows a coin that floats up and fades as a reward cue: the sprite starts transparent, and
 * showIfReady plays the animation when either reward flag is set.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CoinView extends Group {
    
    
    GameAssets sprite = GameAssets.getInstance();
    StatusManager flags = StatusManager.getInstance();
    GameUtils resources = GameUtils.getInstance();
    RegionActor coinSprite;

    public CoinView() {
        coinSprite = new RegionActor(0, 0, sprite.commonAtlas.findRegion("coin"));
        addActor(coinSprite);
        coinSprite.setColor(1,1,1,0);
    }

    public void animateUp() {
        coinSprite.setPosition(272, 500);
        coinSprite.setColor(1,1,1,1);
        // Both halves run together: the coin swings from y 500 to 700 over 2 s, while the fade
        // waits 1 s and then takes the last 1 s.
        coinSprite.addAction(Actions.parallel(Actions.moveTo(272,700, 2, Interpolation.swingOut),
                Actions.sequence(Actions.delay(1), Actions.alpha(0,1))));
    }

    public void showIfReady() {
        if (flags.cleanRewardGiven || flags.scrubRewardGiven) {
            resources.log("show coin");
            animateUp();
        }
    }
}
