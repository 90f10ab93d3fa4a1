package com.brimero.mychu2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void lifecycleWritesTheAppActiveFlag() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("comapofissmychu2prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isAndroidAppActive", false));

        controller.pause().stop();
        assertFalse(prefs.getBoolean("isAndroidAppActive", true));
        controller.destroy();
    }
}
