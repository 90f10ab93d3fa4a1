/*
 * Info menu panel with three tabs, each opening a full-screen sub-panel for the FAQ, the cactus or
 * the bunnies. The sub-panels are added last so they draw over the menu when shown. Each tab's
 * onSelect reads its panel field only when tapped, after the constructor has assigned it. hide and
 * refresh fan out to all three sub-panels.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.GameAssets;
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

public class InfoPanel extends Group {
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences settings = GamePreferences.getInstance();
    private GameUtils audio = GameUtils.getInstance();

    private InfoTab[] tabs = new InfoTab[3];
    private TitleBanner titleLabel;
    FaqPanel faqPanel;
    BunnyInfoPanel bunnyPanel;
    CactusInfoPanel cactusPanel;

    /**
     * Tab button with an icon and caption centred on it; selecting it does nothing until an
     * instance overrides onSelect.
     */
    class InfoTab extends Group {
        PressableGroup button;
        RegionActor icon;
        TextLabel label;

        public InfoTab(float x, float y, String iconName, String labelText) {
            this.setPosition(x, y);
            this.addActor(button = new PressableGroup(0, 0,
                    assets.menuAtlas.findRegion("button_medium")) {
                @Override
                public void onTouchUp() {
                    InfoTab.this.onSelect();
                }
            });

            button.addActor(icon = new RegionActor(0, 0, assets.menuAtlas.findRegion(iconName)));
            // Centres the icon horizontally and raises it 60 units; for a 200-wide button and a
            // 60-wide icon, x is 100 - 30 = 70.
            icon.setPosition(button.getWidth() / 2 - icon.getWidth() / 2, 60);

            button.addActor(label = new TextLabel(0, 0, 0.7f, labelText, assets.font52,
                    new Color(0.44f, 0.43f, 0.52f, 1.0f)));
            label.setPosition(button.getWidth() / 2 - label.getTextWidth()/2, 30);
            // The width checked is measured at scale 0.7. Captions wider than 150 are shrunk to
            // 0.5, wrapped to 165 units centred, and moved to (43, 0), replacing the position set
            // just above.
            if(label.getTextWidth() > 150) {
                label.setScale(0.5f);
                label.setWrappedText(labelText, 165, Align.center);
                label.setPosition(43, 0);
            }
        }

        public void onSelect() {
            return;
        }

    }

    InfoPanel() {
        this.setVisible(false);

        // BACKGROUND
        RegionActor background = new RegionActor(-2, -2, 604, 1028, assets.commonAtlas.findRegion("white_rect"));
        this.addActor(background);
        background.setTouchable(Touchable.enabled);

        titleLabel = new TitleBanner("Info", Color.WHITE);
        addActor(titleLabel);

        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                InfoPanel.this.setVisible(false);
            }
        });

        // MAIN GROUP
        Group menu = new Group();
        addActor(menu);
        // Tabs are positioned inside this group, so with its y of 150 the FAQ and cactus tabs sit
        // at y 520 and the bunny tab at y 310 relative to the panel.
        menu.setPosition(0,150);

        // TABS
        tabs[0] = new InfoTab(110, 210 + 160, "faq", "FAQ") {
            @Override
            public void onSelect() {
                faqPanel.setVisible(true);
            }
        };
        menu.addActor(tabs[0]);

        tabs[1] = new InfoTab(325, 210 + 160, "cactus_info", "CACTUS") {
            @Override
            public void onSelect() {
                cactusPanel.setVisible(true);
            }
        };
        menu.addActor(tabs[1]);

        tabs[2] = new InfoTab(110, 0 + 160, "bunny_info", "BUNNIES") {
            @Override
            public void onSelect() {
                bunnyPanel.setVisible(true);
            }
        };
        menu.addActor(tabs[2]);

        // Added after the menu so each sub-panel, once visible, draws over it; these assignments
        // also fill the fields the tab callbacks read.
        addActor(faqPanel = new FaqPanel());
        addActor(bunnyPanel = new BunnyInfoPanel());
        addActor(cactusPanel = new CactusInfoPanel());
    }

    public void panFaq(float x, float y) {
        faqPanel.panInverse(x, y);
    }

    /**
     * The names are crossed on purpose: this one starts the FAQ drag through panBy, while panFaq
     * continues it through panInverse.
     */
    public void panFaqInverse(float x, float y) {
        faqPanel.panBy(x, y);
    }

    public void hide() {
        if(isVisible()) {
            this.setVisible(false);
        }
        // Sub-panels are hidden whether or not this panel was visible, so none is still flagged
        // visible when the menu is shown again.
        faqPanel.hide();
        bunnyPanel.hide();
        cactusPanel.hide();
    }

    public void refresh() {
        titleLabel.hideTitle();
        faqPanel.refresh();
        bunnyPanel.refresh();
        cactusPanel.refresh();
    }
}
