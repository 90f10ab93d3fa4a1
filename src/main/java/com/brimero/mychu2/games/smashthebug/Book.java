/*
 * A book button that, on every touch, jumps to the 150-pixel column under the touch, plays a short
 * two-frame slam ending on the resting frame, and plays the smash sound at a randomized volume.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;

public class Book extends NamedRegionButton {
    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GameData touch = GameData.getInstance();

    private String[] frameNames = new String[] {
            "book1",
            "book0",
    };

    public Book (){
        // Starts at x 150 and y 590, three 150-pixel rows plus 140.
        super(150, 3*150+140, GameAssets.getInstance().smashAtlas);
        setRegionByName("book0");
    }

    @Override
    public void onTouchDown() {
        // snap the book to the touched column
        setPosition((int)(touch.touchX/150)*150, getY());
        // Drops any actions still running from an earlier tap before the new frames start.
        clearActions();
        setRegionByName("book1");
        animate(0.1f, frameNames, false, false);
        assets.playSoundWithVolume(assets.smashBookSound, random.randomFloat(0.9f, 1.2f));
    }

}
