/*
 * Wraps one SpriteButton in a Group so that a touch shifts the whole group to look pressed, plays
 * an optional sound and calls the overridable onPress and onRelease hooks. At rest the group sits
 * at (0, 0), and while held it sits at (5, -5). The button's own x and y therefore place it on
 * screen, which is why getX and getY add the current offset to the button's position. dispose
 * frees the button's texture.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ButtonGroup2 extends Group
{
    private boolean disabled;
    GameAssets renderer = GameAssets.getInstance();
    GameData viewport = GameData.getInstance();
    SpriteButton button;
    private boolean followsCamera;

    /**
     * Offset of the group while held, kept in fields so getX and getY can report where the button
     * actually appears.
     */
    float pressOffsetX;
    float pressOffsetY;

    public ButtonGroup2(float x, float y, float width, float height, Color color, boolean hidden, String textureFile, final Sound sound)
    {
        button = new SpriteButton(x,y,width, height, color, hidden, textureFile);
        addActor(button);
        // SpriteButton starts with touch disabled, so it is enabled here or the listener below
        // would never receive events.
        button.setTouchable(Touchable.enabled);
        button.addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // shift the whole group to show the pressed state
                pressOffsetX = 5;
                pressOffsetY = -5;
                // Moves the group to an absolute (5, -5), not relative to where it was, so the
                // button appears 5 units right and 5 units down while held.
                setPosition(pressOffsetX, pressOffsetY);
                if(sound != null) sound.play();
                onPress();
                // Returning true claims the touch, so touchUp is later delivered to this listener.
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button)
            {
                pressOffsetX = 0;
                pressOffsetY = 0;
                setPosition(0,0);
                onRelease();
            }

            // Leaving the button restores the resting position without calling onRelease.
            public void exit (InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                pressOffsetX = 0;
                pressOffsetY = 0;
                setPosition(0,0);
            }

        });
    }

    public ButtonGroup2(float x, float y, float width, float height, String textureFile)
    {
        // Defaults are a white tint, not hidden, and no sound.
        this(x,y,width, height, Color.WHITE,false, textureFile, null);
    }


    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // A disabled group skips drawing itself and its children; the flag has no effect on touch
        // handling.
        if(disabled) return;
        super.draw(batch, parentAlpha);
        if (followsCamera)
        {
            setPosition(viewport.offsetX, viewport.offsetY);
        }
    }

    @Override
    public void act(float delta)
    {
        // Runs only the group's own actions; children's act is never called, so actions added to
        // the button do not advance.
        for(Action action : getActions())
        {
            action.act(delta);
        }
    }

    public void onPress()
    {
    }
    public void onRelease()
    {
    }
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void dispose()
    {
        button.disposeTexture();
    }
    public void reload(float x, float y, String texture)
    {
        button.reloadAt(x,y,texture);
    }
    /**
     * For example, a button at (100, 200) reads as (105, 195) while held and as (100, 200) at
     * rest.
     */
    public float getX()
    {
        return button.getX()+pressOffsetX;
    }
    public float getY()
    {
        return button.getY()+pressOffsetY;
    }
    /**
     * Size comes from the button, because the group itself is never given a size.
     */
    public float getWidth()
    {
        return button.getWidth();
    }
    public float getHeight()
    {
        return button.getHeight();
    }
}
