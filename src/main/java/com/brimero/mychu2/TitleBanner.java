/*
 * Draws a banner frame 602 wide from x -1, with a title label centered on x 300.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TitleBanner extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private TextLabel titleLabel;

    public TitleBanner(String titleName, Color labelColor) {
        RegionActor bannerActoe = new RegionActor(-1f, 891f, 602f, 166f, assets.commonAtlas.findRegion("big_elpise_frame"));
        addActor(bannerActoe);

        titleLabel = new TextLabel(208, 980, 0.8f, titleName, assets.grayShadowFont, labelColor);
        addActor(titleLabel);
        // Re-centers the label from its measured width: a label 200 wide starts at x 200.
        titleLabel.setPosition(300 - titleLabel.getTextWidth() / 2, 950);
    }

    public void hideTitle() {
        titleLabel.clearCache();
    }
}
