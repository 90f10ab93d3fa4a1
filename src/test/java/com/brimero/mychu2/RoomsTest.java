/*
 * Plays the four rooms through GameHarness. Each test sets the needs, level and room in the shared
 * GamePreferences and GameData singletons through enterRoom, which then shows the rooms via
 * ScreenManager. The test then presses, drags and releases on the room's own actors, found through
 * private fields, and reads back the needs, coins and StatusManager's current status. Status 0
 * counts as idle, and the helpers wait for it before touching the pet so that input is not lost to
 * the pet's own plays. Setup runs inside GameHarness.run and stage or status reads inside
 * GameHarness.call. Time away is simulated by lowering a stored long and reloading the
 * preferences.
 */
package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.album.AlbumScreen;
import com.brimero.mychu2.bathroom.AdditionalRoomsScreen;
import com.brimero.mychu2.bathroom.LivingRoom;
import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.info.MainMenuScreen;
import com.brimero.mychu2.screens.MiniGamesScreen;
import com.brimero.mychu2.screens.ShopMenuScreen;
import com.brimero.mychu2.screens.StickerRewardScreen;
import com.brimero.mychu2.trophy.TrophyRoomScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The four rooms as a player uses them (RoomScene from ScreenManager, touches on the rooms' own
 * actors), and the rules those jobs rest on: the needs' bounds, time away, the pet's statuses.
 */
public class RoomsTest {

    private static final GamePreferences prefs = GamePreferences.getInstance();
    private static final GameData data = GameData.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void pettingThePetRaisesHappinessAndStartsPetting() throws Exception {
        RoomScene rooms = enterRoom(0, false, null);
        Actor body = petBody(rooms);
        boolean petting = false;
        // Up to three tries, ending as soon as fun leaves the 30 that enterRoom set, since a try
        // can be lost while the pet is busy.
        for (int attempt = 0; attempt < 3 && prefs.getFun() == 30; attempt++) {
            waitIdle();
            Vector2 p = centre(body);
            GameHarness.press(p.x, p.y);
            // Petting starts after a quarter second of strokes; happiness grows 2 seconds later.
            long end = System.currentTimeMillis() + 8000;
            for (int i = 0; System.currentTimeMillis() < end && prefs.getFun() == 30; i++) {
                // i % 2 * 20 - 10 alternates the finger between 10 left and 10 right of the
                // centre, which makes the back-and-forth strokes.
                GameHarness.drag(p.x + i % 2 * 20 - 10, p.y);
                // Status 1 is caught whenever it shows during the strokes, since it may end before
                // the loop does.
                petting |= status() == 1;
            }
            GameHarness.release(p.x, p.y);
        }
        assertTrue(petting);
        assertTrue(prefs.getFun() > 30);
        // Letting go ends the petting.
        GameHarness.waitUntil(statusIsNot(1), 5);
    }

    @Test
    public void feedingInTheKitchenRaisesHungerAndTakesTheFood() throws Exception {
        RoomScene rooms = enterRoom(1, false, stock(2));
        assertTrue(feed(rooms, 7));
        // Hunger is enterRoom's 50 plus the first food's gain, and one of the two stocked portions
        // is used.
        assertEquals(50 + data.foodItems[0].gain, prefs.getHunger());
        assertEquals(1, prefs.foodQuantity[0]);
    }

