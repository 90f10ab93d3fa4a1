/*
 * Builds a coin shop as a column of pack cards. Each card is a PackCard whose buy button forwards
 * to an onBuy override supplied where the card is created in loadContent. The one-time cards for
 * the 15,000 pack and the double-coins booster are added only while unowned, and their slots are
 * remembered so act can hide them later. Each frame act polls two shared flags: a positive
 * state.purchaseType re-applies card visibility and shows the result popup, and
 * ChuGame.isNetworkChecked grants 50 coins with a sliding banner. dispose frees the cards' and
 * popups' cached text before the coin assets are unloaded.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.OffersPopup;
import com.brimero.mychu2.dialogs.PurchaseResultPopup;
import com.brimero.mychu2.dialogs.SignInPopup;
import com.brimero.mychu2.dialogs.VideoAdDialog;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Shop screen that stacks coin pack cards in rows 97 px apart, matching the card frame height,
 * with the purchase popups and a reward banner above them.
 */
public class CoinShopScreen extends BaseScreen {
    private TextLabel coinsLabel;
    /**
     * Shown by every paid card's onBuy on Android when state.launcher.isAdReady() returns false.
     */
    SignInPopup coinPanel;
    /**
     * Shown by the free coins card when the app is not on Android, or when the launcher reports no
     * visible banner.
     */
    OffersPopup noAdsPanel;
    /**
     * Shown by the free coins card only on Android while the launcher reports a visible banner.
     */
    VideoAdDialog promoPanel;
    private PackCard[] packs;
    /**
     * Slot of the 15,000 card in packs, or 0 when that card was not added.
     */
    private int starterIndex;
    /**
     * Slot of the double-coins card in packs, or 0 when that card was not added.
     */
    private int doubleCoinsIndex;
    /**
     * Never assigned in this class, so it keeps its default 0. That is always the slot of the free
     * coins card.
     */
    private int freeIndex;
    /**
     * Kept hidden until act sees a positive purchaseType and shows it.
     */
    private PurchaseResultPopup freeCoinsOverlay;
    /**
     * Parked at x = -800 between animations. animateRewardBanner moves it to x = 0 and back.
     */
    private FrameStack rewardBanner;
    private TextLabel rewardLabel;

    public CoinShopScreen() {
        // There are 7 slots but at most 6 cards are ever added, so unused slots stay null; dispose
        // skips them.
        this.packs = new PackCard[7];
    }

