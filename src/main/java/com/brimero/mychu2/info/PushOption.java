/*
 * Settings row whose checkbox writes its new state straight into the shared notifications
 * preference flag on every toggle.
 */
package com.brimero.mychu2.info;

class PushOption extends SettingsPanel.OptionRow {
    private final SettingsPanel panel;

    PushOption(SettingsPanel settingsPanel, float y, String labelText, boolean toggled) {
        settingsPanel.super(y,labelText,toggled);
        panel = settingsPanel;
    }

    @Override
    public void onToggled(boolean bl) {
        panel.gameData.notifications = bl;
    }
}
