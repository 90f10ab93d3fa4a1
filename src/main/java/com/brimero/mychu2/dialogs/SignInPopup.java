/*
 * A sign-in prompt that slides a panel in from the left over a full-screen white dimmer that fades
 * in. show and hide each start a 0.6-second fade-interpolated move on the panel and an alpha
 * change on the dimmer, and switch the dimmer's touchability, so the dimmer blocks touches only
 * while shown. Sign in sets googlePlayGames in the preferences and hides the panel. Then, on
 * Android, it either hides the banner when the launcher reports that consent is required, or shows
 * a child NoInternetPopup. That child is added after the panel, so it draws on top, and it is
 * hidden right after construction.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TouchRegionActor;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SignInPopup extends Group {

	private GameAssets assets 					= GameAssets.getInstance();
	private GameData gameData 				= GameData.getInstance();
	
	private TouchRegionActor dimmer;
	
	private Group panel;

	private LabeledButton signInButton;
	private NoInternetPopup gamePlayPanel;
	
	
	public SignInPopup() {
		
		// With the -2 offset the dimmer spans from -2 to exactly screenWidth and screenHeight.
		float width = GameData.screenWidth + 2;
		float height = GameData.screenHeight + 2;
		
		TextureAtlas.AtlasRegion region = assets.commonAtlas.findRegion("white_rect");
		dimmer = new TouchRegionActor(-2, -2, width, height, region);
		addActor(dimmer);
		
		// The dimmer starts fully transparent and untouchable, the same state that hide leaves it
		// in.
		dimmer.setColor(1, 1, 1, 0);
		dimmer.setTouchable(Touchable.disabled);
		
		panel = new Group();
		addActor(panel);
		
		// The panel is parked at x = -1000, y = -100, which is where hide moves it. show moves it
		// to x = 0 and keeps y at -100.
		panel.setPosition(-1000, -100);
		
		panel.addActor(new FrameStack(400, 3));
		
		region = assets.commonAtlas.findRegion("button_close");
		panel.addActor(new PressableGroup(495, 646, region) {
			@Override
			public void onTouchUp() {
				hide();
			}
		});
		
		region = assets.commonAtlas.findRegion("button_green_new");
		BitmapFont font = assets.greenBorderFont;
		signInButton = new LabeledButton(196, 437, region, "Sign in!", font, 1) {
			@Override
			public void onTouchUp() {
				// The preference is set before hide runs and on every platform, not only Android.
				GamePreferences.getInstance().googlePlayGames = true;
				hide();
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					if (gameData.launcher.isConsentRequired()) {
						gameData.launcher.hideBanner();
					} else {
						gamePlayPanel.show();
					}
				}
			}
		};
		panel.addActor(signInButton);
		
		region = assets.roomsAtlas.findRegion("gplay_icon");
		panel.addActor(new RegionActor(195, 532, region));
		
		// This child popup is added after the panel, so it is drawn above it.
		gamePlayPanel = new NoInternetPopup();
		addActor(gamePlayPanel);
		
		gamePlayPanel.hide();
	}
	
	/**
	 * The dimmer becomes touchable at once, not when the fade ends, so touches are blocked from
	 * the start of the animation. hide likewise disables it immediately.
	 */
	public void show() {
		panel.addAction(Actions.moveTo(0, -100, 0.6f, Interpolation.fade));
		dimmer.addAction(Actions.alpha(1, 0.6f, Interpolation.fade));
		dimmer.setTouchable(Touchable.enabled);
	}
	
	public void hide() {
		panel.addAction(Actions.moveTo(-1000, -100, 0.6f, Interpolation.fade));
		dimmer.addAction(Actions.alpha(0, 0.6f, Interpolation.fade));
		dimmer.setTouchable(Touchable.disabled);
	}
	
	/**
	 * The child's message refresh is handed to its refreshMessage method.
	 */
	public void refresh() {
		gamePlayPanel.refreshMessage();
		signInButton.clearLabelCache();
	}
	
}
