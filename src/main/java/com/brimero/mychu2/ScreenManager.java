/*
 * A singleton that switches the libGDX Game from one screen to another. show() drops re-entrant
 * calls, calls GameAssets.pauseAll and disposes the current screen. It then may redirect LEVELUP
 * to GROWUP, fixes the logical screen size and the device orientation or window, and builds the
 * new screen through its ScreenType constant. Finally it loads the new screen and installs it.
 * Each constant's create() also writes the static screenId, which isGameScreen() reads right
 * afterwards to count plays. setGame must be called before the first show, because show
 * dereferences game.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.bathroom.AdditionalRoomsScreen;
import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.album.AlbumScreen;
import com.brimero.mychu2.album.StickerSellScreen;
import com.brimero.mychu2.album.StickerShopScreen;
import com.brimero.mychu2.album.UnpackStickersScreen;
import com.brimero.mychu2.games.bubbleblast.BubbleBlastScreen;
import com.brimero.mychu2.games.catchchu.CatchChuScreen;
import com.brimero.mychu2.games.chuadventure.ChuAdventureScreen;
import com.brimero.mychu2.games.chudrive.ChuDriveScreen;
import com.brimero.mychu2.games.chuhop.ChuHopScreen;
import com.brimero.mychu2.games.chujump.ChuJumpScreen;
import com.brimero.mychu2.games.chupiano.ChuPianoScreen;
import com.brimero.mychu2.games.chuslash.ChuSlashScreen;
import com.brimero.mychu2.games.chusorter.ChuSorterScreen;
import com.brimero.mychu2.games.chusstick.ChuStickScreen;
import com.brimero.mychu2.board.Game2048Screen;
import com.brimero.mychu2.games.holidayrush.HolidayRushScreen;
import com.brimero.mychu2.games.nomchu.NomChuScreen;
import com.brimero.mychu2.games.planetjump.PlanetJumpScreen;
import com.brimero.mychu2.games.smashthebug.SmashTheBugScreen;
import com.brimero.mychu2.games.superjump.SuperJumpScreen;
import com.brimero.mychu2.games.tower.GameScreen;
import com.brimero.mychu2.games.treejump.TreeJumpScreen;
import com.brimero.mychu2.info.MainMenuScreen;
import com.brimero.mychu2.outdoor.OutdoorScreen;
import com.brimero.mychu2.petfarm.PetFarmScreen;
import com.brimero.mychu2.screens.BoosterScreen;
import com.brimero.mychu2.screens.CoinShopScreen;
import com.brimero.mychu2.screens.CustomizeRoomsScreen;
import com.brimero.mychu2.screens.DressUpScreen;
import com.brimero.mychu2.screens.MiniGamesScreen;
import com.brimero.mychu2.screens.PantryScreen;
import com.brimero.mychu2.screens.PianoScreen;
import com.brimero.mychu2.screens.PotionShopScreen;
import com.brimero.mychu2.screens.RewardsScreen;
import com.brimero.mychu2.screens.ShopMenuScreen;
import com.brimero.mychu2.screens.SplashScreen;
import com.brimero.mychu2.screens.StickerRewardScreen;
import com.brimero.mychu2.screens.UnlockedItemsScreen;
import com.brimero.mychu2.screens.WardrobeScreen;
import com.brimero.mychu2.screens.WhatsNewScreen;
import com.brimero.mychu2.trophy.TrophyRoomScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class ScreenManager {
    /**
     * Set through setGame. show uses it to read the active screen and to install the new one.
     */
    public Game game;
    /**
     * Created lazily by getInstance on first use.
     */
    private static ScreenManager instance = null;
    /**
     * This is static so the enum constants' create() methods can write it. It holds the id of the
     * screen type created last. The ids 14, 19 and 27 are used by no constant.
     */
    private static int screenId = 0;
    /**
     * Set while show runs so that a show call made during the switch, for example from a screen's
     * dispose or loadContent, returns at once. It is cleared only after setScreen returns, so an
     * exception in between leaves it true and later show calls then do nothing.
     */
    private boolean transitioning;
    /**
     * Private, so the only instance comes from getInstance.
     */
    private ScreenManager() {

    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * param is passed unchanged to ScreenType.create. Only the constructors of some screens
     * receive it.
     */
    public void show(ScreenType screenType, int... param) {
        // A request that arrives during a switch is dropped, not queued.
        if (transitioning) {
            return;
        }
        transitioning = true;

        GameAssets.getInstance().pauseAll();

        // The outgoing screen is disposed before the new one is created. game.setScreen below then
        // calls hide() on this already-disposed screen, as libGDX Game.setScreen does with the
        // previous screen.
        Screen currentScreen = game.getScreen();
        if (currentScreen != null) {
            currentScreen.dispose();
        }

        // Leveling up from a level whose nextLevel is -1 goes to GROWUP instead, unless grow-up
        // was skipped. waiting is set in both cases.
        if (screenType == ScreenType.LEVELUP) {
            StatusManager.getInstance().waiting = true;
            // The saved level is used as an index into levels, so it must be within that array's
            // range.
            if (GameData.getInstance().levels[GamePreferences.getInstance().level].nextLevel == -1) {
                if (!StatusManager.getInstance().locked) {
                    screenType = ScreenType.GROWUP;
                }
            }
        }
        // Only GAME_CHUSSTICK and GAMELIST force a size here. Every other screen keeps whatever
        // size the previous switch left in GameData.
        if (screenType == ScreenType.GAME_CHUSSTICK) {
            setLandscapeSize();
        }
        if (screenType == ScreenType.GAMELIST) {
            setPortraitSize();
        }

        // Orientation follows the static size. After setLandscapeSize, 1024 > 600, so Android is
        // asked for orientation 0.
        if( GameData.screenWidth > GameData.screenHeight ) {
            // landscape setting
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                GameData.getInstance().launcher.setScreenOrientation(0);
            }
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // Desktop gets a window at 0.8 of the logical size, truncated by the int cast:
                // 1024x600 gives 819x480.
                Gdx.graphics.setWindowedMode((int) (GameData.screenWidth*0.8f), (int) (GameData.screenHeight*0.8f));
            }
        } else {
            // portrait setting
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                GameData.getInstance().launcher.setScreenOrientation(1);
            }
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                // The same formula applies in portrait, so 600x1024 gives a 480x819 window.
                Gdx.graphics.setWindowedMode((int) (GameData.screenWidth*0.8f), (int) (GameData.screenHeight*0.8f));
            }
        }

        // initialize screen
        BaseScreen screen = screenType.create(param);
        // Content is loaded and the loading indicator hidden before setScreen, which calls show()
        // and resize() on the new screen.
        screen.loadContent();
        screen.setLoadingVisible(false);
        game.setScreen(screen);

        // Cleared before the statistics step, so a show started from here on is accepted.
        transitioning = false;

        // statistics..
        if (isGameScreen()) {
            // Counts every opening of a mini-game screen, including repeats of the same game.
            GamePreferences.getInstance().gamePlayCount++;
        }
    }

    /**
     * An instance method returning the static id, so every caller sees the same value.
     */
    public int getScreenId() {
        return screenId;
    }

    /**
     * Changes only the logical size. The orientation and window are applied by show, which calls
     * this before building GAME_CHUSSTICK.
     */
    public void setLandscapeSize() {
        // game constants
        GameData.screenWidth = 1024;
        GameData.screenHeight = 600;
    }

    /**
     * Static, unlike setLandscapeSize, so it can be called without getting the instance.
     */
    public static void setPortraitSize() {
        // game constants
        GameData.screenWidth = 600;
        GameData.screenHeight = 1024;
    }

    /**
     * Equal width and height count as portrait.
     */
    public boolean isLandscape(){
        if( GameData.screenWidth > GameData.screenHeight )
            return true;
        return false;
    }

    // ids of the mini game screens
    public boolean isGameScreen() {
        // The listed ids are those of GAME_TOWER, GAME_CHUJUMP, GAME_2048, GAME_CHUSORTER,
        // GAME_CHUHOP, GAME_CHUSLASH, GAME_CHUPIANO, GAME_CATCHCHU, GAME_CHUADVENTURE,
        // GAME_NOMCHU, GAME_PLANETJUMP, GAME_CHUDRIVE, GAME_SMASHTHEBUG, GAME_CHUSSTICK,
        // GAME_TREEJUMP and GAME_SUPERJUMP. The ids 44 and 45 are not in the list.
        return screenId == 3 || screenId == 4 || screenId == 5 || screenId == 20 || screenId == 21 || screenId == 22 || screenId == 23 || screenId == 25 || screenId == 26 || screenId == 30 || screenId == 31 || screenId == 33 || screenId == 35 || screenId == 37 || screenId == 38 || screenId == 39;
    }


    /**
     * Each constant builds a new screen on every create call and records its id. A new screen type
     * needs its own id, and mini-games also need that id added to isGameScreen.
     */
    public enum ScreenType {

        /**
         * show switches GameData to the portrait size before this screen is created.
         */
        GAMELIST {
            @Override
            public BaseScreen create(int... param) {
                screenId = 0;
                return new MiniGamesScreen();
            }
        },
        ROOMS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 1;
                return new RoomScene();
            }
        },
        SPLASH {
            @Override
            public BaseScreen create(int... param) {
                screenId = 2;
                return new SplashScreen();
            }
        },
        GAME_TOWER {
            @Override
            public BaseScreen create(int... param) {
                // Id 3 is counted by isGameScreen. This constant's screen is built without param.
                screenId = 3;
                return new GameScreen();
            }
        },
        GAME_CHUJUMP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 4;
                // This is the first constant whose screen receives param.
                return new ChuJumpScreen(param);
            }
        },
        GAME_2048 {
            @Override
            public BaseScreen create(int... param) {
                screenId = 5;
                // Counted as a game by isGameScreen even though its screen lives in the board
                // package.
                return new Game2048Screen();
            }
        },
        SHOP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 6;
                return new ShopMenuScreen();
            }
        },
        BUYFOOD {
            @Override
            public BaseScreen create(int... param) {
                screenId = 7;
                return new PantryScreen(param);
            }
        },
        WARDEROBE {
            @Override
            public BaseScreen create(int... param) {
                screenId = 8;
                return new DressUpScreen(param);
            }
        },
        CUSTOMIZEROOMS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 9;
                return new CustomizeRoomsScreen(param);
            }
        },
        STICKERS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 10;
                return new AlbumScreen(param);
            }
        },
        STICKERS_SELL {
            @Override
            public BaseScreen create(int... param) {
                screenId = 11;
                return new StickerSellScreen();
            }
        },
        POTIONSHOP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 12;
                return new PotionShopScreen();
            }
        },
        COINS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 13;
                return new CoinShopScreen();
            }
        },
        UNPACKSTICKERS {
            @Override
            public BaseScreen create(int... param) {
                // No constant uses id 14.
                screenId = 15;
                return new UnpackStickersScreen();
            }
        },
        BUYSTICKERS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 16;
                return new StickerShopScreen();
            }
        },
        /**
         * show may swap this constant for GROWUP before calling create, so id 17 is recorded only
         * when no redirect happens.
         */
        LEVELUP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 17;
                return new StickerRewardScreen();
            }
        },
        /**
         * Reached directly or through the LEVELUP redirect in show. It builds a WardrobeScreen,
         * which is not the DressUpScreen that WARDEROBE builds.
         */
        GROWUP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 18;
                return new WardrobeScreen();
            }
        },
        GAME_CHUSORTER {
            @Override
            public BaseScreen create(int... param) {
                // No constant uses id 19.
                screenId = 20;
                return new ChuSorterScreen(param);
            }
        },
        GAME_CHUHOP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 21;
                return new ChuHopScreen(param);
            }
        },
        GAME_CHUSLASH {
            @Override
            public BaseScreen create(int... param) {
                screenId = 22;
                return new ChuSlashScreen(param);
            }
        },
        GAME_CHUPIANO {
            @Override
            public BaseScreen create(int... param) {
                screenId = 23;
                return new ChuPianoScreen(param);
            }
        },
        MENU {
            @Override
            public BaseScreen create(int... param) {
                screenId = 24;
                return new MainMenuScreen();
            }
        },
        GAME_CATCHCHU {
            @Override
            public BaseScreen create(int... param) {
                screenId = 25;
                return new CatchChuScreen(param);
            }
        },
        GAME_CHUADVENTURE {
            @Override
            public BaseScreen create(int... param) {
                screenId = 26;
                return new ChuAdventureScreen(param);
            }
        },
        OUTDOOR {
            @Override
            public BaseScreen create(int... param) {
                // No constant uses id 27.
                screenId = 28;
                return new OutdoorScreen();
            }
        },
        PETFARM {
            @Override
            public BaseScreen create(int... param) {
                screenId = 29;
                return new PetFarmScreen();
            }
        },
        GAME_NOMCHU {
            @Override
            public BaseScreen create(int... param) {
                screenId = 30;
                return new NomChuScreen(param);
            }
        },
        GAME_PLANETJUMP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 31;
                return new PlanetJumpScreen(param);
            }
        },
        TROPHYROOM {
            @Override
            public BaseScreen create(int... param) {
                screenId = 32;
                return new TrophyRoomScreen(param);
            }
        },
        GAME_CHUDRIVE {
            @Override
            public BaseScreen create(int... param) {
                screenId = 33;
                return new ChuDriveScreen(param);
            }
        },
        LEVELUP_BOOSTERS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 34;
                return new BoosterScreen();
            }
        },
        GAME_SMASHTHEBUG {
            @Override
            public BaseScreen create(int... param) {
                screenId = 35;
                return new SmashTheBugScreen(param);
            }
        },
        MUSICROOM {
            @Override
            public BaseScreen create(int... param) {
                screenId = 36;
                return new PianoScreen();
            }
        },
        /**
         * show switches GameData to the landscape size before this screen is created. It is the
         * only type that does so.
         */
        GAME_CHUSSTICK {
            @Override
            public BaseScreen create(int... param) {
                screenId = 37;
                return new ChuStickScreen(param);
            }
        },
        GAME_TREEJUMP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 38;
                return new TreeJumpScreen(param);
            }
        },
        GAME_SUPERJUMP {
            @Override
            public BaseScreen create(int... param) {
                screenId = 39;
                return new SuperJumpScreen(param);
            }
        },
        WHATS_NEW {
            @Override
            public BaseScreen create(int... param) {
                screenId = 40;
                return new WhatsNewScreen();
            }
        },
        ADDITIONAL_ROOMS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 41;
                return new AdditionalRoomsScreen();
            }
        },
        MEDALS_ROOM {
            @Override
            public BaseScreen create(int... param) {
                screenId = 42;
                return new RewardsScreen();
            }
        },
        UNLOCKED_ITEMS {
            @Override
            public BaseScreen create(int... param) {
                screenId = 43;
                return new UnlockedItemsScreen();
            }
        },
        GAME_HOLIDAYRUSH {
            @Override
            public BaseScreen create(int... param) {
                // This game screen receives param like the others, but id 44 is not listed in
                // isGameScreen.
                screenId = 44;
                return new HolidayRushScreen(param);
            }
        },
        GAME_BUBBLEBLAST {
            @Override
            public BaseScreen create(int... param) {
                // Id 45 is likewise absent from isGameScreen, so gamePlayCount is not increased
                // here.
                screenId = 45;
                return new BubbleBlastScreen(param);
            }
        };

        /**
         * Every constant implements this. It returns a new screen each time and sets screenId as a
         * side effect.
         */
        public abstract BaseScreen create(int... param);
    }
}
