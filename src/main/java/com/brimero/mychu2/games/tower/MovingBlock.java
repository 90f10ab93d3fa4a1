/*
 * Coin image that rides in the tower's world group and is collected whenever the tower's top block
 * overlaps it. Each collection calls the onHit hook, plays a sound and lifts the coin 755 units
 * for the next pickup.
 */
package com.brimero.mychu2.games.tower;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MovingBlock extends Image {
    GamePreferences prefs=GamePreferences.getInstance();
    GameAssets assets=GameAssets.getInstance();
    private Rectangle bounds;
    BlockTower tower;
    public MovingBlock(TextureAtlas.AtlasRegion region,BlockTower tower){
        super(region);
        // Centres the coin on x=300, the same centre new blocks use, at y=755.
        setPosition(300-getWidth()/2,755);
        bounds=new Rectangle(getX(),getY(),getWidth(),getHeight());
        this.tower = tower;
    }

    @Override
    public void act(float delta) {
        // Runs its actions directly instead of calling super.act.
        for(Action action:getActions())
            action.act(delta);
        // Touched by the top block: collect it and move it one screen higher
        if(getBounds().overlaps(tower.getTopBounds())){
            onHit();
            // Lifting the coin 755 moves it clear of the top block, so one contact counts once.
            setPosition(getX(),getY()+755);
            assets.playSound(assets.collectCoinSound);
        }


    }

    /**
     * Only x and y are refreshed; width and height stay as captured in the constructor.
     */
    public Rectangle getBounds(){
        bounds.setX(getX());
        bounds.setY(getY());
        return bounds;
    }
    public void onHit(){}

}
