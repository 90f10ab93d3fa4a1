/*
 * Two-state switch built as a Group holding two RegionActors of the same size, with the on icon
 * visible when the state is on and the off icon visible otherwise. On touch down the group plays
 * an optional sound and calls onPress. On touch up, unless locked, it flips the state, calls
 * onToggled with the new value and swaps which icon is visible.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ToggleButton extends Group
{
    GameData viewport = GameData.getInstance();
    private boolean locked;
    RegionActor offIcon;
    RegionActor onIcon;
    private boolean on;
    private boolean followsCamera;

    public ToggleButton(float x, float y, float width, float height, TextureAtlas.AtlasRegion onIcon, TextureAtlas.AtlasRegion offIcon, boolean initialState, final Sound sound, boolean followsCamera)
    {
        setPosition(x,y);
        // Both icons sit at (0, 0) inside the group, which carries the (x, y) position.
        addActor(this.onIcon = new RegionActor(0, 0,width,height, onIcon));
        this.onIcon.setVisible(initialState);
        // RegionActor disables touch, so each icon is enabled here; hits on either icon then
        // bubble up to the group's listener.
        this.onIcon.setTouchable(Touchable.enabled);
        this.followsCamera = followsCamera;
        addActor(this.offIcon = new RegionActor(0,0,width,height, offIcon));
        this.offIcon.setVisible(!initialState);
        this.offIcon.setTouchable(Touchable.enabled);
        on = initialState;
        addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if(sound!=null) sound.play();
                ToggleButton.this.onPress();
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

                if(!locked)
                {
                    on = !on;
                    // onToggled runs before the icons swap and receives the new state, so turning
                    // from off to on passes true.
                    ToggleButton.this.onToggled(on);
                    ToggleButton.this. onIcon.setVisible(on);
                    ToggleButton.this.offIcon.setVisible(!on);
                }
            }
        });

    }
    public ToggleButton(float x, float y, float width, float height, TextureAtlas.AtlasRegion onIcon, TextureAtlas.AtlasRegion offIcon, boolean initialState)
    {
        this(x,y,width,height,onIcon,offIcon,initialState, null, false);
    }

    @Override
    public void act(float delta)
    {
        // Runs only the group's own actions; the icons' act is never called.
        for(Action action : getActions())
        {
            action.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        if (followsCamera)
        {
            // Moves to the shared camera offset after drawing, so the new position shows from the
            // next frame.
            setPosition(viewport.offsetX, viewport.offsetY);
        }
    }

    public void onToggled(boolean on)
    {
    }
    public void onPress()
    {
    }
}
