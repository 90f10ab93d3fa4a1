/*
 * Cross-promotes another app. After a five-second delay a panel slides in from off-screen while a
 * white backdrop fades in and starts catching touches. Whether to show is decided once, in the
 * constructor. Tapping the ad opens the app's store page and hides the panel; the close button
 * only hides it.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class RateDialog extends Group {
    
    private GamePreferences gameState = GamePreferences.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GameData gameData = GameData.getInstance();
    
    /**
     * Starts fully transparent and untouchable, so the dialog blocks nothing until it is shown.
     */
    private RegionActor background = new RegionActor(
        0, 0, GameData.screenWidth, GameData.screenHeight,
        new Color(1, 1, 1, 0f),
        assets.commonAtlas.findRegion("white_rect")
    );
    
    private Group rateGroup;
    private PressableGroup rateButton;
    
    public RateDialog() {
        addActor(background);
        background.setTouchable(Touchable.disabled);
        
        rateGroup = new Group();
        addActor(rateGroup);
        // Parked 1000 units left of the screen; showing and hiding only slide it between there and
        // 0.
        rateGroup.setPosition(-1000, 0);
        
        rateButton = new PressableGroup(68, 190, assets.newAppAdTexture) {
            @Override
            public void onTouchUp() {
                // Opens the store listing through libGDX's net module, then slides the panel away.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id="+"com.brimero.fluffymeow");
                hide();
            }
        };
        rateGroup.addActor(rateButton);
        rateButton.setScale(1.33f);
        rateButton.setTouchable(Touchable.enabled);
        
        rateGroup.addActor(
            new PressableGroup(487, 875, assets.commonAtlas.findRegion("button_close")) {
                @Override
                public void onTouchUp() {
                    hide();
                }
            }
        );
        
        // Shows only on Android, when this is not the first game play, the level is above 2, the
        // promoted app is not installed, and startAdStatus2 is not 6. startAdStatus2 is set to 6 before
        // display, so a dialog closed early still does not come back.
        if (
            Gdx.app.getType() == Application.ApplicationType.Android &&
            !gameState.firstGamePlay && gameState.level > 2 &&
            !gameData.launcher.isPackageInstalled("com.brimero.fluffymeow") && 
            gameState.startAdStatus2 != 6
        ) {
            gameState.startAdStatus2 = 6;
            rateGroup.addAction(Actions.sequence(
                Actions.delay(5),
                Actions.moveTo(0, 0, 1, Interpolation.fade)
            ));
            // Touch is enabled as the slide starts, so taps behind the dialog are blocked during
            // the one-second fade-in.
            background.addAction(Actions.sequence(
                Actions.delay(5),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        background.setTouchable(Touchable.enabled);
                    }
                }),
                Actions.alpha(1, 1)
            ));
        }
    }
    
    private void hide() {
        rateGroup.addAction(Actions.moveTo(-1000, 0, 1, Interpolation.fade));
        // Touch is disabled at once, before the one-second fade-out, so the scene behind reacts
        // again while the panel is still sliding off.
        background.addAction(Actions.sequence(
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    background.setTouchable(Touchable.disabled);
                }
            }),
            Actions.alpha(0, 1)
        ));
    }
}
