/*
 * Shows three dots that start faint at alpha 0.2; each call to advance increments a counter and
 * makes the first count dots fully opaque, so the dots fill left to right as the count rises.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Lives extends Group {
    GameAssets assets = GameAssets.getInstance();
    GameData touch = GameData.getInstance();
    GameUtils random = GameUtils.getInstance();
    private RegionActor[] dots = new RegionActor[3];

    private int count = 0;

    public Lives() {
        for(int i=0; i<dots.length; i++){
            RegionActor dot;
            // Dots sit at x 180, 240 and 300, at y 890.
            dots[i] = dot = new RegionActor(60*i + 180, 890, 40, 40, assets.smashAtlas.findRegion("red_circle"));
            addActor(dot);
            dots[i].setColor(1,1,1,0.2f);
        }
    }

    public void advance(){
        count++;

        // All dots are reset first, so only the first count are lit; with count 2, dots 0 and 1
        // are opaque, and from 3 upward all three stay lit.
        for(int i=0; i<dots.length; i++){
            dots[i].setColor(1,1,1,0.2f);
        }

        for(int i=0; i<dots.length; i++){
            if(count > i) dots[i].setColor(1,1,1,1f);
        }
    }

    /**
     * The count is not capped at the number of dots.
     */
    public int getCount() {
        return count;
    }
}
