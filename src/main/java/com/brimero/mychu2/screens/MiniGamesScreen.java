/*
 * Builds a drag-scrollable grid of mini-game tiles, three to a row, with optional link tiles
 * inserted after the two fixed first games. loadContent places each tile in turn: a running index
 * picks the column, and the shared row y drops whenever the index reaches a multiple of three.
 * Touch-down and drag events feed the scroller, and each tile's release handler checks the
 * scroller's drag distance so that only a near-stationary tap acts. Game tiles open their screen
 * when energy is above 30 and otherwise show the energy popup; link tiles open a URI. The back key
 * and the close button both go through goToRooms.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.DragScroller;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.NetworkChecker;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.TitleBanner;
import com.brimero.mychu2.dialogs.EnergyPotionPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class MiniGamesScreen extends BaseScreen {

    // Actors
    private DragScroller gamePanel;

    // Widgets
    private TitleBanner titleLabel;
    TextLabel hintLabel;

    // Dialogs

    EnergyPotionPopup unlockDialog;

    // Managers

    private GameAssets assets = GameAssets.getInstance();

    /**
     * Holds every tile built by loadContent so that dispose can reach each tile's label; it is
     * cleared at the start of loadContent so that a second load does not keep tiles from the
     * first.
     */
    ArrayList<GameTile> tiles = new ArrayList<GameTile>();

    @Override
    public void loadContent() {
        NetworkChecker.getInstance().checkNetworkStatus();

        utils.pausePlatform();

        assets.loadGameScreenAssets();
        assets.font52.setColor(Color.BLACK);

        // The background starts at -2 and is 2 units larger than the screen, so it runs from -2 to
        // exactly the screen width and height, covering the left and bottom edges with no gap.
        float sw = GameData.screenWidth + 2;
        float sh = GameData.screenHeight + 2;

        // Create background

        float offSet = -2;
        TextureAtlas.AtlasRegion textureRegion = assets.commonAtlas.findRegion("backgroud_purple");
        RegionActor background = new RegionActor(offSet, offSet, sw, sh, textureRegion);
        addActor(background);

        // Create gamePanel
        addActor(gamePanel = new DragScroller(0, 770));

        gamePanel.addActor(new RegionActor(50, 833, assets.roomsAtlas.findRegion("levelup_small")));

        gamePanel.addActor(hintLabel = new TextLabel(135, 875, 0.4f, "Play Mini Games to Level-UP FASTER!", assets.grayShadowFont, Color.WHITE));

        // Columns sit at x = index % 3 * 187 + 48, giving 48, 235 and 422 for columns 0 to 2; the
        // first row's y is 879 - 196 = 683.
        float sX = 48, sy = 879 - 196, dX = 187;

        int index;

        // Without this, tiles from an earlier load would remain in the list and be disposed twice.
        tiles.clear();

        tiles.add(new GameTile(sX, sy, "Chu Blast", "bubbleblast", ScreenManager.ScreenType.GAME_BUBBLEBLAST));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        tiles.add(new GameTile(sX + (dX), sy, "Chu Jump", "chu_jump", ScreenManager.ScreenType.GAME_CHUJUMP));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        // Ad games
        index = 2;

        // Index 2 is the third column of the first row, so this tile needs no row drop (x = 2 *
        // 187 + 48 = 422, y = 683), and the caller does not lower sy here.
        if (addFluffyMeowTile(index, sy))
            index++;

        // Each helper receives sy by value, so its own drop of 200 affects only the y of the tile
        // it places; the caller lowers the shared row by 196 so later tiles follow it. For
        // example, at index 3 the helper places its tile at x 48, y 483, and sy becomes 487 for
        // the rest of that row.
        if (addMyChuTile(index, sy)) {
            if (index % 3 == 0)
                sy -= 196;

            index++;
        }

        if (addAbcTrainTile(index, sy)) {
            if (index % 3 == 0)
                sy -= 196;
            index++;
        }

        if (addLuckyBunnyTile(index, sy)) {
            if (index % 3 == 0)
                sy -= 196;

            index++;
        }

        if (addFluffyBubbleTile(index, sy)) {
            if (index % 3 == 0)
                sy -= 196;

            index++;
        }

        // Mini games
        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -=  196 : sy, "Chu Piano", "minigane_chupiano", ScreenManager.ScreenType.GAME_CHUPIANO));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        // The ternary assigns to sy when the index starts a new row, so the later tiles in that
        // row reuse the lowered value. For example, index 6 gives x 48 and lowers sy by 196, while
        // index 7 gives x 235 at the same y.
        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Adventure", "minigame_chu_adventure", ScreenManager.ScreenType.GAME_CHUADVENTURE));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Slash", "minigame_chuslash", ScreenManager.ScreenType.GAME_CHUSLASH));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Super Jump", "minigame_superjump", ScreenManager.ScreenType.GAME_SUPERJUMP));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Tower", "chu_tower", ScreenManager.ScreenType.GAME_TOWER));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Catch Chu", "catch_me", ScreenManager.ScreenType.GAME_CATCHCHU));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Tree Jump", "minigame_treejump", ScreenManager.ScreenType.GAME_TREEJUMP));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Sorter", "color_crash", ScreenManager.ScreenType.GAME_CHUSORTER));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "2048", "2048_icon", ScreenManager.ScreenType.GAME_2048));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Stick Chu", "minigame_chustick", ScreenManager.ScreenType.GAME_CHUSSTICK));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Smash The Bug", "minigame_smashbug", ScreenManager.ScreenType.GAME_SMASHTHEBUG));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Drive", "minigame_chudrive", ScreenManager.ScreenType.GAME_CHUDRIVE));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Planet Jump", "minigame_planetjump", ScreenManager.ScreenType.GAME_PLANETJUMP));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Nom Chu", "minigame_nom_chu", ScreenManager.ScreenType.GAME_NOMCHU));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Chu Hop", "minigame_chu_hop", ScreenManager.ScreenType.GAME_CHUHOP));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        tiles.add(new GameTile(index % 3 * dX + sX, index % 3 == 0 ? sy -= 196 : sy, "Holiday Rush", "holiday_rush", ScreenManager.ScreenType.GAME_HOLIDAYRUSH));
        gamePanel.addActor(tiles.get(tiles.size() - 1));

        index++;

        // Header
        titleLabel = new TitleBanner("GAMES", Color.WHITE);
        addActor(titleLabel);

        TextureAtlas.AtlasRegion closeRegion = assets.commonAtlas.findRegion("button_close");
        // The close button sits at (499, 941) on the screen itself rather than inside the
        // scroller, so it stays in place while the grid is dragged.
        addActor(new PressableGroup(499, 941, 0, 0, closeRegion) {
            @Override
            public void onTouchUp() {
                goToRooms();
            }
        });

        // Dialogs

        // Unlock dialog
        unlockDialog = new EnergyPotionPopup();
        // The popup is added last so it draws above the grid and the header; game tiles call
        // showWithTarget on it when energy is too low.
        addActor(unlockDialog);
    }

    /**
     * Adds a link tile only on Android, and only when the named package is not installed; it
     * returns whether a tile was added so the caller can advance the index and row.
     */
    private boolean addLuckyBunnyTile(int i, float sy) {
        boolean hasCreated = false;
        if (Gdx.app.getType() == Application.ApplicationType.Android && !state.launcher.isPackageInstalled("com.brimero.luckybannyevolution")) {
            tiles.add(new GameTile(i % 3 * 187 + 48, i % 3 == 0 ? sy -= 200 : sy, "Lucku Bunny Evolution", "ad_icon1",
                    "https://play.google.com/store/apps/details?id=com.brimero.luckybannyevolution"));
            gamePanel.addActor(tiles.get(tiles.size() - 1));
            hasCreated = true;
        }
        return hasCreated;
    }

    private boolean addMyChuTile(int i, float sy) {
        boolean hasCreated = false;
        if (Gdx.app.getType() == Application.ApplicationType.Android && !state.launcher.isPackageInstalled("com.brimero.mychuevolution")) {
            tiles.add(new GameTile(i % 3 * 187 + 48, i % 3 == 0 ? sy -= 200 : sy, "My Chu Evolution", "ad_icon2",
                    "https://play.google.com/store/apps/details?id=com.brimero.mychuevolution"));
            gamePanel.addActor(tiles.get(tiles.size() - 1));
            hasCreated = true;
        }
        return hasCreated;
    }

    private boolean addFluffyMeowTile(int i, float sy) {
        boolean hasCreated = false;
        if (Gdx.app.getType() == Application.ApplicationType.Android && !state.launcher.isPackageInstalled("com.brimero.fluffymeow")) {
            tiles.add(new GameTile(i % 3 * 187 + 48, i % 3 == 0 ? sy -= 200 : sy, "Fluffy Meow", "ad_icon3",
                    "https://play.google.com/store/apps/details?id=com.brimero.fluffymeow"));
            gamePanel.addActor(tiles.get(tiles.size() - 1));
            hasCreated = true;
        }
        return hasCreated;
    }

    private boolean addFluffyBubbleTile(int i, float sy) {
        boolean hasCreated = false;
        if (Gdx.app.getType() == Application.ApplicationType.Android && !state.launcher.isPackageInstalled("com.kiku.fluffybubble")) {
            tiles.add(new GameTile(i % 3 * 187 + 48, i % 3 == 0 ? sy -= 200 : sy, "Fluffy Bubble", "ad_icon5",
                    "https://play.google.com/store/apps/details?id=com.kiku.fluffybubble"));
            gamePanel.addActor(tiles.get(tiles.size() - 1));
            hasCreated = true;
        }
        return hasCreated;
    }

    private boolean addAbcTrainTile(int i, float sy) {
        boolean hasCreated = false;
        // Link tile taps set startAdStatus to 2, so this tile is built only until some link tile
        // has been tapped and only while that value stays below 2.
        if (stats.startAdStatus < 2) {
            tiles.add(new GameTile(i % 3 * 187 + 48, i % 3 == 0 ? sy -= 200 : sy, "ABC Chu Train", "ad_icon6",
                    "https://www.youtube.com/watch?v=F_C5Itk2f-Y"));
            gamePanel.addActor(tiles.get(tiles.size() - 1));
            hasCreated = true;
        }

        return hasCreated;
    }

    @Override
    protected void onTouchDown(float x, float y) {
        // The scroller's drag starts before the base handler runs, so the distance it reports is
        // measured from this touch.
        gamePanel.startDrag(x, y);
        super.onTouchDown(x, y);
    }

    @Override
    protected void onTouchDragged(float x, float y) {
        gamePanel.drag(x, y);
        super.onTouchDragged(x, y);
    }

    @Override
    public void onKeyUp(int keycode) {
        // Only BACK is handled; every other key is ignored, and the base class handler is not
        // called.
        if (keycode == Input.Keys.BACK) {
            goToRooms();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        act();
        draw();
    }

    @Override
    public void dispose() {
        // Teardown runs labels, popup and tiles first, then unloads the game screen assets, and
        // only then calls the base dispose.
        titleLabel.hideTitle();
        hintLabel.clearCache();

        unlockDialog.refresh();

        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i) != null)
                tiles.get(i).dispose2();
        }

        assets.disposeGameScreenAssets();

        super.dispose();
    }

    // Leaves for the rooms screen after a short delay
    private void goToRooms() {
        // Clearing the input processor stops further taps and back presses during the 0.1 s delay,
        // so the rooms screen is requested only once.
        Gdx.input.setInputProcessor(null);
        addAction(Actions.sequence(Actions.delay(0.1F), Actions.run(new Runnable() {
            @Override
            public void run() {
                screenManager.show(ScreenManager.ScreenType.ROOMS);
            }
        })));
    }

    /**
     * One grid cell: a pressable icon at its origin, an overlay icon at the top right, and a title
     * centred below. The constructor used decides whether a tap opens a URI or a game screen.
     */
    private class GameTile extends Group {

        private RegionActor downloadIcon, playButton;
        private TextLabel label;

        /**
         * Forwards with showNew false, so the new marker stays hidden on every game tile built
         * here.
         */
        public GameTile (float x, float y, final String title, final String iconName, final ScreenManager.ScreenType type) {
            this(x, y, title, iconName, type, false);
        }

        public GameTile (float x, float y, final String title, final String iconName, final String url) {
            setPosition(x, y);

            addActor(new PressableGroup(0, 0, assets.gameScreenAtlas.findRegion(iconName)) {

                @Override
                public void onTouchUp() {
                    // A release counts as a tap only when the scroller reports a drag distance
                    // under 10, so a scroll that ends over a tile does not open it.
                    if (gamePanel.getDistance() < 10) {
                        stats.startAdStatus = 2;

                        Gdx.net.openURI(url);
                    }
                }
            });

            // The ad_icon6 tile gets a 64x48 play button at (82, 96); every other link tile gets
            // the download icon at the same spot.
            if (iconName.equals("ad_icon6")) {
                playButton = new RegionActor(82, 96, 64, 48, assets.commonAtlas.findRegion("v_play_button"));
                addActor(playButton);
            } else {
                downloadIcon = new RegionActor(82, 96, assets.commonAtlas.findRegion("dl_icon"));
                addActor(downloadIcon);
            }

            label = new TextLabel(x, y, 0.5f, title, assets.font52, Color.DARK_GRAY);
            addActor(label);
            // Centres the title on the 64-unit mark of the tile, 20 units below its origin. For
            // example, a text width of 100 gives x = 64 - 50 = 14.
            label.setPosition(64 - label.getTextWidth() / 2, -20);
        }

        public GameTile(float x, float y, final String title, final String iconName, final ScreenManager.ScreenType type, boolean showNew) {
            setPosition(x, y);

            addActor(new PressableGroup(0, 0, assets.gameScreenAtlas.findRegion(iconName)) {

                @Override
                public void onTouchUp() {
                    if (gamePanel.getDistance() < 10) {
                        // Tiles with no screen type or with the coming_soon_icon do nothing when
                        // tapped.
                        if (type == null || iconName.equals("coming_soon_icon")) return;

                        // Energy must be strictly above 30; at exactly 30 the unlock popup opens
                        // for this game's screen type instead.
                        if (stats.getEnergy() > 30) {
                            screenManager.show(type, 1);
                            stats.bedroomLight = true;
                            petController.status50Trigger = true;
                        } else {
                            unlockDialog.showWithTarget(true, type);
                        }
                    }
                }
            });

            // The downloadIcon field here holds the new_icon marker, which is shown only when
            // showNew is true.
            downloadIcon = new RegionActor(93, 82, assets.commonAtlas.findRegion("new_icon"));
            addActor(downloadIcon);
            downloadIcon.setVisible(showNew);

            label = new TextLabel(x, y, 0.5f, title, assets.font52, Color.DARK_GRAY);
            addActor(label);
            label.setPosition(64 - label.getTextWidth() / 2, -20);
        }

        public void dispose2 () {
            label.clearCache();
        }
    }
}
