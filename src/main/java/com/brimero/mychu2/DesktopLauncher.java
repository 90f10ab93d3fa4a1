/*
 * Builds an LWJGL3 window titled "My Chu 2" and gives it a new ChuGame, which then runs the whole
 * game on the desktop.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: runs the game in a window of 80% of the logical portrait size. Run it from the
 * assets folder, where the internal files are.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("My Chu 2");
        // 480 x 819 is 600 x 1024 times 0.8, with 819.2 cut to a whole pixel.
        config.setWindowedMode(480, 819);
        new Lwjgl3Application(new ChuGame(), config);
    }
}
