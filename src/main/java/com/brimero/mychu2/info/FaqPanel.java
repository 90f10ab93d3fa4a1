/*
 * Full-screen, scrollable FAQ panel: a drag scroller holds the question text, the contact line and
 * dark strips behind each question, while the background, title banner and close button stay fixed
 * around it. Drag input arrives from outside through panBy, which starts a drag on the scroller,
 * and panInverse, which continues it; InfoPanel forwards its own pan calls here with the two names
 * swapped. Showing the panel sets faqWatched in the preferences singleton, and refresh has both
 * labels clear their caches and the banner hide its title.
 */
package com.brimero.mychu2.info;

import com.brimero.mychu2.DragScroller;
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

public class FaqPanel extends Group {
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences settings = GamePreferences.getInstance();
    private GameUtils audio = GameUtils.getInstance();
    
    private DragScroller scroll;
    private TextLabel questionText;
    private TextLabel contactText;
    private TitleBanner title;
    
    public FaqPanel() {
        setVisible(false);

        RegionActor background = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6,
                new Color(0.56f, 0.60f, 0.85f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        this.addActor(background);
        // Touchable background catches taps on the panel's empty areas so actors behind it do not
        // receive them.
        background.setTouchable(Touchable.enabled);

        // Everything added to the scroller moves with drags, while actors added directly to this
        // panel stay put.
        scroll = new DragScroller(0,  400);
        addActor(scroll);

        // Eight strips, one per question in questionText, added before the text so they draw
        // beneath it. The 60-high strips sit behind the two-line questions and the 30-high ones
        // behind the single-line questions, so changing a question's line count means changing its
        // strip's y and height too.
        RegionActor strip0 = new RegionActor(-3, 821, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip0);
        RegionActor strip1 = new RegionActor(-3, 712, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip1);
        RegionActor strip2 = new RegionActor(-3, 573, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip2);
        RegionActor strip3 = new RegionActor(-3, 436, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip3);
        RegionActor strip4 = new RegionActor(-3, 271, 606, 30,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip4);
        RegionActor strip5 = new RegionActor(-3, 161, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip5);
        RegionActor strip6 = new RegionActor(-3, 51, 606, 30,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip6);
        RegionActor strip7 = new RegionActor(-3, -88, 606, 60,
                new Color(0.26f, 0.3f, 0.55f, 1.0f), assets.commonAtlas.findRegion("white_rect"));
        scroll.addActor(strip7);

        // The strip positions depend on this y and on the line spacing at scale 0.54, so moving
        // the label or changing its scale means moving every strip.
        questionText = new TextLabel(45, -920, 0.54f,"",  assets.font52, Color.WHITE);
        scroll.addActor(questionText);
        questionText.setText("Q: How many levels 'My Chu 2 - Virtual Pet'\n" +
                "currently features?\n" +
                "A: Currently there are 200 levels.\n" +
                "\n" +
                "Q: Will we get more levels, items, mini games,\n" +
                "stickers, etc?\n" +
                "A: YES! A lot more levels and everything else\n" +
                "is coming soon!\n" +
                "\n" +
                "Q: If I make any of In-App purchases, do \n" +
                "all the ads get disabled too?\n" +
                "A: YES. If you make any of In-App purchases\n" +
                "then all the ads get disabled.\n" +
                "\n" +
                "Q: Do you read all the comments and suggestions\n" +
                "by users?\n" +
                "A: Of course we do! We already have received a\n" +
                "lot of good input and various corrections from\n" +
                "many users. Thank you so much for your\n" +
                "continuous support!\n" +
                "\n" +
                "Q: I have suggestions and ideas for My Chu 2!\n" +
                "A: Feel free to contact us and tell us all about it!\n" +
                "\n" +
                "Q: I already sent you my suggestions! Why haven't\n" +
                "you applied them in the game?\n" +
                "A: It all takes time to make, but don't worry the\n" +
                "best ideas will most probably appear in the game!\n" +
                "\n" +
                "Q: Does Chu levels up by playing mini games?\n" +
                "A: Yes! Chu Level is also growing when you play\n" +
                "mini games.\n" +
                "\n" +
                "Q: Will we get more rooms, places and activities\n" +
                "for Chu?\n" +
                "A: Yes! It all is in works so stay tunned!");

        contactText = new TextLabel(83,  -200, 0.55f,"CONTACT e-mail: contact@brightleaf.example",
                assets.font52, Color.WHITE);
        scroll.addActor(contactText);

        // Title and close button are added after the scroller, so they draw above the scrolled
        // content and do not move with it.
        title = new TitleBanner("F.A.Q.", Color.WHITE);
        addActor(title);

        addActor(new PressableGroup(499, 935, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                FaqPanel.this.setVisible(false);
            }
        });
    }

    public void hide () {
        if(isVisible()) {
            this.setVisible(false);
        }
    }

    /**
     * Begins a drag on the scroller at the given point; InfoPanel reaches this through
     * panFaqInverse.
     */
    public void panBy(float x, float y) {
        scroll.startDrag(x, y);
    }

    /**
     * Continues the drag begun through panBy; InfoPanel reaches this through panFaq.
     */
    public void panInverse(float x, float y) {
        scroll.drag(x, y);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(visible) {
            // Set on every show and never cleared here.
            settings.faqWatched = true;
        }
    }

    public void refresh() {
        questionText.clearCache();
        contactText.clearCache();
        title.hideTitle();
    }

}
