/*
 * Shows a modal reward popup when the bunny counter reaches one of a fixed set of milestones, and
 * sends the player to the screen where the reward can be picked. Each frame, act reads a shared
 * flag from the game data. When the flag is set, showLevelUnlock looks up the current bunny count
 * and, on an exact match, calls showUnlock. showUnlock stores the target screen and item numbers,
 * fills the message, slides the content in and plays a sound. The confirm button later hands those
 * stored values to the screen manager, and the close button just hides the group.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class BunnyUnlockDialog extends Group {
	
	/**
	 * The four fields hold shared singletons, so the preferences and game data read here are the
	 * same instances that every other screen changes.
	 */
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData gameState = GameData.getInstance();
    StatusManager services = StatusManager.getInstance();
	private Group content;
	private FrameStack panel;
	private TextLabel messageLabel;
	private LabeledButton confirmButton;
	private ScreenType unlockScreen;
	private int itemIndex;
	private int itemCount;
	
	public BunnyUnlockDialog() {
		
		setVisible(false);
		
		// The near-opaque full-screen rectangle is made touchable so it catches touches and keeps
		// them from reaching actors under the dialog.
		RegionActor background = new RegionActor(-2, -2, 602, 1026, new Color(1, 1, 1, 0.9f), assets.commonAtlas.findRegion("white_rect"));
		addActor(background);
		background.setTouchable(Touchable.enabled);
		
		content = new Group();
		addActor(content);
		// Content starts far off to the left, and showUnlock animates it to x 0 while keeping y at
		// -40.
		content.setPosition(-1000, -40);
		
		panel = new FrameStack(400, 4, new Color(0.99f, 0.89f, 0.94f, 1));
		content.addActor(panel);

		panel.addActor(new PressableGroup(492, 712, assets.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				BunnyUnlockDialog.this.setVisible(false);
			}
		});
		
		content.addActor(new RegionActor(268, 656, assets.commonAtlas.findRegion("bunny")));
		
		confirmButton = new LabeledButton(208, 427, 0, 0, assets.commonAtlas.findRegion("small_rectangle_frame"), "Get it!", assets.font52, 1, Color.DARK_GRAY) {
			@Override
			public void onTouchUp() {
				// Counts of zero or more open the screen with the stored index and count; negative
				// counts other than -99 do nothing.
				if (itemCount >= 0) {
					ScreenManager.getInstance().show(unlockScreen, itemIndex, itemCount);
				}
				// -99 opens the screen without selecting an item
				else if (itemCount == -99) {
					ScreenManager.getInstance().show(unlockScreen);
				}
				
			}
		};
		content.addActor(confirmButton);
		
		messageLabel = new TextLabel(95, 550, 0.85f, "", assets.font52, Color.DARK_GRAY);
		content.addActor(messageLabel);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// The flag is cleared every frame whether or not it was set, so each time it is raised the
		// milestones are checked exactly once.
		if (gameState.checkBunnyUnlocks) {
			showLevelUnlock();
		}
		gameState.checkBunnyUnlocks = false;
	}
	
	public void showUnlock(String message, ScreenType gameToUnlock, int index, int count) {
		
		this.unlockScreen = gameToUnlock;
		itemIndex = index;
		itemCount = count;
		setVisible(true);
		
		// Wrapped at 500 pixels and centred, so longer reward names break into several centred
		// lines.
		messageLabel.setWrappedText(message, 500, Align.center);
		
		content.addAction(Actions.moveTo(0, -40, 0.5f, Interpolation.swing));
		assets.playTrack(assets.cashTrack);
	}
	
	public void reset() {
		messageLabel.clearCache();
		confirmButton.clearLabelCache();
	}
	
	private void showLevelUnlock() {
		
		// Only exact counts match: 50 shows the bedroom wallpaper reward, while 49 or 51 match no
		// case and nothing is shown. Counts between milestones, and any count above 5000, never
		// open the dialog.
		switch (settings.bunniesCollected) {
		case 50:
			showUnlock("Bunny Wallpaper (bedroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 8, 152);
			break;
		case 100:
			showUnlock("Bunny Tiles (bathroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 0, 6);
			break;
		case 150:
			showUnlock("Bunny Floor (bathroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 3, 63);
			break;
		case 200:
			showUnlock("Bunny Lamp (bedroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 6, 108);
			break;
			
		case 250:
			showUnlock("Bunny Wallpaper (bathroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 2, 44);
			break;
		case 300:
			showUnlock("Bunny Table (kitchen) unlocked!", ScreenType.CUSTOMIZEROOMS, 10, 172);
			break;
		case 350:
			showUnlock("Anime Eyes unlocked!", ScreenType.WARDEROBE, 100, 48);
			break;
		case 400:
			showUnlock("Bunny Sponge unlocked!", ScreenType.CUSTOMIZEROOMS, 18, 74);
			break;
		case 500:
			showUnlock("Bunny Land (bedroom) unlocked!", ScreenType.CUSTOMIZEROOMS, 7, 123);
			break;
		case 600:
			showUnlock("Bunny Costume unlocked!", ScreenType.WARDEROBE, 105, 100);
			break;
		case 700:
			showUnlock("Bunny Fridge (kitchen) unlocked!", ScreenType.CUSTOMIZEROOMS, 9, 163);
			break;
		case 800:
			showUnlock("Bunny Wallpaper (kitchen) unlocked!", ScreenType.CUSTOMIZEROOMS, 11, 186);
			break;

		case 900:
			showUnlock("Bunny Glasses unlocked!", ScreenType.WARDEROBE, 104, 83);
			break;
		case 1000:
			showUnlock("Bunny Window (kitchen) unlocked!", ScreenType.CUSTOMIZEROOMS, 12, 206);
			break;
		case 1500:
			showUnlock("Bunny on the Head unlocked!", ScreenType.WARDEROBE, 102, 73);
			break;
		case 3000:
			showUnlock("White Neko pillow unlocked!", ScreenType.CUSTOMIZEROOMS, 5, 103);
			break;
		case 5000:
			showUnlock("Grape Jelly body unlocked!", ScreenType.WARDEROBE, 101, 12);
			break;
		}
		
		
	}

}
