/*
 * Asks the player to watch a video for free coins, reusing InfoDialog's backdrop, frame and close
 * button. The play button hides the dialog and calls onWatch, which does nothing unless
 * overridden.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

public class VideoAdDialog extends InfoDialog {
    
    private TextLabel messageLabel;
    
    public VideoAdDialog() {
        // InfoDialog leaves itself visible, so this subclass hides itself at construction.
        setVisible(false);
        RegionActor title = new RegionActor(250, 588, assets.roomsAtlas.findRegion("video_ad_icon"));
        addActor(title);
        
        PressableGroup playButton = new PressableGroup(203, 326, 180, 100, assets.commonAtlas.findRegion("v_play_button")) {
            @Override
            public void onTouchUp() {
                VideoAdDialog.this.setVisible(false);
                onWatch();
            }
        };
        addActor(playButton);
        
        messageLabel = new TextLabel(95, 430, 0.8f, "", assets.font52, Color.DARK_GRAY);
        addActor(messageLabel);
        // Wraps the prompt to 500 units wide, centred, starting at x = 95.
        messageLabel.setWrappedText("Would you like to watch short video to earn a free coins?", 500, Align.center);
    }
    
    public void refreshLabels() {
        messageLabel.clearCache();
    }
    
    public void onWatch() {}
}
