/*
 * Loads an image file into a Sprite and sizes and places the actor from its arguments or from the
 * image. Each draw copies position, tint, scale, rotation and size onto the sprite. A listener
 * tracks a pressed flag and forwards press (with local coordinates), release and drag to
 * overridable hooks, but the actor starts untouchable, so a caller such as ButtonGroup2 must
 * enable touch first. reload, reloadAt, setTexturePath and setTexture each free the current image
 * before swapping in another, and they differ in how they set size, position and home.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Actor that draws one Sprite from a Texture it loads itself. The texture is owned here and is
 * disposed on every texture swap and in disposeTexture.
 */
public class SpriteButton extends Actor
{
  GameAssets renderer = GameAssets.getInstance();
  GameData viewport = GameData.getInstance();
  GameUtils coords = GameUtils.getInstance();

  Sprite sprite;
  boolean hidden;
  boolean followsCamera;
  private boolean pressed;

  Rectangle bounds;
  float homeX;
  float homeY;
  float naturalWidth;
  float naturalHeight;

  public SpriteButton(String textureFile)
  {
    this(0, 0, 0, 0, Color.WHITE, false, textureFile);
  }

  public SpriteButton(float x, float y, String textureFile)
  {
    this(x, y, 0, 0, Color.WHITE, false, textureFile);
  }

  public SpriteButton(float x, float y, boolean hidden, String textureFile)
  {
    this(x, y, 0, 0, Color.WHITE, hidden, textureFile);
  }

  public SpriteButton(float x, float y, Color color, boolean hidden, String textureFile)
  {
    this(x, y, 0, 0, color, hidden, textureFile);
  }

  public SpriteButton(float x, float y, float width, float height, boolean hidden, String textureFile)
  {
    this(x, y, width, height, Color.WHITE, hidden, textureFile);
  }

  public SpriteButton(float x, float y, float width, float height, Color color, boolean hidden, String textureFile)
  {
    this(x, y, width, height, color, hidden, textureFile, false);
  }

  public SpriteButton(float x, float y, float width, float height, Color color, boolean hidden, String textureFile, boolean follow)
  {


    // Loads from an internal asset path as RGBA8888 without mipmaps; libGDX throws here if the
    // file cannot be read.
    sprite = new Sprite(new Texture(Gdx.files.internal(textureFile), Pixmap.Format.RGBA8888,false));
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    setColor(color);
    this.hidden = hidden;
    followsCamera = follow;

    // a zero dimension means: use the texture's own size
    if(width == 0 || height == 0)
      setSize(sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
    else setSize(width, height);

    setBounds(x, y, getWidth(), getHeight());
    setPosition(x, y);
    bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
    this.homeX = x;
    this.homeY = y;
    naturalWidth = getWidth();
    naturalHeight = getHeight();
    // Until a caller enables touch, the listener below receives no events.
    setTouchable(Touchable.disabled);

    addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        pressed = true;
        SpriteButton.this.onPress();
        // x and y are in actor-local coordinates, so a press at the bottom-left corner gives (0,
        // 0).
        SpriteButton.this.onPressAt(x,y);
        return true;
      }
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        pressed = false;
        SpriteButton.this.onRelease();
      }

      public void touchDragged(InputEvent event, float x, float y, int pointer)
      {
        super.touchDragged(event, x, y, pointer);
        SpriteButton.this.onDrag();
      }

      // Clears pressed without calling onRelease; touchUp still arrives later because touchDown
      // claimed the touch.
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
      {
        pressed = false;
      }


    });

  }

  public void onDrag()
  {

  }
  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    // Draws with the actor's own alpha rather than parentAlpha, so fading a parent group does not
    // fade this sprite.
    if (hidden || !isVisible()) return;
    sprite.setPosition(getX(), getY());
    sprite.draw(batch, getColor().a);
    sprite.setColor(getColor());
    sprite.setScale(getScaleX(), getScaleY());
    sprite.setRotation(getRotation());
    sprite.setSize(getWidth(), getHeight());
    if(followsCamera) setPosition(viewport.offsetX, viewport.offsetY);
  }

  @Override
  public void act(float delta)
  {
    // Runs only this actor's actions, which is all an Actor has.
    for(Action action : getActions())
    {
      action.act(delta);
    }
  }

  public void onPressAt(float x, float y)
  {

  }
  public void onPress()
  {

  }
  public void onRelease()
  {

  }

  /**
   * After this the sprite still refers to the freed texture, so the actor must not be drawn again
   * until a new texture is set.
   */
  public void disposeTexture()
  {
    sprite.getTexture().dispose();
  }
  /**
   * Unlike the constructor, uses width and height exactly as given, even zero, and moves both the
   * actor and its home to (x, y).
   */
  public void reload(float x, float y, float width, float height, String textureFile)
  {

    sprite.getTexture().dispose();

    sprite.setTexture(new Texture(Gdx.files.internal(textureFile), Pixmap.Format.RGBA8888, false));
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    setSize(width, height);

    setBounds(x, y, getWidth(), getHeight());
    setPosition(x, y);
    bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
    this.homeX = x;
    this.homeY = y;
    naturalWidth = getWidth();
    naturalHeight = getHeight();
  }
  /**
   * Sizes the actor to the new image's pixel size and moves both the actor and its home to (x, y).
   */
  public void reloadAt(float x, float y, String textureFile)
  {
    sprite.getTexture().dispose();

    sprite.setTexture(new Texture(Gdx.files.internal(textureFile), Pixmap.Format.RGBA8888, false));
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    setSize(sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
    float width = getWidth();
    float height = getHeight();
    setSize(width, height);
    setBounds(x, y, getWidth(), getHeight());
    setPosition(x, y);
    bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
    this.homeX = x;
    this.homeY = y;
    naturalWidth = getWidth();
    naturalHeight = getHeight();
  }
  /**
   * Keeps the current position and home, and resizes the actor to the new image's pixel size.
   */
  public void setTexturePath(String textureFile)
  {
    sprite.getTexture().dispose();
    sprite.setTexture(new Texture(Gdx.files.internal(textureFile), Pixmap.Format.RGBA8888, false));
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    setSize(sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
    setBounds(getX(), getY(), getWidth(), getHeight());
    bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
  }
  /**
   * Takes ownership of the passed texture. It is disposed on the next swap or by disposeTexture, so a
   * texture used elsewhere must not be passed.
   */
  public void setTexture(Texture texture)
  {
    sprite.getTexture().dispose();
    sprite.setTexture(texture);
    sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    setSize(sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
    setBounds(getX(), getY(), getWidth(), getHeight());
    bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
  }

  /**
   * Each call toggles the horizontal flip, so two calls restore the original image.
   */
  public void mirror()
  {
    sprite.flip(true,false);
  }

  /**
   * Multiplies the current size, so repeated calls compound; naturalWidth and naturalHeight keep
   * the original size.
   */
  public void scaleSize(float amount)
  {
    super.setSize(getWidth()*amount, getHeight()*amount);
  }

}
