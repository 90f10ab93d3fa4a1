/*
 * Stacks a sky-coloured background, the scrolling Branches and the Hud player, and passes Hud
 * results to its own overridable hooks. A coin tap goes to onRoundEnd, a clock tap to
 * onRoundStart, a safe jump to onPlayerSafe and a miss to onPlayerHit. Every tap goes through
 * update, which drives Branches and Hud in a fixed order.
 */
package com.brimero.mychu2.games.treejump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Playfield extends Group {
    private GameAssets resources = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();
    private RegionActor background;
    private Branches branches;
    private Hud hud;
    public Playfield() {
        this.background = new RegionActor(-2.0F, -2.0F, 604.0F, 1028.0F, new Color(0.71F, 0.9F, 1.0F, 1.0F), this.resources.commonAtlas.findRegion("white_rect"));
        this.addActor(this.background);
        this.branches = new Branches();
        this.addActor(this.branches);
        this.hud = new Hud() {
            @Override
            public void onTick() {
                Playfield.this.onRoundEnd();
            }

            @Override
            public void onIdle() {
                Playfield.this.onRoundStart();
            }

            @Override
            public void onSafe() {
                Playfield.this.onPlayerSafe();
            }

            @Override
            public void onHit() {
                Playfield.this.onPlayerHit();
            }
        };
        this.addActor(this.hud);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void update(float x, float y) {
        if (!TreeJumpScreen.paused) {
            // advance must run first because it publishes the new branch's side, coin and clock,
            // which handleTap then reads. branchReady is cleared afterwards so further taps are
            // ignored until the Branches drop sets it back.
            this.branches.advance();
            this.hud.handleTap(x, y);
            TreeJumpScreen.branchReady = false;
        }

    }

    protected void resetPlayfield() {
        // The reset reaches the branches only while the game is not paused.
        if (!TreeJumpScreen.paused) {
            this.branches.onReset();
        }

    }

    public void refresh() {
        this.hud.refresh();
    }

    public void onPlayerHit() {
    }

    public void onPlayerSafe() {
    }

    public void onRoundEnd() {
    }

    public void onRoundStart() {
    }
}
