/*
 * Runs a screen for selling spare sticker copies for coins. loadContent builds entries from every
 * sticker slot that has a spare copy, gives each entry an icon and a random price, and shows one
 * entry at a time. selectedIndex is the shared cursor: the arrows move it with nextIndex and
 * previousIndex, which skip entries whose count has reached zero, and showEntry and refreshCount
 * then redraw the icon, name, price and count for it. A sale adds the entry's price to the
 * player's money and lowers that slot in prefs.unpackedStickers by one.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class StickerSellScreen extends BaseScreen {

    GamePreferences prefs = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    GameUtils utils = GameUtils.getInstance();

    private CoinCounter coinCounter;
    private TextLabel titleLabel, sellForLabel;
    private TextLabel priceLabel, stickerNameLabel, countLabel;
    private PressableGroup sellButton;
    private RegionActor countBadge;
    private ArrayList<InventoryEntry> entries;
    RegionActor emptyIcon;
    /**
     * Position in entries, not a sticker number; entries.get(selectedIndex).index gives the
     * matching slot in prefs.unpackedStickers.
     */
    private int selectedIndex;



    public StickerSellScreen() {
        entries = new ArrayList<InventoryEntry>();
        selectedIndex = 0;
    }

    @Override
    public void loadContent() {
        assets.loadStickerAssets();
        // The list is rebuilt on every load, so the old entries are dropped and the cursor goes
        // back to the first entry.
        entries.clear();
        selectedIndex = 0;

        addActor(new RegionActor(-2, -2, GameData.screenWidth+4, GameData.screenHeight+4,
                assets.stickers1Atlas.findRegion("background_purple")));

        addActor(new RegionActor(0, 100, 600, 730,
                assets.stickers1Atlas.findRegion("light_spot")));

        //close button
        addActor(new PressableGroup(500, 933, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.STICKERS);
            }

        });

        addActor(coinCounter = new CoinCounter());

        addActor(new RegionActor(-2, -2, GameData.screenWidth+4, 200, new Color(0.98f, 0.73f, 1f, 1f),
                assets.commonAtlas.findRegion("white_rect")));

        addActor(new RegionActor(-1, 143, 602, 166, assets.commonAtlas.findRegion("big_elpise_frame")));

        addActor(stickerNameLabel = new TextLabel(-62, 190, 1.2f, "Burger Sticker", assets.font52, Color.DARK_GRAY));
        stickerNameLabel.setVisible(false);

        //button
        addActor(sellButton = new PressableGroup(260, 50, assets.commonAtlas.findRegion("button_pink")) {
            @Override
            public void onTouchUp() {
                // A copy can be sold only while more copies remain than must be kept: none if the
                // sticker is stuck in the album, one if it is not. For example, one copy that is
                // not stuck gives 1 > 1, which is false, so nothing is sold; the same copy stuck
                // in the album gives 1 > 0, so it sells.
                if (prefs.countUnlockedStickers() > 0) {
                    if (prefs.unpackedStickers[entries.get(selectedIndex).index]
                            > (prefs.stickersSticked[entries.get(selectedIndex).index] ? 0 : 1)) {
                        assets.playTrack(assets.buyTrack);
                        // The coins paid are the entry's price, drawn when the screen loads.
                        prefs.addMoney(entries.get(selectedIndex).price);
                        coinCounter.refresh();

                        prefs.unpackedStickers[entries.get(selectedIndex).index]--;
                        refreshCount();

                        // Once the last copy is gone, the cursor jumps to the next entry that
                        // still has at least one copy.
                        if (prefs.unpackedStickers[entries.get(selectedIndex).index] <1) {
                            selectedIndex = nextIndex();
                        }
                    }

                    // Runs whether or not a sale took place, so the view always matches the
                    // current counts.
                    showEntry(selectedIndex);
                }
            }

        });
        sellButton.addActor(new RegionActor(8, 10, assets.commonAtlas.findRegion("coin")));
        sellButton.addActor(priceLabel = new TextLabel(77, 14, 1, "10", assets.font52, Color.DARK_GRAY));

        addActor(sellForLabel = new TextLabel(77, 80, 0.65f, "Sell for", assets.grayShadowFont, Color.WHITE));
        addActor(new RegionActor(-1, 725, GameData.screenWidth+2, 100, assets.stickers1Atlas.findRegion("layer_top")));

        addActor(titleLabel = new TextLabel(95, 768, 0.65f, "Sell Dublicate Sticker", assets.grayShadowFont, Color.WHITE));


        addActor(countBadge = new RegionActor(273, 612, assets.commonAtlas.findRegion("green_small_circle")));
        addActor(countLabel = new TextLabel(287, 635, 0.6f, "x1", assets.font52, Color.DARK_GRAY));

        //entries
        for (int i = 0, j = 0; i < 143; i++) {
            // A slot counts as spare if it has two or more copies, or if it has at least one copy
            // and the sticker is already stuck in the album.
            if (prefs.unpackedStickers[i] > 1 || (prefs.stickersSticked[i] && prefs.unpackedStickers[i] > 0)) {
                float width = 150;
                float height;
                // Side 0 gets a 200 wide by 150 tall icon; any other value gets 150 wide by 200
                // tall.
                if (gameData.itemData[i].side == 0) {
                    width = 200;
                    height = 150;
                } else {
                    height = 200;
                }
                entries.add(new InventoryEntry(i, GameData.screenWidth / 2, 470, width, height, assets.stickers2Atlas.findRegion(gameData.itemData[i].regionName)));

                entries.get(j).view.resetToHome();
                // The price is drawn again on every load, so the same sticker can sell for a
                // different amount the next time the screen opens.
                entries.get(j).price = utils.randomInt(10, 25);
                // Every entry's view sits at the same spot; showEntry hides all of them and then
                // reveals only the selected one.
                addActor(entries.get(j).view);
                j++;
            }
        }

        // Fills the icon spot when there is nothing to show.
        addActor(emptyIcon = new RegionActor(GameData.screenWidth/2, 470, assets.commonAtlas.findRegion("none")));
        emptyIcon.resetToHome();
        emptyIcon.setVisible(false);


        //arrows
        addActor(new PressableGroup(76, 425, assets.commonAtlas.findRegion("left_arrow")) {
            @Override
            public void onTouchUp() {
                if (prefs.countUnlockedStickers() > 0) {
                    selectedIndex = previousIndex();
                    showEntry(selectedIndex);
                }
            }

        });
        addActor(new PressableGroup(455, 425, assets.commonAtlas.findRegion("right_aroww")) {
            @Override
            public void onTouchUp() {
                selectedIndex = nextIndex();
                showEntry(selectedIndex);
            }
        });
        // Starts on the first entry. When the list is empty, showEntry only shows emptyIcon.
        showEntry(0);
    }

    @Override
    public void render (float delta) {
        super.render(delta);

        act(delta);
        draw();
    }

    @Override
    public void dispose () {
        // Frees the text caches of every label kept in a field, then releases the sticker assets
        // loaded in loadContent.
        coinCounter.dispose();
        titleLabel.clearCache();
        sellForLabel.clearCache();
        priceLabel.clearCache();
        stickerNameLabel.clearCache();
        countLabel.clearCache();


        assets.disposeStickerAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp (int keycode) {
        // The back key leads to the same place as the close button.
        if (keycode == Input.Keys.BACK) {
            screenManager.show(ScreenManager.ScreenType.STICKERS);
        }
    }

    /**
     * Resets everything to hidden first, so no earlier entry stays visible. Then it shows either
     * the chosen entry with its name and price, or emptyIcon with a blank price.
     */
    private void showEntry(int index) {
        stickerNameLabel.setVisible(false);
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).view.setVisible(false);
        }
        emptyIcon.setVisible(false);

        if(prefs.countUnlockedStickers() > 0) {
            // An entry whose copies have all been sold stays in the list but shows as empty.
            if(prefs.unpackedStickers[entries.get(index).index]>0) {
                entries.get(index).view.setVisible(true);
                stickerNameLabel.setVisible(true);
                // The name label shows the sticker number as the album shows it, 1-based: index 11 reads "#12".
                stickerNameLabel.setWrappedText("#" + (entries.get(index).index + 1), 600, Align.center);
                priceLabel.setText(""+entries.get(index).price);
            } else {
                emptyIcon.setVisible(true);
                priceLabel.setText("");
            }
        } else {
            emptyIcon.setVisible(true);
            priceLabel.setText("");
        }
        // refreshCount reads selectedIndex rather than index; every caller passes selectedIndex.
        refreshCount();

    }

    private void refreshCount() {
        if(prefs.countUnlockedStickers() > 0) {
            // Shows the copies left in the selected slot: three copies read "x3".
            countLabel.setText("x" +prefs.unpackedStickers[entries.get(selectedIndex).index]);
            countBadge.setVisible(true);
            countLabel.setVisible(true);
        } else {
            countBadge.setVisible(false);
            countLabel.setVisible(false);
        }
    }

    /**
     * Steps forward and wraps past the end. With 3 entries and selectedIndex 2, i becomes 3 and
     * then 0. It keeps stepping past any entry with zero copies.
     */
    private int nextIndex () {
        int i = selectedIndex;
        if (prefs.countUnlockedStickers() > 0) {
            i++;
            if (i > entries.size() - 1) {
                i = 0;
            }
            while (prefs.unpackedStickers[entries.get(i).index] < 1) {
                i++;
                if (i > entries.size() - 1) {
                    i = 0;
                }
            }
        }
        return i;
    }

    /**
     * Mirrors nextIndex going backward: stepping below 0 wraps to entries.size() - 1, and entries
     * with zero copies are skipped.
     */
    private int previousIndex () {
        int i = selectedIndex;
        if (prefs.countUnlockedStickers() > 0) {
            i--;
            if (i < 0) {
                i = entries.size() - 1;
            }
            while (prefs.unpackedStickers[entries.get(i).index] < 1) {
                i--;
                if (i < 0) {
                    i = entries.size() - 1;
                }
            }
        }
        return i;
    }


    /**
     * Links an on-screen icon to its slot in unpackedStickers (index) and its sell value (price).
     */
    private class InventoryEntry {
        RegionActor view;
        int index, price;

        /**
         * price is not set here; loadContent assigns it right after creating the entry.
         */
        public InventoryEntry(int i, float x, float y, float width, float height, TextureAtlas.AtlasRegion iconAr) {
            view = new RegionActor(x, y, width, height, iconAr);
            view.setTouchable(Touchable.enabled);
            index = i;
        }


    }
}
