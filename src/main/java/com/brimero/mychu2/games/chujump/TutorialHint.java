/*
 * Builds the Chu Jump start overlay: a pulsing tap icon and, only while offline, a panel asking
 * the player to turn on internet for faster level-ups and a coin booster. hide stops and fades the
 * icon and hides the panel. resetTexts clears the cached text of the panel's three labels.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;

public class TutorialHint extends Group {

    FrameStack panel;
    GameAssets resources = GameAssets.getInstance();
    GameData config = GameData.getInstance();
    GameUtils rng = GameUtils.getInstance();
    RegionActor tapIcon;
    boolean slidesOut;
    Group hintGroup;
    private TextLabel internetText;
    private TextLabel fasterText;
    private TextLabel boosterText;

    public TutorialHint() {
        addActor(tapIcon = new RegionActor(260, 250, 0, 0, resources.chuJumpAtlas.findRegion("tap_icon")));
        tapIcon.setColor(1, 1, 1, 1);
        // The origin is one fifth of the width in and halfway up, so the pulse shrinks toward a
        // point near the icon's left side.
        tapIcon.setOrigin(tapIcon.getWidth() / 5, tapIcon.getHeight() / 2);
        // Each cycle pulses twice, shrinking to 0.8 and back with a half-second pause, then rests
        // 2 seconds: 3.7 seconds in all.
        tapIcon.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1, 1, 0.3f), Actions.delay(0.5f), Actions.scaleTo(0.8f, 0.8f, 0.3f), Actions.scaleTo(1, 1, 0.3f), Actions.delay(2f))));
        slidesOut = false;
        addActor(hintGroup = new Group());
        // Children added below use coordinates relative to this group, which is raised 370 units.
        hintGroup.setPosition(0, 370);
        // The info panel shows only while offline.
        hintGroup.setVisible(!GameData.getInstance().online);
        hintGroup.addActor(new FrameStack(200, 3));
        hintGroup.addActor(new RegionActor(52, 386, resources.commonAtlas.findRegion("line")));
        hintGroup.addActor(new RegionActor(88, 300, resources.roomsAtlas.findRegion("levelup_small")));
        hintGroup.addActor(new RegionActor(88, 225, resources.commonAtlas.findRegion("30percent_booster")));
        // The text starts empty and is filled by setWrappedText, which wraps it to a width of 750
        // and centres it.
        internetText = new TextLabel(117, 390, 0.5f, "", resources.grayShadowFont, new Color(0.91f, 0.99f, 0.84f, 1));
        hintGroup.addActor(internetText);
        internetText.setWrappedText("Turn ON internet to enable:", 750, Align.center);
        fasterText = new TextLabel(167, 330, 0.85f, "Level-UP FASTER!", resources.font52, Color.DARK_GRAY);
        hintGroup.addActor(fasterText);
        boosterText = new TextLabel(167, 248, 0.85f, "+30% coin Booster!", resources.font52, Color.DARK_GRAY);
        hintGroup.addActor(boosterText);
    }

    public void hide() {
        // clear removes the repeating pulse action, and alpha 0 makes the icon invisible while it
        // stays in the group.
        tapIcon.clear();
        tapIcon.setColor(1, 1, 1, 0);
        if (slidesOut)
            panel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(800, 0, 0.2f, Interpolation.sineOut)));

        hintGroup.setVisible(false);
    }

    public void resetTexts() {
        // Called from ChuJumpScreen.dispose, before the game's assets are released.
        internetText.clearCache();
        fasterText.clearCache();
        boosterText.clearCache();
    }
}
