/*
 * Keeps one coin per pipe pair, two in total, each placed 30 units right of its pipe and 580 units
 * above the pipe's vertical offset. Each coin actor's act runs the check loop for both coins, so a
 * per-coin collected flag keeps a coin from being counted twice. On overlap with the player's
 * hitbox the coin plays a sound, flies off screen and calls the onCoinCollected hook. The flag
 * clears once the pipe has scrolled past the left edge, so the coin returns with it.
 */
package com.brimero.mychu2.games.chujump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CoinSpawner {

    final int coinCount = 2;
    GamePreferences settings = GamePreferences.getInstance();
    GameAssets resources = GameAssets.getInstance();
    GameUtils rng = GameUtils.getInstance();
    RegionActor[] coins = new RegionActor[coinCount];
    boolean[] collected = new boolean[coinCount];
    Stage stage;
    PipeSpawner pipes;
    Player player;

    public CoinSpawner(Stage stage, PipeSpawner theEnemies, Player thePlayer) {

        for (int i = 0; i < coinCount; i++) {
            this.stage = stage;
            pipes = theEnemies;
            stage.addActor(coins[i] = new RegionActor(30 + pipes.pipes[i].getX(), 580 + pipes.pipes[i].getOffsetY(), 0, 0, resources.chuJumpAtlas.findRegion("coin")) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    // This loop shadows the outer i and runs for both coins on each coin actor's
                    // act, so it runs twice per frame.
                    for (int i = 0; i < coinCount; i++) {

                        if (!collected[i]) {
                            // A collected coin is no longer repositioned, so its fly-off action
                            // can run without being overwritten.
                            coins[i].setPosition(pipes.pipes[i].getX() + 30, 580 + pipes.pipes[i].getOffsetY());

                        }
                        if (!collected[i] && coins[i].getBounds().overlaps(player.getHitbox())) {
                            resources.playSound(resources.collectCoinSound);
                            collected[i] = true;
                            coins[i].addAction(Actions.moveTo(-100, 1200, 0.5f));
                            onCoinCollected();
                        }
                        // Once the pipe is fully past the left edge (x below minus its width), the
                        // coin is re-armed and snaps back to the pipe on the next frame.
                        if (pipes.pipes[i].getX() < -pipes.pipes[i].getWidth()) {
                            collected[i] = false;
                        }

                    }
                }
            });
            collected[i] = false;
        }


        // The player is assigned after the coins are created; act reads it only when frames run,
        // after construction has finished.
        player = thePlayer;
    }

    /**
     * Empty hook; ChuJumpScreen overrides it to award money and score.
     */
    public void onCoinCollected() {
    }
}
