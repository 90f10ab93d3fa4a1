/*
 * Runs a wardrobe screen. Six round category buttons fly out from the character and open a shared
 * item panel with arrows, a buy button and a take-off button. Each category keeps its own index,
 * seeded from the GamePreferences profile on load. The arrows step that index with wrap-around and
 * preview the item on the NestView, while refreshItem redraws the name, price, locks and badges.
 * Purchases go through tryUnlock, or through buyWithCoins once the level-lock dialog is confirmed.
 * saveAll writes the indexes back after each purchase and on dispose. Switching items schedules a
 * delayed choice of tray.commentIndex through effectsGroup.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.BunnyBonus;
import com.brimero.mychu2.CoinCounter;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.dialogs.BunnyShortagePopup;
import com.brimero.mychu2.dialogs.CactusLockedDialog;
import com.brimero.mychu2.dialogs.LockedLevelDialog;
import com.brimero.mychu2.dialogs.OutOfCoinsPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Wardrobe — category-based wardrobe where the player picks an item type
 * (eyes, body, hat, glasses, dress, costume) and cycles through that list.
 */
public class DressUpScreen extends BaseScreen {

    // ══════════════════════════════════════════════════════════════════
    // Constants
    // ══════════════════════════════════════════════════════════════════

    private static final int CATEGORY_EYES = 100;
    /**
     * These codes (100 to 105) are compared with the catalog item `type` when opening on a start
     * item, and passed to every catalog lookup. refreshItem also checks the literals 100 and 101
     * directly, so renumbering must update that check too.
     */
    private static final int CATEGORY_BODIES = 101;
    private static final int CATEGORY_HATS = 102;
    private static final int CATEGORY_DRESSES = 103;
    private static final int CATEGORY_GLASSES = 104;
    private static final int CATEGORY_COSTUMES = 105;

    /** Dialog shown when the player's level is too low for the item. */
    LockedLevelDialog itemPanel;

    /** Coin counter. */
    CoinCounter bottomPanel;

    /** "Not enough coins" alert. */
    OutOfCoinsPopup notEnoughCoinsPopup;

    /** "Not enough bunnies" alert. */
    BunnyShortagePopup lockedPopup;

    /** "Cactus level not reached" alert. */
    CactusLockedDialog premiumPopup;

    // ══════════════════════════════════════════════════════════════════
    // UI / animation widgets
    // ══════════════════════════════════════════════════════════════════

    /** Buy button (coins + bunny style). */
    private PressableGroup buyButton;

    /** Currency icons on the buy button. */
    private RegionActor coinIcon, bunnyIcon;

    /** Item selection panel (item name, buy button, take-off button). */
    private Group panel;

    /**
     * Added after the dialogs in loadContent, so it draws above them. dispose calls hideLabel on
     * it.
     */
    private BunnyBonus tutorialTip;

    /** Lock icon shown when player level is too low. */
    private RegionActor lockIcon;

    /** "Locked sticker" badge. */
    private RegionActor lockedSticker;

    /** Bunny lock indicator. */
    private RegionActor bunnyLock;

    /** Cactus lock indicator. */
    private RegionActor cactusLock;

    /** Booster multiplier badge. */
    private RegionActor boosterIcon;

    /** "NEW" badge on items the player hasn't seen before. */
    private RegionActor newIcon;

    /** Wardrobe light, shown after a short delay. */
    private RegionActor wardrobeBackground;

    /** Fade-in overlay. */
    private RegionActor fadeOverlay;

    /** Holds the delayed animation-selection action. */
    private Group effectsGroup;

    // ══════════════════════════════════════════════════════════════════
    // Core widgets
    // ══════════════════════════════════════════════════════════════════

    NestView character;

    /** "Take off" button. */
    LabeledButton takeOffButton;

    /** Item name label. */
    TextLabel nameLabel;

    /** Buy button price. */
    TextLabel priceLabel;

    /** Requirement label on locked items. */
    TextLabel lockPriceLabel;

    /** Booster multiplier label. */
    TextLabel boosterLabel;

    // ══════════════════════════════════════════════════════════════════
    // State
    // ══════════════════════════════════════════════════════════════════

    GamePreferences profile = GamePreferences.getInstance();
    /**
     * These references are fetched when the screen object is created, before loadContent runs.
     */
    GameAssets     	assets  = GameAssets.getInstance();
    /**
     * Supplies items and counts per category, and carries the itemBought and itemSwitched flags
     * this screen sets.
     */
    GameData 			catalog	 = GameData.getInstance();
    /**
     * Holds the status flags that act updates and clears each frame, and the commentIndex chosen
     * after an item switch.
     */
    StatusManager  	tray 	= StatusManager.getInstance();
    /**
     * Used for random numbers, for logging and for resuming the platform on load.
     */
    GameUtils    		     utils2   = GameUtils.getInstance();


    /** Item to show on entry. */
    int startItem = -1;

    /** Currently selected category (-1 = none). */
    int category = -1;

    // ── Per-slot buttons ────────────────────────────────────────────
    private ItemSlot[] slots = new ItemSlot[6];

    // ── Per-category item indexes ───────────────────────────────────
    int eyesIndex = 0;
    /**
     * Each index is a position within its own category, not a global catalog index. -1 means
     * nothing is worn; only take-off sets it, and only for hats, dresses, glasses and costumes.
     */
    int bodyIndex = 0;
    int hatIndex = 0;
    int glassesIndex = 0;
    int dressIndex = 0;
    int costumeIndex = 0;

    // ══════════════════════════════════════════════════════════════════
    // Constructor
    // ══════════════════════════════════════════════════════════════════

