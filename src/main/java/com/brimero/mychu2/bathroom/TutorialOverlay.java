/*
 * Moves a pointing-hand hint through the first-play tutorial. updateTutorial reads the tutorial
 * step and a set of status flags from StatusManager, and for each one that applies it moves,
 * animates or fades tapIcon. The checks are separate ifs, so several can apply in one call, and a
 * later one can clear or add to what an earlier one set up. Nothing changes unless
 * prefs.firstGamePlay is set. The skip button ends the current status and sets tutorialAdvance on
 * the same StatusManager.
 */
package com.brimero.mychu2.bathroom;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TutorialOverlay extends Group {
    GamePreferences prefs = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    StatusManager statusManager = StatusManager.getInstance();
    GameUtils utils = GameUtils.getInstance();

    RegionActor tapIcon;
    /**
     * Stays hidden until tutorial step 2 shows it.
     */
    PressableGroup skipButton;

    public TutorialOverlay() {
        setVisible(true);

        addActor(skipButton = new PressableGroup(225, 870, assets.commonAtlas.findRegion("button_skip")) {

            @Override
            public void onTouchUp() {
                statusManager.endStatus();
                statusManager.tutorialAdvance = true;
            }

        });
        skipButton.setVisible(false);

        addActor(tapIcon = new RegionActor(253, 270, assets.commonAtlas.findRegion("tap_icon")));
        // Starts fully transparent, so the hand appears only when a step fades it in.
        tapIcon.setColor(1, 1, 1, 0);
    }
    public void onCharTyped(char c) {
        if (statusManager.getTutorialStepCurrent() == 6) {

        }
    }
    public void onHide() {

    }
    /**
     * New actions run alongside whatever tapIcon is already doing unless clearActions comes first.
     */
    public void updateTutorial() {
        if (prefs.firstGamePlay) {

            //first step
            if (statusManager.getTutorialStep() == 1) {
                // Step 1 waits 1 s and fades in over 0.5 s, then pulses forever: it shrinks to 0.7
                // in 0.1 s, grows back in 0.1 s and rests 1.5 s, a cycle of 1.7 s.
                tapIcon.addAction(sequence(delay(1), alpha(1, 0.5f),
                        repeat(-1, sequence(scaleTo(0.7f, 0.7f, 0.1f), scaleTo(1, 1, 0.1f), delay(1.5f))
                        )));
            }
            if (statusManager.isStatusStarted(26)) {
                tapIcon.clearActions();
                // alpha(0) with no duration hides the hand at once, while the later statuses fade
                // it out over 0.5 s.
                tapIcon.addAction(alpha(0));
            }

            //second step
            if (statusManager.getTutorialStep() == 2) {
                skipButton.setVisible(true);
                tapIcon.setVisible(true);
                tapIcon.setPosition(200, 233);
                // Step 2 slides the hand 100 right and 150 up, then back, taking 0.5 s each way.
                tapIcon.addAction(sequence(delay(1.5f), alpha(1f, 0.5f),
                        repeat(-1, sequence(Actions.moveBy(100, 150, 0.5f, fade), Actions.moveBy(-100, -150, 0.5f, fade))
                        )));
            }
            if (statusManager.isStatusStarted(27)) {
                tapIcon.clearActions();
                tapIcon.addAction(alpha(0, 0.5f));
            }

            //third step
            if (statusManager.getTutorialStep() == 3) {
                tapIcon.setPosition(230, 240);
                // Step 3 repeats a 3.8 s cycle: fade in 0.5 s, rise 80 over 1.5 s, drop back in
                // 0.3 s, fade out 0.5 s, then wait 1 s.
                tapIcon.addAction(sequence(delay(0.2f), alpha(1f, 0.5f),
                        repeat(-1, sequence(alpha(1f, 0.5f, fade), Actions.moveBy(0, 80, 1.5f, fade),
                                Actions.moveBy(0, -80, 0.3f, fade), alpha(0f, 0.5f, fade), delay(1f))
                        )));
            }
            if (statusManager.isStatusStarted(7)) {
                tapIcon.clearActions();
                tapIcon.addAction(alpha(0, 0.5f));
            }
            //fourth step
            if (statusManager.getTutorialStep() == 4) {
                tapIcon.setPosition(370, 350);
                tapIcon.addAction(sequence(delay(0.5f), alpha(1, 0.5f),
                        repeat(-1, sequence(scaleTo(0.7f, 0.7f, 0.1f), scaleTo(1, 1, 0.1f), delay(1.5f))
                        )));
            }
            if (statusManager.isStatusStarted(52)) {
                tapIcon.clearActions();
                tapIcon.addAction(alpha(0, 0.5f));
            }
            if (statusManager.getTutorialStep() == 5) {
                utils.log("getOnNextTutorialStep "+statusManager.getTutorialStep());
                // moveTo sits inside the sequence, so the hand jumps to (70, 332) only after the 1
                // s delay, while it is still hidden.
                tapIcon.addAction(sequence(delay(1f), moveTo(70, 332), alpha(1f, 0.5f),
                        repeat(-1, sequence(Actions.moveBy(250, 230, 1f), Actions.moveBy(-250, -230, 0.35f, fade))
                        )));
            }
            if (statusManager.getTutorialStep() == 6) {
                // This only fades the hand out and does not clear its actions, so any running loop
                // keeps moving while it cannot be seen.
                tapIcon.addAction(sequence(delay(0.5f), alpha(0, 0.5f)));
            }
            if (statusManager.getTutorialStep() == 7) {
                tapIcon.clearActions();
                tapIcon.addAction(sequence(delay(0.5f), alpha(0, 0.5f)));
                // Step 7's loop rises 300 over 1 s, bobs 100 up and down three times in 1.8 s,
                // then drops 300 back in 0.35 s.
                tapIcon.addAction(sequence(delay(0.5f), moveTo(370, 150), alpha(1f, 0.5f),
                        repeat(-1, sequence(Actions.moveBy(0, 300, 1f), repeat(3, sequence(Actions.moveBy(0, 100, 0.3f), Actions.moveBy(0, -100, 0.3f))),
                                Actions.moveBy(0, -300, 0.35f, fade))
                        )));
            }
            if (statusManager.swipeHintShown) {
                tapIcon.clearActions();
                // The swipe hint fades out, moves to (110, 650) and fades in. It then sweeps 180
                // to the right in 1 s, pauses 0.5 s and returns in 0.5 s.
                tapIcon.addAction(sequence(alpha(0, 0.5f), delay(0.5f),  moveTo(110, 650), alpha(1f, 0.5f),
                        repeat(-1, sequence(Actions.moveBy(180, 0, 1f), delay(0.5f), Actions.moveBy(-180, 0, 0.5f, fade))
                        )));

            }
            if (statusManager.tapHintHidden) {
                tapIcon.clearActions();
                tapIcon.addAction(alpha(0, 0.5f));
            }
            if (statusManager.isStatusStarted(29)) {
                tapIcon.clearActions();
                tapIcon.addAction(sequence(delay(3.5f), moveTo(420, 260), alpha(1f, 0.5f),
                        repeat(-1, sequence(scaleTo(0.7f, 0.7f, 0.1f), scaleTo(1, 1, 0.1f), delay(1.5f))
                        )));
            }
            // Besides hiding the hand, this sets clean, hunger and fun to 0 in the preferences.
            if (statusManager.needsReset) {
                tapIcon.clearActions();
                tapIcon.addAction(alpha(0, 0.5f));
                prefs.setClean(0);
                prefs.setHunger(0);
                prefs.setFun(0);
            }

        }
    }

}
