/*
 * Runs as an Android service that keeps the pet's needs moving while the process lives.
 * onStartCommand starts six looping threads, once per service instance. Five of them lower or
 * raise fun, hunger, cleanliness and energy at fixed periods. Four of those act only while the app
 * flags itself active; the energy recovery thread runs under status 3 regardless. The sixth thread
 * checks every 25 minutes and, when the app is inactive and notifications are enabled in
 * preferences, rebuilds the stats with loadPetStats, picks a low stat at random and posts a
 * reminder through showNotification. onDestroy clears running, which each thread checks after its
 * sleep.
 */
package com.brimero.mychu2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brimero.mychu2.actors.StatusManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NotificationService extends Service {

    SharedPreferences prefs;
    GamePreferences stats = GamePreferences.getInstance();
    GameData state = GameData.getInstance();
    StatusManager petController = StatusManager.getInstance();
    GameUtils utils = GameUtils.getInstance();
    Random rand = new Random();
    Calendar calendar = Calendar.getInstance();
    /**
     * The slotAvailable index order matches the switch below: 0 fun, 1 hunger, 2 clean, 3 energy.
     */
    final int slotCount = 4;
    private boolean running = true;
    /**
     * Starts true and is set true again in onCreate. onStartCommand clears it, so later start
     * commands to the same instance start no further threads.
     */
    private boolean threadsStarted = true;
    boolean[] slotAvailable = new boolean[slotCount];
    private long lastCloseTime = 0;

    private String[] boredMessages = new String[]{"Chuuu...I'm so bored! ", "Chuuu...Lets play games!"};
    private String[] hungryMessages = new String[]{"I'm hungry! ", "Feed me!"};
    private String[] dirtyMessages = new String[]{"I really need to take a shower! ", "I really need to take a shower!"};
    private String[] sleepyMessages = new String[]{"Chuu-chuu. I wanna go sleep! ", "Turn of the light please!"};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        threadsStarted = true;
        try {
            // If this throws, prefs stays null, isAppActive reads false, and the reminder loop
            // skips its work.
            this.prefs = this.getSharedPreferences("comapofissmychu2prefs",
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (threadsStarted) {
            threadsStarted = false;
            // Reminder notifications
            new Thread() {
                public void run() {
                    while (running) {
                        // 25 min
                        try {
                            Thread.sleep(1500000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }

                        // A reminder needs three things: the preferences were opened, the app is
                        // not flagged active, and notifications are on. A missing key counts as
                        // off.
                        if (prefs != null && !isAppActive() && prefs.getBoolean("notifications", false)) {
                            loadPetStats();
                            // Only a stat of 30 or below can trigger a reminder.
                            if (stats.getFun() < 31 || stats.getHunger() < 31
                                    || stats.getClean() < 31 || stats.getEnergy() < 31) {
                                slotAvailable[0] = stats.getFun() < 31;
                                slotAvailable[1] = stats.getHunger() < 31;
                                slotAvailable[2] = stats.getClean() < 31;
                                slotAvailable[3] = stats.getEnergy() < 31;

                                // Redraws until it hits a flagged slot, which ends because the
                                // check above guarantees at least one flag. For example, with fun
                                // 50, hunger 20, clean 80 and energy 10, slots 1 and 3 are flagged
                                // and each is picked with probability one half.
                                int randomSlot = rand.nextInt(slotCount);

                                while (!slotAvailable[randomSlot]) {
                                    randomSlot = rand.nextInt(slotCount);
                                }

                                // Sound plays only if reminderSound is on and the hour is 8 to 21
                                // inclusive; at hour 7 or 22 the silence resource is used.
                                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                                switch (randomSlot) {
                                    case 0:
                                        showNotification(boredMessages[utils.randomInt(0, 1)],
                                                stats.reminderSound && (currentHour > 7 && currentHour < 22) ? R.raw.chu_bored : R.raw.sound_silence);
                                        break;
                                    case 1:
                                        showNotification(hungryMessages[utils.randomInt(0, 1)],
                                                stats.reminderSound && (currentHour > 7 && currentHour < 22) ? R.raw.chu_hungry : R.raw.sound_silence);
                                        break;
                                    case 2:
                                        showNotification(dirtyMessages[utils.randomInt(0, 1)],
                                                stats.reminderSound && (currentHour > 7 && currentHour < 22) ? R.raw.chu_shower : R.raw.sound_silence);
                                        break;
                                    case 3:
                                        showNotification(sleepyMessages[utils.randomInt(0, 1)],
                                                stats.reminderSound && (currentHour > 7 && currentHour < 22) ? R.raw.chu_sleepy : R.raw.sound_silence);
                                        break;
                                }
                            }
                        }
                    }
                    if (!running) {
                        return;
                    }
                }


            }.start();

            // Fun
            new Thread() {
                public void run() {
                    while (running) {
                        // 7 minutes
                        try {
                            Thread.sleep(420000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }

                        // Fun drops by 1 every 420000 ms (7 minutes), only while the app is
                        // flagged active. The value decreaseFun returns is stored on the
                        // StatusManager.
                        if (isAppActive())
                            petController.happinessGain = stats.decreaseFun(1);
                    }
                    if (!running) {
                        return;
                    }
                }
            }.start();

            // Hunger
            new Thread() {
                public void run() {
                    while (running) {
                        // 4.25 minutes
                        try {
                            // 255000 ms is 4.25 minutes, the same rate loadPetStats uses for
                            // hunger.
                            Thread.sleep(255000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }
                        if (isAppActive())
                            petController.foodGain = stats.decreaseHunger(1);
                    }
                    if (!running) {
                        return;
                    }
                }
            }.start();
            // Clean
            new Thread() {
                public void run() {
                    while (running) {
                        // 3.50 minutes
                        try {
                            // 210000 ms is 3.5 minutes, the same rate loadPetStats uses for clean.
                            Thread.sleep(210000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }
                        if (isAppActive())
                            petController.hygieneGain = stats.decreaseClean(1);
                    }
                    if (!running) {
                        return;
                    }
                }
            }.start();
            // Energy -1
            new Thread() {
                public void run() {
                    while (running) {
                        // 40 seconds
                        try {
                            Thread.sleep(40000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }
                        // Energy drains by 1 every 40 seconds while the app is active. It never
                        // goes below 1 this way and does not drain during status 3.
                        if (isAppActive() && stats.getEnergy() > 1
                                && petController.getCurrentStatus() != 3) {
                            petController.energyGain = stats.decreaseEnergy(1);
                        }
                    }
                    if (!running) {
                        return;
                    }
                }
            }.start();
            // Energy +1
            new Thread() {
                public void run() {
                    while (running) {
                        // 1 minute
                        try {
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running) {
                            break;
                        }
                        // This check has no isAppActive test, so under status 3 energy climbs by 1
                        // per minute up to 100 whether or not the app is active.
                        if (stats.getEnergy() < 100
                                && petController.getCurrentStatus() == 3) {
                            petController.energyGain = stats.increaseEnergy(1);
                        }
                    }
                    if (!running) {
                        return;
                    }
                }
            }.start();

        }

        // START_NOT_STICKY tells Android not to recreate the service after its process is killed
        // unless a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        GameUtils.getInstance().log("Service onDestroy");
        // Threads see this only when they wake, so the reminder thread may sleep up to 25 more
        // minutes before exiting.
        running = false;
    }

    public void showNotification(String message, int soundId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // For API >= 26 should be set a channel
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not duplicate it, so repeating this on
            // every call keeps a single channel.
            String channelId = "mychuvirtualpet2_channel_id_01";
            String channelName = "My Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, AndroidLauncher.class);
        // Tapping the notification opens AndroidLauncher. FLAG_IMMUTABLE gives the PendingIntent
        // the explicit mutability flag that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mychuvirtualpet2_channel_id_01");
        // soundId is a raw resource id, addressed through an android.resource URI with this
        // package's name. On API 26 and later, the channel's own sound setting governs what plays.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + soundId);
        builder.setSound(uri);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("My Chu 2");
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setContentIntent(pendingIntent);

        // A fixed id of 1 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());

    }

    private boolean isAppActive() {
        // Null prefs and a missing key both read as inactive.
        return prefs != null ? prefs.getBoolean("isAndroidAppActive", false) : false;
    }

    /**
     * Requires prefs to be set; the reminder loop calls this only after checking prefs != null. It
     * overwrites the in-memory stats from saved values, then applies decay for the time since
     * close.
     */
    public void loadPetStats() {
        // The saved close time is compared with the current epoch time in minutes. With no saved
        // value, the default 0 makes minutesPassed the whole minute count since the epoch.
        // Math.abs turns a close time in the future into a positive gap.
        lastCloseTime = prefs.getLong("cloaseTime", 0);
        long currentTime = new Date().getTime() / 60000;
        int minutesPassed = (int) Math.abs(currentTime - lastCloseTime);
        stats.setFun(prefs.getInt("fun", 0));
        stats.setHunger(prefs.getInt("hunger", 0));
        stats.setClean(prefs.getInt("clean", 0));
        stats.setEnergy(prefs.getInt("energy", 0));
        stats.reminderSound = prefs.getBoolean("reminderSound", false);

        // Offline decay mirrors the thread periods. After 70 minutes away, fun drops 10 (70/7),
        // hunger 16 (70/4.25 = 16.47), clean 20 (70/3.5) and energy 106 (70/0.66 = 106.06). When
        // the saved status is 3, energy instead rises by 70. A gap of 0 or 1 minute changes
        // nothing.
        if (minutesPassed > 1) {
            stats.decreaseFun((int) (minutesPassed / 7.0f));
            stats.decreaseHunger((int) (minutesPassed / 4.25f));
            stats.decreaseClean((int) (minutesPassed / 3.5f));
            if (stats.savedStatus != 3) {
                stats.decreaseEnergy((int) (minutesPassed / 0.66f));
            }
            if (stats.savedStatus == 3) {
                stats.increaseEnergy(minutesPassed);
            }
        }
    }


}
