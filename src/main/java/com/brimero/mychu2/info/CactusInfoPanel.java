/*
 * Full-screen panel explaining cactus watering and levels, built like the bunny panel: hidden at
 * start, closed by its button, and setting cactusInfoWatched in the preferences singleton whenever
 * it is shown. Unlike that panel, its body text is wrapped by the label to a fixed width instead
 * of carrying its own line breaks.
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
import com.badlogic.gdx.utils.Align;

public class CactusInfoPanel extends Group {
    private GamePreferences settings = GamePreferences.getInstance();
    private GameAssets assets = GameAssets.getInstance();

    private TitleBanner title;
    private TextLabel text;

    public CactusInfoPanel() {
        setVisible(false);

        // BACKGROUND
        RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6,
                GameData.screenHeight + 6, new Color(0.56f, 0.60f, 0.85f, 1.0f),
                assets.commonAtlas.findRegion("white_rect"));
        addActor(background);
        // Touchable full-screen background keeps taps on the panel from reaching actors beneath
        // it.
        background.setTouchable(Touchable.enabled);

        title = new TitleBanner("Cactus Info", Color.WHITE);
        addActor(title);

        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                CactusInfoPanel.this.setVisible(false);
            }
        });

        text = new TextLabel(40, 150, 0.7f,"", assets.font52, Color.WHITE);
        addActor(text);
        // Only paragraph breaks are written in the string; the label wraps each line to 730 units,
        // left aligned, so edits to the text need no manual line breaks.
        text.setWrappedText("HOW IT WORKS?\n" +
                "\n" +
                "Level up your cactus by watering it! You can water it after every 15 minutes.\n" +
                "\n" +
                "It will grow bigger and with every next level you also get extra +0.1 for your Chu level up" +
                " booster! Also, after every next 10 levels your cactus will change visually!\n" +
                "\n" +
                "Currently the cactus has 100 Levels and 10 visual changes.", 730, Align.left);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Showing sets the flag; hiding, including through the close button, never resets it.
        if(visible) {
            settings.cactusInfoWatched = true;
        }
    }

    public void hide() {
        if(isVisible()) {
            this.setVisible(false);
        }
    }

    /**
     * Called from InfoPanel.refresh to have the label clear its cache and the banner hide its
     * title.
     */
    public void refresh() {
        text.clearCache();
        title.hideTitle();
    }

}
