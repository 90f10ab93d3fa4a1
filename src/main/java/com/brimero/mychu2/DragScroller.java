/*
 * A scene2d group that the caller slides along one axis by passing in pointer positions. startDrag
 * records where the group was grabbed. Each drag call then moves the group by that grab offset and
 * clamps it to minPos..maxPos. getDistance reports how far the pointer has moved along the axis
 * since the grab.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.scenes.scene2d.Group;

// ez egy container, amit csak scrollozni lehet elore beallitott korlatokon belul

public class DragScroller extends Group{
    /**
     * Any value other than 0 or 1 makes drag leave the position unchanged.
     */
    private int axis; // 0 = vertical, 1 = horizontal
    private float offsetX;
    private float offsetY;
    private float minPos;
    private float maxPos;
    private boolean locked;
    private float distance;
    private float startX;
    private float startY;

    public DragScroller(float minPos,  float maxPos) {
        this(0, minPos, maxPos);
    }

    public DragScroller() {
        this(0, 0, 1000);
    }


    public DragScroller(int axis, float minPos, float maxPos) {
        this.minPos = minPos;
        this.maxPos = maxPos;
        this.axis = axis;
    }

    public void startDrag(float x, float y){
        // Keeping the offset instead of the raw point stops the group jumping to the pointer. For
        // example, a group at y=200 grabbed at y=250 gives offsetY=-50, so a drag to y=300 puts
        // the group at 250.
        offsetX = getX() - x;
        offsetY = getY() - y;
        startX = x;
        startY = y;
        distance = 0;

    }

    public void drag(float x, float y){
        if (locked) {
            return;
        }
		if (axis == 0) {
			setPosition(getX(), offsetY + y);
			if (getY() < minPos)
				setPosition(getX(), minPos);
			if (getY() > maxPos)
				setPosition(getX(), maxPos);

            // This measures the pointer's travel, not the group's, so it keeps growing even while
            // the position is pinned at a limit.
            distance = Math.abs(startY-y);
		}
		if (axis == 1) {
			setPosition( offsetX + x, getY());
			if (getX() < minPos)
				setPosition(minPos, getY() );
			if (getX() > maxPos)
				setPosition( maxPos, getY() );

            distance = Math.abs(startX-x);
		}
		
    }

    public float getDistance(){
        return distance;
    }


}