    @Override
    public void loadContent() {
        this.utils.pausePlatform();
        // The coin atlas has to be loaded before any PackCard is built, because each card looks up
        // its icon and button in resources.coinsAtlas. dispose unloads it with disposeCoinAssets.
        this.resources.loadCoinAssets();
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // No launcher method re-queries the store (AndroidLauncher.refreshPurchases buys the
            // 25,000 pack); the prices come from the query at start, so this is only logged.
            this.utils.log("refreshPurchases");
        }
        this.addActor(new RegionActor(-1.0F, 891.0F, 602.0F, 166.0F, this.resources.commonAtlas.findRegion("big_elpise_frame")));
        this.addActor(this.coinsLabel = new TextLabel(208.0F, 965.0F, 0.75F, "COINS", this.resources.grayShadowFont, Color.WHITE));
        // Recentres the label on x = 300 now that its text width is known.
        this.coinsLabel.setPosition(300.0F - this.coinsLabel.getTextWidth() / 2.0F, 965.0F);
        this.addActor(new PressableGroup(499.0F, 935.0F, 0.0F, 0.0F, this.resources.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                // Closing goes back to the SHOP screen, which is also where the BACK key in
                // onKeyUp leads.
                screenManager.show(ScreenManager.ScreenType.SHOP);
            }
        });
        // currentIndex counts the cards added so far. yPosition drops 97 per card: with every card
        // shown the rows sit at 798, 701, 604, 507, 410 and 313.
        int currentIndex = 0;
        float yPosition = 798.0F;
        // The free card is type 0 with an empty price string, so PackCard gives it button_free and
        // no price text.
        this.addActor(this.packs[currentIndex] = new PackCard(0.0F, yPosition, "icon_free_coins", "FREE COINS", "Earn free coins", "", 0) {
            @Override
            public void onBuy() {
                // These popups are assigned later in loadContent. That works because onBuy only
                // runs on a touch, after loading has finished.
                if (Gdx.app.getType() != Application.ApplicationType.Android || !state.launcher.isBannerVisible()) {
                    // When the app is not on Android the first test is already true, so
                    // isBannerVisible is never called there.
                    noAdsPanel.setVisible(true);
                } else {
                    promoPanel.setVisible(true);
                }

            }
        });
        // currentIndex is now 1, so the free coins card always holds slot 0 whatever follows.
        ++currentIndex;
        // The starter card is only added while the 15,000 pack is unbought. Otherwise starterIndex
        // stays 0, which act reads as "no card".
        if (!this.stats.coinPack15000Bought) {
            // With the starter card present it sits at y = 701 in slot 1.
            yPosition -= 97.0F;
            // Post-increment: the card takes the current slot and the next card takes the
            // following one.
            this.starterIndex = currentIndex++;
            // The title "15,000" is also what makes PackCard add the starter_kit overlay.
            this.addActor(this.packs[this.starterIndex] = new PackCard(0.0F, yPosition, "starter_icon", "15,000", "+ No Ads", this.state.starterPrice, 1) {
                @Override
                public void onBuy() {
                    // Purchases only start on Android; on other platforms the button does nothing.
                    // If the player is not signed in, the sign-in popup is shown instead.
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        if (state.launcher.isAdReady()) {
                            // Nothing on this screen changes after this call until act sees
                            // state.purchaseType above 0.
                            state.launcher.clearPurchases();
                        } else {
                            coinPanel.show();
                        }
                    }

                }
            });
        }

        // When the starter card is absent this row lands at 701 instead of 604, so the later cards
        // move up and leave no gap.
        yPosition -= 97.0F;
        this.addActor(this.packs[currentIndex++] = new PackCard(0.0F, yPosition, "small_pack", "2,500", "+ No Ads", this.state.smallPackPrice, 1) {
            @Override
            public void onBuy() {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    if (state.launcher.isAdReady()) {
                        state.launcher.checkPurchasesState();
                    } else {
                        coinPanel.show();
                    }
                }

            }
        });
        yPosition -= 97.0F;
        this.addActor(this.packs[currentIndex++] = new PackCard(0.0F, yPosition, "icon_large_pack", "25,000", "+ No Ads", this.state.largePackPrice, 1) {
            @Override
            public void onBuy() {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    if (state.launcher.isAdReady()) {
                        state.launcher.refreshPurchases();
                    } else {
                        coinPanel.show();
                    }
                }

            }
        });
        yPosition -= 97.0F;
        this.addActor(this.packs[currentIndex++] = new PackCard(0.0F, yPosition, "icon_treasure_chest", "50,000", "+ No Ads", this.state.chestPackPrice, 1) {
            @Override
            public void onBuy() {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    if (state.launcher.isAdReady()) {
                        state.launcher.acknowledgePurchases();
                    } else {
                        coinPanel.show();
                    }
                }

            }
        });
        // Same pattern as the starter card. doubleCoinsIndex stays 0 when the booster is already
        // owned.
        if (!this.stats.inAppBooster2x) {
            // With every card shown this row is y = 313 in slot 5. Without the starter card it is
            // y = 410 in slot 4.
            yPosition -= 97.0F;
            this.doubleCoinsIndex = currentIndex++;
            this.addActor(this.packs[this.doubleCoinsIndex] = new PackCard(0.0F, yPosition, "icon_double_coins", "Double Coins ", "x2 Coins in Mini-Games, No Ads", this.state.doubleCoinsPrice, 1) {
                @Override
                public void onBuy() {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        if (state.launcher.isAdReady()) {
                            state.launcher.restorePurchases();
                        } else {
                            coinPanel.show();
                        }
                    }

                }
            });
        }

        // Popups are added after the cards so they draw on top, since scene2d draws children in
        // the order they were added.
        this.addActor(this.freeCoinsOverlay = new PurchaseResultPopup());
        this.addActor(this.coinPanel = new SignInPopup());
        this.addActor(this.noAdsPanel = new OffersPopup());
        this.addActor(this.promoPanel = new VideoAdDialog() {
            @Override
            public void onWatch() {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    // The call is limited to Android; on other platforms watching does nothing.
                    state.launcher.destroyBannerAds();
                }

            }
        });
        this.addActor(this.rewardBanner = new FrameStack(300.0F, 1, new Color(0.9F, 0.9F, 0.9F, 1.0F)));
        // The banner starts off-screen to the left and is only slid in by animateRewardBanner.
        this.rewardBanner.setPosition(-800.0F, 0.0F);
        this.rewardBanner.addActor(new RegionActor(180.0F, 340.0F, 80.0F, 80.0F, this.resources.commonAtlas.findRegion("coin")));
        this.rewardBanner.addActor(this.rewardLabel = new TextLabel(286.0F, 355.0F, 1.2F, "x 50", this.resources.font52, Color.DARK_GRAY));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // act runs before draw, so visibility changes made in act show in the same frame.
        this.act();
        this.draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A pending purchase count refreshes which one-time cards are shown and plays the success
        // feedback once.
        if (this.state.purchaseType > 0) {
            // Index 0 is the free coins card; an index of 0 here means that pack was never added.
            if (this.doubleCoinsIndex > 0) {
                // The booster card is hidden once stats report inAppBooster2x.
                this.packs[this.doubleCoinsIndex].setVisible(!this.stats.inAppBooster2x);
            }
            // Because freeIndex is 0, this toggles the free coins card. The card is hidden while
            // coinPack14000Bought is set.
            this.packs[this.freeIndex].setVisible(!this.stats.coinPack14000Bought);
            if (this.starterIndex > 0) {
                // The starter card is hidden once the 15,000 pack is recorded as bought.
                this.packs[this.starterIndex].setVisible(!this.stats.coinPack15000Bought);
            }
            this.freeCoinsOverlay.setVisible(true);
            // Reset so the overlay and sound are not repeated on the next frame.
            this.state.purchaseType = 0;
            this.resources.playTrack(this.resources.cashTrack);
        }

        // Consume the flag before granting, so the 50 coins (shown as "x 50" on the banner) are
        // added once per flag set.
        if (ChuGame.isNetworkChecked) {
            ChuGame.isNetworkChecked = false;
            // addMoney runs once per flag set, and only while this screen is acting.
            this.stats.addMoney(50.0F);
            this.animateRewardBanner();
        }

    }

    @Override
    public void dispose() {
        // Null check needed because not every slot in packs is filled.
        for(int index = 0; index < this.packs.length; ++index) {
            if (this.packs[index] != null) {
                this.packs[index].releaseResources();
            }
        }

        // Cached text is cleared for every label and popup before the coin assets are disposed,
        // and super.dispose runs last.
        this.coinsLabel.clearCache();
        this.freeCoinsOverlay.refreshMessage();
        this.coinPanel.refresh();
        this.noAdsPanel.refreshMessage();
        this.promoPanel.refreshLabels();
        // Called after all cards and popups have released their caches, and before super.dispose.
        this.resources.disposeCoinAssets();
        this.rewardLabel.clearCache();
        super.dispose();
    }

    @Override
    public void onKeyUp(int keycode) {
        // 4 is libGDX's BACK key code.
        if (keycode == 4) {
            // 4 is the BACK code; it leads to the same SHOP screen as the close button.
            this.screenManager.show(ScreenManager.ScreenType.SHOP);
        }

    }

    private void animateRewardBanner() {
        // Slide in for 1 s with a swing, hold for 1 s, slide out in 0.2 s: 2.2 s in all.
        this.rewardBanner.addAction(Actions.sequence(Actions.moveTo(0.0F, 0.0F, 1.0F, Interpolation.swing), Actions.delay(1.0F), Actions.moveTo(-800.0F, 0.0F, 0.2F)));
        // This second action runs in parallel with the move, so the cash sound plays 0.5 s in,
        // while the banner is still sliding in.
        this.rewardBanner.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The track is played directly here, not through playTrack as in act.
                resources.cashTrack.play();
            }
        })));
    }

    /**
     * One 600x97 row: icon, title, subtitle and a buy button that forwards to onBuy.
     */
    class PackCard extends Group {
        private TextLabel titleLabel;
        private TextLabel subtitleLabel;
        private LabeledButton buyButton;

        /**
         * type 0 selects button_free and type 1 a buy button. Any other value leaves buttonRegion
         * null.
         */
        public PackCard(float x, float y, String iconRegion, String titleText, String subtitleText, String priceText, int type) {
            this.setPosition(x, y);
            this.addActor(new RegionActor(0.0F, 0.0F, 600.0F, 97.0F, resources.commonAtlas.findRegion("frame")));
            // The icon comes from coinsAtlas, which is why loadCoinAssets has to run before any
            // card is built.
            this.addActor(new RegionActor(21.0F, 8.0F, resources.coinsAtlas.findRegion(iconRegion)));
            // The starter kit overlay is keyed on the title text, so renaming "15,000" drops it.
            if (titleText.equals("15,000")) {
                this.addActor(new RegionActor(237.0F, 4.0F, resources.coinsAtlas.findRegion("starter_kit")));
            }

            // The title sits at y = 50, above the subtitle at y = 35, both at x = 120 inside the
            // 97 px row.
            this.titleLabel = new TextLabel(120.0F, 50.0F, 0.75F, titleText, resources.font52, Color.DARK_GRAY);
            this.addActor(this.titleLabel);
            this.subtitleLabel = new TextLabel(120.0F, 35.0F, 0.5F, subtitleText, resources.font52, new Color(0.45F, 0.45F, 0.45F, 1.0F));
            this.addActor(this.subtitleLabel);
            String buttonRegion = null;
            // type 0 is the free card and type 1 a paid pack.
            if (type == 0) {
                buttonRegion = "button_free";
            }

            if (type == 1) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    buttonRegion = "button_buy";
                    // The green button is used only when a price string exists and the store
                    // reports ready; otherwise the plain buy button is shown.
                    if (!priceText.equals("") && state.launcher.isConsentRequired()) {
                        // priceText must not be null on this path, since equals is called on it.
                        // An empty string keeps button_buy.
                        buttonRegion = "button_simple_green";
                    }
                } else {
                    buttonRegion = "button_buy";
                }
            }

            // The button sits at x = 431 on the right of the row. Its label is the price string,
            // which is empty for the free card.
            this.buyButton = new LabeledButton(431.0F, 15.0F, resources.coinsAtlas.findRegion(buttonRegion), priceText, resources.grayShadowFont, 0.45F) {
                @Override
                public void onTouchUp() {
                    // Calls the onBuy of the anonymous subclass that created this card.
                    PackCard.this.onBuy();
                }
            };
            this.addActor(this.buyButton);
            // The label offset is applied after the button has been added to the card.
            this.buyButton.setLabelOffset(12.0F);
        }

        /**
         * Called only from CoinShopScreen.dispose, once per filled slot.
         */
        public void releaseResources() {
            this.titleLabel.clearCache();
            this.subtitleLabel.clearCache();
            this.buyButton.clearLabelCache();
        }

        /**
         * No-op by default; each card in loadContent overrides it.
         */
        public void onBuy() {
        }
    }
}
