package com.brimero.mychu2.info;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

class GdprButton extends MainMenuScreen.MenuButton {
    private final MainMenuScreen screen;

    GdprButton(MainMenuScreen mainMenuScreen, float x, float y, String iconRegion, String titleText) {
        mainMenuScreen.super(x,y,iconRegion,titleText);
        screen = mainMenuScreen;
    }

    @Override
    public void onPressed() {
        // The consent form comes from the launcher held by the shared GameData instance, which
        // exists only on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) screen.services.launcher.showInterstitialAd();
    }
}
