/*
 * Column of 15 coin actors at x 1190, one every 300 px upward from y 560, so the top coin sits at
 * y 4760.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Coins extends Group
{
    // Assets.
    private GameAssets assets = GameAssets.getInstance();

    // Actors.
    public RegionActor[] coins;

    // =============================================================
    // Main methods.
    // =============================================================

    public Coins()
    {
        // Set coin array size.
        coins = new RegionActor[15];

        // Add rows of coins.
        for (int i=0; i<coins.length; i++)
        {
            addActor(coins[i] = new RegionActor(1190, i*300+560, assets.commonAtlas.findRegion("coin")));
            // A centered origin makes any rotation or scaling pivot at the coin's middle.
            coins[i].setOrigin(coins[i].getWidth()/2, coins[i].getHeight()/2);
        }
    }
}
