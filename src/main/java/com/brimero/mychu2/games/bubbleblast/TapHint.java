/*
 * Shows a looping tap gesture: an icon fades in, slides up and right, pulses, then fades out.
 * Showing or hiding the hint writes the static BubbleBlastScreen flags. Hiding also removes the
 * loop, and showing adds it back. Any tap while the hint is visible hides it.
 */
package com.brimero.mychu2.games.bubbleblast;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.TouchRegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TapHint extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private TouchRegionActor tapIcon = new TouchRegionActor(245, 395, assets.bubbleBlastAtlas.findRegion("tap_icon"));


    public TapHint() {
        addActor(tapIcon);

        // The icon starts fully transparent; the first alpha action in the loop fades it in.
        tapIcon.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // The origin is the icon's centre, so the 0.8 scale pulse shrinks it in place.
        tapIcon.setOrigin(tapIcon.getWidth() / 2, tapIcon.getHeight() / 2);


        startLoop();
    }

    private void startLoop() {
        tapIcon.setScale(1.0f);
        // A repeat count of -1 loops forever. Each 3.6 s cycle starts with moveTo, which undoes
        // the 30, 120 moveBy of the previous cycle.
        tapIcon.addAction(Actions.repeat(-1,
                Actions.sequence(
                        Actions.moveTo(245, 395),
                        Actions.delay(0.5f),
                        Actions.alpha(1.0f, 0.3f),
                        Actions.delay(0.2f),
                        Actions.moveBy(30, 120, 0.5f),
                        Actions.delay(0.2f),
                        Actions.scaleTo(0.8f, 0.8f, 0.15f),
                        Actions.scaleTo(1.0f, 1.0f, 0.15f),
                        Actions.delay(0.6f),
                        Actions.alpha(0.0f, 0.5f),
                        Actions.delay(0.5f)
                )
        ));
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Showing the hint sets BubbleBlastScreen.gameOver. Hiding it clears that flag together with
        // tutorialMode.
        if (visible) {
            BubbleBlastScreen.gameOver = true;
            // The constructor has already started the loop, so this check keeps repeated show
            // calls from stacking a second copy.
            if (tapIcon.getActions().size == 0) startLoop();
        }
        if (!visible) {
            BubbleBlastScreen.gameOver = false;
            BubbleBlastScreen.tutorialMode = false;
            // This removes the looping animation, which is added again when the hint is shown, and
            // leaves the icon transparent.
            tapIcon.clearActions();
            tapIcon.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        }
    }

    /**
     * The drop coordinates are ignored; a tap anywhere hides the hint.
     */
    protected void onTap(float dropX, float dropY) {
        if (isVisible())  {
            setVisible(false);
        }
    }

}
