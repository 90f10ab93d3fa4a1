/*
 * Draws an unhatched egg as two halves over a shadow, with the halves inside a child group that
 * wobbles forever. Tapping either half cracks the egg: after a short delay it plays the crack
 * sound, sets tutorial step 2, and throws both halves apart while fading them and the shadow.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EggView extends Group {
    
    GamePreferences config = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData saveData = GameData.getInstance();
    StatusManager flags = StatusManager.getInstance();
    GameUtils resources = GameUtils.getInstance();
    RegionActor shadow;
    Group eggs;
    RegionActor leftEgg;
    RegionActor rightEgg;

    public EggView() {
        shadow = new RegionActor(67, -17, 148, 46, assets.chuAtlas.findRegion("shadow"));
        addActor(shadow);
        
        eggs = new Group();
        addActor(eggs);
        eggs.setPosition(50,0);
        eggs.setOrigin(50f, 0);
        // One wobble cycle lasts 0.2 + 0.4 + 0.2 + 0.4 + 1 = 2.2 s, and repeat(-1) loops it
        // without end; the squash scales about the origin set just above, at the group's bottom
        // edge.
        eggs.addAction(Actions.repeat(-1,Actions.sequence(
                Actions.scaleTo(1.05f,0.95f, 0.2f),
                Actions.scaleTo(1f,1f, 0.4f, Interpolation.swingOut),
                Actions.scaleTo(1.05f,0.95f, 0.2f),
                Actions.scaleTo(1f,1f, 0.4f, Interpolation.swingOut),
                Actions.delay(1f))));
        
        // Each half is an anonymous subclass whose onPress routes to onEggTapped, so both halves
        // share one crack sequence.
        leftEgg = new RegionActor(0,0, assets.chuAtlas.findRegion("egg_left")) {
            @Override
            public void onPress() {
                onEggTapped(leftEgg);
            }
        };
        eggs.addActor(leftEgg);
        leftEgg.setTouchable(Touchable.enabled);
        leftEgg.setOrigin(eggs.getWidth(), 0);
        
        rightEgg = new RegionActor(73,0, assets.chuAtlas.findRegion("egg_right")) {
            @Override
            public void onPress() {
                onEggTapped(rightEgg);
            }
        };
        eggs.addActor(rightEgg);
        rightEgg.setTouchable(Touchable.enabled);
        leftEgg.setOrigin(0, 0);
    }

    private void onEggTapped(RegionActor egg) {
        // The 0.3 s delay runs on the tapped half, but the crack then animates both halves.
        egg.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                assets.playTrack(assets.chuCrackTrack);
                flags.setTutorialStep(2);
                // Actions added one by one run concurrently: the left half slides 25 px left and
                // the right half 50 px right, they rotate by +30 and -30 degrees over 0.5 s, and
                // each fades over 1 s.
                leftEgg.addAction(Actions.moveBy(-25,0,1,Interpolation.swingOut));
                leftEgg.addAction(Actions.rotateBy(30,0.5f));
                leftEgg.addAction(Actions.alpha(0,1));
                leftEgg.setTouchable(Touchable.disabled);
                rightEgg.addAction(Actions.moveBy(50,0,1,Interpolation.swingOut));
                rightEgg.addAction(Actions.rotateBy(-30,0.5f));
                rightEgg.addAction(Actions.alpha(0,1f));
                rightEgg.setTouchable(Touchable.disabled);
                shadow.addAction(Actions.alpha(0,0.3f));
            }
        })));
    }
}
