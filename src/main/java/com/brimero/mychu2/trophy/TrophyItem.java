/*
 * Builds one trophy display centered on its x position: an optional pulsing glow, a tappable icon
 * that forwards taps to onTap, a progress bar while the goal is unmet, and a caption.
 */
package com.brimero.mychu2.trophy;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class TrophyItem extends Group {
	
	private GameUtils game = GameUtils.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	
	private PressableGroup icon;
	private TrophyProgress progress;
	private TextLabel label;
	
	public TrophyItem(float x, float y, String labelStr, String texName, int amount, int amountNeeded) {
		setPosition (x, y);
		// Only the "Epic" label gets the glow, which fades to transparent and back over one second
		// each way, forever.
		if (labelStr.equals("Epic")) {
			addActor(new RegionActor(-85, -53, assets.trophyRoomAtlas.findRegion("glow")) {
				@Override
				public void onInit () {
					addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.alpha(0, 1f), Actions.alpha(1, 1f))));
				}	
			});
		}
		icon = new PressableGroup(0, 0, assets.trophyRoomAtlas.findRegion(texName)) {
			@Override
			public void onTouchUp() {
				onTap();
			}	
		};
		addActor(icon);
		// Centering needs the icon's width, so it is positioned after creation, then its base
		// coordinates are set to that centered spot.
		icon.setPosition(-icon.getWidth()/2, 0);
		icon.setBaseX(icon.getX());
		icon.setBaseY(icon.getY());
		// The bar is shown only when there is a goal not yet reached; a zero goal or a met one
		// shows none.
		if (amountNeeded > 0) {
			if (amount < amountNeeded) {
				progress = new TrophyProgress(amount, amountNeeded);
				addActor(progress);
			}
		}
		label = new TextLabel(0, 0, 0.55f, labelStr, assets.font52, Color.WHITE);
		addActor(label);
		label.setPosition(-label.getTextWidth()/2, -11);
	}
	
	public void refresh() {
		label.clearCache();
	}
	
	/**
	 * Empty hook called on the icon's touch-up; subclasses override it to react to taps.
	 */
	public void onTap() {
		
	}

}
