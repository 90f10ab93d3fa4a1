/*
 * Starts one ChuGame on a daemon thread and gives tests blocking entry points that run on its
 * render thread. Every entry goes through call, which posts the work with Gdx.app.postRunnable and
 * waits up to 60 s on a latch. It then hands back the result or rethrows the failure, and it
 * advances the played clock by the frame's delta, capped at 1/30 s. waitSeconds, waitUntil and
 * assertResult loop over call and measure that clock, so they count frames rather than wall time.
 * The input helpers turn stage coordinates into screen coordinates and feed the current BaseScreen
 * or the backend's queue, while field, setField and collect reach into the game's objects. start
 * must run first, because call needs the Gdx.app that the application sets up.
 */
package com.brimero.mychu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;
import com.brimero.mychu2.dialogs.GameResultScreen;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputEventQueue;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the game once per test JVM as the desktop start does (ChuGame in the LWJGL3 backend, under
 * the DISPLAY that .ci/run starts), with its preferences in target/, and lets tests act on the
 * render thread: show screens, tap the stage, wait frames.
 */
public final class GameHarness {

    /**
     * Set only after create has run, under the class lock in start, so a later start in the same
     * JVM returns at once and one game serves every test class.
     */
    private static boolean started;
    /**
     * The render thread. call compares against it so that work already on this thread runs inline;
     * posting it would wait on a latch that only this same thread could count down.
     */
    private static Thread loop;

    private GameHarness() {
    }

