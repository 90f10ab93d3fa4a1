package com.brimero.mychu2;

import com.badlogic.gdx.scenes.scene2d.Group;

public class SmallHFrame extends Group {
    GameAssets assets = GameAssets.getInstance();
    GameData target = GameData.getInstance();
    public boolean followTarget;

    /**
     * Builds a left cap, then size middle tiles, then a right cap, each step 19 wide. With size 3
     * the tiles sit at x+19, x+38 and x+57, and the right cap at x+76.
     */
    public SmallHFrame(float x, float y, int size) {
        RegionActor leftSide = new RegionActor(x, y, assets.commonAtlas.findRegion("small_H_frame_left_side"));
        RegionActor rightSide = new RegionActor(x + 19 + (19 * size), y, assets.commonAtlas.findRegion("small_H_frame_right_side"));
        addActor(leftSide);
        addActor(rightSide);
        for (int i = 0; i < size; i++) {
            RegionActor middel = new RegionActor(x + 19 + (i * 19), y, assets.smallFrameTexture);
            addActor(middel);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When set, the group position is overwritten every frame with the camera offset.
        // The children keep their construction offsets relative to it.
        if (followTarget) {
            setPosition(target.offsetX, target.offsetY);
        }
    }
}