    public DressUpScreen(int[] params) {
        // params[0] is the category to open and params[1] is a global index into catalog.items. A
        // shorter array leaves the matching field at -1.
        if (params.length > 0) category = params[0];
        if (params.length > 1) {
            startItem = params[1];
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // BaseScreen overrides
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void loadContent() {
        // Wardrobe assets must be loaded before any of the atlas lookups below.
        utils2.resumePlatform();
        // dispose releases these assets with disposeWardrobeAssets, after the selection has been
        // saved.
        assets.loadWardrobeAssets();

        // Cache current indexes
        eyesIndex    = profile.curEyes;
        // Hat, dress, glasses and costume values may be -1 here, meaning nothing is worn.
        bodyIndex    = profile.curBody;
        hatIndex     = profile.curHat;
        glassesIndex = profile.curGlasses;
        dressIndex   = profile.curClothes;
        costumeIndex = profile.curCostume;

        // ── Background ──────────────────────────────────────────────
        addActor(new RegionActor(-3f, -3f, GameData.screenWidth + 3, GameData.screenHeight + 3,
                assets.commonAtlas.findRegion("background_dark_blue")));

        // Wardrobe light, switched on after a short delay
        addActor(wardrobeBackground = new RegionActor(0f, 252f, 600f, 774f,
                assets.chuAtlas.findRegion("warderobe_light")));
        // The light stays hidden until the stage-level action 0.5 s later plays the switch sound
        // and shows it.
        wardrobeBackground.setVisible(false);
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            public void run() {
                assets.playTrack(assets.lightSwitchTrack);
                wardrobeBackground.setVisible(true);
            }
        })));

        // ── Close button ────────────────────────────────────────────
        addActor(new PressableGroup(500, 800,
                assets.commonAtlas.findRegion("button_close")) {
            public void onTouchUp() {
                // Closing leads to the SHOP screen, as the BACK key in onKeyUp does.
                ScreenManager.getInstance().show(ScreenManager.ScreenType.SHOP);
            }
        });

        // ── Category slot buttons ────────────────────────────────────
        // 0: glasses  1: hats  2: eyes  3: bodies  4: dresses  5: costumes
        addActor(slots[0] = new ItemSlot(25f, 560f, CATEGORY_GLASSES,  "wardarobe_icon_glasses",  0.5f));
        // Each slot's delay is 0.1 s longer than the one before it, from 0.5 s for glasses to 1.0
        // s for costumes. The buttons therefore fly out one after another.
        addActor(slots[1] = new ItemSlot(125f, 655f, CATEGORY_HATS,     "wardarobe_icon_hats",     0.6f));
        addActor(slots[2] = new ItemSlot(253f, 690f, CATEGORY_EYES,     "wardarobe_icon_eyes",     0.7f));
        addActor(slots[3] = new ItemSlot(380f, 655f, CATEGORY_BODIES,   "wardarobe_icon_bodies",   0.8f));
        addActor(slots[4] = new ItemSlot(480f, 560f, CATEGORY_DRESSES,  "wardarobe_icon_dresses",  0.9f));
        addActor(slots[5] = new ItemSlot(480f, 220f, CATEGORY_COSTUMES, "wardarobe_icon_costumes", 1.0f));

        // ── Character (NestView) ────────────────────────────────────
        addActor(character = new NestView());
        character.scaleHen(1f);
        character.setPosition(166, 318);
        // Status is reset before the first act, so no leftover flags reach the character.
        tray.resetStatus();

        // ── Item selection panel ────────────────────────────────────
        addActor(panel = new Group());
        // The panel stays hidden until a category is chosen, or until loadContent finds a category
        // in params.
        panel.setVisible(false);

        panel.addActor(new FrameStack(27, 1));
        // The FrameStack was the last child added, so index size - 1 fetches it back.
        FrameStack stack = (FrameStack) panel.getChild(panel.getChildren().size - 1);
        // Alpha 0.5 makes the panel frame half transparent over the character.
        stack.setColor(1, 1, 1, 0.5f);

        // The left arrow steps back through the current category.
        panel.addActor(new PressableGroup(66, 56, 60, 90,
                assets.commonAtlas.findRegion("button_triangle_blue")) {
            public void onTouchUp() { previousItem(); }
        });
        ((PressableGroup) panel.getChildren().peek())
                .setColor(1, 1, 1, 0.7f);

        // peek returns the last child added, so the two casts that follow act on this right arrow.
        // Only this arrow gets refresh.
        panel.addActor(new PressableGroup(477, 56, 60, 90,
                assets.commonAtlas.findRegion("button_triangle_blue")) {
            public void onTouchUp() { nextItem(); }
        });
        ((PressableGroup) panel.getChildren().peek()).refresh();
        ((PressableGroup) panel.getChildren().peek())
                .setColor(1, 1, 1, 0.7f);

        // Pressing buy runs tryUnlock for the current category, then refreshSlot and saveAll.
        panel.addActor(buyButton = new PressableGroup(198, 53,
                assets.commonAtlas.findRegion("button_green_new")) {
            public void onTouchUp() { applySelection(); }
        });

        // Both currency icons are children of the buy button. refreshItem shows exactly one of
        // them for an unowned item.
        buyButton.addActor(coinIcon = new RegionActor(-8, 25,
                assets.commonAtlas.findRegion("coin_new")));
        buyButton.addActor(bunnyIcon = new RegionActor(12, 11, 50, 50,
                assets.commonAtlas.findRegion("bunny")));
        buyButton.addActor(priceLabel = new TextLabel(70, 0, 1f, "0",
                assets.greenBorderFont, Color.WHITE));

        // Take off clears only hats, dresses, glasses or costumes. refreshItem hides this button
        // for eyes and bodies.
        panel.addActor(takeOffButton = new LabeledButton(
                211, 51, 0, 0,
                assets.commonAtlas.findRegion("button_green"),
                assets.clickSound,
                "Take off",
                assets.font52, 1f, Color.DARK_GRAY) {
            public void onTouchUp() { removeItem(); }
        });

        panel.addActor(nameLabel = new TextLabel(0, 138, 0.8f, "none",
                assets.font52, Color.DARK_GRAY));
        // Horizontal centring: x = WIDTH / 2 - textWidth / 2. For example, a width of 600 and text
        // 200 wide gives x = 200.
        nameLabel.setPosition(
                GameData.screenWidth / 2 - nameLabel.getTextWidth() / 2,
                nameLabel.getY());

        // The sticker, bunny, cactus and level-lock overlays share roughly the same corner of the
        // panel. updateLocks decides which are visible.
        panel.addActor(lockedSticker = new RegionActor(401, 21, 60, 70,
                assets.roomsAtlas.findRegion("Locked_Sticker")));
        panel.addActor(bunnyLock = new RegionActor(401, 21, 60, 70,
                assets.commonAtlas.findRegion("bunny_lock")));
        panel.addActor(cactusLock = new RegionActor(407, 43, 60, 70,
                assets.commonAtlas.findRegion("cactus_lock")));
        panel.addActor(lockIcon = new RegionActor(392, 18,
                assets.commonAtlas.findRegion("lock")));
        // updateLocks moves this label to centre it on the lock icon each time its text changes.
        panel.addActor(lockPriceLabel = new TextLabel(430, 80, 0.6f, "0",
                assets.font52, Color.WHITE));

        // ── Booster badge ───────────────────────────────────────────
        panel.addActor(boosterIcon = new RegionActor(467, 170, 110, 40,
                assets.commonAtlas.findRegion("Booster")));
        // repeat(-1) loops forever. The badge moves 10 px left in 0.3 s, then back in 0.6 s.
        boosterIcon.addAction(Actions.repeat(-1,
                Actions.sequence(Actions.moveTo(457f, 170f, 0.3f, Interpolation.swingOut),
                        Actions.moveTo(467f, 170f, 0.6f, Interpolation.swingOut))));
        // This starting text uses the profile-wide multiplier. refreshItem replaces it with the
        // item's own multiplier.
        boosterIcon.addActor(boosterLabel = new TextLabel(30, 22, 0.6f,
                "x " + profile.getItemMultiplier(), assets.font52, Color.DARK_GRAY));
        // The badge and its label stay hidden until refreshItem finds an item with a bonus above
        // 0.
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);

        // ── NEW badge ───────────────────────────────────────────────
        panel.addActor(newIcon = new RegionActor(40, 146,
                assets.commonAtlas.findRegion("new_icon")));

        // ── Level-lock dialog ───────────────────────────────────────
        addActor(itemPanel = new LockedLevelDialog() {
            @Override
            public void onPurchase() {
                // Confirming the dialog charges item.price plus catalog.getUnlockPrice(item)
                // through buyWithCoins.
                confirmSelection();
            }
        });

        // ── Not enough coins alert ──────────────────────────────────
        addActor(notEnoughCoinsPopup = new OutOfCoinsPopup());

        // ── Not enough bunnies alert ────────────────────────────────
        addActor(lockedPopup = new BunnyShortagePopup());

        // ── Cactus level alert ──────────────────────────────────────
        addActor(premiumPopup = new CactusLockedDialog());

        // ── Coin counter ────────────────────────────────────────────
        addActor(bottomPanel = new CoinCounter(-50));

        // ── Open to requested category / item on entry ──────────────
        if (category != -1) panel.setVisible(true);

        // startItem is a global index. Only the branch matching its type converts it to a
        // per-category index, and the other indexes keep their saved values.
        if (startItem != -1) {
            // startItem must be a valid index into catalog.chuItems, or this lookup throws.
            if (catalog.chuItems[startItem].type == CATEGORY_HATS) {
                hatIndex = catalog.getLevelInSlot(startItem, CATEGORY_HATS);
            }
            if (catalog.chuItems[startItem].type == CATEGORY_BODIES) {
                bodyIndex = catalog.getLevelInSlot(startItem, CATEGORY_BODIES);
            }
            if (catalog.chuItems[startItem].type == CATEGORY_EYES) {
                eyesIndex = catalog.getLevelInSlot(startItem, CATEGORY_EYES);
            }
            if (catalog.chuItems[startItem].type == CATEGORY_GLASSES) {
                glassesIndex = catalog.getLevelInSlot(startItem, CATEGORY_GLASSES);
            }
            if (catalog.chuItems[startItem].type == CATEGORY_DRESSES) {
                dressIndex = catalog.getLevelInSlot(startItem, CATEGORY_DRESSES);
            }
            if (catalog.chuItems[startItem].type == CATEGORY_COSTUMES) {
                costumeIndex = catalog.getLevelInSlot(startItem, CATEGORY_COSTUMES);
            }
            // The start item is previewed on the character even when category is -1 and the panel
            // stays hidden.
            character.applyItem(startItem);
        }

        // With category still -1, refreshSlot matches no case and leaves the panel widgets
        // untouched.
        refreshSlot();
        // The red dots are counted once at load. After that they are recounted only when
        // refreshItem clears a NEW flag.
        updateTabIcons();

        addActor(tutorialTip = new BunnyBonus());
        // The tip is placed after being added, at the bottom left.
        tutorialTip.placeAtBottomLeft();

        // ── Fade-in overlay ─────────────────────────────────────────
        addActor(fadeOverlay = new RegionActor(-3f, -3f, GameData.screenWidth + 3, GameData.screenHeight + 3,
                new Color(0f, 0f, 0f, 0.8f),
                assets.commonAtlas.findRegion("white_rect")));
        // The dark overlay disappears at 0.5 s, the same moment the wardrobe light is switched on.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            public void run() { fadeOverlay.setVisible(false); }
        })));

        // ── Holder for the delayed animation action ─────────────────
        addActor(effectsGroup = new Group());
    }

    // ── Touch drag → update the character ───────────────────────────
    @Override
    protected void onTouchDragged(float x, float y) {
        // Any drag anywhere on the screen is passed to the character.
        character.updateTouch();
    }

    // ── Hardware back button → back to the shop ─────────────────────
    @Override
    public void onKeyUp(int keycode) {
        if (keycode == Keys.BACK) {
            screenManager.show(ScreenManager.ScreenType.SHOP);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Each frame runs act before draw.
        act(delta);
        draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Tray flags are updated before the character reads them and cleared afterwards, so each
        // flag is seen for one frame only.
        tray.update();
        character.update();
        tray.clearEvents();
    }

    @Override
    public void dispose() {
        // Platform resources are released only on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Only Android calls the launcher, so other platforms never touch catalog.launcher
            // here.
            catalog.launcher.resumeBannerAds();
        }
        // Character effects are stopped before the labels and dialogs drop their cached text.
        character.stopEffects();

        takeOffButton.clearLabelCache();
        nameLabel.clearCache();
        priceLabel.clearCache();
        lockPriceLabel.clearCache();
        boosterLabel.clearCache();
        itemPanel.refreshLabels();
        lockedPopup.refreshMessage();
        premiumPopup.clearCache();
        // The coin counter is disposed here together with the other widgets.
        bottomPanel.dispose();
        tutorialTip.hideLabel();

        // The selection is persisted on every exit, before the wardrobe assets are released.
        saveAll();
        // Assets are released after saveAll, and super.dispose runs last.
        assets.disposeWardrobeAssets();

        super.dispose();
    }

    // ══════════════════════════════════════════════════════════════════
    // Category selection
    // ══════════════════════════════════════════════════════════════════

    private void selectCategory(final int cat) {
        // Choosing a category shows the panel even when it was hidden by take off.
        category = cat;
        panel.setVisible(true);

        switch (category) {

            // Each case first redraws the character from the saved profile, so a preview left by
            // another category is dropped before this category's index is loaded.
            case CATEGORY_EYES:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                if (profile.curClothes != -1) character.setSecondItem(profile.curClothes);
                else character.setSecondItem(-1);
                if (profile.curGlasses != -1) character.setThirdItem(profile.curGlasses);
                else character.setThirdItem(-1);
                if (profile.curHat != -1) character.setFirstItem(profile.curHat);
                else character.setFirstItem(-1);
                if (profile.curCostume != -1) character.setFourthItem(profile.curCostume);
                else character.setFourthItem(-1);

                // When any hat, dress or glasses is saved, the saved costume is cleared in the
                // profile itself, not only on the character.
                if (profile.curHat > -1 || profile.curClothes > -1 || profile.curGlasses > -1) {
                    // This branch also resets the local costumeIndex and the preview to -1,
                    // matching the profile.
                    profile.curCostume = -1;
                    costumeIndex = profile.curCostume;
                    character.setFourthItem(costumeIndex);
                }

                eyesIndex = profile.curEyes;
                // loadSaved may replace the index just read with profile.findChuItemLevel, then
                // applyToCharacter shows whichever index remains.
                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;

            // Same steps as the eyes case, but with the body index.
            case CATEGORY_BODIES:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                if (profile.curClothes != -1) character.setSecondItem(profile.curClothes);
                else character.setSecondItem(-1);
                if (profile.curGlasses != -1) character.setThirdItem(profile.curGlasses);
                else character.setThirdItem(-1);
                if (profile.curHat != -1) character.setFirstItem(profile.curHat);
                else character.setFirstItem(-1);
                if (profile.curCostume != -1) character.setFourthItem(profile.curCostume);
                else character.setFourthItem(-1);

                if (profile.curHat > -1 || profile.curClothes > -1 || profile.curGlasses > -1) {
                    profile.curCostume = -1;
                    costumeIndex = profile.curCostume;
                    character.setFourthItem(costumeIndex);
                }

                bodyIndex = profile.curBody;
                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;

            case CATEGORY_HATS:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                if (profile.curClothes != -1) character.setSecondItem(profile.curClothes);
                else character.setSecondItem(-1);
                if (profile.curGlasses != -1) character.setThirdItem(profile.curGlasses);
                else character.setThirdItem(-1);
                if (profile.curHat != -1) character.setFirstItem(profile.curHat);
                else character.setFirstItem(-1);
                if (profile.curCostume != -1) character.setFourthItem(profile.curCostume);
                else character.setFourthItem(-1);

                // Only the preview and local index drop the costume here. The profile keeps its
                // costume until saveAll writes -1 because costumeIndex is -1.
                costumeIndex = -1;
                // setFourthItem(-1) removes the costume from the preview so the hat can show.
                character.setFourthItem(costumeIndex);

                hatIndex = profile.curHat;
                // -1 (nothing worn) becomes 0 so the panel has an item to show and price.
                if (hatIndex == -1) hatIndex = 0;
                // For example, with no hat saved, hat 0 is previewed and priced. saveEquipped
                // stores it only if it is owned.
                character.setFirstItem(hatIndex);
                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;

            case CATEGORY_DRESSES:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                if (profile.curClothes != -1) character.setSecondItem(profile.curClothes);
                else character.setSecondItem(-1);
                if (profile.curGlasses != -1) character.setThirdItem(profile.curGlasses);
                else character.setThirdItem(-1);
                if (profile.curHat != -1) character.setFirstItem(profile.curHat);
                else character.setFirstItem(-1);
                if (profile.curCostume != -1) character.setFourthItem(profile.curCostume);
                else character.setFourthItem(-1);

                // Same as the hat case: the costume is dropped from the preview and the local
                // index only.
                costumeIndex = -1;
                character.setFourthItem(costumeIndex);

                dressIndex = profile.curClothes;
                if (dressIndex == -1) dressIndex = 0;
                // As with hats, a saved -1 previews dress 0.
                character.setSecondItem(dressIndex);
                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;

            case CATEGORY_GLASSES:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                if (profile.curClothes != -1) character.setSecondItem(profile.curClothes);
                else character.setSecondItem(-1);
                if (profile.curGlasses != -1) character.setThirdItem(profile.curGlasses);
                else character.setThirdItem(-1);
                if (profile.curHat != -1) character.setFirstItem(profile.curHat);
                else character.setFirstItem(-1);
                if (profile.curCostume != -1) character.setFourthItem(profile.curCostume);
                else character.setFourthItem(-1);

                costumeIndex = -1;
                character.setFourthItem(costumeIndex);

                glassesIndex = profile.curGlasses;
                if (glassesIndex == -1) glassesIndex = 0;
                // As with hats, a saved -1 previews glasses 0.
                character.setThirdItem(glassesIndex);
                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;

            case CATEGORY_COSTUMES:
                character.setTint(profile.curEyes);
                character.setBodyType(profile.curBody);
                // A costume hides every accessory, whatever is saved for them.
                character.setSecondItem(-1);
                // Only the preview is stripped. The profile keeps its saved accessories until
                // saveEquipped writes -1 for them.
                character.setThirdItem(-1);
                character.setFirstItem(-1);

                // A saved -1 previews costume 0, as in the other accessory cases.
                costumeIndex = profile.curCostume;
                if (costumeIndex == -1) costumeIndex = 0;
                character.setFourthItem(costumeIndex);

                loadSaved(cat);
                applyToCharacter(cat);
                refreshSlot();
                break;
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // Persistence
    // ══════════════════════════════════════════════════════════════════

    /**
     * Store the current selection in the preferences.
     * Called after buying and on screen dispose.
     */
    private void saveAll() {
        saveEquipped();
        // The multiplier is recomputed after the indexes are written, so it reflects the items
        // just saved.
        profile.computeItemMultiplier();
    }

    /** Persist current wardrobe selections. */
    private void saveEquipped() {
        // Unowned eyes or bodies leave the saved value unchanged, so the player keeps the last
        // owned one.
        if (isEyesOwned()) {
            profile.curEyes = eyesIndex;
            // A -1 index becomes 0, so eyes and body are never saved as empty.
            if (eyesIndex == -1) profile.curEyes = 0;
        }
        if (isBodyOwned()) {
            profile.curBody = bodyIndex;
            if (bodyIndex == -1) profile.curBody = 0;
        }
        // An unowned or taken-off index saves -1. For example, previewing an unowned hat 4 while
        // wearing hat 3 and then leaving clears the saved hat.
        if (isHatOwned()) {
            profile.curHat = hatIndex;
        } else {
            profile.curHat = -1;
        }
        if (isDressOwned()) {
            profile.curClothes = dressIndex;
        } else {
            profile.curClothes = -1;
        }
        if (isGlassesOwned()) {
            profile.curGlasses = glassesIndex;
        } else {
            profile.curGlasses = -1;
        }
        // This runs last, so an owned costume overrides the hat, dress and glasses just written
        // and sets all three to -1.
        if (isCostumeOwned()) {
            profile.curCostume = costumeIndex;
            profile.curHat = -1;
            profile.curClothes = -1;
            profile.curGlasses = -1;
        } else {
            profile.curCostume = -1;
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // Actions
    // ══════════════════════════════════════════════════════════════════

    /** "Apply" / "Buy" button pressed. */
    private void applySelection() {
        // With category -1 no case matches, but refreshSlot and saveAll still run.
        switch (category) {
            case CATEGORY_EYES:
                tryUnlock(eyesIndex, CATEGORY_EYES);
                break;
            case CATEGORY_BODIES:
                tryUnlock(bodyIndex, CATEGORY_BODIES);
                break;
            case CATEGORY_HATS:
                tryUnlock(hatIndex, CATEGORY_HATS);
                break;
            case CATEGORY_DRESSES:
                tryUnlock(dressIndex, CATEGORY_DRESSES);
                break;
            case CATEGORY_GLASSES:
                tryUnlock(glassesIndex, CATEGORY_GLASSES);
                break;
            case CATEGORY_COSTUMES:
                tryUnlock(costumeIndex, CATEGORY_COSTUMES);
                break;
        }
        refreshSlot();
        saveAll();
    }

    /**
     * Public so the level-lock dialog's onPurchase can call it. It follows the same path as
     * applySelection, but with buyWithCoins.
     */
    public void confirmSelection() {
        switch (category) {
            case CATEGORY_EYES:
                buyWithCoins(eyesIndex, CATEGORY_EYES);
                break;
            case CATEGORY_BODIES:
                buyWithCoins(bodyIndex, CATEGORY_BODIES);
                break;
            case CATEGORY_HATS:
                buyWithCoins(hatIndex, CATEGORY_HATS);
                break;
            case CATEGORY_DRESSES:
                buyWithCoins(dressIndex, CATEGORY_DRESSES);
                break;
            case CATEGORY_GLASSES:
                buyWithCoins(glassesIndex, CATEGORY_GLASSES);
                break;
            case CATEGORY_COSTUMES:
                buyWithCoins(costumeIndex, CATEGORY_COSTUMES);
                break;
        }
        refreshSlot();
        saveAll();
    }

    /** Cycle to the next item of the current type. */
    private void nextItem() {
        switch (category) {
            case CATEGORY_EYES:
                eyesIndex++;
                // Wrap example: with 12 items, index 11 + 1 = 12 exceeds 11 and becomes 0. From -1
                // (taken off) the index moves to 0.
                if (eyesIndex > catalog.getItemCount(CATEGORY_EYES) - 1) eyesIndex = 0;
                // An unowned eyes preview resets the saved eyes to 0 at once, not only on save.
                if (isEyesOwned()) profile.curEyes = eyesIndex;
                else profile.curEyes = 0;
                refreshSlot();
                character.applyTint(eyesIndex);
                break;
            case CATEGORY_BODIES:
                bodyIndex++;
                if (bodyIndex > catalog.getItemCount(CATEGORY_BODIES) - 1) bodyIndex = 0;
                if (isBodyOwned()) profile.curBody = bodyIndex;
                else profile.curBody = 0;
                refreshSlot();
                character.applyBodyType(bodyIndex);
                break;
            case CATEGORY_HATS:
                hatIndex++;
                if (hatIndex > catalog.getItemCount(CATEGORY_HATS) - 1) hatIndex = 0;
                // For hats, glasses and costumes an unowned preview leaves the profile value as it
                // was. saveEquipped decides later from the index.
                if (isHatOwned()) {
                    profile.curHat = hatIndex;
                    utils2.log("onItemRight prefs.curHat " + profile.curHat);
                }
                refreshSlot();
                character.applyFirstItem(hatIndex);
                break;
            case CATEGORY_DRESSES:
                dressIndex++;
                if (dressIndex > catalog.getItemCount(CATEGORY_DRESSES) - 1) dressIndex = 0;
                // Dresses differ: an unowned preview clears the saved dress to -1 straight away.
                if (isDressOwned()) profile.curClothes = dressIndex;
                else profile.curClothes = -1;
                refreshSlot();
                character.applySecondItem(dressIndex);
                break;
            case CATEGORY_GLASSES:
                glassesIndex++;
                if (glassesIndex > catalog.getItemCount(CATEGORY_GLASSES) - 1) glassesIndex = 0;
                if (isGlassesOwned()) profile.curGlasses = glassesIndex;
                refreshSlot();
                character.applyThirdItem(glassesIndex);
                break;
            case CATEGORY_COSTUMES:
                costumeIndex++;
                if (costumeIndex > catalog.getItemCount(CATEGORY_COSTUMES) - 1) costumeIndex = 0;
                if (isCostumeOwned()) profile.curCostume = costumeIndex;
                refreshSlot();
                character.applyFourthItem(costumeIndex);
                break;
        }
        // Every switch reschedules the character's reaction animation.
        scheduleRandomAnimation();
    }

    /** Cycle to the previous item of the current type. */
    private void previousItem() {
        switch (category) {
            case CATEGORY_EYES:
                eyesIndex--;
                // Wrap example: index 0 - 1 = -1 becomes count - 1. From -1 (taken off) the index
                // becomes -2, which also wraps to the last item.
                if (eyesIndex < 0) eyesIndex = catalog.getItemCount(CATEGORY_EYES) - 1;
                // Ownership is handled the same way as in nextItem, case by case.
                if (isEyesOwned()) profile.curEyes = eyesIndex;
                else profile.curEyes = 0;
                refreshSlot();
                character.applyTint(eyesIndex);
                break;
            case CATEGORY_BODIES:
                bodyIndex--;
                if (bodyIndex < 0) bodyIndex = catalog.getItemCount(CATEGORY_BODIES) - 1;
                if (isBodyOwned()) profile.curBody = bodyIndex;
                else profile.curBody = 0;
                refreshSlot();
                character.applyBodyType(bodyIndex);
                break;
            case CATEGORY_HATS:
                hatIndex--;
                if (hatIndex < 0) hatIndex = catalog.getItemCount(CATEGORY_HATS) - 1;
                // As in nextItem, an unowned hat leaves profile.curHat untouched.
                if (isHatOwned()) profile.curHat = hatIndex;
                refreshSlot();
                character.applyFirstItem(hatIndex);
                break;
            case CATEGORY_DRESSES:
                dressIndex--;
                if (dressIndex < 0) dressIndex = catalog.getItemCount(CATEGORY_DRESSES) - 1;
                if (isDressOwned()) profile.curClothes = dressIndex;
                else profile.curClothes = -1;
                refreshSlot();
                character.applySecondItem(dressIndex);
                break;
            case CATEGORY_GLASSES:
                glassesIndex--;
                if (glassesIndex < 0) glassesIndex = catalog.getItemCount(CATEGORY_GLASSES) - 1;
                if (isGlassesOwned()) profile.curGlasses = glassesIndex;
                refreshSlot();
                character.applyThirdItem(glassesIndex);
                break;
            case CATEGORY_COSTUMES:
                costumeIndex--;
                if (costumeIndex < 0) costumeIndex = catalog.getItemCount(CATEGORY_COSTUMES) - 1;
                if (isCostumeOwned()) profile.curCostume = costumeIndex;
                refreshSlot();
                character.applyFourthItem(costumeIndex);
                break;
        }
        // Stepping back also reschedules the reaction.
        scheduleRandomAnimation();
    }

    // ══════════════════════════════════════════════════════════════════
    // UI refresh helpers
    // ══════════════════════════════════════════════════════════════════

    /** Refresh price label, lock state and NEW badge for the current item. */
    private void refreshSlot() {
        // Does nothing while no category is chosen (-1).
        switch (category) {
            // Each case passes the category's own index, which refreshItem then maps to a global
            // index.
            case CATEGORY_EYES:
                refreshItem(eyesIndex, CATEGORY_EYES);
                break;
            case CATEGORY_BODIES:
                refreshItem(bodyIndex, CATEGORY_BODIES);
                break;
            case CATEGORY_HATS:
                refreshItem(hatIndex, CATEGORY_HATS);
                break;
            case CATEGORY_DRESSES:
                refreshItem(dressIndex, CATEGORY_DRESSES);
                break;
            case CATEGORY_GLASSES:
                refreshItem(glassesIndex, CATEGORY_GLASSES);
                break;
            case CATEGORY_COSTUMES:
                refreshItem(costumeIndex, CATEGORY_COSTUMES);
                break;
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // Purchase / equip logic
    // ══════════════════════════════════════════════════════════════════

    /** Buy or unlock the item, or show what keeps it locked. */
    private void tryUnlock(int itemIdx, int category) {
        // The checks run in order and the first match returns: level, sticker sets, bunnies,
        // cactus, then coins. A level-locked item therefore opens itemPanel even if another lock
        // also applies.
        GameData.RoomItem item = catalog.getItem(itemIdx, category);

        // Locked by level
        if (item.unlockLevel > profile.level) {
            itemPanel.show(item);
            return;
        }
        // Locked by sticker set
        if (item.unlockLevel == -2 && item.id == 11 && !profile.isStickerSet2Complete()) {
            // The number passed to STICKERS is one less than the set number in the check's name:
            // set 2 passes 1, set 9 passes 8, set 12 passes 11 and set 16 passes 15.
            screenManager.show(ScreenManager.ScreenType.STICKERS, 1);
            return;
        }
        // A -2 item with another id, or with its set complete, falls through to the coin check
        // below.
        if (item.unlockLevel == -2 && item.id == 28 && !profile.isStickerSet9Complete()) {
            screenManager.show(ScreenManager.ScreenType.STICKERS, 8);
            return;
        }
        if (item.unlockLevel == -2 && item.id == 20 && !profile.isStickerSet12Complete()) {
            screenManager.show(ScreenManager.ScreenType.STICKERS, 11);
            return;
        }
        if (item.unlockLevel == -2 && item.id == 95 && !profile.isStickerSet16Complete()) {
            screenManager.show(ScreenManager.ScreenType.STICKERS, 15);
            return;
        }
        // Locked by bunnies — not enough
        if (item.unlockLevel == -3 && item.price > profile.bunniesCollected) {
            // The bunny popup uses the same condition that shows bunnyLock in updateLocks.
            lockedPopup.setVisible(true);
            return;
        }
        // Locked by bunnies — enough → unlock
        if (item.unlockLevel == -3 && item.price <= profile.bunniesCollected) {
            // A bunny unlock only marks the item owned. The multiplier is recomputed afterwards by
            // applySelection's saveAll.
            profile.chuItemsOwned[catalog.getItemIndex(itemIdx, category)] = true;
            // bunniesCollected is compared but not changed, and the counter, effectsGroup and
            // itemBought are left as they were.
            assets.playTrack(assets.buyTrack);
            return;
        }
        // Locked by cactus level — not enough
        if (item.unlockLevel == -4 && item.id == 97 && item.price > profile.curCactusLevel) {
            // Only the item with id 97 is gated here. Any other -4 item, or one whose price is
            // within curCactusLevel, reaches the coin check with its price.
            premiumPopup.setVisible(true);
            return;
        }
        // Locked by coins — not enough coins
        if (profile.getMoney() - item.price < 0) {
            // Example: with 300 coins, a price of 350 gives -50 and shows the popup, while a price
            // of exactly 300 passes and leaves 0.
            notEnoughCoinsPopup.setVisible(true);
            return;
        }
        // All checks passed → purchase with coins
        profile.chuItemsOwned[catalog.getItemIndex(itemIdx, category)] = true;
        // The item is marked owned before the coins are spent. Both use the global index from
        // getItemIndex.
        profile.spendMoney((float) item.price);
        assets.playTrack(assets.buyTrack);
        bottomPanel.refresh();
        profile.computeItemMultiplier();
        // Cancels the pending animation choice so a purchase does not trigger a reaction a moment
        // later.
        effectsGroup.clearActions();
        // Signals a completed coin purchase through catalog.
        catalog.itemBought = true;
    }

    /** Purchase an item with coins (level-lock dialog confirmed). */
    private void buyWithCoins(int itemIdx, int category) {
        GameData.RoomItem item = catalog.getItem(itemIdx, category);
        // The test is strict. Example: with 500 coins, a price of 300 plus an unlock price of 200
        // gives 0, so notEnoughCoinsPopup is shown.
        if (profile.getMoney() - (item.price + catalog.getUnlockPrice(item)) > 0) {
            profile.chuItemsOwned[catalog.getItemIndex(itemIdx, category)] = true;
            profile.spendMoney(item.price + catalog.getUnlockPrice(item));
            assets.playTrack(assets.buyTrack);
            bottomPanel.refresh();
            profile.computeItemMultiplier();
            effectsGroup.clearActions();
            catalog.itemBought = true;
        } else {
            notEnoughCoinsPopup.setVisible(true);
        }
    }

    /** Refresh price / NEW badge for a specific item + category. */
    private void refreshItem(int itemIdx, int category) {

        // A taken-off selection (-1) leaves the panel showing the previous item.
        if (itemIdx < 0) return;

        // The per-category index becomes an item through getItem, and ownership is looked up by
        // its global index.
        GameData.RoomItem item = catalog.getItem(itemIdx, category);
        boolean hasItem = profile.chuItemsOwned[catalog.getItemIndex(itemIdx, category)];
        // The name and locks are refreshed before the buttons below.
        showName(item);
        updateLocks(hasItem, item);

        // Buy button or take-off button
        if (hasItem) {
            buyButton.setVisible(false);
            // Eyes and body cannot be taken off
            takeOffButton.setVisible(!(category == 101 || category == 100));
        } else {
            buyButton.setVisible(true);
            takeOffButton.setVisible(false);
            // The numeric price is set first and then replaced by "Free" when one of the
            // conditions below holds.
            priceLabel.setText("" + item.price);
            // Cactus items always read "Free", whatever their price.
            if (item.price == 0 || item.unlockLevel == -4) {
                priceLabel.setText("Free");
            }
            coinIcon.setVisible(false);
            bunnyIcon.setVisible(false);
            // Bunny-priced items show the bunny icon, and all others the coin icon.
            if (item.unlockLevel == -3) {
                bunnyIcon.setVisible(true);
            } else {
                coinIcon.setVisible(true);
            }
        }

        // Booster badge
        boosterIcon.setVisible(false);
        boosterLabel.setVisible(false);
        // The badge shows the item's own bonus. Items without a bonus hide it even if the profile
        // multiplier is above 1.
        if (item.bonus > 0) {
            boosterIcon.setVisible(true);
            boosterLabel.setVisible(true);
            boosterLabel.setText("x " + item.bonus);
        }

        // NEW badge
        newIcon.setVisible(false);
        // The NEW badge appears only for items unlocked by a level the player has reached, or for
        // bunny items. The flag is cleared on first view, so the badge shows once, and the tab
        // dots are recounted.
        if ((item.unlockLevel > 0 || item.unlockLevel == -3) && item.unlockLevel <= profile.level) {
            if (profile.chuItemsNew[catalog.getItemIndex(itemIdx, category)]) {
                newIcon.setVisible(true);
                profile.chuItemsNew[catalog.getItemIndex(itemIdx, category)] = false;
                updateTabIcons();
            }
        }
    }

    /** Show / hide all lock overlay widgets. */
    private void updateLocks(boolean hasItem, GameData.RoomItem item) {
        // Level lock
        if (profile.level >= item.unlockLevel || hasItem) {
            // The level test uses the raw unlockLevel, so the negative codes -2, -3 and -4 pass it
            // whenever profile.level is at least that number.
            lockIcon.setVisible(false);
            lockPriceLabel.setVisible(false);
        } else {
            lockIcon.setVisible(true);
            lockPriceLabel.setVisible(true);
            lockPriceLabel.setText("" + item.unlockLevel);
            // Centres the text on (438, 65). For example, text 20 wide and 30 high is placed at
            // (428, 50).
            lockPriceLabel.setPosition(
                    438 - lockPriceLabel.getTextWidth() / 2,
                    65 - lockPriceLabel.getTextHeight() / 2);
        }

        // Sticker lock
        lockedSticker.setVisible(false);
        // These conditions match the sticker checks in tryUnlock, so the badge shows exactly when
        // pressing buy opens the sticker screen.
        if (item.unlockLevel == -2 && item.id == 11 && !profile.isStickerSet2Complete()) {
            lockedSticker.setVisible(true);
        }
        if (item.unlockLevel == -2 && item.id == 28 && !profile.isStickerSet9Complete()) {
            lockedSticker.setVisible(true);
        }
        if (item.unlockLevel == -2 && item.id == 20 && !profile.isStickerSet12Complete()) {
            lockedSticker.setVisible(true);
        }
        if (item.unlockLevel == -2 && item.id == 95 && !profile.isStickerSet16Complete()) {
            lockedSticker.setVisible(true);
        }

        // Bunny lock
        bunnyLock.setVisible(false);
        // Shown while the collected bunnies are fewer than the item's price.
        if (item.unlockLevel == -3 && item.price > profile.bunniesCollected) {
            bunnyLock.setVisible(true);
        }

        // Cactus lock
        cactusLock.setVisible(false);
        // The cactus lock reuses lockPriceLabel and runs after the level-lock block. It overwrites
        // that label's text with the price and moves it 5 px higher.
        if (item.unlockLevel == -4 && item.price > profile.curCactusLevel) {
            cactusLock.setVisible(true);
            lockPriceLabel.setVisible(true);
            lockPriceLabel.setText("" + item.price);
            lockPriceLabel.setPosition(
                    438 - lockPriceLabel.getTextWidth() / 2,
                    70 - lockPriceLabel.getTextHeight() / 2);
        }
    }

    /** Remove the currently equipped item of the current category. */
    private void removeItem() {
        // Eyes and bodies have no case, so for them only the panel is hidden.
        switch (category) {
            case CATEGORY_HATS:
                hatIndex = -1;
                profile.curHat = -1;
                character.setFirstItem(-1);
                break;
            case CATEGORY_DRESSES:
                dressIndex = -1;
                profile.curClothes = -1;
                character.setSecondItem(-1);
                break;
            case CATEGORY_GLASSES:
                glassesIndex = -1;
                profile.curGlasses = -1;
                character.setThirdItem(-1);
                break;
            case CATEGORY_COSTUMES:
                profile.curCostume = -1;
                costumeIndex = -1;
                character.setFourthItem(-1);
                break;
        }
        // The panel stays hidden until a category button is pressed again.
        panel.setVisible(false);
    }

    /** Set item name label and re-centre it. */
    private void showName(GameData.RoomItem item) {
        // The label is re-centred because its width changes with the name.
        nameLabel.setText(item.name);
        nameLabel.setPosition(
                GameData.screenWidth / 2 - nameLabel.getTextWidth() / 2,
                nameLabel.getY());
    }

    // ── Ownership accessors ─────────────────────────────────────────

    private boolean isEyesOwned() {
        // A negative index returns false without calling getItemIndex. Each accessor below works
        // the same way.
        return eyesIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(eyesIndex, CATEGORY_EYES)] : false;
    }

    private boolean isBodyOwned() {
        return bodyIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(bodyIndex, CATEGORY_BODIES)] : false;
    }

    private boolean isHatOwned() {
        return hatIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(hatIndex, CATEGORY_HATS)] : false;
    }

    private boolean isDressOwned() {
        return dressIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(dressIndex, CATEGORY_DRESSES)] : false;
    }

    private boolean isCostumeOwned() {
        return costumeIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(costumeIndex, CATEGORY_COSTUMES)] : false;
    }

    private boolean isGlassesOwned() {
        return glassesIndex >= 0
                ? profile.chuItemsOwned[catalog.getItemIndex(glassesIndex, CATEGORY_GLASSES)] : false;
    }

    // ══════════════════════════════════════════════════════════════════
    // Internal toggle / refresh helpers
    // ══════════════════════════════════════════════════════════════════

    /**
     * Jump to the item the preferences report for a category, if any.
     *
     * @param category one of the 6 category constants
     */
    private void loadSaved(int category) {
        // A result of -1 or lower keeps the index already set. findChuItemLevel is called twice
        // when it succeeds.
        switch (category) {
            case CATEGORY_EYES:
                if (profile.findChuItemLevel(category) > -1)
                    eyesIndex = profile.findChuItemLevel(category);
                break;
            case CATEGORY_BODIES:
                if (profile.findChuItemLevel(category) > -1)
                    bodyIndex = profile.findChuItemLevel(category);
                break;
            case CATEGORY_HATS:
                if (profile.findChuItemLevel(category) > -1)
                    hatIndex = profile.findChuItemLevel(category);
                break;
            case CATEGORY_DRESSES:
                if (profile.findChuItemLevel(category) > -1)
                    dressIndex = profile.findChuItemLevel(category);
                break;
            case CATEGORY_GLASSES:
                if (profile.findChuItemLevel(category) > -1)
                    glassesIndex = profile.findChuItemLevel(category);
                break;
            case CATEGORY_COSTUMES:
                if (profile.findChuItemLevel(category) > -1)
                    costumeIndex = profile.findChuItemLevel(category);
                break;
        }
    }

    /**
     * Apply the currently selected item of a category to the character.
     *
     * @param category one of the 6 category constants
     */
    private void applyToCharacter(int category) {
        // Uses the set calls that selectCategory uses, not the apply calls that the arrows use.
        switch (category) {
            case CATEGORY_EYES:
                character.setTint(eyesIndex);
                break;
            case CATEGORY_BODIES:
                character.setBodyType(bodyIndex);
                break;
            case CATEGORY_HATS:
                character.setFirstItem(hatIndex);
                break;
            case CATEGORY_DRESSES:
                character.setSecondItem(dressIndex);
                break;
            case CATEGORY_GLASSES:
                character.setThirdItem(glassesIndex);
                break;
            case CATEGORY_COSTUMES:
                character.setFourthItem(costumeIndex);
                break;
        }
    }

    // ══════════════════════════════════════════════════════════════════
    // NOTIFICATION BADGES:
    // red dots on the category buttons.
    // ══════════════════════════════════════════════════════════════════

    /** Refresh red-dot badges on all 6 tabs. */
    private void updateTabIcons() {
        // The slot order here follows loadContent: 0 glasses, 1 hats, 2 eyes, 3 bodies, 4 dresses,
        // 5 costumes. A dot shows while countChuItemsOfType is above 0.
        slots[0].badge.setVisible(profile.countChuItemsOfType(CATEGORY_GLASSES) > 0);
        slots[1].badge.setVisible(profile.countChuItemsOfType(CATEGORY_HATS) > 0);
        slots[2].badge.setVisible(profile.countChuItemsOfType(CATEGORY_EYES) > 0);
        slots[3].badge.setVisible(profile.countChuItemsOfType(CATEGORY_BODIES) > 0);
        slots[4].badge.setVisible(profile.countChuItemsOfType(CATEGORY_DRESSES) > 0);
        slots[5].badge.setVisible(profile.countChuItemsOfType(CATEGORY_COSTUMES) > 0);
    }

    // ══════════════════════════════════════════════════════════════════
    // ITEM-CYCLING: after switching to another item within a category,
    // the character's next animation is picked with a delay.  Some hats
    // and costumes get a fixed one, anything else a random one.
    // ══════════════════════════════════════════════════════════════════

    private void scheduleRandomAnimation() {
        // Everything is reset and any pending choice is cancelled first, so rapid switching leaves
        // only the last 1 s delay pending.
        tray.resetStatus();
        effectsGroup.clearActions();
        // Sounds are paused so a reaction already playing stops when the item changes.
        assets.pauseAll();
        character.resetHen();

        effectsGroup.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The flag is set before commentIndex, within the same run.
                catalog.itemSwitched = true;

                // The indexes and category are read when the delay ends, not when it was
                // scheduled. Each fixed value requires the matching category, so a leftover hat or
                // costume index from another category does not count.
                if (costumeIndex == 15 && category == CATEGORY_COSTUMES) {
                    tray.commentIndex = 7;
                } else if (hatIndex == 17 && category == CATEGORY_HATS) {
                    tray.commentIndex = 5;
                } else if (costumeIndex == 14 && category == CATEGORY_COSTUMES) {
                    tray.commentIndex = 6;
                } else if ((costumeIndex == 5 || costumeIndex == 16) && category == CATEGORY_COSTUMES) {
                    tray.commentIndex = 8;
                } else if (hatIndex == 14 && category == CATEGORY_HATS) {
                    tray.commentIndex = 9;
                } else if (costumeIndex == 2 && category == CATEGORY_COSTUMES) {
                    tray.commentIndex = 10;
                } else if (hatIndex == 19 && category == CATEGORY_HATS) {
                    tray.commentIndex = 11;
                } else {
                    // Every other item gets randomInt(0, 3).
                    tray.commentIndex = utils2.randomInt(0, 3);
                }
            }
        })));
    }

    // ══════════════════════════════════════════════════════════════════
    // Inner class: ItemSlot  (category button)
    // ══════════════════════════════════════════════════════════════════

    private class ItemSlot extends Group {

        PressableGroup button;
        RegionActor icon;
        /**
         * Public so updateTabIcons can toggle it. It sits at (60, 0) inside the slot, at the
         * button's lower right.
         */
        public RegionActor badge;

        /**
         * category is final so the anonymous button below can capture it.
         */
        public ItemSlot(float x, float y, final int category,
                        String regionName, float delay) {

            // All slots start from the same centre point and fly out to their own x, y.
            setPosition(253, 320);
            // Example: the bodies slot waits 0.8 s, then moves to (380, 655) over 0.5 s.
            addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.moveTo(x, y, 0.5f, Interpolation.fade)));
            // The click sound lags the move start by 0.15 s, with a random factor between 0.8 and
            // 1.2.
            addAction(Actions.sequence(
                    Actions.delay(delay + 0.15f),
                    Actions.run(new Runnable() {
                        public void run() {
                            assets.playSoundWithVolume(
                                    assets.commonClick2Sound,
                                    utils2.randomFloat(0.8f, 1.2f));
                        }
                    })));

            // Circle background button
            addActor(button = new PressableGroup(0, 0,
                    assets.commonAtlas.findRegion("button_round")) {
                // The category is captured as final so each button opens its own list.
                public void onTouchUp() { selectCategory(category); }
                // The press plays a click track. The touch-up that follows opens the category.
                public void onTouchDown() {
                    assets.playTrack(assets.commonClick2Track);
                }
            });

            // Category icon (centred)
            button.addActor(icon = new RegionActor(0, 0,
                    assets.commonAtlas.findRegion(regionName)));
            // Centres the icon on the button. For example, a 100 px button and a 60 px icon give
            // an offset of 20.
            icon.setPosition(
                    button.getWidth() / 2 - icon.getWidth() / 2,
                    button.getHeight() / 2 - icon.getHeight() / 2);

            // Red notification badge
            addActor(badge = new RegionActor(60, 0, 40, 40,
                    assets.commonAtlas.findRegion("red_notification")));
        }
    }
}
