/*
 * Runs AndroidLauncher in Robolectric together with NotificationService and
 * MyChu2BunnySkinReciever, and checks what each writes into the shared game state, the
 * notifications and the preferences. NotificationService's background threads sleep between
 * rounds. wakeServiceThreads interrupts them all to force one round, then waits until each sleeps
 * again, so results can be read without waiting out real intervals. The offline test blocks
 * connections by pointing the HTTP proxy properties at a port that was just closed, and restores
 * them in finally.
 */
package com.brimero.mychu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The Android side's services and network checks, with AndroidLauncher started as Android starts
 * it: the reminders service, the bunny-skin service another app starts, and the offline paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidServicesTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    /**
     * Set only by startReminders; finish uses null to skip stopping the service threads.
     */
    private ServiceController<NotificationService> reminders;
    private final GamePreferences game = GamePreferences.getInstance();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
    }

    @After
    public void finish() throws InterruptedException {
        // Destroying the service and then waking its threads lets each one see the stop and end;
        // join caps each wait at 5 s so a thread that keeps running cannot hang the suite.
        if (reminders != null) {
            reminders.destroy();
            for (Thread t : wakeServiceThreads()) {
                t.join(5000);
            }
        }
        controller.destroy();
    }

    private NotificationManager notifications() {
        return (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Started as the game starts it, through the launcher. */
    private void startReminders() {
        launcher.startNotificationService();
        Intent started = shadowOf(launcher).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started Intent, so the service is built from that same
        // Intent and onStartCommand runs with flags 0 and start id 1.
        reminders = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    private static List<Thread> serviceThreads() {
        List<Thread> threads = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Service threads are found by class name: any thread whose class is nested in
            // NotificationService, named with a $ after the outer name.
            if (t.getClass().getName().startsWith(NotificationService.class.getName() + "$")) {
                threads.add(t);
            }
        }
        return threads;
    }

    /**
     * Ends every service thread's wait at once, as if its interval (25 min for the reminder, minutes
     * for the stats) had passed, and waits until each has done its round and waits again or ended.
     */
    private static List<Thread> wakeServiceThreads() throws InterruptedException {
        // One 30 s deadline covers both waits, so threads that never settle end the loop instead
        // of hanging it.
        long end = System.currentTimeMillis() + 30000;
        List<Thread> threads = serviceThreads();
        // Waits until the threads exist and all sleep, so the interrupt hits a sleep and not a
        // round in progress.
        while (!allWaiting(threads) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            threads = serviceThreads();
        }
        // Exactly six service threads must be found, whether the wait above succeeded or timed
        // out.
        assertEquals(6, threads.size());
        for (Thread t : threads) {
            // An interrupt ends the sleep early, standing in for the interval having passed.
            t.interrupt();
        }
        // Waits again until each thread has handled its interrupt and sleeps again, or has ended.
        while (!allWaiting(threads) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return threads;
    }

    private static boolean allWaiting(List<Thread> threads) {
        for (Thread t : threads) {
            // A live thread is not settled while its interrupt flag is still set or it is not in a
            // timed sleep; dead threads count as settled.
            if (t.isAlive() && (t.isInterrupted() || t.getState() != Thread.State.TIMED_WAITING)) {
                return false;
            }
        }
        // An empty list never counts as all waiting, so the first loop keeps polling until threads
        // appear.
        return !threads.isEmpty();
    }

    /**
     * Saved to preferences so the service starts from these stats, with notifications on, the
     * light on and the reminder sound off.
     */
    private void saveStats(int fun, int hunger, int clean, int energy) {
        game.setFun(fun);
        game.setHunger(hunger);
        game.setClean(clean);
        game.setEnergy(energy);
        game.bedroomLight = true;
        game.savedStatus = 0;
        game.notifications = true;
        game.reminderSound = false;
        game.save();
    }

    @Test
    public void awayFromTheAppALowStatPostsItsReminderUntilTheServiceStops() throws Exception {
        saveStats(20, 80, 80, 80);
        // Pause and stop clear the app-active flag, which puts the service on the away path.
        controller.pause().stop(); // the player leaves the app
        startReminders();
        wakeServiceThreads();

        // The reminder is posted with id 1; with fun at 20 the text is one of the two bored lines.
        Notification reminder = shadowOf(notifications()).getNotification(1);
        assertTrue(Arrays.asList("Chuuu...I'm so bored! ", "Chuuu...Lets play games!")
                .contains(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        // With reminderSound false, the silence raw resource is the notification sound.
        assertEquals(Uri.parse("android.resource://com.brimero.mychu2/" + R.raw.sound_silence), reminder.sound);

        launcher.stopNotificationService();
        assertEquals(NotificationService.class.getName(), shadowOf(launcher).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not destroy a service on stopService, so the test does; nulling the
        // field keeps finish from doing it twice.
        reminders.destroy();
        reminders = null;
        // Cleared so the final count of 0 proves no thread posted after the stop.
        notifications().cancelAll();
        for (Thread t : wakeServiceThreads()) {
            t.join(5000);
            // After the stop each woken thread must end within 5 s instead of sleeping again.
            assertFalse(t.isAlive());
        }
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void timeAwayDrainsTheSavedStatsBeforeTheReminderIsChosen() throws Exception {
        saveStats(80, 80, 80, 80);
        controller.pause().stop();
        SharedPreferences prefs = launcher.getSharedPreferences("comapofissmychu2prefs", Context.MODE_PRIVATE);
        // The value is in minutes since the epoch, so subtracting 60 marks the app as closed an
        // hour ago.
        prefs.edit().putLong("cloaseTime", new Date().getTime() / 60000 - 60).commit(); // closed an hour ago
        startReminders();
        wakeServiceThreads();

        // An hour away takes fun 80 to 72, hunger to 66, clean to 63 and energy to 0, and the
        // sleepy reminder follows.
        assertEquals(72, game.getFun());
        assertEquals(66, game.getHunger());
        assertEquals(63, game.getClean());
        assertEquals(0, game.getEnergy());
        Notification reminder = shadowOf(notifications()).getNotification(1);
        assertTrue(Arrays.asList("Chuu-chuu. I wanna go sleep! ", "Turn of the light please!")
                .contains(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
    }

    @Test
    public void whileTheAppIsActiveTheStatsDrainAndNoReminderIsPosted() throws Exception {
        saveStats(20, 50, 50, 50);
        // The activity is still resumed, so the service sees the app as active.
        startReminders();
        wakeServiceThreads();

        // One round lowers each stat by exactly 1 and posts nothing, even with fun at 20.
        assertEquals(19, game.getFun());
        assertEquals(49, game.getHunger());
        assertEquals(49, game.getClean());
        assertEquals(49, game.getEnergy());
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void bunnySkinServiceSetsWhatTheGameReads() {
        game.bunnyNewSkin = game.bunnyNewSkin1 = game.bunnyNewSkin2 = game.bunnyNewSkin3 = false;
        ComponentName receiver = new ComponentName("com.brimero.mychu2", "com.brimero.mychu2.MyChu2BunnySkinReciever");
        // Targets the service by component, as another app would, with the skin-2 key set.
        Intent fromOtherApp = new Intent().setComponent(receiver).putExtra("mychu2_bunny_skin_key_2", true);
        ServiceController<MyChu2BunnySkinReciever> service =
                Robolectric.buildService(MyChu2BunnySkinReciever.class, fromOtherApp).create().startCommand(0, 1);

        // Key 2 turns on skins 2 and 3 together, while bunnyNewSkin and bunnyNewSkin1 stay false.
        assertTrue(game.bunnyNewSkin2 && game.bunnyNewSkin3);
        assertFalse(game.bunnyNewSkin || game.bunnyNewSkin1);
        // The game's own Preferences under the same file name show that the service persisted the
        // flags too.
        com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("comapofissmychu2prefs");
        assertTrue(prefs.getBoolean("bunnyNewSkin2") && prefs.getBoolean("bunnyNewSkin3"));
        assertFalse(prefs.getBoolean("bunnyNewSkin"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void offlineTheNetworkChecksTakeTheirFailurePaths() throws Exception {
        // With no active network, the launcher's online check answers offline.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Any connection the code opens is refused, as with no network, and reaches no host.
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        for (String scheme : new String[] {"http", "https"}) {
            // Every HTTP and HTTPS connection goes through that dead proxy and is refused.
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", port);
        }
        try {
            assertFalse(launcher.isConsentRequired()); // ConnectionHelper.isOnline
            launcher.hideBanner(); // Play Games sign-in needs the network
            assertEquals(launcher.getString(R.string.no_internet_conection),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // The version page can't be fetched: parsed as empty, the launch count stays.
            ChuGame.launchCount = 5;
            // The version fetch runs off the main thread; idling the main looper lets its posted
            // result run until the log line appears or the deadline passes.
            launcher.showPrivacyOptions();
            long end = System.currentTimeMillis() + 30000;
            while (!logged("APP VERSION NOT FOUND!!! ") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(logged("APP VERSION NOT FOUND!!! "));
            assertEquals(5, ChuGame.launchCount);

            // NetworkChecker's request fails and posts "offline" to the render thread. The GL surface
            // never renders here, so the test runs what that thread's next frame would run.
            GameData.getInstance().online = true;
            NetworkChecker.getInstance().checkNetworkStatus();
            // The launcher's queue of runnables for the render thread, which the failed check
            // posts into.
            Array<Runnable> posted = launcher.getRunnables();
            while (posted.size == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Runs each queued runnable once, then clears the queue so none runs twice; the lock
            // is on the array itself.
            synchronized (posted) {
                for (Runnable r : posted) {
                    r.run();
                }
                posted.clear();
            }
            assertFalse(GameData.getInstance().online);
        } finally {
            // System properties hold for the whole JVM, so they are cleared even on failure, or
            // later connections would fail too.
            for (String scheme : new String[] {"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    private static boolean logged(String message) {
        // Only entries under the CHU tag count, and the text must match exactly, trailing space
        // included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CHU")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
