/*
 * Shows the next coin-reward milestone the player can reach. The constructor computes nothing.
 * Instead, the setVisible override refills the labels every time the group is shown, using the
 * game data's next reward level, that level's reward amount and the player's current level. It
 * then moves the coin icon to sit after the amount. Hiding skips all of that work.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ExtraCoinsDialog extends Group {

    GamePreferences settings = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData gameState = GameData.getInstance();
    StatusManager services = StatusManager.getInstance();
    private RegionActor coinIcon;
    private TextLabel titleLabel;
    private TextLabel reachLabel;
    private TextLabel coinsLabel;
    private TextLabel almostLabel;


    public ExtraCoinsDialog() {
        setVisible(false);

        RegionActor background = new RegionActor(-3, -3,  606, 1030, new Color(0.75f, 0.58f, 0.9f, 0.8f), assets.commonAtlas.findRegion("white_rect"));
        addActor(background);

        addActor(new FrameStack(400, 5, true));

        // The icon's x is recomputed in setVisible from the position and width of the coins label.
        coinIcon = new RegionActor(0, 570, assets.commonAtlas.findRegion("coin"));
        addActor(coinIcon);
        addActor(new RegionActor(53, 524, assets.commonAtlas.findRegion("line")));

        addActor(titleLabel = new TextLabel(115, 800, 0.5f, "UNLOCK EXTRA COINS!", assets.grayShadowFont, Color.WHITE));

	    addActor(reachLabel = new TextLabel(0, 640, 0.65f, "", assets.grayShadowFont, Color.WHITE) );

        addActor(coinsLabel = new TextLabel(0, 570, 0.9f, "", assets.grayShadowFont, new Color(0.93f, 0.99f, 0.79f, 1)));

        addActor(almostLabel = new TextLabel(0, 435, 0.8f, "", assets.font52, new Color(0.55f, 0.38f, 0.7f, 0.8f)));

        addActor(new PressableGroup(488, 778, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                ExtraCoinsDialog.this.setVisible(false);
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible) {
            // getNextRewardLevel() also indexes levels, so it must stay within that array.
            reachLabel.setWrappedText("Reach LEVEL " + gameState.getNextRewardLevel() + "\nto unlock", 920, Align.center);
            coinsLabel.setText("" + gameState.levels[gameState.getNextRewardLevel()].reward);
            // center the coin amount, then put the coin icon right after it
            coinsLabel.setPosition(300 - coinsLabel.getTextWidth() / 2, coinsLabel.getY());
            // The gap is the next reward level minus the saved level: with a next reward of 20 and
            // level 17, the text reads 3 levels left till level 20.
            almostLabel.setWrappedText("Almost There!\n" + (gameState.getNextRewardLevel() - settings.level) + " levels left till level " + gameState.getNextRewardLevel(), 730, Align.center);

            // With the label at x 210 and width 180, the icon lands at 395, five pixels after the
            // text. This must follow setText and setPosition so that the width and x are current.
            coinIcon.setPosition(coinsLabel.getX() + coinsLabel.getTextWidth() + 5, coinIcon.getY());
        }
    }

    /**
     * Clears the cached text of the title, reach and coins labels.
     */
    public void clearCache() {
        titleLabel.clearCache();
        reachLabel.clearCache();
		coinsLabel.clearCache();
    }
}
