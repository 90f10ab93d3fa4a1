/*
 * Builds the sorter game's tutorial overlay: a frame, a wrapped instruction label and an OK button
 * in a container raised by 150, plus an InternetBoosterPopup added directly to the panel. Making
 * the panel visible sets ChuSorterScreen.paused. The OK button hides the panel and then clears the
 * flag, so the game stays paused while the panel is shown.
 */
package com.brimero.mychu2.games.chusorter;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class TutorialPanel extends Group {

    GameAssets assets = GameAssets.getInstance();
    private FrameStack hintBanner;

    private TextLabel hintLabel;
    private LabeledButton okButton;
    private InternetBoosterPopup fingerHint;

    public TutorialPanel() {
        Group container = new Group();
        addActor(container);
        // The frame, label and button move up together through this container, while the popup
        // keeps the panel's own origin.
        container.setPosition(0, 150);

        hintBanner = new FrameStack(400, 3);
        container.addActor(hintBanner);

        hintLabel = new TextLabel(115, 565, .85f, "", assets.font52, Color.DARK_GRAY);
        container.addActor(hintLabel);

        // The text wraps at 450 wide and is centred, starting from the label's x of 115.
        hintLabel.setWrappedText("Tap left or right to sort!", 450, Align.center);

        okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"),
                "OK", assets.font52, 1f, Color.DARK_GRAY){
            @Override
            public void onTouchUp() {
                TutorialPanel.this.setVisible(false);
                ChuSorterScreen.paused = false;
            }
        };
        container.addActor(okButton);

        fingerHint = new InternetBoosterPopup();
        addActor(fingerHint);
    }

    @Override
    public void setVisible(boolean flag) {

        super.setVisible(flag);
        // Hiding does not clear paused; only the OK handler resumes the game.
        if (flag){
            ChuSorterScreen.paused = true;
        }
    }

    /**
     * Clears cached text on the label, button and hint. ChuSorterScreen.dispose calls this.
     */
    public void reset() {
        hintLabel.clearCache();
        okButton.clearLabelCache();
        fingerHint.refresh();


    }
}
