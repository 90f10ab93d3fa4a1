/*
 * Builds the stick game's help overlay: a frame, a wrapped title and an OK button in a group
 * offset to (200, -100), plus an InternetBoosterPopup at (200, -200) on the panel itself. Showing
 * the panel sets ChuStickScreen.paused. The OK button hides the panel and clears the flag.
 * refreshLayout clears the cached text and refreshes the popup.
 */
package com.brimero.mychu2.games.chusstick;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class HelpPanel extends Group {
    GameAssets assets = GameAssets.getInstance();
    private TextLabel title;
    private LabeledButton okButton;
    private InternetBoosterPopup demoHand;

    public HelpPanel() {
        Group panel = new Group();
        addActor(panel);
        panel.setPosition(200, -100);

        panel.addActor(new FrameStack(400, 3));

        title = new TextLabel(130, 560, 0.85f, "", assets.font52, Color.DARK_GRAY);
        panel.addActor(title);
        // The alignment argument 1 is the value of Align.center in libGDX.
        title.setWrappedText("Tap and hold to make a stick!", 400, 1);

        okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"),
                "OK", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                HelpPanel.this.setVisible(false);
                // setVisible(false) does not unpause, so the flag is cleared here after hiding.
                ChuStickScreen.paused = false;
            }
        };
        panel.addActor(okButton);

        demoHand = new InternetBoosterPopup();
        addActor(demoHand);
        // The popup is positioned relative to this panel, not to the offset group, so it sits 100
        // below the group.
        demoHand.setPosition(200, -200);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
            ChuStickScreen.paused = true;
    }

    public void refreshLayout() {
        title.clearCache();
        okButton.clearLabelCache();
        demoHand.refresh();
    }

}
