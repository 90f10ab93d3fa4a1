/*
 * Builds a stacking tower of coloured blocks inside a parent group and trims each newly dropped
 * block against the one below it. Each call to update first settles the current top block: it
 * stops its sway, rewards a perfect drop, cuts any overhang off into a single reused falling
 * piece, or ends the run on a miss. Then, unless the run is lost, it spawns the next block
 * swinging above. The onPlace, onPerfect, onMiss and onSwayReset hooks are empty here, so a
 * subclass overrides them to react. getTopBounds exposes the top block's rectangle for collision
 * checks and needs at least one block.
 */
package com.brimero.mychu2.games.tower;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class BlockTower {
    /**
     * Overhang in pixels the top block may keep on either side before it is trimmed; a 3-pixel
     * overhang, for example, is left in place.
     */
    final int perfectTolerance=4;
    /**
     * Half-width of the window around the lower block's x that counts as a perfect drop, so an x
     * within ±2 of it calls onPerfect and skips the right-side trim.
     */
    final int swayRange=2;
    public ArrayList<Image>blocks;
    Group parent;
    GameAssets game=GameAssets.getInstance();
    GameUtils random=GameUtils.getInstance();
    /**
     * One image is reused for every trimmed-off piece. It starts fully transparent and is added to
     * the parent before any block, so it draws behind them.
     */
    Image fallingBlock;
    private boolean lost;
    private boolean swaying;
    /**
     * Seconds per sway leg; starts at 2 and shrinks as blocks are placed.
     */
    float swaySpeed;
    public BlockTower(Group parent){
        blocks=new ArrayList<Image>();
        swaySpeed =2;
        this.parent=parent;
        parent.addActor(fallingBlock=new Image(game.towerAtlas.findRegion("gum_cube")));
        fallingBlock.setColor(1,1,1,0);
        blocks.clear();
        topBounds=new Rectangle();
    }

    private Rectangle topBounds;

    public void update(){
        if(getBlockCount()>2)
            swaying=true;
        if(blocks.size()>0)
            getTopBlock().clearActions();
        if(blocks.size()>1){
            float top1Bound=getTopBlock().getX()+getTopBlock().getWidth();
            float top2Bound=getSecondBlock().getX()+getSecondBlock().getWidth();
            if(getTopBlock().getX()>=getSecondBlock().getX()-swayRange&&getTopBlock().getX()<=getSecondBlock().getX()+swayRange)
                onPerfect();
            else{
                // Cut off the part hanging over the right edge and let it fall
                if(top1Bound>top2Bound+perfectTolerance){
                    // Example: the lower block spans 200–400 and the top spans 230–430. The
                    // 30-pixel overhang exceeds 4, so the top shrinks to width 170 and a 30-wide
                    // piece falls from x=400.
                    getTopBlock().setSize(getTopBlock().getWidth()-(top1Bound-top2Bound),getSecondBlock().getHeight());
                    fallingBlock.clear();
                    // The falling piece is capped at the lower block's width when the top block
                    // lies wholly past it.
                    if(top1Bound-top2Bound<getSecondBlock().getWidth())
                        fallingBlock.setSize(top1Bound-top2Bound,getTopBlock().getHeight());
                    else
                        fallingBlock.setSize(getSecondBlock().getWidth(),getTopBlock().getHeight());
                    fallingBlock.setColor(getTopBlock().getColor());
                    fallingBlock.setRotation(0);
                    fallingBlock.setPosition(getTopBlock().getX()+getTopBlock().getWidth(),getTopBlock().getY());
                    // The piece drifts right 10 and down 80 while fading out and tilting, all over
                    // one second.
                    fallingBlock.addAction(Actions.moveBy(10,-80,1));
                    fallingBlock.addAction(Actions.alpha(0,1));
                    fallingBlock.addAction(Actions.rotateBy(-30,1));
                }
            }
            // Cut off the part hanging over the left edge and let it fall
            if(getTopBlock().getX()<getSecondBlock().getX()-perfectTolerance){
                fallingBlock.clear();
                if(getSecondBlock().getX()-getTopBlock().getX()<getSecondBlock().getWidth())
                    fallingBlock.setSize(getSecondBlock().getX()-getTopBlock().getX(),getTopBlock().getHeight());
                else
                    fallingBlock.setSize(getSecondBlock().getWidth(),getTopBlock().getHeight());
                fallingBlock.setColor(getTopBlock().getColor());
                fallingBlock.setRotation(0);
                fallingBlock.setPosition(getTopBlock().getX(),getTopBlock().getY());
                fallingBlock.addAction(Actions.moveBy(-10,-80,1));
                fallingBlock.addAction(Actions.alpha(0,1));
                fallingBlock.addAction(Actions.rotateBy(30,1));
                // Example: the lower block is at x=200 and the top is at 150 with its right edge
                // at 350. A 50-wide piece falls from x=150, and the top becomes 150 wide starting
                // at x=200; top1Bound was taken before any right-side trim.
                getTopBlock().setSize(top1Bound-getSecondBlock().getX(),getTopBlock().getHeight());
                getTopBlock().setPosition(getSecondBlock().getX(),getTopBlock().getY());
            }

            // A block lying entirely beside the lower one, or trimmed to under 5 pixels wide, is a
            // miss. The lost flag makes onMiss fire once and stops further blocks from spawning.
            if(getTopBlock().getX()>getSecondBlock().getX()+getSecondBlock().getWidth()
                    ||getTopBlock().getX()+getTopBlock().getWidth()<getSecondBlock().getX()||getTopBlock().getWidth()<5){
                if(!lost)
                    onMiss();
                lost=true;
                getTopBlock().setVisible(false);
            }
        }
        if(!lost){
            blocks.add(new Image(game.towerAtlas.findRegion("gum_cube")));
            int offset=random.randomSign()*(50*3);
            // The first block is 200 wide; every later one copies the width of the block it lands
            // on, so trims carry upward.
            float blocksWith=blocks.size()==1?200:getSecondBlock().getWidth();
            // Centres a block of that width on x=300, e.g. 300−100=200 for a 200-wide block.
            float startPosition=(300-blocksWith/2);
            // Later blocks spawn at startPosition plus the random-signed 150 offset, at one end of
            // their sway.
            float pos= blocks.size()==1?startPosition:startPosition+offset;
            // Height is (int)80.0 = 80, matching the 80-pixel step on the next line, so block n
            // sits at y=100+80(n−1).
            getTopBlock().setSize(blocksWith,(int)(1024/12.8));
            getTopBlock().setPosition(pos, (80*(getBlockCount()-1))+100);
            getTopBlock().setColor(random.randomFloat(0.7f,1),random.randomFloat(0.7f,1),random.randomFloat(0.7f,1),1);
            // Only the second block gets the sway that pauses and calls onSwayReset. Later blocks
            // swing between startPosition−offset and startPosition+offset forever.
            if(getBlockCount()==2)
                getTopBlock().addAction(createSwayAction(startPosition,offset));
            else
                getTopBlock().addAction(Actions.repeat(-1, Actions.sequence(
                        Actions.moveTo(startPosition-offset, getTopBlock().getY(),swaySpeed),
                        Actions.moveTo(startPosition+offset, getTopBlock().getY(),swaySpeed)
                )));

            parent.addActor(blocks.get(blocks.size()-1));
            onPlace();
            // Each placement shortens a sway leg by 0.025 s until it is no longer above 1.2 s,
            // roughly 32 placements after the starting value of 2.
            if(swaySpeed >1.2f)
                swaySpeed-=0.025f;
        }
    }
    /**
     * Needs at least one block; getSecondBlock needs at least two.
     */
    private Image getTopBlock(){
        return blocks.get(blocks.size()-1);
    }
    private Image getSecondBlock(){
        return blocks.get(blocks.size()-2);
    }
    public int getBlockCount(){
        return blocks.size();
    }
    /**
     * Writes into one shared rectangle, so each call overwrites the values a caller received from
     * the previous call.
     */
    public Rectangle getTopBounds(){
        topBounds.setX(getTopBlock().getX());
        topBounds.setY(getTopBlock().getY());
        topBounds.setWidth(getTopBlock().getWidth());
        topBounds.setHeight(getTopBlock().getHeight());
        return topBounds;
    }
    /**
     * Called once when a drop misses; the other hooks below fire on each placement, a perfect
     * drop, and each loop of the second block's sway.
     */
    public void onMiss(){

    }
    public void onPlace(){

    }
    public void onPerfect(){

    }
    public void onSwayReset(){

    }
    /**
     * Repeats forever: glide to x=200 in half a leg, call onSwayReset, hold for 3 s, swing to
     * startPosition−offset in half a leg, then to +offset and back at full leg time. swaySpeed and
     * the top block's y are read once, when the action is built.
     */
    private Action createSwayAction(final Float startPosition,float offset){
        return Actions.repeat(-1, Actions.sequence(
                        Actions.moveTo(200, getTopBlock().getY(),swaySpeed*0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                onSwayReset();
                            }
                        }),
                        Actions.delay(3),
                        Actions.moveTo(startPosition-offset, getTopBlock().getY(),swaySpeed*0.5f),
                        Actions.moveTo(startPosition+offset, getTopBlock().getY(),swaySpeed),
                        Actions.moveTo(startPosition-offset, getTopBlock().getY(),swaySpeed)
                ));
    }
}
