/*
 * Provides the common base for the game's screens. Each screen is a scene2d Stage that is also a
 * Screen, sized by a StretchViewport over the GameData screen dimensions. The constructor stores
 * the shared singletons in public fields for subclasses and builds a loading indicator actor. show
 * makes the stage the input processor. It routes touches both into the shared GameData touch
 * fields and into empty protected hooks that subclasses override, and it detects double taps
 * itself. resize swaps the world size between landscape and portrait, and each subclass supplies
 * loadContent.
 */
package com.brimero.mychu2;

import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.face.BubbleStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class BaseScreen extends Stage implements InputProcessor, Screen {

    public ScreenManager screenManager;
    public GamePreferences stats;
    public GameAssets resources;
    public GameData state;
    public StatusManager petController;
    public BubbleStatus soundPlayer;
    public GameUtils utils;
    /**
     * This screen's own viewport, the one given to its Stage. resize acts on it.
     */
    private StretchViewport viewport;
    /**
     * Counts taps toward a double tap. 0 means no tap is pending, and 1 means one tap is waiting
     * for a second within 500 ms of lastTapTime.
     */
    private int tapCount = 0;
    private long lastTapTime;
    private Texture loadingTexture;
    private RegionActor loadingIndicator;

    protected BaseScreen() {
        // The Stage gets a new viewport with its own camera. The next line keeps a typed reference
        // so resize can change the world size.
        super(new StretchViewport(GameData.screenWidth, GameData.screenHeight, new OrthographicCamera()));
        viewport = (StretchViewport) getViewport();

        screenManager = ScreenManager.getInstance();
        stats = GamePreferences.getInstance();
        resources = GameAssets.getInstance();
        state = GameData.getInstance();
        petController = StatusManager.getInstance();
        soundPlayer = BubbleStatus.getInstance();
        utils = GameUtils.getInstance();
        // A fresh texture is loaded from the internal assets for every screen instance.
        loadingTexture = new Texture(Gdx.files.internal("img/common/loading.png"));
        loadingIndicator = new RegionActor(116.0F, 256.0F, loadingTexture);

    }

    @Override
    public void render(float delta) {
        // Only clears to opaque white; it does not act or draw the stage, so subclasses draw after
        // calling this.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
        // Each time the screen is shown, this stage becomes the sole input processor, so input
        // goes to whichever screen was shown last. The listeners below are added on every call.
        Gdx.input.setInputProcessor(this);
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                state.touchX = x;
                state.touchY = y;
                state.touchHeld = true;
                state.touchReleased = false;
                utils.log("tapCounter " + tapCount);
                // Taps at 0 ms and 300 ms: the first takes tapCount from 0 to 1. On the second it
                // is set to -1, onDoubleTap fires, and the increment returns it to 0. Taps at 0
                // and 800 ms skip onDoubleTap and reset the count to 0 with lastTapTime at 800, so
                // the increment leaves 1 and the second tap starts a new pair. At exactly 500 ms
                // neither branch runs and the count ends at 0.
                if (tapCount == 0) {
                    lastTapTime = System.currentTimeMillis();
                }

                if (tapCount == 1) {
                    tapCount = -1;
                    if ((System.currentTimeMillis() - lastTapTime) < 500) {
                        onDoubleTap();
                    }
                    if ((System.currentTimeMillis() - lastTapTime) > 500) {
                        tapCount = 0;
                        lastTapTime = System.currentTimeMillis();
                    }
                }

                tapCount++;

                onTouchDown(x, y);
                // Returning true claims the touch, so scene2d delivers this pointer's touchUp and
                // touchDragged to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                utils.log("X " + x);
                utils.log("Y " + y);
                // touchUp leaves touchX and touchY alone, so GameData keeps the last down or drag
                // position.
                state.touchReleased = true;
                state.touchHeld = false;
                onTouchUp(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                state.touchX = x;
                state.touchY = y;
                onTouchDragged(x, y);
            }
        });

        addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                onFling(velocityX, velocityY);
                // The subclass hook runs before the base gesture handling.
                super.fling(event, velocityX, velocityY, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                onPan(deltaX, deltaY);
                super.pan(event, x, y, deltaX, deltaY);
            }
        });

        addActor(loadingIndicator);
    }


    protected void onDoubleTap() {

    }

    protected void onFling(float velocityX, float velocityY) {

    }

    protected void onPan(float deltaX, float deltaY) {

    }

    protected void onTouchDown(float x, float y) {

    }

    protected void onTouchUp(float x, float y) {

    }

    protected void onTouchDragged(float x, float y) {

    }

    protected void onKeyTyped(char character) {

    }

    protected void onKeyUp(int keycode) {

    }

    @Override
    public boolean keyTyped(char character) {

        onKeyTyped(character);
        // Stage.keyTyped is not called here, so typed characters are not dispatched to the focused
        // actor. Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        onKeyUp(keycode);
        // Unlike keyTyped, this also runs the Stage dispatch and returns its result.
        return super.keyUp(keycode);
    }

    /**
     * The world size flips only when the window orientation disagrees with it. A 600x1024 world in
     * a 1920x1080 window becomes 1024x600, while a further landscape resize leaves it unchanged.
     */
    @Override
    public void resize(int width, int height) {
        // Stretch for phones with different ratios
        // Landscape mode
        if (width > height && viewport.getWorldWidth() < viewport.getWorldHeight()) {
            viewport.setWorldSize(1024, 600);
        }
        // Portrait
        if (width < height && viewport.getWorldWidth() > viewport.getWorldHeight()) {
            viewport.setWorldSize(600, 1024);
        }
        // Passing true recenters the camera on the current world size, so content stays centered
        // after a flip.
        viewport.update(width, height, true);
    }

    public void setLoadingVisible(boolean visible) {
        loadingIndicator.setVisible(visible);
    }

    // Loads the screen's content
    public abstract void loadContent();
}
