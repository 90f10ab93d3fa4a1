/*
 * Sells sticker packs in three sizes for coins. Each PackItem's buy button opens purchaseDialog
 * and stores its price in pendingPrice. The dialog's onYes sets purchaseRequested and calls
 * processPurchase, which picks the pack size by matching pendingPrice against the three prices. It
 * then checks the player's money and the 1000-slot limit on packed stickers, calls grantStickers
 * once per pack, and spends the coins. grantStickers writes four random sticker ids and one id
 * chosen through findFreeStickerIndex into prefs.packedStickerIds.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.brimero.mychu2.dialogs.StickerLimitPopup;
import com.brimero.mychu2.dialogs.StickerPurchaseDialog;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class StickerShopScreen extends BaseScreen {

    private TextLabel titleLabel;
    private CoinCounter coinCounter;
    private PackItem[] packItems;
    private OutOfCoinsPopup outOfCoinsPopup;
    private StickerLimitPopup stickerLimitPopup;
    private StickerPurchaseDialog purchaseDialog;
    /**
     * Holds the price of the pack last tapped, and also serves as the pack's identity:
     * processPurchase switches on it, so the prices given to PackItem must equal the case labels
     * 999, 2500 and 7000.
     */
    int pendingPrice;
    /**
     * Set only by the dialog's onYes and cleared at the start of processPurchase, so one
     * confirmation handles exactly one purchase.
     */
    boolean purchaseRequested;

    GamePreferences prefs = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData gameData = GameData.getInstance();
    GameUtils utils = GameUtils.getInstance();

    public StickerShopScreen() {
        packItems = new PackItem[3];
    }

    @Override
    public void loadContent() {
        assets.loadStickerAssets();

        addActor(new RegionActor(-2, -2, GameData.screenWidth+4, GameData.screenHeight+4,
                assets.stickers1Atlas.findRegion("background_purple")));

        addActor(new RegionActor(-1, 891, 602, 166, assets.commonAtlas.findRegion("big_elpise_frame")));

        addActor(titleLabel = new TextLabel(208, 965, 0.75f, "BUY STICKERS", assets.grayShadowFont, Color.WHITE));
        // Centres the title on x = 300 using its measured width, so the text stays centred
        // whatever its length.
        titleLabel.setPosition(300 - titleLabel.getTextWidth()/2, 965);

        //close button
        addActor(new PressableGroup(500, 933, 0, 0, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                screenManager.show(ScreenManager.ScreenType.STICKERS);
            }

        });

        addActor(coinCounter = new CoinCounter());

        //pack items
        addActor(packItems[0] = new PackItem(50, 660, "1 Pack", "buy_stickers_icon", 999, "4x stickers", "1x unique sticker"));
        addActor(packItems[1] = new PackItem(50, 480, "3 Pack", "buy_stickers_icon", 2500, "12x stickers", "3x unique sticker"));
        addActor(packItems[2] = new PackItem(50, 300, "9 Pack", "buy_stickers_icon", 7000, "36x stickers", "9x unique sticker"));

        //popups
        addActor(outOfCoinsPopup = new OutOfCoinsPopup());
        addActor(stickerLimitPopup = new StickerLimitPopup());
        addActor(purchaseDialog = new StickerPurchaseDialog() {
            @Override
            public void onYes() {
                purchaseRequested = true;
                processPurchase();

            }
        });
    }

    @Override
    public void render (float delta) {
        super.render(delta);

        act(delta);
        draw();
    }

    @Override
    public void dispose () {
        // Frees the cached text of each card's labels and the title, then releases the sticker
        // assets loaded in loadContent.
        for (int i = 0; i < packItems.length; i++) {
            packItems[i].disposeLabels();
        }

        coinCounter.dispose();
        titleLabel.clearCache();
        outOfCoinsPopup.refresh();
        stickerLimitPopup.refresh();

        assets.disposeStickerAssets();
        super.dispose();
    }

    @Override
    public void onKeyUp (int keycode) {
        if (keycode == Input.Keys.BACK) {
            screenManager.show(ScreenManager.ScreenType.STICKERS);
        }
    }

    /**
     * Each id is stored at the index countPackedStickers() returns at that moment. One call writes
     * five ids in all, four random and one picked, which matches the five slots per pack that
     * processPurchase checks for.
     */
    private void grantStickers() {
        for (int i = 0; i < 4; i++) {
            // The range 0 to 142 spans the same 143 sticker slots the sell screen walks.
            int iD = utils.randomInt(0, 142);
            prefs.packedStickerIds[prefs.countPackedStickers()] = iD;
        }

        int i = prefs.findFreeStickerIndex();

        utils.log("getFirstMissingStickerId " +i);

        // A result of -1 means findFreeStickerIndex found no slot, so a random sticker takes its
        // place.
        if (i == -1) {
            i = utils.randomInt(0, 142);
            utils.log("i " +i);
        }

        // Stores the item's own index field, not i itself.
        prefs.packedStickerIds[prefs.countPackedStickers()] = gameData.itemData[i].index;
    }

    private void processPurchase() {
        if (purchaseRequested) {
            purchaseRequested = false;

            // A pendingPrice that matches no case does nothing, and no coins are taken.
            switch (pendingPrice) {
                case 999:
                    // The player can't afford the pack when the money left would go below zero:
                    // 998 coins against 999 gives -1, so only the out-of-coins popup appears.
                    if (prefs.getMoney() - pendingPrice < 0) {
                        outOfCoinsPopup.setVisible(true);
                    } else {
                        // Each pack needs five slots, so 1, 3 and 9 packs check for 5, 15 and 45.
                        // For example, 990 packed stickers plus 15 makes 1005, which is over 1000,
                        // so the limit popup appears and nothing is spent.
                        if (prefs.countPackedStickers() + 5 > 1000) {
                            stickerLimitPopup.setVisible(true);
                        } else {
                            grantStickers();
                            // Coins are taken only after the stickers are granted, and the counter
                            // is refreshed to show the new balance.
                            prefs.spendMoney(pendingPrice);
                            coinCounter.refresh();
                            assets.playTrack(assets.buyTrack);
                        }
                    }
                    break;

                case 2500:
                    if (prefs.getMoney() - pendingPrice < 0) {
                        outOfCoinsPopup.setVisible(true);
                    } else {
                        if (prefs.countPackedStickers() + 15 > 1000) {
                            stickerLimitPopup.setVisible(true);
                        } else {
                            for (int i = 0; i < 3; i++) {
                                grantStickers();
                            }
                            prefs.spendMoney(pendingPrice);
                            coinCounter.refresh();
                            assets.playTrack(assets.buyTrack);
                        }
                    }
                    break;

                case 7000:
                    if (prefs.getMoney() - pendingPrice < 0) {
                        outOfCoinsPopup.setVisible(true);
                    } else {
                        if (prefs.countPackedStickers() + 45 > 1000) {
                            stickerLimitPopup.setVisible(true);
                        } else {
                            for (int i = 0; i < 9; i++) {
                                grantStickers();
                            }
                            prefs.spendMoney(pendingPrice);
                            coinCounter.refresh();
                            assets.playTrack(assets.buyTrack);
                        }
                    }
                    break;

            }
    }

    }

    /**
     * One shop card: a frame, the pack icon, a green buy button with coin and price, and three
     * lines of text.
     */
    private class PackItem extends Group {
        RegionActor coinIcon;
        TextLabel nameLabel, priceLabel, descriptionLabel, detailLabel;
        PressableGroup buyButton;

        public PackItem(float x, float y, String name, String regionName, final int price, String desc, String detail) {
            setPosition(x, y);

            addActor(new FrameStack(0, 0, 1));

            RegionActor iconA = new RegionActor(assets.stickers1Atlas.findRegion(regionName));
            addActor(iconA);
            // Centres the icon on the point (80, 60) of the card, whatever the region's size.
            iconA.setPosition(80 - iconA.getWidth()/2, 60 - iconA.getHeight()/2);

            addActor(buyButton = new PressableGroup(294, 55, assets.commonAtlas.findRegion("button_green")) {
                @Override
                public void onTouchUp() {
                    purchaseDialog.setVisible(true);
                    // The captured final price is what processPurchase later matches on. The
                    // dialog waits for the player, so the order of these two lines does not change
                    // the result.
                    pendingPrice = price;
                }
            });
            buyButton.addActor(coinIcon = new RegionActor(12, 9, assets.commonAtlas.findRegion("coin")));
            // With touch turned off on the coin, a tap on it goes to the buy button beneath.
            coinIcon.setTouchable(Touchable.disabled);
            buyButton.addActor(priceLabel = new TextLabel(76, 12, 1, "" + price, assets.font52, Color.DARK_GRAY));

            addActor(nameLabel = new TextLabel(150, 80, 1, name, assets.font52, Color.DARK_GRAY));
            addActor(descriptionLabel = new TextLabel(150, 62, 0.6f, desc, assets.font52, Color.DARK_GRAY));
            addActor(detailLabel = new TextLabel(150, 37, 0.6f, detail, assets.font52, Color.DARK_GRAY));
        }

        /**
         * Frees the cached text of the four labels. The owning screen calls this from its dispose.
         */
        public void disposeLabels() {
            nameLabel.clearCache();
            priceLabel.clearCache();
            descriptionLabel.clearCache();
            detailLabel.clearCache();
        }

    }
}
