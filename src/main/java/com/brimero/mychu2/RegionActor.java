/*
 * Group that draws one atlas region through a Sprite, copying its own position, tint, scale,
 * rotation, size and origin onto that sprite, and then draws any children on top. Every
 * constructor funnels into the last one. That constructor sizes the actor from the region when
 * both width and height are zero, records the home position and natural size, and installs a
 * listener that forwards press, release, enter and exit to overridable hooks. Touch starts
 * disabled, so the hooks fire only once a caller enables it. drawAtStage is a separate drawing
 * path that works only for hidden actors and draws them through the shared batch at their stage
 * position.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class RegionActor extends Group
{
    GameAssets renderer = GameAssets.getInstance();
    GameData viewport = GameData.getInstance();
  StatusManager resources = StatusManager.getInstance();
  GameUtils coords = GameUtils.getInstance();

  private boolean pressed;
  private byte state = 0;


  Sprite sprite;
    boolean hidden;

    /**
     * Single rectangle reused by getBounds and getStageBounds; each call overwrites it, so a
     * result kept from an earlier call changes too.
     */
    Rectangle bounds;
    private boolean rotated;
    Matrix4 transform = new Matrix4();
    /**
     * Set from the constructor's x and y or by setHome; resetToHome treats this point as the
     * actor's centre.
     */
    float homeX;
    float homeY;
    boolean followsCamera;
    private boolean flipped;
    /**
     * Size right after construction, before any scaleSize call.
     */
    float naturalWidth;
    float naturalHeight;

    TextureAtlas.AtlasRegion region;


  public RegionActor(TextureAtlas.AtlasRegion region)
  {
     // Zero width and height make the actor take the region's own size.
     this(0,0,0,0, region);
  }

  public RegionActor(float x, float y,TextureAtlas.AtlasRegion region)
  {
     this(x,y,0,0,Color.WHITE,false, region, false);
  }

    public RegionActor(float x, float y,TextureAtlas.AtlasRegion region, boolean follow)
    {
        this(x,y,0,0,Color.WHITE,false, region, follow);
    }

    public RegionActor(float x, float y, Texture texture)
    {
        // Wraps the whole texture in an AtlasRegion so that texture and atlas inputs share one
        // construction path.
        this(x,y,0,0, Color.WHITE, false, new TextureAtlas.AtlasRegion(texture, 0,0, texture.getWidth(), texture.getHeight()), false);
    }

    public RegionActor(float x, float y, Color color, Texture texture)
    {
        this(x,y,0,0, color, false, new TextureAtlas.AtlasRegion(texture, 0,0, texture.getWidth(), texture.getHeight()), false);
    }

    public RegionActor(float x,float y,Color color,TextureAtlas.AtlasRegion region)
    {
        this(x,y,0,0, color,false, region, false);
    }

    public RegionActor(float x,float y,boolean hidden,TextureAtlas.AtlasRegion region)
    {
        this(x,y,0,0, Color.WHITE,hidden, region, false);
    }

    public RegionActor(float x,float y,float width,float height,Texture texture)
    {

        this(x,y,width, height, new TextureAtlas.AtlasRegion(texture, 0,0, texture.getWidth(), texture.getHeight()));
    }

    public RegionActor(float x, float y, float width, float height,TextureAtlas.AtlasRegion region)
    {

        this(x,y,width,height, new Color(1,1,1,1), false, region, false);
    }

    public RegionActor(float x,float y,float width,float height,TextureAtlas.AtlasRegion region, boolean follow)
    {
        this(x,y,width,height, new Color(1,1,1,1), false, region, follow);
    }

    public RegionActor(float x,float y,float width,float height,boolean hidden,TextureAtlas.AtlasRegion region)
    {
        this(x,y,width,height, new Color(1,1,1,1),hidden, region, false);
    }

  public RegionActor(float x,float y,float width,float height,Color color,TextureAtlas.AtlasRegion region)
  {
        this(x,y,width,height,color, false, region, false);
  }


    public RegionActor(float x,float y,float width,float height,Color color, boolean hidden, TextureAtlas.AtlasRegion region, boolean followsCamera)
    {

        this(x,y,width,height,color, hidden, region, followsCamera, false);
    }

  public RegionActor(float x,float y,float width,float height,Color color, boolean hidden, TextureAtlas.AtlasRegion region, boolean followsCamera, boolean test)
    {
        this.region = region;
        // The filter is set on the region's whole texture, so it applies to every region packed on
        // the same atlas page.
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite = new Sprite(region);
        setColor(color);
        setTouchable(Touchable.disabled);
        this.hidden = hidden;
        this.followsCamera = followsCamera;
        if(this.region.rotate)
        {
            // region is packed rotated in the atlas, so its width and height are swapped
            rotated = true;
            sprite.rotate90(true);
            // The texture size is swapped, so a region that occupies 40 by 100 texture pixels
            // gives an actor 100 wide and 40 high.
            if(width == 0 && height == 0) setSize(sprite.getRegionHeight(), sprite.getRegionWidth());
            else setSize(width, height);
        }
        else
        {
            // The region size is used only when both dimensions are zero; a single zero dimension
            // is kept as given.
            if (width == 0 && height == 0)
                setSize(sprite.getRegionWidth(), sprite.getRegionHeight());
            else setSize(width, height);
        }

        setBounds(x, y, getWidth(), getHeight());
        setPosition(x, y);
        bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
        // The origin is centred so that the scale and rotation copied onto the sprite pivot around
        // the middle.
        setOrigin(getWidth()/2, getHeight()/2);
        homeX = x;
        homeY = y;
        naturalWidth = getWidth();
        naturalHeight = getHeight();

      addListener(new InputListener()
{
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        pressed = true;
        RegionActor.this.onPress();
        return true;
    }
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        pressed = false;
        RegionActor.this.onRelease();
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
    {
        pressed = false;
        RegionActor.this.onExit();
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
    {
        RegionActor.this.onEnter();
    }
});
// Runs last, after size, bounds and the listener exist. A subclass override runs before that
// subclass's own field initialisers, so it must not rely on them.
onInit();
    }

    public void onInit()
    {
    }

  @Override
  public void draw(Batch batch, float parentAlpha)
  {
    // A hidden actor skips both its sprite and its children here; it can be drawn through
    // drawAtStage instead.
    if (hidden) return;
    sprite.setPosition(getX(), getY());
    sprite.setColor(getColor());
    sprite.draw(batch, parentAlpha);
    sprite.setScale(getScaleX(), getScaleY());
    sprite.setRotation(getRotation());
    sprite.setSize(getWidth(), getHeight());
    sprite.setOrigin(getOriginX(), getOriginY());
    super.draw(batch, parentAlpha);  // draw children
    // Moves the actor to the shared camera offset after drawing, so the new position shows from
    // the next draw.
    if(followsCamera) setPosition(viewport.offsetX, viewport.offsetY);
  }

  /**
   * Works the opposite way to draw: it does nothing unless the actor is hidden and has a parent.
   * It then draws the sprite and children through the shared spriteBatch at stage coordinates
   * instead of parent-local ones, using the parent's alpha.
   */
  public void drawAtStage()
  {
      if(!hidden)return;
      if(getParent() == null) return;
    sprite.setPosition(coords.getStagePosition(this).x, coords.getStagePosition(this).y);
    sprite.setColor(getColor());
    sprite.draw(renderer.spriteBatch, getParent().getColor().a);
    sprite.setScale(getScaleX(), getScaleY());
    sprite.setRotation(getRotation());
    sprite.setSize(getWidth(), getHeight());
    sprite.setOrigin(getOriginX(), getOriginY());
    super.draw(renderer.spriteBatch, getParent().getColor().a);  // draw children
    if(followsCamera) setPosition(viewport.offsetX, viewport.offsetY);
  }

  @Override
  public void act(float delta)
  {
    // Runs only this actor's own actions; children's act is never called.
    for(Action action : getActions())
    {
      action.act(delta);
    }

  }

    /**
     * Returns the bounds in parent-local coordinates, while getStageBounds fills the same shared
     * rectangle with stage coordinates.
     */
    public Rectangle getBounds()
    {
        bounds.setX(getX());
        bounds.setY(getY());
        bounds.setWidth(getWidth());
        bounds.setHeight(getHeight());

        return bounds;
    }

    public Rectangle getStageBounds()
    {
        Vector2 stagePosition = coords.getStagePosition(this);

        bounds.setX(stagePosition.x);
        bounds.setY(stagePosition.y);
        bounds.setWidth(getWidth());
        bounds.setHeight(getHeight());

        return bounds;
    }

    public float getStageX()
    {
      return coords.getStagePosition(this).x;
    }
    public float getStageY()
    {
        return coords.getStagePosition(this).y;
    }
    public float getHomeX()
    {
        return homeX;
    }
    public float getHomeY()
    {
        return homeY;
    }

  /**
   * For example, an actor at x 10 with width 40 has its centre at x 30.
   */
  public float getCenterX()
  {
      return getX() + (getWidth() * 0.5f);
  }
  public float getCenterY()
  {
      return getY() + (getHeight() * 0.5f);
  }

  public void onPress()
  {

  }
  public void onRelease()
  {

  }

    public void onExit()
    {

    }

    public void onEnter()
    {

    }
    /**
     * Multiplies the current size, so repeated calls compound: 100 wide scaled by 0.5 twice
     * becomes 25. The origin is not moved.
     */
    public void scaleSize(float scale)
    {
        super.setSize(getWidth()*scale, getHeight()*scale);
    }
    /**
     * For a rotated region the texture's vertical axis is flipped instead, because rotate90 makes
     * that axis run horizontally on screen. flipped toggles on every call.
     */
    public void flip()
    {
        if(rotated) sprite.flip(false,true);
        else sprite.flip(true,false);
        flipped = !flipped;
    }
    public boolean isFlipped()
    {
        return flipped;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }



    /**
     * True from touchDown until touchUp or exit, which can happen only once touch is enabled on
     * this actor.
     */
    public boolean isPressed()
    {
        return pressed;
    }

    /**
     * Treats home as the centre: with home (100, 100) and size 40 by 20, the actor's corner goes
     * to (80, 90).
     */
    public void resetToHome()
    {
        setPosition(getHomeX() - getWidth()/2, getHomeY() - getHeight()/2);
    }


    /**
     * Only records the point; the actor does not move until resetToHome is called.
     */
    public void setHome(float x, float y)
    {
        homeX = x;
        homeY = y;
    }
}
