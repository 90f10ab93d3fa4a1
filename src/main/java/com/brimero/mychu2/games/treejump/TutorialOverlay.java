/*
 * Builds a first-play hint: a panel raised 150 px holds a frame, wrapped hint text and a green OK
 * button, and an InternetBoosterPopup sits beside it directly in this group. Showing the overlay
 * sets the static TreeJumpScreen.paused, and only the OK button clears it again. refresh rebuilds
 * cached text without touching visibility or the pause.
 */
package com.brimero.mychu2.games.treejump;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * First-play hint with an OK button. Showing it pauses the game.
 */
public class TutorialOverlay extends Group {
    GameAssets resources = GameAssets.getInstance();

    private FrameStack tipBox;
    private TextLabel titleLabel;
    private LabeledButton okButton;

    private InternetBoosterPopup tutorialArrow;


    public TutorialOverlay() {
        Group overlayGroup = new Group();
        this.addActor(overlayGroup);
        // The 150 px lift moves the frame, label and button together but not the popup, which is
        // added to this group directly.
        overlayGroup.setPosition(0.0F, 150.0F);
        this.tipBox = new FrameStack(400.0F, 3);
        overlayGroup.addActor(this.tipBox);
        this.titleLabel = new TextLabel(115.0F, 565.0F, 0.85F, "", this.resources.font52, Color.DARK_GRAY);
        overlayGroup.addActor(this.titleLabel);
        // Wraps within 450 px; 1 is Align.center.
        this.titleLabel.setWrappedText("Tap left or right to jump!", 450.0F, 1);
        // Its y of 443 inside the panel puts it at 593 on the stage.
        this.okButton = new LabeledButton(195.0F, 443.0F, 200.0F, 77.0F, this.resources.commonAtlas.findRegion("button_green"), "OK", this.resources.font52, 1.0F, Color.DARK_GRAY) {
            @Override
            public void onTouchUp() {
                // Hiding alone does not unpause, so OK clears paused explicitly.
                TutorialOverlay.this.setVisible(false);
                TreeJumpScreen.paused = false;
            }
        };
        overlayGroup.addActor(this.okButton);

        // Added after the panel, so it draws above it.
        this.tutorialArrow = new InternetBoosterPopup();
        this.addActor(this.tutorialArrow);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Only showing pauses. Hiding leaves paused as it is, so create hiding the overlay does
        // not change it.
        if (visible) {
            TreeJumpScreen.paused = true;
        }
    }

    /**
     * Changes neither visibility nor TreeJumpScreen.paused.
     */
    public void refresh() {
        this.titleLabel.clearCache();
        this.okButton.clearLabelCache();
        this.tutorialArrow.refresh();
    }
}