    /**
     * Blocks until ChuGame.create has returned, or fails after 60 s. The Lwjgl3Application
     * constructor runs the render loop on the new thread and does not return while the game runs,
     * so the latch in create is the only signal the caller gets.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        final CountDownLatch created = new CountDownLatch(1);
        // Without a basedir property the path is taken relative to the working directory.
        // Preferences left by an earlier run are removed first, so each test JVM starts from an
        // empty save.
        final File prefs = new File(System.getProperty("basedir", "../../.."), "target/test-prefs");
        deleteAll(prefs);
        loop = new Thread(new Runnable() {
            @Override
            public void run() {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(480, 819);
                // The preferences go to the absolute test directory rather than the backend's
                // default location.
                config.setPreferencesConfig(prefs.getAbsolutePath() + "/", Files.FileType.Absolute);
                new Lwjgl3Application(new ChuGame() {
                    @Override
                    public void create() {
                        super.create();
                        created.countDown();
                    }
                }, config);
            }
        }, "game");
        // Daemon, so the open window does not keep the JVM alive after the last test.
        loop.setDaemon(true);
        loop.start();
        // A false return means the wait timed out; started then stays false.
        if (!created.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the game did not start");
        }
        started = true;
    }

    /** Starts the game and waits until the splash has led to the rooms. */
    public static void startInRooms() throws Exception {
        start();
        // The 30 seconds are counted on the played clock, not in wall time.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenManager.getInstance().game.getScreen() instanceof RoomScene;
            }
        }, 30);
    }

    /**
     * The game's own time that the calls have seen: each call adds the frame drawn before it, as
     * Stage.act() counts it (at most 1/30 s), so a slow or stalled frame counts no more than a
     * quick one. Bounds and waits on this clock give a slow, busy machine as many frames as a
     * quick one.
     */
    public static float played() {
        return played;
    }

    /**
     * Written only inside call's posted runnable on the render thread and read from test threads,
     * hence volatile. It advances only when call posts work, so calls made on the render thread
     * itself add nothing.
     */
    private static volatile float played;

    /** Runs the call on the render thread (at once when already there) and returns its result. */
    public static <T> T call(final Callable<T> call) throws Exception {
        // Already on the render thread: the call runs inline and played does not move.
        if (Thread.currentThread() == loop) {
            return call.call();
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        final CountDownLatch done = new CountDownLatch(1);
        // postRunnable runs the runnable in a later frame of the render loop, so each posted call
        // costs a frame; that is what lets loops over call advance game time.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Example: a 0.016 s frame adds 0.016, but a 0.5 s stall adds only 1/30 ≈ 0.033.
                played += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                } finally {
                    done.countDown();
                }
            }
        });
        // A wall-clock bound, unlike the played-based bounds, for a render thread that has stopped
        // running posted work.
        if (!done.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the render thread did not answer");
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Wraps a Runnable as a Callable with no result; failures still propagate through call.
     */
    public static void run(final Runnable runnable) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }

    /** Lets the game play the given seconds of its own time (see played). */
    public static void waitSeconds(float seconds) throws Exception {
        // The frame under way when called does not count.
        screen();
        // Example: with played at 10.0 and seconds of 2.2, end is 12.2, and each screen() call
        // posts one frame and adds its capped delta until played reaches 12.2.
        float end = played + seconds;
        while (played < end) {
            screen();
        }
    }

    /**
     * Reads the current screen on the render thread; waitSeconds uses it as a one-frame step. The
     * cast throws ClassCastException if the current screen is not a BaseScreen.
     */
    public static BaseScreen screen() throws Exception {
        return call(new Callable<BaseScreen>() {
            @Override
            public BaseScreen call() {
                return (BaseScreen) ScreenManager.getInstance().game.getScreen();
            }
        });
    }

    /**
     * With no varargs, ScreenManager.show receives a zero-length array, not null.
     */
    public static void show(final ScreenManager.ScreenType type, final int... param) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().show(type, param);
            }
        });
    }

    /** Makes the actor (a coin, say) visible, on the render thread. */
    public static void reveal(final Actor actor) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                actor.setVisible(true);
            }
        });
    }

    /** Presses and releases at a point given in the screen's own (stage) coordinates. */
    public static void tap(final float x, final float y) throws Exception {
        // Two separate posted calls; the second is posted only after the first has finished, so
        // touchDown and touchUp reach the screen in different frames.
        press(x, y);
        release(x, y);
    }

    public static void press(final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
                // The screen's own touch method is called directly, bypassing the backend input
                // queue, with pointer 0 and button 0. Casting to int drops the fraction of the
                // screen coordinates.
                Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
                screen.touchDown((int) p.x, (int) p.y, 0, 0);
            }
        });
    }

    public static void drag(final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
                // Moves pointer 0 by calling the screen's touchDragged directly, with the same
                // stage-to-screen conversion as press.
                Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
                screen.touchDragged((int) p.x, (int) p.y, 0);
            }
        });
    }

    public static void release(final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
                // Lifts pointer 0 at the given stage point through the screen's touchUp.
                Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
                screen.touchUp((int) p.x, (int) p.y, 0, 0);
            }
        });
    }

    /** Every actor of the given type on the current screen's stage, depth first. */
    public static <T extends Actor> List<T> findAll(final Class<T> type) throws Exception {
        // The walk runs on the render thread so the actor tree does not change under it. The
        // returned list is a snapshot that the test thread reads afterwards.
        return call(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                List<T> found = new ArrayList<T>();
                // Starts from the screen's root group; the root itself is not tested against the
                // type.
                collect(((BaseScreen) ScreenManager.getInstance().game.getScreen()).getRoot(), type, found);
                return found;
            }
        });
    }

    /** The first actor of the given type on the current screen's stage, or null. */
    public static <T extends Actor> T find(Class<T> type) throws Exception {
        List<T> found = findAll(type);
        // Depth-first order puts a parent before its children and earlier siblings before later
        // ones.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the middle of the actor (of its first sized child where the actor is a group of size 0). */
    public static void tapActor(final Actor actor) throws Exception {
        Vector2 p = call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                Actor target = actor;
                // Example: a Group of width 0 whose first child is a 64 by 64 image is tapped at
                // the image's centre. The loop stops at the first actor with a nonzero width, at a
                // zero-width actor that is not a group, or at a group with no children, which is
                // tapped at its own origin.
                while (target.getWidth() == 0 && target instanceof Group && ((Group) target).hasChildren()) {
                    target = ((Group) target).getChild(0);
                }
                // The local centre is converted through every parent's transform into stage
                // coordinates, which tap then turns into screen coordinates.
                return target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
            }
        });
        tap(p.x, p.y);
    }

    /**
     * Shows the mini-game list and taps the tile with this title, first dragging the list up as a
     * player would when the tile is below the screen.
     */
    public static void startFromList(String title) throws Exception {
        show(ScreenManager.ScreenType.GAMELIST);
        TextLabel label = null;
        // Keeps the last label whose text matches, not the first.
        for (TextLabel l : findAll(TextLabel.class)) {
            if (title.equals(l.getText())) {
                label = l;
            }
        }
        final Group tile = label.getParent();
        float y = call(new Callable<Float>() {
            @Override
            public Float call() {
                // Stage y of the tile's origin, its lower-left corner, since scene2d's y axis
                // points up.
                return tile.localToStageCoordinates(new Vector2()).y;
            }
        });
        // Example: a tile at y = 40 is dragged from stage y 200 to 310, a rise of 110, which
        // brings its origin to about 150 if the list moves with the finger.
        if (y < 150) {
            press(300, 200);
            drag(300, 350 - y);
            release(300, 350 - y);
        }
        tapActor(tile.getChild(0));
    }

    /**
     * Waits until the condition, checked on the render thread once a frame, holds; bounded by the
     * given seconds of the game's own time (see played).
     */
    public static void waitUntil(Callable<Boolean> condition, float seconds) throws Exception {
        // Each check runs through call, so every failing check takes a frame and adds to played.
        // The check comes before the timeout test, so a condition that holds once played has
        // passed end still succeeds.
        float end = played + seconds;
        while (!call(condition)) {
            if (played > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
        }
    }

    /**
     * Waits for a mini game's result screen and checks that it shows the round's score as the new
     * high score and the coins that the round added to the purse.
     */
    public static void assertResult(BaseScreen screen, String panel, int score, float roundCoins, float coinsBefore, float seconds) throws Exception {
        // Rejects a round that pays nothing before any waiting starts.
        assertTrue(roundCoins > 0);
        // panel names the field of the mini-game screen that holds its GameResultScreen; if no
        // class in the hierarchy declares it, NoSuchFieldException is thrown.
        final GameResultScreen result = (GameResultScreen) field(screen, panel);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.isVisible();
            }
        }, seconds);
        assertEquals(String.valueOf(score), ((TextLabel) field(result, "scoreValue")).getText());
        // Score and high score must both equal the round's score, so the stored high score has to
        // be lower before the round.
        assertEquals(String.valueOf(score), ((TextLabel) field(result, "highScoreValue")).getText());
        assertTrue(((TextLabel) field(result, "newHighScoreLabel")).isVisible());
        // The purse is a float, so it is compared with a tolerance of 0.01.
        assertEquals(coinsBefore + roundCoins, GamePreferences.getInstance().getMoney(), 0.01f);
        // %.0f rounds half up, so a roundCoins of 12.6 must show as "13".
        assertEquals(String.format("%.0f", roundCoins), ((TextLabel) field(result, "coinCountLabel")).getText());
    }

    /** Reads a field (static or not, private or not) of the game's own objects. */
    public static Object field(Object owner, String name) throws Exception {
        // Reads on the calling thread, not through call.
        return declared(owner, name).get(owner);
    }

    /** Sets a field of the game's own objects, as field reads it, on the render thread. */
    public static void setField(final Object owner, final String name, final Object value) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // A value of the wrong type makes Field.set throw IllegalArgumentException, which
                // call rethrows on the test thread.
                declared(owner, name).set(owner, value);
                return null;
            }
        });
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        // Searches the runtime class first and then each superclass, so a field redeclared in a
        // subclass wins over the superclass's. Passing a Class object as owner searches
        // java.lang.Class itself, not that class's statics.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed for private and protected fields.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Adds every actor of the type under the group to found; call it on the render thread. */
    public static <T> void collect(Group group, Class<T> type, List<T> found) {
        // Pre-order: a matching group is added before any matches among its own children.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Group) {
                collect((Group) child, type, found);
            }
        }
    }

    /**
     * Drags from (x0, y0) to (x1, y1) in stage coordinates through the backend's own input queue,
     * with the event times of a real quick drag, so that gestures such as a fling see its speed.
     */
    public static void fling(final float x0, final float y0, final float x1, final float y1) throws Exception {
        // Reads the input's private queue by reflection, so the events take the same path as real
        // input and are handled on the render thread in a later frame.
        InputEventQueue queue = (InputEventQueue) field(Gdx.input, "eventQueue");
        // Seven steps: step 0 presses at the start, steps 1 to 5 drag to 1/5 through 5/5 of the
        // way, and step 6 releases. part is clamped at 1, so the release lands on the last drag
        // point.
        for (int step = 0; step <= 6; step++) {
            final float part = Math.min(step, 5) / 5f;
            Vector2 p = call(new Callable<Vector2>() {
                @Override
                public Vector2 call() {
                    BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
                    return screen.stageToScreenCoordinates(new Vector2(x0 + (x1 - x0) * part, y0 + (y1 - y0) * part));
                }
            });
            if (step == 0) {
                // Event times come from System.nanoTime. The gap between events is the 16 ms sleep
                // plus the frame that each call waits for.
                queue.touchDown((int) p.x, (int) p.y, 0, 0, System.nanoTime());
            } else if (step == 6) {
                queue.touchUp((int) p.x, (int) p.y, 0, 0, System.nanoTime());
            } else {
                queue.touchDragged((int) p.x, (int) p.y, 0, System.nanoTime());
            }
            Thread.sleep(16);
        }
        // Lets the queued events be processed before the caller checks their effect.
        waitSeconds(0.05f);
    }

    private static void deleteAll(File file) {
        // Children are deleted before their directory, since File.delete fails on a non-empty
        // directory. A missing path lists as null, and its delete just returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
