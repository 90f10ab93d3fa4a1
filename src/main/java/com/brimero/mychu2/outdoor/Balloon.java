/*
 * Hot-air balloon that drifts right at 100 px per second while rocking between 7 and -7 degrees,
 * two seconds each way, about its top-center origin at (75, 217).
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Balloon extends Group
{
    // Math objects.
    private GameUtils random = GameUtils.getInstance();

    // Assets.
    private GameAssets assets = GameAssets.getInstance();

    public Balloon()
    {
        // Set group position.
        setPosition(1000f, 1000f);

        // Add balloon.
        addActor(new RegionActor(0, 0, 150, 217, assets.outdoorAtlas.findRegion("baloon")));
        setOrigin(75, 217);

        // Rotate balloon.
        addAction(Actions.repeat(-1, Actions.sequence(
                Actions.rotateTo(7, 2, Interpolation.fade),
                Actions.rotateTo(-7, 2, Interpolation.fade))));
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Bounds check.
        if (getX() > 2000)
        {
            // Past x 2000 it jumps back to x 400 at a random height from 800 to 1500, then keeps
            // drifting right.
            setPosition(400, random.randomFloat(800, 1500));
        }

        // Update position.
        setPosition(getX()+100*delta, getY());
    }
}
