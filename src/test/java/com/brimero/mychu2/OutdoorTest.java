package com.brimero.mychu2;

import static com.brimero.mychu2.GameHarness.field;
import static com.brimero.mychu2.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.outdoor.Cloud;
import com.brimero.mychu2.outdoor.OutdoorScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The outdoor room's jobs, each entered from the extra-rooms menu: the trampoline's high jump,
 * the soccer goal's kicks, watering the cactus up a level, and the village's houses.
 */
public class OutdoorTest {

    private static final GamePreferences prefs = GamePreferences.getInstance();

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.startInRooms();
    }

    @Test
    public void trampolineLaunchSetsTheHeightRecordAndLandsBack() throws Exception {
        final OutdoorScreen screen = enter();
        final Actor world = (Actor) field(screen, "world");
        assertEquals(0, prefs.highScoreOutdoorJumpHeight, 0);
        // Walk until the chu stands over the trampoline, then hop: the hop's bounce launches it.
        walk("leftButton", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.getX() < -700;
            }
        });
        GameHarness.tapActor((Actor) field(screen, "jumpButton"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(screen, "launched");
            }
        }, 3);
        assertFalse(((Actor) field(screen, "directionArrow")).isVisible());
        // The trampoline bounces the chu on; a hop as it comes down low adds to the next bounce.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(screen, "landed") && world.getY() > -240 && world.getY() < -190;
            }
        }, 5);
        float plain = prefs.highScoreOutdoorJumpHeight;
        GameHarness.tapActor((Actor) field(screen, "jumpButton"));
        assertTrue((Boolean) field(screen, "bonusActive"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Boolean) field(screen, "rising");
            }
        }, 5);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !(Boolean) field(screen, "rising");
            }
        }, 5);
        assertTrue(prefs.highScoreOutdoorJumpHeight > plain + 0.25f);
        // Walking off the trampoline ends the bounces: back on the ground the record stays, on
        // the board and on the line.
        walk("rightButton", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.getX() > -500;
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !(Boolean) field(screen, "launched");
            }
        }, 10);
        float record = prefs.highScoreOutdoorJumpHeight;
        assertTrue(record > 2);
        assertEquals(String.format("%.2f", record) + " m", ((TextLabel) field(screen, "distanceLabel")).getText());
        assertEquals(330 + record * 100, ((Actor) field(screen, "highscoreLine")).getY(), 0.01f);
        assertTrue(((Actor) field(screen, "directionArrow")).isVisible());
        GameHarness.waitSeconds(0.2f);
        assertEquals(0, world.getY(), 0.01f);
    }

    @Test
    public void soccerKicksThroughTheKeeperScoreAStreakThatAMissEnds() throws Exception {
        final OutdoorScreen screen = enter();
        final Actor world = (Actor) field(screen, "world");
        final Actor ball = (Actor) field(screen, "ball");
        final Cloud keeper = (Cloud) field(screen, "clouds");
        // Walk to the pitch and press play: the view turns to the goal and the ball is set.
        walk("leftButton", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.getX() < -1750;
            }
        });
        GameHarness.waitSeconds(0.2f);
        GameHarness.tapActor((Actor) field(screen, "playButton"));
        assertTrue(screen.playing);
        assertTrue(ball.isVisible());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.getX() == -1900;
            }
        }, 3);
        // Flick the ball up through the gap in front of the goal: every kick that the keeper lets
        // through to the net adds to the streak, until one pays a coin.
        float coins = prefs.getMoney();
        for (int kick = 0; kick < 8 && (streak() < 2 || prefs.getMoney() == coins); kick++) {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ball.getX() == 2353 && ball.getY() == 17;
                }
            }, 5);
            int before = streak();
            // Touching the ball at its spot readies it for the next kick.
            GameHarness.tapActor(ball);
            float dx = keeper.getX() + 25 - 2353;
            flick(dx > 0 ? 500 : 330, dx, 243);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return !(Boolean) field(screen, "flying");
                }
            }, 5);
            assertEquals(before + 1, streak());
        }
        int streak = streak();
        assertTrue(streak >= 2);
        GameHarness.waitSeconds(1.2f);
        assertTrue(prefs.getMoney() > coins);
        assertEquals(streak, prefs.highScoreOutdoorSoccer);
        assertEquals("" + streak, ((TextLabel) field(screen, "bestScoreLabel")).getText());
        // A flat kick runs past the goal to the pitch's end: the streak is over, the best stays.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ball.getX() == 2353 && ball.getY() == 17;
            }
        }, 5);
        GameHarness.tapActor(ball);
        flick(500, 300, 30);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return streak() == 0;
            }
        }, 5);
        assertEquals("0", ((TextLabel) field(screen, "scoreLabel")).getText());
        assertEquals(streak, prefs.highScoreOutdoorSoccer);
    }

    @Test
    public void wateringTheCactusAddsProgressAndLevelsItUp() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                // Last watered long ago, one point short of the level's goal.
                prefs.cactusTime = 0;
                prefs.curCactusLevel = 1;
                prefs.cactusLevelProgress = GameData.getInstance().cactusLevelGoals[1] - 1;
            }
        });
        final OutdoorScreen screen = enter();
        final Actor world = (Actor) field(screen, "world");
        // Walk back to the chu garden, take the can and hold it over the pot.
        walk("rightButton", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return world.getX() > 850;
            }
        });
        float x = world.getX();
        // Let go once the bar shows, before it has grown: nothing is counted, so it may be done
        // again at once.
        final Actor bar = (Actor) field(field(screen, "effects"), "levelBar");
        takeCanToPot(x);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.isVisible();
            }
        }, 6);
        GameHarness.release(x - 390 + 70, 300);
        assertEquals(0, prefs.cactusTime);
        assertEquals(1, prefs.curCactusLevel);
        GameHarness.waitSeconds(0.5f);
        takeCanToPot(x);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.curCactusLevel == 2;
            }
        }, 6);
        GameHarness.release(x - 390 + 70, 300);
        assertEquals(0, prefs.cactusLevelProgress, 0);
        assertEquals(System.currentTimeMillis() / 60000, prefs.cactusTime, 1);
        // The garden sign shows the new level.
        GameHarness.waitSeconds(0.5f);
        final Vector2 sign = new Vector2(x - 283 + 50, 172 + 50);
        GameHarness.tap(sign.x, sign.y);
        Actor dialog = (Actor) field(screen, "hud");
        assertTrue(dialog.isVisible());
        assertEquals("2", ((TextLabel) field(dialog, "levelLabel")).getText());
    }

    @Test
    public void theVillageSellsAHouseWhenTheCoinsReachAndKeepsItOnClose() throws Exception {
        GameHarness.run(new Runnable() {
            @Override
            public void run() {
                prefs.setMoney(1500);
                prefs.curOutdoorHouse = 0;
            }
        });
        OutdoorScreen screen = enter();
        Object house = field(field(field(screen, "backgroundLeft"), "sprite"), "texture");
        Group village = (Group) field(screen, "menuPanel");
        GameHarness.tap(96 + 30, 500 + 30);
        assertTrue(village.isVisible());
        // HOUSE opens the catalogue on the house outside; the right arrow previews the next one.
        GameHarness.tapActor((Actor) field(village, "houseButton"));
        Group catalogue = (Group) field(village, "upgradePanel");
        GameHarness.tapActor(button(catalogue, 477));
        assertEquals("House 2", ((TextLabel) field(village, "priceLabel")).getText());
        Actor upgrade = (Actor) field(village, "upgradeButton");
        Group dialog = (Group) field(village, "buyDialog");
        GameHarness.tapActor(upgrade);
        GameHarness.tapActor(button((Group) field(dialog, "panel"), 222));
        assertTrue(prefs.outdoorItemsOwned[1]);
        assertEquals(500, prefs.getMoney(), 0);
        assertFalse(upgrade.isVisible());
        // House 3 costs 2000: the out-of-coins popup opens and nothing is bought.
        GameHarness.tapActor(button(catalogue, 477));
        GameHarness.tapActor(upgrade);
        GameHarness.tapActor(button((Group) field(dialog, "panel"), 222));
        Group popup = (Group) field(village, "insufficientDialog");
        assertTrue(popup.isVisible());
        assertFalse(prefs.outdoorItemsOwned[2]);
        assertEquals(500, prefs.getMoney(), 0);
        // Back on the house bought, closing puts it outside.
        GameHarness.tapActor(button((Group) field(popup, "dimmer"), 458));
        GameHarness.tapActor(button(catalogue, 66));
        GameHarness.tapActor(button(village, 950));
        assertFalse(village.isVisible());
        assertEquals(1, prefs.curOutdoorHouse);
        assertTrue(house != field(field(field(screen, "backgroundLeft"), "sprite"), "texture"));
    }

    /** The button that the group places at x. */
    private static Actor button(Group group, float x) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof PressableGroup && actor.getX() == x) {
                return actor;
            }
        }
        throw new AssertionError("no button at " + x);
    }

    /** The extra-rooms menu's outdoor icon turns the view to landscape and opens the room. */
    private static OutdoorScreen enter() throws Exception {
        if (GameHarness.screen() instanceof OutdoorScreen) {
            // The room's close button leads back to the rooms in portrait.
            GameHarness.tap(40, 530);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ScreenManager.getInstance().game.getScreen() instanceof RoomScene;
                }
            }, 5);
            assertFalse(ScreenManager.getInstance().isLandscape());
        }
        GameHarness.show(ScreenManager.ScreenType.ADDITIONAL_ROOMS);
        GameHarness.tap(94 + 95, 650 + 95);
        assertTrue(GameHarness.screen() instanceof OutdoorScreen);
        assertTrue(ScreenManager.getInstance().isLandscape());
        return (OutdoorScreen) GameHarness.screen();
    }

    /** Holds a walk button until the condition holds. */
    private static void walk(String button, Callable<Boolean> until) throws Exception {
        final Actor actor = (Actor) field(GameHarness.screen(), button);
        Vector2 p = GameHarness.call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                return actor.localToStageCoordinates(new Vector2(45, 45));
            }
        });
        GameHarness.press(p.x, p.y);
        waitUntil(until, 15);
        GameHarness.release(p.x, p.y);
    }

    /** Takes the watering can from its place and holds it over the pot, the world at x. */
    private static void takeCanToPot(float x) throws Exception {
        GameHarness.press(x - 660 + 50, 210);
        GameHarness.drag(x - 660 + 50, 260);
        GameHarness.drag(x - 390 + 70, 300);
    }

    /** A quick drag up from the bottom at x, dx across for every dy up: a fling. */
    private static void flick(float x, float dx, float dy) throws Exception {
        GameHarness.fling(x, 100, x + 150 * dx / dy, 250);
    }

    /** The soccer streak, a static of the room. */
    private static int streak() throws Exception {
        return (Integer) field(ScreenManager.getInstance().game.getScreen(), "bounceCount");
    }
}
