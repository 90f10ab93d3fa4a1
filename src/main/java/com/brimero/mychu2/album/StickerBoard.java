/*
 * Builds the sticker layout for all pages as one wide group. For each of the 143 slots it draws
 * either the stuck sticker image or an empty frame with its number, and it adds one unlock caption
 * per page. Slot positions come from layout.itemData and are shifted by page * 600, matching the
 * 600-unit page stride the album screen scrolls by. Filled slots are read from
 * saveData.stickersSticked only during construction. Later placements arrive through addSticker,
 * while startPulse and stopPulse animate a slot's number label.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameData.StickerSlot;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class StickerBoard extends Group {
	/**
	 * This is read only in the constructor, so a sticker stuck later appears only through
	 * addSticker until the board is rebuilt.
	 */
	GamePreferences saveData = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData layout = GameData.getInstance();
	GameUtils sound = GameUtils.getInstance();

	/**
	 * An entry exists only for slots that were empty when the board was built. Stuck slots stay
	 * null, which refreshLabels checks for.
	 */
	private TextLabel[] numberLabels;
	private TextLabel[] unlockLabels;

	public StickerBoard() {
		numberLabels = new TextLabel[143];
		unlockLabels = new TextLabel[17];

		for (int i = 0; i < 143; i++) {
			StickerSlot ss = layout.itemData[i];
			// Side 1 is portrait, 150x200, and side 0 is landscape, 200x150. The x position adds
			// the page offset, so a slot at x 40 on page 2 lands at 1240.
			if (saveData.stickersSticked[i]) {
				int sW=0, sH=0;
				if(layout.itemData[i].side==1){ sW=150; sH=200; }
				if(layout.itemData[i].side==0){ sH=150; sW=200; }

				RegionActor r = new RegionActor(ss.x + (ss.page * 600), ss.y, sW, sH, assets.stickers2Atlas.findRegion(ss.regionName));
				addActor(r);
				
		        float dx = ss.x + (ss.page * 600);
		        float dy = ss.y;

			} else {
				// Empty slots always use the 150x200 portrait frame. For side 0, rotating -90
				// about (0,0) spans y from -150 to 0, and raising it by the width of 150 moves it
				// to 0..150, filling the 200x150 landscape box.
				RegionActor r = new RegionActor(ss.x + (ss.page * 600), ss.y, 150, 200, assets.stickers1Atlas.findRegion("sticker_frame_lined"));
				addActor(r);
				// landscape slots: rotate the portrait frame around its corner
				if(ss.side==0){ r.setOrigin(0, 0); r.rotateBy(-90);  r.setPosition(r.getHomeX(), r.getHomeY()+r.getWidth());  }
			}

		}

		for (int i = 0; i < 143; i++) {
			StickerSlot ss = layout.itemData[i];
			if (!saveData.stickersSticked[i]) {

				// The number shown is the slot index plus one, inset 50 units from the slot
				// corner.
				numberLabels[i] = new TextLabel((ss.x + 50) + (ss.page * 600), ss.y + 50, 0.8f, "" + (i + 1), assets.font52, Color.DARK_GRAY);
				addActor(numberLabels[i]);
				
				// The origin sits at 20% of the text width and 80% of its height, so the pulse in
				// startPulse scales around that point.
				numberLabels[i].setOrigin((numberLabels[i].getTextWidth()*0.2f), (numberLabels[i].getTextHeight()*0.8f));
				
			}
		}
		
		// Captions are built at y 197, then repositioned below to y 170 once their widths are
		// known. The two longer captions use scale 0.65 instead of 0.7.
		unlockLabels[0] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Smoothie", assets.font52, Color.WHITE);
		addActor(unlockLabels[0]);
		unlockLabels[1] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Strawberry Jelly Chu", assets.font52, Color.WHITE);
		addActor(unlockLabels[1]);
		unlockLabels[2] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Gingerbread ", assets.font52, Color.WHITE);
		addActor(unlockLabels[2]);
		unlockLabels[3] = new TextLabel(0f, 197, 0.65f, "Collect to get -50% off Energy Potion's price", assets.font52, Color.WHITE);
		addActor(unlockLabels[3]);
		unlockLabels[4] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Meadows outdoor", assets.font52, Color.WHITE);
		addActor(unlockLabels[4]);
		unlockLabels[5] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Sushi", assets.font52, Color.WHITE);
		addActor(unlockLabels[5]);
		unlockLabels[6] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Grapes", assets.font52, Color.WHITE);
		addActor(unlockLabels[6]);
		unlockLabels[7] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Royal Palace outdoor", assets.font52, Color.WHITE);
		addActor(unlockLabels[7]);
		unlockLabels[8] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Red Kimono", assets.font52, Color.WHITE);
		addActor(unlockLabels[8]);
		unlockLabels[9] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Magic Eve outdoor", assets.font52, Color.WHITE);
		addActor(unlockLabels[9]);
		unlockLabels[10] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Monster Lamp", assets.font52, Color.WHITE);
		addActor(unlockLabels[10]);
		unlockLabels[11] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Donut Scarf", assets.font52, Color.WHITE);
		addActor(unlockLabels[11]);
		unlockLabels[12] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Koi Sponge", assets.font52, Color.WHITE);
		addActor(unlockLabels[12]);
		unlockLabels[13] = new TextLabel(0f, 197, 0.65f, "Collect to unlock Snowy Mountains outdoor", assets.font52, Color.WHITE);
		addActor(unlockLabels[13]);
		unlockLabels[14] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Royal Fridge", assets.font52, Color.WHITE);
		addActor(unlockLabels[14]);
		unlockLabels[15] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Dolphin Costume", assets.font52, Color.WHITE);
		addActor(unlockLabels[15]);
		unlockLabels[16] = new TextLabel(0f, 197, 0.7f, "Collect to unlock Town outdoor", assets.font52, Color.WHITE);
		addActor(unlockLabels[16]);

		// Each caption is centred on x = 300 within its own page. For page 3 with width w, x is
		// 300 - w/2 + 1800.
		unlockLabels[0].setPosition(300 - (unlockLabels[0].getTextWidth()/2f) + (0f * 600), 170);
		unlockLabels[1].setPosition(300 - (unlockLabels[1].getTextWidth()/2f) + (1 * 600), 170);
		unlockLabels[2].setPosition(300 - (unlockLabels[2].getTextWidth()/2f) + (2 * 600), 170);
		unlockLabels[3].setPosition(300 - (unlockLabels[3].getTextWidth()/2f) + (3 * 600), 170);
		unlockLabels[4].setPosition(300 - (unlockLabels[4].getTextWidth()/2f) + (4 * 600), 170);
		unlockLabels[5].setPosition(300 - (unlockLabels[5].getTextWidth()/2f) + (5 * 600), 170);
		unlockLabels[6].setPosition(300 - (unlockLabels[6].getTextWidth()/2f) + (6 * 600), 170);
		unlockLabels[7].setPosition(300 - (unlockLabels[7].getTextWidth()/2f) + (7 * 600), 170);
		unlockLabels[8].setPosition(300 - (unlockLabels[8].getTextWidth()/2f) + (8 * 600), 170);
		unlockLabels[9].setPosition(300 - (unlockLabels[9].getTextWidth()/2f) + (9 * 600), 170);
		unlockLabels[10].setPosition(300 - (unlockLabels[10].getTextWidth()/2f) + (10 * 600), 170);
		unlockLabels[11].setPosition(300 - (unlockLabels[11].getTextWidth()/2f) + (11 * 600), 170);
		unlockLabels[12].setPosition(300 - (unlockLabels[12].getTextWidth()/2f) + (12 * 600), 170);
		unlockLabels[13].setPosition(300 - (unlockLabels[13].getTextWidth()/2f) + (13 * 600), 170);
		unlockLabels[14].setPosition(300 - (unlockLabels[14].getTextWidth()/2f) + (14 * 600), 170);
		unlockLabels[15].setPosition(300 - (unlockLabels[15].getTextWidth()/2f) + (15 * 600), 170);
		unlockLabels[16].setPosition(300 - (unlockLabels[16].getTextWidth()/2f) + (16 * 600), 170);

	}

	/**
	 * Uses the same side sizing and page offset as the constructor. The image is added to the
	 * given group rather than the board, and the stuck state is not recorded here.
	 */
	public void addSticker(StickerSlot ss, Group destination) {
		int sW=0, sH=0;
		if(ss.side==1){ sW=150; sH=200; }
		if(ss.side==0){ sH=150; sW=200; }
		RegionActor r = new RegionActor(ss.x + (ss.page * 600), ss.y, sW, sH, assets.stickers2Atlas.findRegion(ss.regionName));
		destination.addActor(r);
		assets.playSound(assets.stickerGlueSound);
	}

	/**
	 * Clears cached text for every existing number label and all 17 captions, skipping slots that
	 * had no number label.
	 */
	public void refreshLabels() {
		for (int i = 0; i < numberLabels.length; i++) {
			if (numberLabels[i] != null) {
				numberLabels[i].clearCache();
			}
		}
		for (int i = 0; i < unlockLabels.length; i++) {
			unlockLabels[i].clearCache();
		}

	}

	/**
	 * This expects a number label for stickerId, which exists only for slots empty at
	 * construction. Each scale step takes 0.5 s with swingOut easing, repeated until stopPulse.
	 */
	public void startPulse(int stickerId) {
		numberLabels[stickerId].addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.5f, Interpolation.swingOut), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut))));
	}

	public void stopPulse(int stickerId) {
		// Removes every action on the label, including the repeat. The scale stays wherever the
		// pulse was interrupted.
		numberLabels[stickerId].clearActions();
	}

}
