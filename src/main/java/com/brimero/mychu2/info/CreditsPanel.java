/*
 * Full-screen credits panel with two text blocks for music attribution and licensing, hidden at
 * start and closed by its button. It has no setVisible override, so showing it records nothing in
 * preferences. Its constructor is package-private, so only classes in this package can create it.
 * refresh clears the caches of both labels and hides the banner title.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TitleBanner;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class CreditsPanel extends Group {
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences settings = GamePreferences.getInstance();
    private GameUtils audio = GameUtils.getInstance();
    private TitleBanner title;
    private TextLabel creditsText;
    private TextLabel licenseText;

    CreditsPanel() {
        this.setVisible(false);
        // BACKGROUND
        RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6,
                GameData.screenHeight + 6, new Color(0.56f, 0.60f, 0.85f, 1.0f),
                assets.commonAtlas.findRegion("white_rect"));
        this.addActor(background);
        // Touchable background stops taps from falling through to actors behind the panel.
        background.setTouchable(Touchable.enabled);

        title = new TitleBanner("Credits", Color.WHITE);
        addActor(title);

        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                CreditsPanel.this.setVisible(false);
            }
        });

        creditsText = new TextLabel(50, 660, 0.65f,"", assets.font52, Color.WHITE);
        addActor(creditsText);
        // Wrapped at 760 units, left aligned, at scale 0.65; the explicit break only forces the
        // source line onto a line of its own.
        creditsText.setWrappedText("'Carefree', 'Super Circus', 'Meanwhile in Bavaria', 'Brightly Fancy', 'Daily Beetle', " +
                "'Jingle Bells' and 'No Spam Polka' by Kevin MacLeod\n" +
                "(incompetech.com)", 760, Align.left);

        licenseText = new TextLabel(50, 250, 0.55f, "", assets.font52, Color.WHITE);
        addActor(licenseText);
        // Smaller scale 0.55 with hand-placed line breaks. This block sits at y 250, below the
        // wrapped block at y 660; both positions are fixed and not derived from the other block's
        // height.
        licenseText.setText("Licensed under Creative Commons: By Attribution\n" +
                "3.0 http://creativecommons.org/licenses/by/3.0/\n" +
                "\n" +
                "Other used SFX are licensed from\n" +
                "soundrangers.com or created by Team Brightleaf.\n" +
                "\n" +
                "'My Chu Virtual Pet' is a cooperation project\n" +
                "between Brightleaf Studio and Sunpetal. We hope\n" +
                "you will have a fun times with your own virtual\n" +
                "pet Chu!");
    }

    /**
     * Guard skips a redundant setVisible call when the panel is already hidden.
     */
    public void hide() {
        if(isVisible()) {
            this.setVisible(false);
        }
    }

    public void refresh() {
        creditsText.clearCache();
        licenseText.clearCache();
        title.hideTitle();
    }

}