    @Test
    public void atFullHungerThePetEatsThreeMoreThenRefuses() throws Exception {
        RoomScene rooms = enterRoom(1, false, stock(5));
        // Hunger is set to 100 so the three extra meals in the test name can be counted.
        setNeeds(30, 100, 50, 50);
        for (int i = 0; i < 3; i++) {
            assertTrue(feed(rooms, 7));
        }
        assertTrue(feed(rooms, 11));
        // Five portions less three eaten leaves 2; the refused fourth is not taken.
        assertEquals(2, prefs.foodQuantity[0]);
        // Letting go of the food ends the refusal, and the pet takes strokes again.
        GameHarness.waitUntil(statusIsNot(11), 5);
        waitIdle();
        Vector2 p = centre(petBody(rooms));
        GameHarness.press(p.x, p.y);
        boolean petting = false;
        // This wait counts played game time from GameHarness.played() instead of the wall clock.
        float end = GameHarness.played() + 10;
        for (int i = 0; !petting && GameHarness.played() < end; i++) {
            GameHarness.drag(p.x + i % 2 * 20 - 10, p.y);
            petting = status() == 1;
        }
        GameHarness.release(p.x, p.y);
        assertTrue(petting);
    }

    @Test
    public void elixirsAndTheDietPotionDrunkInTheKitchenTakeEffect() throws Exception {
        RoomScene rooms = enterRoom(1, false, new Runnable() {
            @Override
            public void run() {
                Arrays.fill(prefs.foodQuantity, 0);
                prefs.foodQuantity[31] = 5;
                prefs.foodQuantity[34] = 5;
                prefs.foodQuantity[35] = 5;
                // Only items 31, 34 and 35 are stocked and 34 is selected, so the first drink fed
                // is 34.
                data.selectedItem = 34;
            }
        });
        Actor next = (Actor) field(field(rooms, "roomOne"), "nextButton");
        assertTrue(feed(rooms, 7));
        // Size goes from 0 to 1, and one of the five 34s is used.
        assertEquals(1, prefs.getChuSize());
        assertEquals(4, prefs.foodQuantity[34]);
        GameHarness.tapActor(next);
        assertTrue(feed(rooms, 7));
        // After next, the drink fed takes size from 1 back to 0, using one of the 35s.
        assertEquals(0, prefs.getChuSize());
        assertEquals(4, prefs.foodQuantity[35]);
        // At size 0 the Shrink Elixir is refused; let go on the mouth, it brings no shrink pulse.
        assertTrue(feed(rooms, 11));
        boolean pulsed = false;
        float end = GameHarness.played() + 1;
        while (!pulsed && GameHarness.played() < end) {
            // The loop looks for status 63 during one second of played time.
            pulsed = status() == 63;
        }
        assertFalse(pulsed);
        assertEquals(0, prefs.getChuSize());
        // The refused drink leaves both the size and the count of 35s as they were.
        assertEquals(4, prefs.foodQuantity[35]);
        GameHarness.tapActor(next);
        setNeeds(30, 90, 50, 50);
        assertTrue(feed(rooms, 7));
        // The next selection after that takes hunger from 90 down to 40.
        assertEquals(40, prefs.getHunger());
    }

