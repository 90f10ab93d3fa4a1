/*
 * Menu button that makes the main menu's credits panel visible when pressed, built through the
 * screen because MenuButton is inner.
 */
package com.brimero.mychu2.info;

class CreditsButton extends MainMenuScreen.MenuButton {
    private final MainMenuScreen screen;

    CreditsButton(MainMenuScreen mainMenuScreen, float x, float y, String iconRegion, String titleText) {
        mainMenuScreen.super(x,y,iconRegion,titleText);
        screen = mainMenuScreen;
    }

    @Override
    public void onPressed() {
        screen.creditsPanel.setVisible(true);
    }
}
