/*
 * Menu button that makes the main menu's settings panel visible when pressed, built through the
 * screen because MenuButton is inner.
 */
package com.brimero.mychu2.info;

class SettingsButton extends MainMenuScreen.MenuButton {
    private final MainMenuScreen screen;

    SettingsButton(MainMenuScreen mainMenuScreen, float x, float y, String iconRegion, String titleText) {
        mainMenuScreen.super(x,y,iconRegion,titleText);
        screen = mainMenuScreen;
    }

    @Override
    public void onPressed() {
        screen.settingsPanel.setVisible(true);
    }
}
