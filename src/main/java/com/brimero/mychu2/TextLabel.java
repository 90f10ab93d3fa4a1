/*
 * An actor that draws a string through a BitmapFontCache, building its own transform matrix on the
 * batch. The text is laid out once into the cache. It is rebuilt whenever the colour changes or
 * actions run, keeping the plain or wrapped layout chosen last. draw() places the text at the
 * actor's stage coordinates, or at the parent's position plus the GameData offsets when
 * followsParent is set. With manualDraw on, draw() does nothing and renderManual() draws into the
 * shared sprite batch instead.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextLabel extends Actor
{
	private String text;
	private BitmapFont font;
	private Matrix4 transform = new Matrix4();
	private boolean followsParent;
	private BitmapFontCache fontCache;
	private GlyphLayout layout = new GlyphLayout();
	private boolean manualDraw;
	private boolean wrapped;
	private float wrapWidth;
	private int wrapAlign;
    GameAssets assets = GameAssets.getInstance();
    GameData gameState = GameData.getInstance();

	public TextLabel(float x, float y, float scale, String text, BitmapFont font, Color color)
	{
		this(x, y, scale, text, font, color, false);
	}
	public TextLabel(float x, float y, float scale, String text, BitmapFont font, Color color, boolean followsParent)
	{
		this.text = text;
		this.font = font;
		if( font != null )
			fontCache = new BitmapFontCache(font);
		else
			fontCache = new BitmapFontCache( assets.font52);

		// layout is assigned before setOrigin below, because the override reads layout.height.
		layout = fontCache.setText(text, 0, 0);
		
		this.followsParent = followsParent;
		setOrigin(0, 0);
		super.setPosition(x, y);
		setColor(color);
		// A scale of zero or less leaves the actor's default scale of 1.
		if (scale > 0) {
			setScale(scale);
		}

	}
	
	/**
	 * This constructor sets no position, colour or scale and leaves font null. Only the cache is
	 * used for drawing.
	 */
	public TextLabel(BitmapFont font, String text) {
		this.text = text;
		fontCache = new BitmapFontCache(font);
		layout = fontCache.setText(text, 0, 0);
		setOrigin(0, 0);
	}

	
	public float getTextWidth()
	{	
		layout.setText( fontCache.getFont(), text );
		// Scaled by the X scale. For example, a layout width of 100 at scale 0.5 returns 50.
		return layout.width * getScaleX();
	}
	
	public float getTextHeight() {
		layout.setText( fontCache.getFont(), text );
		// The height is also scaled by the X scale, not the Y scale.
		return layout.height * getScaleX();
	}
	
	@Override
	public void setOrigin(float x, float y) {
		setOriginX(x);
		// Shifted by the layout height to balance the +layout.height translation that draw applies
		// to the stage Y.
		setOriginY(y - layout.height);
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha)
	{
		if (manualDraw)
			return;
		transform.idt();
		// Stage coordinates are computed twice here, and each call allocates a new Vector2.
		if (!followsParent)
			transform.translate(localToStage( this ).x, localToStage( this ).y + layout.height, -1.0f);
		if (!followsParent)
			transform.translate(getOriginX(), getOriginY(), -1.0f);
		transform.rotate(0.0f, 0.0f, 1.0f, getRotation());
		transform.scale(getScaleX(), getScaleY(), 1.0f);
		if (!followsParent)
			transform.translate(-getOriginX(), -getOriginY(), -1.0f);
		if (followsParent)
		{
            // Parent and offset values are divided by the Y scale because the matrix is already
            // scaled at this point.
            transform.translate((gameState.offsetX + getParent().getX()) / getScaleY(), (gameState.offsetY + getParent().getY()) / getScaleY() +getTextHeight() * getScaleY() , -1.0f);
		}	
		// The matrix is reset to identity after drawing, so actors drawn later with the same batch
		// are not shifted.
		batch.setTransformMatrix(transform);
        fontCache.draw(batch);
		transform.idt();
		batch.setTransformMatrix(transform);
	}

	public void renderManual() {
		// Does nothing unless manual drawing is on and the label has a parent, which the
		// followsParent branch reads.
		if (!manualDraw || getParent() == null)
			return;
		
		transform.idt();
		if (!followsParent)
			transform.translate(localToStage( this ).x, localToStage( this ).y + layout.height, -1.0f);
		if (!followsParent)
			transform.translate(getOriginX(), getOriginY(), -1.0f);
		transform.rotate(0.0f, 0.0f, 1.0f, getRotation());
		transform.scale(getScaleX(), getScaleY(), 1.0f);
		if (!followsParent)
			transform.translate(-getOriginX(), -getOriginY(), -1.0f);
		if (followsParent)
		{
            transform.translate( (gameState.offsetX + getParent().getX()) / getScaleY(), (gameState.offsetY + getParent().getY()) / getScaleY() + getTextHeight() * getScaleY(), -1.0f);
		}

		assets.spriteBatch.setTransformMatrix(transform);
		fontCache.draw(assets.spriteBatch);
		transform.idt();
		assets.spriteBatch.setTransformMatrix(transform);		
	}
	
	@Override
	public void act(float delta)
	{
		for (Action action : getActions())
			action.act(delta);
		// Colour and glyphs are refreshed only while at least one action is attached, for example
		// a colour fade.
		if(getActions().size > 0)
		{
			fontCache.setColor(getColor());
			rebuildText();
		}
	}

	public void setText(String text) {
		this.text = text;
		wrapped = false;
		fontCache.clear();
		// Uses the plain layout with the colour already set in the cache.
		fontCache.setText(this.text, 0, 0);
	}
	
	public void setWrappedText(String text, float width, int align) {
		this.text = text;
		wrapped = true;
		wrapWidth = width;
		wrapAlign = align;
		fontCache.clear();
		// Wrapped mode is remembered, so later colour changes rebuild with the same width and
		// alignment.
		fontCache.addText(text, 0, 0, width, align, true);
	}

	@Override
	public void setColor(Color color)
	{
		super.setColor(color);
		// libGDX BitmapFontCache.setColor affects only text added afterwards, so the glyphs are
		// rebuilt to take on the new colour.
		fontCache.setColor(getColor());
		rebuildText();
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		fontCache.setColor(getColor());
		rebuildText();
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setManualDraw(boolean manualDraw) {
		this.manualDraw = manualDraw;
	} 
	
	public void clearCache() {
		if (fontCache != null)
			fontCache.clear();
	}
	
	private void rebuildText()
	{
		if (wrapped)
			fontCache.setText(text, 0, 0, wrapWidth, wrapAlign, true);
		else
			fontCache.setText(text, 0, 0);
	}
	
	private Vector2 localToStage(Actor actor)
	{
		return actor.localToStageCoordinates(new Vector2(0, 0) );
	}

}
