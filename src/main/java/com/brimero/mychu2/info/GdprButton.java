package com.brimero.mychu2.info;

class GdprButton extends MainMenuScreen.MenuButton {
    private final MainMenuScreen screen;

    GdprButton(MainMenuScreen mainMenuScreen, float x, float y, String iconRegion, String titleText) {
        mainMenuScreen.super(x,y,iconRegion,titleText);
        screen = mainMenuScreen;
    }

    @Override
    public void onPressed() {
        // The consent form comes from the platform object held by the shared GameData instance.
        screen.services.platform.showConsentForm();
    }
}
