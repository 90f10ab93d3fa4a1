/*
 * Full-screen panel with fixed text about collecting bunnies. It starts hidden and its owner shows
 * it through setVisible(true), which also marks the bunny challenge as watched in the shared
 * preferences singleton. A close button hides it again; hide and refresh let the owner hide it and
 * have the label and banner clear their state.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TitleBanner;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BunnyInfoPanel extends Group {

    private GamePreferences settings = GamePreferences.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private TitleBanner title;
    private TextLabel text;

    public BunnyInfoPanel() {
        // Field initialisers have already run, so settings is set when this reaches the override
        // below; passing false leaves the watched flag unchanged.
        setVisible(false);

        // BACKGROUND
        RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6,
                GameData.screenHeight + 6, new Color(0.56f, 0.60f, 0.85f, 1.0f),
                assets.commonAtlas.findRegion("white_rect"));
        // The background reaches 3 units past every screen edge and is made touchable, so taps on
        // empty parts of the panel hit it rather than actors behind the panel.
        addActor(background);
        background.setTouchable(Touchable.enabled);

        title = new TitleBanner("Bunny Challenge", Color.WHITE);
        addActor(title);

        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                BunnyInfoPanel.this.setVisible(false);
            }
        });

        text = new TextLabel(40, 150, 0.7f,"", assets.font52, Color.WHITE);
        addActor(text);
        // Lines are broken by hand here instead of being wrapped by the label.
        text.setText("HOW IT WORKS?\n" +
                "\n" +
                "Collect bunnies and unlock new items!\n" +
                "You can find bunnies all around the\n" +
                "'My Chu 2 - Virtual Pet' game in rooms\n" +
                "and mini games!\n" +
                "\n" +
                "The more bunnies you collect the\n" +
                "more items you can unlock c:\n" +
                "\n" +
                "Bunnies appear after 1 minutes right\n" +
                "after a bunny is collected. There\n" +
                "are 24 bunnies in total per day. Stay\n" +
                "sharp and catch'em all! ");
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible) {
            // Only ever set to true; hiding the panel never clears it.
            settings.bunnyChallengeWatched = true;
        }
    }

    /**
     * Skips the call when already hidden; the watched flag is unaffected either way.
     */
    public void hide() {
        if(isVisible()) {
            this.setVisible(false);
        }
    }

    public void refresh() {
        text.clearCache();
        title.hideTitle();
    }

}
