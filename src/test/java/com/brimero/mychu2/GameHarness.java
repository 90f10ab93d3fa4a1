package com.brimero.mychu2;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;

import java.io.File;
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

    private static boolean started;

    private GameHarness() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        final CountDownLatch created = new CountDownLatch(1);
        final File prefs = new File(System.getProperty("basedir", "../../.."), "target/test-prefs");
        deleteAll(prefs);
        Thread loop = new Thread(new Runnable() {
            @Override
            public void run() {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setWindowedMode(480, 819);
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
        loop.setDaemon(true);
        loop.start();
        if (!created.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the game did not start");
        }
        started = true;
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                } finally {
                    done.countDown();
                }
            }
        });
        if (!done.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the render thread did not answer");
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void run(final Runnable runnable) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }

    /** Lets the game render for the given seconds. */
    public static void waitSeconds(float seconds) throws Exception {
        Thread.sleep((long) (seconds * 1000));
        run(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static BaseScreen screen() throws Exception {
        return call(new Callable<BaseScreen>() {
            @Override
            public BaseScreen call() {
                return (BaseScreen) ScreenManager.getInstance().game.getScreen();
            }
        });
    }

    public static void show(final ScreenManager.ScreenType type, final int... param) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().show(type, param);
            }
        });
    }

    /** Presses and releases at a point given in the screen's own (stage) coordinates. */
    public static void tap(final float x, final float y) throws Exception {
        press(x, y);
        release(x, y);
    }

    public static void press(final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().game.getScreen();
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
                Vector2 p = screen.stageToScreenCoordinates(new Vector2(x, y));
                screen.touchUp((int) p.x, (int) p.y, 0, 0);
            }
        });
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
