/*
 * Shows the splash image, logo and a growing progress bar while the shared game assets load, then
 * picks the first real screen. Its four textures are created when the screen object is built and
 * freed in dispose, while assets loaded into GameAssets stay loaded for later screens. The action
 * sequence in loadContent loads assets in steps and widens logoFrame after each step.
 */
package com.brimero.mychu2.screens;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.ScreenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SplashScreen extends BaseScreen {
    private GameAssets assets = GameAssets.getInstance();
    private Texture devLabelTexture = new Texture(Gdx.files.internal("img/dev_label.png"));
    private com.brimero.mychu2.RegionActor logoFrame;
    private Texture logoTexture = new Texture(Gdx.files.internal("img/chu_2_logo.png"));
    private Texture splashTexture = new Texture(Gdx.files.internal("img/splash_bg.png"));
    private Texture whiteTexture = new Texture(Gdx.files.internal("img/white_rect.png"));

    @Override
    public void loadContent() {
        utils.pausePlatform();

        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        whiteTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        devLabelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        addActor(new com.brimero.mychu2.RegionActor(-3.0f, -3.0f, 603.0f, 1027.0f, splashTexture));
        addActor(new com.brimero.mychu2.RegionActor(73.0f, 485.0f, logoTexture));
        addActor(new com.brimero.mychu2.RegionActor(182.0f, 56.0f, devLabelTexture));

        // The untinted white rectangle is the bar's track; the tinted copy drawn on top is resized
        // to show progress.
        addActor(new com.brimero.mychu2.RegionActor(156.0f, 380.0f, whiteTexture));
        com.brimero.mychu2.RegionActor regionActor = new com.brimero.mychu2.RegionActor(156.0f, 380.0f, new Color(0.75f, 1.0f, 0.55f, 1.0f), whiteTexture);
        logoFrame = regionActor;
        addActor(regionActor);
        // The bar starts at 50 wide and grows to 100, 200 and finally 306 as each group of assets
        // finishes loading.
        logoFrame.setWidth(50.0f);

        // The first 0.1-second delay lets the splash be drawn before the first load starts.
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                assets.loadCommonAssets();
                logoFrame.setWidth(100.0f);
            }
        }), Actions.run(new Runnable() {
            @Override
            public void run() {
                assets.loadRoomAssets();
                logoFrame.setWidth(200.0f);
            }
        }), Actions.run(new Runnable() {
            @Override
            public void run() {
                assets.loadChuAssets();
                assets.loadPuffAssets();
                logoFrame.setWidth(306.0f);
            }
        }), Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Goes straight to the rooms when the latest news was already seen, on first play,
                // or at level 2 or below; otherwise the what's-new screen comes first.
                if (stats.newsId == WhatsNewScreen.itemCount || stats.firstGamePlay || stats.level <= 2) {
                    screenManager.setPortraitSize();
                    screenManager.show(ScreenManager.ScreenType.ROOMS);
                } else {
                    screenManager.setPortraitSize();
                    screenManager.show(ScreenManager.ScreenType.WHATS_NEW);
                }
                // Recording the current news count skips the what's-new screen on later launches
                // until itemCount changes.
                stats.newsId = WhatsNewScreen.itemCount;
            }
        })));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        act();
        draw();
    }

    @Override
    public void dispose() {
        // Frees only the four textures this screen created.
        splashTexture.dispose();
        logoTexture.dispose();
        devLabelTexture.dispose();
        whiteTexture.dispose();
        super.dispose();
    }
}