    @Test
    public void scrubbingAndShoweringRaiseCleanliness() throws Exception {
        RoomScene rooms = enterRoom(2, false, null);
        Object bath = field(rooms, "roomTwo");
        // The small rack is tapped until the status turns 52, at most three times, waiting for
        // idle before each tap.
        for (int attempt = 0; attempt < 3 && status() != 52; attempt++) {
            waitIdle();
            GameHarness.tapActor((Actor) field(bath, "smallRack"));
            GameHarness.waitSeconds(0.3f);
        }
        // In the bath the shampoo and the shower come out; shampooing brings the sponge.
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StatusManager.getInstance().busy;
            }
        }, 3);
        GameHarness.waitSeconds(0.5f);
        Vector2 bottle = centre((Actor) field(bath, "shampooBottle"));
        GameHarness.press(bottle.x, bottle.y);
        // The shampoo is dragged to (200, 560) and held there 2.6 s before release.
        stroke(bottle, new Vector2(200, 560));
        GameHarness.waitSeconds(2.6f);
        GameHarness.release(200, 560);
        Actor sponge = (Actor) field(bath, "sponge");
        Actor nozzle = (Actor) field(bath, "nozzle");
        // Up to four soap-and-shower cycles, stopping once clean leaves the 20 that enterRoom sets
        // for the bathroom.
        for (int cycle = 0; cycle < 4 && prefs.getClean() == 20; cycle++) {
            GameHarness.waitSeconds(0.6f);
            Vector2 from = centre(sponge);
            Vector2 pet = centre(petBody(rooms));
            GameHarness.press(from.x, from.y);
            stroke(from, pet);
            // On each soap bubble in turn, from the middle out, while it grows (the game measures
            // from its stage origin plus half its size); 1.5 s of that, in a turn or two, soaps
            // the pet.
            Object[] bubbles = (Object[]) field(field(((NestView) field(rooms, "petSprite")).hen, "blinker"), "bubbles");
            for (int i = 0; i < bubbles.length && !StatusManager.getInstance().washing; i++) {
                final Actor bubble = (Actor) field(bubbles[i], "image");
                GameHarness.waitUntil(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The bubble's stage position is read again on every poll, and each poll
                        // drags to its centre, so the finger follows the bubble until it has grown
                        // to scale 1.
                        Vector2 at = bubble.localToStageCoordinates(new Vector2());
                        GameHarness.drag(at.x + bubble.getWidth() / 2, at.y + bubble.getHeight() / 2);
                        return bubble.getScaleX() >= 1;
                    }
                }, 5);
            }
            GameHarness.release(pet.x, pet.y);
            GameHarness.waitSeconds(1.2f);
            Vector2 shower = centre(nozzle);
            GameHarness.press(shower.x, shower.y);
            // The nozzle is dragged to (350, 700) and held there 2 s.
            stroke(shower, new Vector2(350, 700));
            GameHarness.waitSeconds(2);
            GameHarness.release(350, 700);
        }
        assertTrue(prefs.getClean() > 20);
    }

    @Test
    public void lightsOffLetThePetSleepAndItsEnergyRiseWhileAway() throws Exception {
        RoomScene rooms = enterRoom(3, false, null);
        // The lamp is the button inside bedroomItem; one tap turns bedroomLight off and a second
        // turns it on again.
        Actor lamp = linkButton(field(field(rooms, "roomThree"), "bedroomItem"));
        GameHarness.tapActor(lamp);
        assertFalse(prefs.bedroomLight);
        // After lights off the test waits for status 3 before going away.
        GameHarness.waitUntil(statusIs(3), 10);
        awayFor(60);
        // From the energy 30 that enterRoom sets for the bedroom, an hour away ends at 90 or 91,
        // and both are accepted.
        assertTrue(prefs.getEnergy() == 90 || prefs.getEnergy() == 91);
        // Lights on again wake it.
        GameHarness.tapActor(lamp);
        GameHarness.waitUntil(statusIs(2), 3);
    }

    @Test
    public void timeAwayLowersTheNeedsButNotBelowZero() throws Exception {
        enterRoom(0, false, null);
        setNeeds(50, 50, 50, 50);
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The saved status is set to 0 before the time away, so the reload starts from
                // that status.
                prefs.savedStatus = 0;
            }
        });
        awayFor(70);
        // Seventy minutes away from 50 each: fun drops 10, hunger 16 and clean 20, while energy
        // would go below zero but stops at 0.
        assertEquals(40, prefs.getFun());
        assertEquals(34, prefs.getHunger());
        assertEquals(30, prefs.getClean());
        assertEquals(0, prefs.getEnergy());
    }

    @Test
    public void needsStayBetweenZeroAndHundred() throws Exception {
        setNeeds(95, 95, 95, 95);
        int[] applied = GameHarness.call(new Callable<int[]>() {
            @Override
            public int[] call() {
                return new int[] {prefs.increaseFun(10), prefs.increaseHunger(10), prefs.increaseClean(10), prefs.increaseEnergy(10),
                        prefs.getFun(), prefs.getHunger(), prefs.getClean(), prefs.getEnergy(),
                        prefs.decreaseFun(120), prefs.decreaseHunger(120), prefs.decreaseClean(120), prefs.decreaseEnergy(120),
                        prefs.getFun(), prefs.getHunger(), prefs.getClean(), prefs.getEnergy()};
            }
        });
        // From 95, each gain applies only 5 and stops at 100; each -120 then reports -100 and
        // leaves the need at 0.
        assertArrayEquals(new int[] {5, 5, 5, 5, 100, 100, 100, 100, -100, -100, -100, -100, 0, 0, 0, 0}, applied);
    }

    @Test
    public void livingRoomConsoleAndStickerBoardOpenTheirScreens() throws Exception {
        LivingRoom living = (LivingRoom) field(enterRoom(0, false, null), "roomZero");
        GameHarness.tapActor(linkButton(living.gameListButton));
        assertTrue(GameHarness.screen() instanceof MiniGamesScreen);
        // Opening the games screen left the rooms, so the living room is entered again for the
        // sticker board.
        living = (LivingRoom) field(enterRoom(0, false, null), "roomZero");
        GameHarness.tapActor(linkButton(living.stickersButton));
        assertTrue(GameHarness.screen() instanceof AlbumScreen);
    }

    @Test
    public void hudShowsTheNeedsSwitchesRoomsAndOpensTheMenus() throws Exception {
        RoomScene rooms = enterRoom(0, false, new Runnable() {
            @Override
            public void run() {
                prefs.buttonBonusLevelVisible = true;
            }
        });
        setNeeds(11, 22, 33, 44);
        GameHarness.waitSeconds(0.2f);
        Object hud = field(rooms, "mainMenu");
        String[] labels = {"livingRoomCountLabel", "kitchenCountLabel", "bathroomCountLabel", "bedroomCountLabel"};
        for (int i = 0; i < 4; i++) {
            // Needs 11, 22, 33 and 44 appear in order as 11 * (i + 1).
            assertEquals("" + 11 * (i + 1), ((TextLabel) field(hud, labels[i])).getText());
        }
        GameHarness.tapActor((Actor) field(hud, "bathroomButton"));
        // The HUD's bathroom button switches to room 2.
        assertEquals(2, prefs.room);
        GameHarness.tapActor((Actor) field(hud, "extraCoinsButton"));
        assertTrue(((Actor) field(rooms, "extraCoinsDialog")).isVisible());
        // enterHud() shows the rooms again before each menu button, since the previous tap left
        // them.
        GameHarness.tapActor((Actor) field(enterHud(), "mainMenuButton"));
        assertTrue(GameHarness.screen() instanceof MainMenuScreen);
        GameHarness.tapActor((Actor) field(enterHud(), "shopButton"));
        assertTrue(GameHarness.screen() instanceof ShopMenuScreen);
        GameHarness.tapActor((Actor) field(enterHud(), "doorButton"));
        assertTrue(GameHarness.screen() instanceof AdditionalRoomsScreen);
    }

    @Test
    public void firstPlayEggHatchesAndPettingLeadsOnToTheKitchen() throws Exception {
        // First play in the living room starts the tutorial at step 1, as set by enterRoom.
        RoomScene rooms = enterRoom(0, true, null);
        NestView nest = (NestView) field(rooms, "petSprite");
        GameHarness.tapActor((Actor) field(field(nest, "eggView"), "leftEgg"));
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tutorial step 2 together with status 0 is the point where the hatched pet can be
                // stroked.
                return StatusManager.getInstance().getTutorialStepCurrent() == 2 && StatusManager.getInstance().getCurrentStatus() == 0;
            }
        }, 30);
        assertTrue(nest.hen.isVisible());
        Vector2 p = centre(petBody(rooms));
        GameHarness.press(p.x, p.y);
        // Happiness grows after 2 s (wall clock) of strokes; past 31 the pet jumps and leaves.
        long end = System.currentTimeMillis() + 60000;
        // Strokes go on until the pet leaves the living room or 60 s pass.
        for (int i = 0; prefs.room == 0 && System.currentTimeMillis() < end; i++) {
            GameHarness.drag(p.x + i % 2 * 20 - 10, p.y);
        }
        GameHarness.release(p.x, p.y);
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.room == 1;
            }
        }, 5);
        // Reaching the kitchen moves the tutorial on to step 3.
        assertEquals(3, StatusManager.getInstance().getTutorialStepCurrent());
    }

    @Test
    public void firstPlayEndsAsleepWithTheNameMenuThenTheLevelUp() throws Exception {
        RoomScene rooms = enterRoom(3, true, new Runnable() {
            @Override
            public void run() {
                // First play in the bedroom starts at tutorial step 7; level 1 replaces
                // enterRoom's level 5 so that the rise to 2 can be checked.
                prefs.level = 1;
            }
        });
        // Tapping the lamp in this tutorial step leads on to the main menu screen within the wait.
        GameHarness.tapActor(linkButton(field(field(rooms, "roomThree"), "bedroomItem")));
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenManager.getInstance().game.getScreen() instanceof MainMenuScreen;
            }
        }, 10);
        // The menu's close button.
        GameHarness.tap(536, 965);
        assertTrue(GameHarness.screen() instanceof StickerRewardScreen);
        assertFalse(prefs.firstGamePlay);
        // Closing the menu gives the sticker reward screen, ends first play and raises the level
        // from 1 to 2.
        assertEquals(2, prefs.level);
    }

    @Test
    public void theDuckPaysTenCoinsOnceItsBonusIsDue() throws Exception {
        RoomScene rooms = enterRoom(2, false, new Runnable() {
            @Override
            public void run() {
                data.duckBonusPending = true;
                data.duckBonusReady = false;
                // A pending bonus with its timer at 0 lets the duck become ready within the
                // three-second wait.
                data.duckBonusTimer = 0;
                prefs.setMoney(100);
            }
        });
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.duckBonusReady;
            }
        }, 3);
        GameHarness.tapActor((Actor) field(field(field(rooms, "roomTwo"), "bubbles"), "duckButton"));
        GameHarness.waitSeconds(2);
        // The duck pays 10, so 100 becomes 110, checked two seconds after the tap.
        assertEquals(110, prefs.getMoney(), 0);
    }

    @Test
    public void theDailyGiftBoxPaysItsCoins() throws Exception {
        RoomScene rooms = enterRoom(0, false, new Runnable() {
            @Override
            public void run() {
                // The current time in minutes less 25 * 60 dates the last gift 25 hours back, so
                // the gift box shows when the room opens.
                prefs.lastOpenGiftTime = new Date().getTime() / 60000 - 25 * 60;
                prefs.setMoney(100);
            }
        });
        Actor gift = (Actor) field(rooms, "giftBoxOverlay");
        assertTrue(gift.isVisible());
        // The bonus is read from the overlay rather than fixed, so the check holds whatever amount
        // it chose.
        int bonus = (Integer) field(gift, "bonusAmount");
        GameHarness.tapActor((Actor) field(gift, "giftBox"));
        assertEquals(100 + bonus, prefs.getMoney(), 0);
        // Opening the gift stamps lastOpenGiftTime with the current minute; the margin under 2
        // allows for the minute ticking over.
        assertTrue(new Date().getTime() / 60000 - prefs.lastOpenGiftTime < 2);
    }

    @Test
    public void tappingTheBunnyCollectsIt() throws Exception {
        RoomScene rooms = enterRoom(1, false, new Runnable() {
            @Override
            public void run() {
                data.bunnyTimer = 61;
                // setUp runs inside enterRoom after its defaults and before the screen is shown,
                // so these values are in place when the kitchen opens.
                prefs.bunnyChallengeDailyLimit = 0;
            }
        });
        final Actor bunny = (Actor) field(field(rooms, "petView"), "bunnyButton");
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bunny.isVisible();
            }
        }, 3);
        int collected = prefs.bunniesCollected;
        GameHarness.tapActor(bunny);
        assertEquals(collected + 1, prefs.bunniesCollected);
        // A collected bunny is counted once and hidden.
        assertFalse(bunny.isVisible());
        // Once shown, no other bunny comes in the same room visit.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Setting the timer back to the value that brought the first bunny shows no second
                // one in this visit.
                data.bunnyTimer = 61;
            }
        });
        GameHarness.waitSeconds(0.5f);
        assertFalse(bunny.isVisible());
    }

    @Test
    public void aNewTrophyIsAnnouncedAndLeadsToTheTrophyRoom() throws Exception {
        RoomScene rooms = enterRoom(0, false, new Runnable() {
            @Override
            public void run() {
                prefs.level = 9;
                // This runs after enterRoom marks every trophy message as shown, so only message 3
                // stays pending, at level 9.
                prefs.trophyMessages[3] = false;
            }
        });
        final Actor popup = (Actor) field(rooms, "infoPanel");
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return popup.isVisible();
            }
        }, 7);
        // Showing the popup marks message 3 as announced.
        assertTrue(prefs.trophyMessages[3]);
        GameHarness.tapActor((Actor) field(popup, "trophyButton"));
        assertTrue(GameHarness.screen() instanceof TrophyRoomScreen);
    }

    @Test
    public void theRatePromptAtLevelTenCountsAnyAnswer() throws Exception {
        RoomScene rooms = enterRoom(0, false, new Runnable() {
            @Override
            public void run() {
                prefs.level = 10;
                // Level 10 with the game not yet rated shows the prompt as soon as the rooms open.
                prefs.gameRated = false;
            }
        });
        Actor prompt = (Actor) field(rooms, "welcomePanel");
        assertTrue(prompt.isVisible());
        // Thumb down, raised with the prompt's content by 200.
        GameHarness.tap(147 + 45, 232 + 200 + 45);
        // The answer sets gameRated and hides the prompt.
        assertTrue(prefs.gameRated);
        assertFalse(prompt.isVisible());
    }

    /**
     * Shows the rooms at the given room with middling needs (fun 30 keeps the pet's idle songs
     * away), no level progress to spill into a level-up, and no trophy or rate prompt due.
     */
    private static RoomScene enterRoom(final int room, final boolean firstPlay, final Runnable setUp) throws Exception {
        // Everything from the preferences to ScreenManager.show runs in one GameHarness.run, so
        // the screen is built from the values set here, setUp's included.
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.firstGamePlay = firstPlay;
                prefs.room = room;
                prefs.bedroomLight = true;
                prefs.level = 5;
                prefs.setLevelProgress(1);
                prefs.setFun(30);
                prefs.setHunger(50);
                // The bathroom starts at clean 20 and the bedroom at energy 30, the values the
                // bath and sleep tests watch change.
                prefs.setClean(room == 2 ? 20 : 50);
                prefs.setEnergy(room == 3 ? 30 : 50);
                prefs.setChuSize(0);
                // Marking every trophy message as shown keeps a trophy popup from appearing over
                // the room.
                Arrays.fill(prefs.trophyMessages, true);
                if (firstPlay) {
                    // Tutorial step 1 is used for the living room, and step 7 for any other room.
                    StatusManager.getInstance().setTutorialStep(room == 0 ? 1 : 7);
                }
                if (setUp != null) {
                    setUp.run();
                }
                ScreenManager.getInstance().show(ScreenManager.ScreenType.ROOMS);
            }
        });
        // The pet walks in.
        GameHarness.waitSeconds(1.5f);
        return (RoomScene) GameHarness.screen();
    }

    private static Object enterHud() throws Exception {
        return field(enterRoom(0, false, null), "mainMenu");
    }

    private static Runnable stock(final int rice) {
        return new Runnable() {
            @Override
            public void run() {
                // Only the first food is stocked, with the given count, and it is selected, so
                // feed() offers it.
                Arrays.fill(prefs.foodQuantity, 0);
                prefs.foodQuantity[0] = rice;
                data.selectedItem = 0;
            }
        };
    }

    private static void setNeeds(final int fun, final int hunger, final int clean, final int energy) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setFun(fun);
                prefs.setHunger(hunger);
                prefs.setClean(clean);
                prefs.setEnergy(energy);
            }
        });
    }

    /**
     * Drags the food on the table to the pet's mouth and lets it go there until the pet answers
     * with the status (11 refuses while the food is held, 7 eats it once let go); the pet's own
     * idle plays can take the first tries.
     */
    private static boolean feed(RoomScene rooms, int answer) throws Exception {
        Actor food = (Actor) field(field(rooms, "roomOne"), "food");
        Actor mouth = (Actor) field(((NestView) field(rooms, "petSprite")).hen.emptyPart, "mouth");
        // Up to four tries: each waits for idle, strokes the food to the mouth and wiggles there 8
        // times by one pixel.
        for (int attempt = 0; attempt < 4; attempt++) {
            waitIdle();
            Vector2 from = centre(food);
            Vector2 to = centre(mouth);
            GameHarness.press(from.x, from.y);
            stroke(from, to);
            boolean answered = false;
            for (int i = 0; i < 8; i++) {
                GameHarness.drag(to.x + i % 2, to.y);
                // Status 11 shows while the food is still held, so the answer is checked during
                // the wiggle as well as after release, where 7 shows.
                answered |= status() == answer;
            }
            GameHarness.release(to.x, to.y);
            answered |= status() == answer;
            if (answered) {
                return true;
            }
            GameHarness.waitSeconds(0.5f);
        }
        // Returning false after four tries lets the caller's assertTrue fail.
        return false;
    }

    /** Pauses the game as the system does, then loads it again the given minutes later. */
    private static void awayFor(final int minutes) throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // The edit comes after pause() and is flushed before load(), so prefs reads the
                // stored value lowered by the given minutes.
                ScreenManager.getInstance().game.pause();
                Preferences stored = Gdx.app.getPreferences("comapofissmychu2prefs");
                stored.putLong("cloaseTime", stored.getLong("cloaseTime", 0) - minutes);
                stored.flush();
                prefs.load();
            }
        });
    }

    /** The button inside a ButtonGroup2, which reports the button's place as its own. */
    private static Actor linkButton(Object group) {
        // Child 0 is the button the tests tap.
        return ((Group) group).getChild(0);
    }

    private static Actor petBody(RoomScene rooms) throws Exception {
        return (Actor) field(((NestView) field(rooms, "petSprite")).hen, "bodyImage");
    }

    private static void stroke(Vector2 from, Vector2 to) throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten even steps from start to target: from (0, 0) to (100, 50), step 3 is at (30,
            // 15), and the last step is the target itself.
            GameHarness.drag(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
        }
    }

    private static Vector2 centre(final Actor actor) throws Exception {
        return GameHarness.call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                // Half the width and height, mapped to stage coordinates, is the point press and
                // drag aim at.
                return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            }
        });
    }

    private static int status() throws Exception {
        return GameHarness.call(new Callable<Integer>() {
            @Override
            public Integer call() {
                return StatusManager.getInstance().getCurrentStatus();
            }
        });
    }

    private static void waitIdle() throws Exception {
        // Waits for status 0, passing a limit of 15 to waitUntil.
        GameHarness.waitUntil(statusIs(0), 15);
    }

    private static Callable<Boolean> statusIs(final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StatusManager.getInstance().getCurrentStatus() == status;
            }
        };
    }

    private static Callable<Boolean> statusIsNot(final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StatusManager.getInstance().getCurrentStatus() != status;
            }
        };
    }
}
