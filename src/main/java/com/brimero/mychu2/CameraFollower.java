/*
 * Group that does nothing extra until startFollowing is called; from then on, each act first runs
 * its children's and its own actions and then moves the group to the shared camera offset held in
 * GameData.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.scenes.scene2d.Group;

public class CameraFollower extends Group
{
    private GameData viewport = GameData.getInstance();
    private boolean following;

    public void startFollowing()
    {
        following = true;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if(following) setPosition(viewport.offsetX, viewport.offsetY);
    }
}
