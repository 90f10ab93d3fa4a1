/*
 * A help panel with a framed message and an OK button, plus an InternetBoosterPopup footer.
 * Showing it sets gameOver, which pauses the bugs; OK hides it and clears gameOver to resume.
 * refresh drops the cached label text and refreshes the footer.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class HelpDialog extends Group {

    GameAssets assets = GameAssets.getInstance();
    private TextLabel message;
    private LabeledButton okButton;

    private InternetBoosterPopup footer;

    public HelpDialog() {
        final Group inner = new Group();
        addActor(inner);
        // Lifts the framed content 150 pixels above the dialog origin, leaving the footer at the
        // base.
        inner.setPosition(0, 150);
        inner.addActor(new FrameStack(400, 3));

        message = new TextLabel(130, 540, .85f, "", assets.font52, Color.DARK_GRAY);
        inner.addActor(message);
        message.setWrappedText("Don't let bugs to reach food by taping on them!", 400, Align.center);

        okButton = new LabeledButton(195, 443, 200, 77, assets.commonAtlas.findRegion("button_green"), "OK", assets.font52, 1, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                // Hiding first is needed because setVisible only sets gameOver when showing, so
                // clearing it afterward is what resumes play.
                HelpDialog.this.setVisible(false);
                SmashTheBugScreen.gameOver = false;
            }
        };
        inner.addActor(okButton);

        footer = new InternetBoosterPopup();
        addActor(footer);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
		// the game stays paused while the help is shown
		if (visible) SmashTheBugScreen.gameOver = true;
    }

    /**
     * Clears the cached text of the message and button labels and refreshes the footer popup.
     */
    public void refresh() {
        message.clearCache();
        okButton.clearLabelCache();
        footer.refresh();
    }

}
