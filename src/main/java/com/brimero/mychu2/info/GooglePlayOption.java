/*
 * Settings row for Google Play Games: a toggle stores the new state in googlePlayGames and, on
 * Android, may show or hide the launcher's banner.
 */
package com.brimero.mychu2.info;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

class GooglePlayOption extends SettingsPanel.OptionRow {
    private final SettingsPanel panel;

    GooglePlayOption(SettingsPanel settingsPanel, float y, String labelText, boolean toggled, int frameStackYPos) {
        settingsPanel.super(y,labelText,toggled,frameStackYPos);
        panel = settingsPanel;
    }

    @Override
    public void onToggled(boolean bl) {
        panel.gameData.googlePlayGames = bl;
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // The two checks exclude each other, so a toggle makes at most one banner call; e.g.
            // switching off while isAdReady is true shows it.
            if (panel.services.launcher.isAdReady() && !panel.gameData.googlePlayGames) {
                panel.services.launcher.showBanner();
            }
            if (!panel.services.launcher.isAdReady() && panel.gameData.googlePlayGames) {
                panel.services.launcher.hideBanner();
            }
        }
    }
}
