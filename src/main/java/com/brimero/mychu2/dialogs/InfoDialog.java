/*
 * Base dialog with a nearly opaque full-screen backdrop and a frame holding a close button;
 * subclasses add their own content on top.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

class InfoDialog extends Group {
    
    GameAssets assets = GameAssets.getInstance();
    GamePreferences gameState = GamePreferences.getInstance();
    
    InfoDialog() {
        // The backdrop overhangs every screen edge by 3 units so no gap shows at the borders.
        addActor(new RegionActor(
            -3, -3,
            GameData.screenWidth + 6, GameData.screenHeight + 6,
            new Color(1, 1, 1, 0.9f),
            assets.commonAtlas.findRegion("blue_background")
        ));
        
        FrameStack frame = new FrameStack(300, 5);
        addActor(frame);
        PressableGroup closeButton = new PressableGroup(458, 646, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                // Hides the outer dialog rather than just the frame, so the backdrop and any
                // subclass content go with it.
                InfoDialog.this.setVisible(false);
            }
        };
        frame.addActor(closeButton);
    }
}
