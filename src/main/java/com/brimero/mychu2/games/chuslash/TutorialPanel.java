/*
 * Builds the slash game's tutorial overlay: a frame, an instruction label and an OK button inside
 * a body group raised by 150, plus an InternetBoosterPopup added directly to the panel. Showing
 * the panel sets the static ChuSlashScreen.paused flag, and the OK button hides the panel and
 * clears that flag, so the game's pause state follows the panel. reset clears the cached label and
 * button text and refreshes the popup.
 */
package com.brimero.mychu2.games.chuslash;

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

    private FrameStack strikeMeter;
    private TextLabel hintLabel;
    private LabeledButton okButton;

    private InternetBoosterPopup hint;

    public TutorialPanel() {
        Group body = new Group();
        addActor(body);
        body.setPosition(0, 150);
        strikeMeter = new FrameStack(400,3);
        body.addActor(strikeMeter);
        hintLabel = new TextLabel(
                115,530,0.85f,"",
                assets.font52,
                Color.DARK_GRAY);
        body.addActor(hintLabel);
        hintLabel.setWrappedText("Drag finger to slash fruits. Beware of bricks!", 450, Align.center);


        okButton = new LabeledButton(195,443,200,77,assets.commonAtlas.findRegion("button_green"),"OK",assets.font52,1,Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                TutorialPanel.this.setVisible(false);
                // Hiding through setVisible(false) leaves paused untouched, so the flag has to be
                // cleared here after the panel is hidden.
                ChuSlashScreen.paused =false;
            }
        };
        body.addActor(okButton);
        hint = new InternetBoosterPopup();
        addActor(hint);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Only showing changes the flag; any other code that hides the panel must unpause the game
        // itself.
        if (visible) ChuSlashScreen.paused =true;
    }

    public void reset() {
        hintLabel.clearCache();
        okButton.clearLabelCache();
        hint.refresh();
    }

}
