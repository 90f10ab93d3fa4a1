/*
 * Menu button that opens the privacy policy page through Gdx.net.openURI; any exception from that
 * call is printed and the menu stays as is.
 */
package com.brimero.mychu2.info;

import com.badlogic.gdx.Gdx;

class PrivacyButton extends MainMenuScreen.MenuButton {
    PrivacyButton(MainMenuScreen mainMenuScreen, float x, float y, String iconRegion, String titleText) {
        mainMenuScreen.super(x,y,iconRegion,titleText);
    }

    @Override
    public void onPressed() {
        try {
            Gdx.net.openURI("http://studio.example/p/privacy.html");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
