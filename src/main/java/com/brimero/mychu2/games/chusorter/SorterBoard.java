/*
 * Builds the colour-sorting screen from a tinted background, a frame, four colour buttons and a
 * ChuQueue. Each button passes its index 0 to 3 to queue.onTap unless ChuSorterScreen.paused is
 * set. The queue's hook calls are relayed to this board's own empty hooks, which an owner
 * overrides.
 */
package com.brimero.mychu2.games.chusorter;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class SorterBoard extends Group {

    private GameAssets assets = GameAssets.getInstance();
    private GameUtils rng = GameUtils.getInstance();


    // components
    private RegionActor background;
    /**
     * Purple sits top left and green bottom left, while blue sits bottom right and yellow top
     * right. Their indices must match the colour checks in ChuQueue.onTap.
     */
    private PressableGroup purpleButton;
    private PressableGroup greenButton;
    private PressableGroup blueButton;
    private PressableGroup yellowButton;
    private ChuQueue queue;


    public SorterBoard() {
        // The white region is tinted blue and starts 2 px outside the origin, at 604 by 1028, so
        // no edge gap shows.
        background = new RegionActor(-2, -2,604,1028, new Color(0.31f, 0.60f, 1.0f, 1), assets.commonAtlas.findRegion("white_rect"));
        addActor(background);

        // ChuQueue hardcodes slot x 258 and a recycle line at stage y 180 near this frame's place;
        // moving the frame does not move them.
        addActor(new RegionActor(225, 150, assets.sorterAtlas.findRegion("frame")));

        purpleButton = new PressableGroup(37,300,150,150, assets.commonAtlas.findRegion("middle_button")){
            @Override
            public void onTouchDown() {
                // queue is read when the tap happens, so this works even though the field is only
                // assigned after all four buttons are built.
                if (!ChuSorterScreen.paused){
                    queue.onTap(0);
                }
            }
        };
        addActor(purpleButton);
        // The colour icon is a child of the button at offset 32,32, so it moves with the button.
        purpleButton.addActor(new RegionActor(32,32,assets.sorterAtlas.findRegion("chu_purple")));

        greenButton = new PressableGroup(37,115,150,150, assets.commonAtlas.findRegion("middle_button")){
            @Override
            public void onTouchDown() {
                if (!ChuSorterScreen.paused){
                    queue.onTap(1);
                }
            }
        };
        addActor(greenButton);
        greenButton.addActor(new RegionActor(32,32,assets.sorterAtlas.findRegion("chu_green")));

        blueButton = new PressableGroup(412,115,150,150, assets.commonAtlas.findRegion("middle_button")){
            @Override
            public void onTouchDown() {
                if (!ChuSorterScreen.paused){
                    queue.onTap(2);
                }
            }
        };
        addActor(blueButton);
        blueButton.addActor(new RegionActor(32,32,assets.sorterAtlas.findRegion("chu_blue")));

        yellowButton = new PressableGroup(412,300,150,150, assets.commonAtlas.findRegion("middle_button")){
            @Override
            public void onTouchDown() {
                if (!ChuSorterScreen.paused){
                    queue.onTap(3);
                }
            }
        };
        addActor(yellowButton);
        yellowButton.addActor(new RegionActor(32,32,assets.sorterAtlas.findRegion("chu_yellow")));

        // The hooks are crossed on purpose. A wrong tap arrives at the board as onExpire, and a
        // matched coin slot arrives as onMiss; ChuSorterScreen relies on this pairing.
        queue = new ChuQueue() {
            @Override
            public void onMatch() {
                SorterBoard.this.onMatch();
            }

            @Override
            public void onMiss() {
                SorterBoard.this.onExpire();
            }

            @Override
            public void onBonus() {
                SorterBoard.this.onBonus();
            }

            @Override
            public void onExpire() {
                SorterBoard.this.onMiss();
            }
        };
        // Added last, so the queue draws above the background, the frame and the buttons.
        addActor(queue);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }



    public void onDrag(float x, float y) {

    }

    protected void onRelease() {


    }


    public void reset() {

    }

    /**
     * Fires on each correct tap; onBonus fires as well when the matched slot carries a clock.
     */
    public void onMatch(){

    }

    /**
     * Through the crossed wiring, this fires when a matched slot carries a coin.
     */
    public void onMiss() {

    }

    public void onBonus() {

    }

    /**
     * Through the crossed wiring, this fires on each wrong tap.
     */
    public void onExpire() {

    }
}
