/*
 * Shows three hearts and a life counter, dimming hearts as lives are lost; getLives reports the
 * count.
 */
package com.brimero.mychu2.games.chuslash;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class HeartRow extends Group {
    private RegionActor[] hearts = new RegionActor[3];

    GameAssets assets = GameAssets.getInstance();
    GameData input = GameData.getInstance();
    GameUtils rng = GameUtils.getInstance();

    private int lives = 3;

    public HeartRow() {
        for (int i = 0; i < hearts.length; i++) {
            // Hearts sit 100 px apart from x 170, at y 850.
            RegionActor r = new RegionActor(170 + i * 100, 850, assets.chuSlashAtlas.findRegion("heart"));
            hearts[i] = r;
            addActor(r);
        }
    }

    public void loseLife() {
        lives--;
        // Dims all, then restores the first lives hearts: at 2, hearts 0-1 are full and heart 2 is
        // at 0.2 alpha; lives is not clamped at 0.
        for (int i=0; i<hearts.length ;i++) {
            hearts[i].setColor(1,1,1,0.2f);
            if (i < lives) {
                hearts[i].setColor(1,1,1,1);
            }
        }
    }


    public int getLives() {
        return lives;
    }
}
