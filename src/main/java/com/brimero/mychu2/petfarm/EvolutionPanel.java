/*
 * Provides a slide-up panel with a horizontally draggable strip of 19 pet images, coloured when
 * unlocked and black when locked. The panel rests off-screen at y=-700. setLevel recolours the
 * strip and animates the panel up to y=0, and the close button animates it back down. The images
 * live inside a DragScroller, and onDrag and onRelease pass pointer input on to it.
 */
package com.brimero.mychu2.petfarm;

import com.brimero.mychu2.DragScroller;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class EvolutionPanel extends Group {

    private GameUtils utils = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();

    private RegionActor[] progressBars = new RegionActor[19];
    private DragScroller progressGroup;

    public EvolutionPanel(){
        setPosition(0,-700);
        addActor(new RegionActor(-2,-2, 605, 160, assets.commonAtlas.findRegion("white_rect")){
            @Override
            public void onInit() {
                setTouchable(Touchable.enabled);
            }
        });
        addActor(new RegionActor(-2,155,602,10, assets.petFarmAtlas.findRegion("line")));

        addActor(new PressableGroup(508,121, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                assets.playSound(assets.petFarmButtonCloseSound);
                EvolutionPanel.this.addAction(Actions.moveTo(0,-700, 0.3f));
            }
        });

        progressGroup = new DragScroller(1,-1786,0);
        addActor(progressGroup);

        float x = 20;
        for(int i=0; i< progressBars.length; i++){
            // Regions are looked up as p0 to p18, one for each progressBars index.
            progressBars[i] = new RegionActor(0, 25, assets.petFarmAtlas.findRegion("p"+Integer.toString(i)));
            progressGroup.addActor(progressBars[i]);
            progressBars[i].setPosition(x,25);

            // Each image is placed 20 units to the right of the previous image's right edge. With
            // widths of 100, the x values run 20, 140, 260.
            x += progressBars[i].getWidth()+20;
        }
    }

    public void setLevel(int level){
        // Unlocked pets are shown in colour, locked ones as black silhouettes
        for(int i=0; i<progressBars.length; i++){
            // level is the highest unlocked index. Level 3 colours images 0 to 3 and blacks out 4
            // to 18, while a negative level blacks out all of them.
            if(level >=i){
                progressBars[i].setColor(1,1,1,1);
            }else{
                progressBars[i].setColor(0,0,0,1);
            }
        }

        assets.playSound(assets.petFarmButtonOpenSound);
        addAction(Actions.moveTo(0,0, 0.5f, Interpolation.fade));
    }

    /**
     * onDrag passes a start position to the scroller, and onRelease passes movement deltas.
     */
    protected void onDrag(float x, float y) {
        progressGroup.startDrag(x, y);
    }

    protected void onRelease(float dx, float dy) {
        progressGroup.drag(dx, dy);
    }
}
