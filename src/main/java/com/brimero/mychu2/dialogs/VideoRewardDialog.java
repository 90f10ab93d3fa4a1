/*
 * Offers a video to watch in order to continue playing, with a bar that counts down and closes the
 * dialog on its own. setVisible(true) counts shows in GameData: the first two run the countdown,
 * and the third closes at once and resets the count. onClose is the hook called when the dialog is
 * dismissed, and act polls two static flags on ChuGame every frame.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class VideoRewardDialog extends Group {
    
    /**
     * Static, so it is shared across instances; act sets it and nothing here clears it.
     */
    public static boolean rewardReady = false;
    private ScreenManager adManager = ScreenManager.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GameData gameData = GameData.getInstance();
    private GameUtils mathHelper = GameUtils.getInstance();
    private ScreenManager.ScreenType listener;
    private RegionActor background;
    private RegionActor progressBar;
    private PressableGroup watchButton;
    private TextLabel infoLabel;
    
    public VideoRewardDialog(ScreenManager.ScreenType listener) {
        setVisible(false);
        this.listener = listener;
        background = new RegionActor(
            -2, -2, 604, 1028,
            new Color(1, 1, 1, 0.5f),
            assets.commonAtlas.findRegion("white_rect")
        );
        addActor(background);
        // The half-transparent backdrop ignores touches, so it only dims the screen.
        background.setTouchable(Touchable.disabled);
        
        Group panel = new Group();
        addActor(panel);
        FrameStack frame = new FrameStack(350, 3);
        panel.addActor(frame);
        
        progressBar = new RegionActor(
            151, 381, 298, 18,
            new Color(1, 0.76f, 0.98f, 1),
            assets.commonAtlas.findRegion("white_rect")
        );
        addActor(progressBar);
        
        watchButton = new PressableGroup(150, 418, assets.commonAtlas.findRegion("button_watch_video"), false) {
            @Override
            public void onTouchUp() {
                // Alpha 1 marks a fresh show; dropping it to 0.5 makes later taps during the same
                // showing do nothing.
                if (watchButton.getColor().a == 1) {
                    watchButton.setColor(1, 1, 1, 0.5f);
                    // Stopping the countdown keeps its final callback from calling onClose a
                    // second time.
                    progressBar.clearActions();
                    if (Gdx.app.getType() == Application.ApplicationType.Android) gameData.launcher.destroyBannerAds();
                    if (VideoRewardDialog.this.isVisible()) onClose();
                    hideDialog();
                }
            }
        };
        addActor(watchButton);
        
        PressableGroup closeButton = new PressableGroup(497, 593, assets.commonAtlas.findRegion("button_close"), false) {
            @Override
            public void onTouchUp() {
                hideDialog();
                onClose();
            }
        };
        addActor(closeButton);
        
        infoLabel = new TextLabel(92, 515, 0.85f, "", assets.font52, Color.DARK_GRAY, false);
        panel.addActor(infoLabel);
        infoLabel.setWrappedText("Watch the video and continue playing!", 500, Align.center);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // isRated is handled only while isNetworkChecked is clear, and it is reset so the log and
        // onClose happen once.
        if (ChuGame.isRated && !ChuGame.isNetworkChecked) {
            ChuGame.isRated = false;
            mathHelper.log("VIDEO NETIKA NOSKATĪTS LĪDZ GALAM!");
            if (isVisible()) onClose();
        }
        if (ChuGame.isNetworkChecked) {
            ChuGame.isNetworkChecked = false;
            // Passes the stored screen type and the number 3 to the ScreenManager, then marks the
            // reward ready.
            adManager.show(listener, 3);
            rewardReady = true;
        }
    }
    
    private void hideDialog() {
        setVisible(false);
        progressBar.clearActions();
    }
    
    @Override
    public void setVisible(boolean visibility) {
        // Only true calls touch watchButton and progressBar, so the constructor can call
        // setVisible(false) before those fields are assigned.
        super.setVisible(visibility);
        if (visibility) {
            gameData.rewardShowCount++;
            watchButton.setColor(1, 1, 1, 1);
        }
        if (visibility && gameData.rewardShowCount <= 2) {
            // The bar is reset to full width, waits half a second, then shrinks to zero over 2.5
            // seconds, so an untouched dialog closes itself three seconds after showing.
            progressBar.setSize(298, 18);
            progressBar.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.sizeTo(0, 18, 2.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        onClose();
                        hideDialog();
                    }
                })
            ));
        }
        // The third show skips the countdown: the count goes 1, 2, 3, then back to 0 here, so the
        // next show starts the cycle again at 1.
        if (visibility && gameData.rewardShowCount > 2) {
            gameData.rewardShowCount = 0;
            onClose();
            hideDialog();
        }
    }
    
    public void refreshText() {
        infoLabel.clearCache();
    }
    
    public void onClose() {}
}
