/*
 * Builds a vertically stacked frame out of sprite pieces as one scene2d Group. A positive count
 * adds a top cap, plus a bottom cap that reuses the top texture turned 180 degrees. The switch
 * then inserts that many middle pieces between them and moves the top cap above the last one. A
 * count of 0 instead draws a single small frame from the common atlas. An optional green highlight
 * strip is laid just under the top cap. The shorter constructors all funnel into the six-argument
 * one with defaults of x 50, white tint and disabled touch.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class FrameStack extends Group {

	GamePreferences prefs = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	/**
	 * Stored on each instance; only assets is read here, for textures and atlas regions.
	 */
	GameData screen = GameData.getInstance();

	/**
	 * Number of middle pieces requested; it selects the switch branch.
	 */
	private int count;
	/**
	 * Applied to every middle or small frame piece; the caps never receive it and keep
	 * RegionActor's touch setting.
	 */
	private Touchable touchable;
	private RegionActor topFrame;
	private RegionActor bottomFrame;
    private RegionActor highlight;

	/**
	 * Defaults x to 50, no highlight, white tint and no touch.
	 */
	public FrameStack(float y, int top){
		this(50, y, top, false);
	}

	public FrameStack(float x, float y, int top){
		this(x, y, top, false);
	}

	public FrameStack(float y, int top, boolean highlightTroph){
		this(50, y, top, highlightTroph);
	}

    /**
     * The tint version never adds the highlight.
     */
    public FrameStack(float y, int top, Color col){
        this(50, y, top, false, col, Touchable.disabled);
    }

	public FrameStack(float x, float y, int top, boolean highlightTroph){
		this(x, y, top, highlightTroph, Color.WHITE, Touchable.disabled);
	}
	/**
	 * The highlight path reads topFrame, so highlightTroph only works with top above 0. Counts
	 * above 7 match no case and get just the two caps.
	 */
	public FrameStack(float x, float y, int top, boolean highlightTroph, Color col, Touchable touch){
		count = top;
		touchable = touch;
		if(count > 0) {
			topFrame = new RegionActor(x, y, col, assets.frameTopTexture);
			addActor(topFrame);
			// The cap sits one of its own heights above y; each case below then repositions it.
			topFrame.setPosition(x, y + topFrame.getHeight());
			bottomFrame = new RegionActor(x, y, col, assets.frameTopTexture);
			addActor(bottomFrame);
			// The bottom cap stays at (x, y) and is distinguished only by this rotation.
			bottomFrame.setRotation(180);
		}
		// Middle pieces start at y plus the bottom cap height minus 1 and step up about 71 px. For
		// top = 2, pieces land at h-1 and h+71 and the cap at h+140, with h the bottom cap height.
		switch (count){
			case 0:
				// Count 0 builds no caps, so bottomFrame is null and must not be read in this
				// branch.
				addActor(new FrameSprite(x, y, col, assets.commonAtlas.findRegion("large_frame_small_size"), touchable));
				break;
			case 1:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight(), col, assets.frameMiddleTexture, touchable));
				// The single piece leaves the cap 72 px above its start; later cases use a 70 px
				// pitch per piece for the cap.
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 72);
				break;
			case 2:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));

				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 140);
				break;
			case 3:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 142, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 210);
				break;
			case 4:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));

				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 142, col, assets.frameMiddleTexture, touchable));

				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 213, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 280);
				break;
			case 5:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 142, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 213, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 284, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 350);
				break;
			case 6:
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 142, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 213, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 284, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 355, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 420);
				break;
			case 7:
				// This branch adds eight middle pieces, up to h+497, with the cap at h+560.
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() - 1, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 71, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 142, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 213, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 284, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 355, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 426, col, assets.frameMiddleTexture, touchable));
				addActor(new FrameSprite(x, y + bottomFrame.getHeight() + 497, col, assets.frameMiddleTexture, touchable));
				topFrame.setPosition(x, y + bottomFrame.getHeight() + 560);
				break;
		}
        if(highlightTroph){
            // The strip is 492x65, inset 4 px from x and placed 26 px below the top cap's final y,
            // so it must run after the switch has moved the cap.
            this.highlight = new RegionActor(x + 4, topFrame.getY() - 26, 492, 65,
                    new Color(0.77f, 0.94f, 0.35f, 1f),
                    assets.commonAtlas.findRegion("green_top_layer"));
            addActor(this.highlight);
        }
	}

    /**
     * Adds nothing over Group.act; children are updated by the super call.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * A RegionActor that also takes a touch setting, so middle pieces can take input while the
     * caps keep their own.
     */
    private class FrameSprite extends RegionActor {

		public FrameSprite(float x, float y, Color col, Texture texture, Touchable touch) {
			super(x, y, col, texture);
			setTouchable(touch);
		}
		public FrameSprite(float x, float y, Color col, TextureAtlas.AtlasRegion region, Touchable touch) {
			super(x, y, col, region);
			setTouchable(touch);
		}

	}

}
