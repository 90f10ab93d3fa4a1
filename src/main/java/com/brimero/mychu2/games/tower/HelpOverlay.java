/*
 * Tutorial layer for the tower game with two guide lines, a tap icon and a hand popup. showHint
 * plays a short fade-and-tap animation each time the second block's sway loops. GameScreen calls
 * slideOut on the first accepted tap to hide the hand, and reset when the screen is disposed.
 */
package com.brimero.mychu2.games.tower;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.dialogs.InternetBoosterPopup;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class HelpOverlay extends Group{
    FrameStack screenLayout;
    GameAssets assets= GameAssets.getInstance();
    GameData gameData= GameData.getInstance();
    GameUtils random= GameUtils.getInstance();

    RegionActor leftLine;
    RegionActor rightLine;
    RegionActor tapIcon;
    boolean shown;
    private InternetBoosterPopup hand;

    public HelpOverlay(){

        // The lines and the icon start transparent, so only showHint makes them visible.
        addActor(leftLine=new RegionActor(190,100,0,0,assets.towerAtlas.findRegion("help_line")));
        leftLine.setColor(1,1,1,0);
        addActor(rightLine=new RegionActor(400,100,0,0,assets.towerAtlas.findRegion("help_line")));
        rightLine.setColor(1,1,1,0);
        addActor(tapIcon=new RegionActor(260,40,0,0,assets.towerAtlas.findRegion("tap_icon")));
        tapIcon.setColor(1,1,1,0);
        // The icon scales around a point one fifth across and half way up, so the press pulse
        // pivots near its left side.
        tapIcon.setOrigin(tapIcon.getWidth()/5,tapIcon.getHeight()/2);
        shown=false;

        hand =new InternetBoosterPopup();
        addActor(hand);
        hand.setPosition(0,400);
    }

    public void showHint() {
        // The lines fade in over 0.3 s, hold for 2 s and fade out over 0.3 s, 2.6 s in all, the
        // same span as the tap icon sequence below.
        leftLine.addAction(Actions.sequence(Actions.alpha(1,0.3f),Actions.delay(2),Actions.alpha(0,0.3f)));
        rightLine.addAction(Actions.sequence(Actions.alpha(1,0.3f),Actions.delay(2),Actions.alpha(0,0.3f)));
        // Returning the icon to y=40 makes each hint start from the bottom; it rises to 100, dips
        // to 70% scale and back as a tap, then fades.
        tapIcon.setPosition(260,40);
        tapIcon.addAction(Actions.sequence(
                Actions.alpha(1,0.3f),
                Actions.moveTo(260,100,0.5f),
                Actions.scaleTo(0.7f,0.7f,0.1f),
                Actions.scaleTo(1,1,0.1f),

                Actions.delay(1.3f),
                Actions.alpha(0,0.3f))
        );


    }
    public void slideOut(){
        if(shown)
            screenLayout.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveBy(800,0,0.2f, Interpolation.sineOut)));
        // Hides the hand popup added in the constructor.
        hand.setVisible(false);
    }
    public void reset(){
        hand.refresh();
    }
}
