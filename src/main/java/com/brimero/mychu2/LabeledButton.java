/*
 * A pressable image with a text label on it. The label is added as a child actor, so its position
 * is local to the button and it moves with it. The label's vertical placement can be adjusted
 * later.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LabeledButton extends PressableGroup {
	public TextLabel label;
	private float labelOffset;
	private float fontScale;

	public LabeledButton(float x, float y, TextureAtlas.AtlasRegion textureRegion, String text, BitmapFont font, float fontScale ) {
        this(x, y, 0, 0, textureRegion, null, text, font, fontScale, Color.WHITE);
	}

	public LabeledButton(float x, float y, float width, float height, TextureAtlas.AtlasRegion textureRegion, String text, BitmapFont font, float fontScale, Color color) {
		this(x, y, width, height, textureRegion, null, text, font, fontScale, color);
	}


	public LabeledButton(float x, float y, float width, float height, TextureAtlas.AtlasRegion textureRegion, Sound clickSound, String text, BitmapFont font, float fontScale, Color color) {
		super(x, y, width, height, textureRegion, clickSound);
        this.fontScale = fontScale;
		addActor( label = new TextLabel(x, y, fontScale, text, font, color));
        // The label is centred horizontally and dropped 10 units below the vertical centre. The
        // height term multiplies by fontScale on top of getTextHeight's own scaling.
        label.setPosition(getWidth()/2 - label.getTextWidth()/2, getHeight()/2 - (label.getTextHeight() * fontScale)/2 - 10);
	}

	public void setLabelOffset(float offset) {
		labelOffset = offset;
		// The position is recomputed from the centre instead of shifting the current one, so
		// repeated calls do not add up. An offset of -10 reproduces the constructor's placement.
		label.setPosition(getWidth()/2 - label.getTextWidth()/2, getHeight()/2 - (label.getTextHeight() * fontScale)/2 + labelOffset);
	}

	public void clearLabelCache() {
		// The guard lets this be called before the label exists, for example from code run during
		// the superclass constructor.
		if (this.label != null) {
			label.clearCache();
		}
	}
}
