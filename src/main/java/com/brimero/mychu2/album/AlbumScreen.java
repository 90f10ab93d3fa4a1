/*
 * Shows a 17-page sticker album that scrolls sideways, with page arrows, fling paging, buy and
 * sell buttons, and unlock notices. The page backgrounds and the StickerBoard share one group,
 * pageGroup, which slides 600 units per page, so every page item sits at its page index times 600.
 * Touch down, drag and up go to the StickerAlbum pager in that order. Its selection callback jumps
 * to the sticker's page and pulses its number, and its placement callback glues the sticker into
 * pageGroup and checks the sets for a completion message. Every page change goes through nextPage
 * or previousPage, which keep page, the label text and the group offset in step.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.BaseScreen;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.dialogs.NotificationPopup;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class AlbumScreen extends BaseScreen {

	private StickerAlbum pager;
	private StickerBoard board;
	/**
	 * Holds the backgrounds, the board and the stickers placed later. It starts at x = 0, so once
	 * its moves finish its x is -page * 600.
	 */
	Group pageGroup;
	TextLabel pageLabel;
	NotificationPopup toast;
	/**
	 * Used for the wrap distance and the label text. It matches the 17 backgrounds added below and
	 * the 17 unlock captions in StickerBoard.
	 */
	final int pageCount = 17;
	/**
	 * Index 0 is the badge on the buy button and index 1 is the badge on the sell button.
	 */
	private RegionActor[] notifications = new RegionActor[2];
	
	private int page = 0;
	/**
	 * A value of -1 means no start page was passed. An empty params array leaves it at -1, so the
	 * album opens on the first page.
	 */
	private int startPage = -1;

	public AlbumScreen(int[] params) {
		if(params.length>0){
			startPage = params[0];
		}
	}

	@Override
	public void loadContent() {
		resources.loadStickerAssets();

		addActor(pageGroup = new Group());
		// Backgrounds are placed every 600 units, one per page index from 0 to 16. Each is 4 units
		// larger than the screen in both directions, and y is offset by -2.
		pageGroup.addActor(new RegionActor(0, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_green")));
		pageGroup.addActor(new RegionActor(600, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(1200, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_purple")));
		pageGroup.addActor(new RegionActor(1800, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(2400, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_yellow")));
		pageGroup.addActor(new RegionActor(3000, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(3600, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_blue")));
		pageGroup.addActor(new RegionActor(4200, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_green")));
		pageGroup.addActor(new RegionActor(4800, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(5400, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_blue")));
		pageGroup.addActor(new RegionActor(6000, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_yellow")));
		pageGroup.addActor(new RegionActor(6600, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_green")));
		pageGroup.addActor(new RegionActor(7200, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(7800, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_purple")));
		pageGroup.addActor(new RegionActor(8400, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_purple")));
		pageGroup.addActor(new RegionActor(9000, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_pink")));
		pageGroup.addActor(new RegionActor(9600, -2, GameData.screenWidth + 4, GameData.screenHeight + 4, resources.stickers1Atlas.findRegion("background_blue")));
		
		// The board is added after all backgrounds, so its frames and labels draw over them and
		// move with the pages.
		pageGroup.addActor(board = new StickerBoard());

		addActor(pager = new StickerAlbum() {
			@Override
			public void onStickerSelected() {
				// Paging runs before the pulse starts. goToPage steps one page at a time, so a
				// distant sticker triggers several page turns and several sounds.
				goToPage(state.itemData[pager.getSelectedId()].page);
				board.startPulse(pager.getSelectedId());
			}

			@Override
			public void onStickerPlaced() {
				// The sticker image goes into pageGroup, not the board, so it scrolls with the
				// pages and draws above the board's number labels.
				board.addSticker(state.itemData[pager.getSelectedId()], pageGroup);
				board.stopPulse(pager.getSelectedId());
				
				// Each call checks one set, and a message shows only when that set is complete and
				// the selected id lies within its range. For example, placing id 10 with set 2
				// complete shows the Strawberry Jelly Chu text, while set 1's range 0..7 excludes
				// id 10.
				showUnlockMessage(gameData.isStickerSet1Complete(),0,7,"Smoothie unlocked!");
				showUnlockMessage(gameData.isStickerSet2Complete(),8,16,"Strawberry Jelly Chu\nunlocked!");
				showUnlockMessage(gameData.isStickerSet3Complete(),17,24,"Gingerbread\nunlocked!");
				showUnlockMessage(gameData.isStickerSet4Complete(),25,32,"-50% off Energy \npotion's price unlocked!");
				showUnlockMessage(gameData.isStickerSet5Complete(),33,41,"Meadows outside\nunlocked!");
				showUnlockMessage(gameData.isStickerSet6Complete(),42,49,"Sushi unlocked!");
				showUnlockMessage(gameData.isStickerSet7Complete(),50,57,"Grapes unlocked!");
				showUnlockMessage(gameData.isStickerSet8Complete(),58,66,"Royal Palace Outside\nunlocked!");
				showUnlockMessage(gameData.isStickerSet9Complete(),67,74,"Red Kimono\nunlocked!");
				showUnlockMessage(gameData.isStickerSet10Complete(),75,83,"Magic Eve\nunlocked!");
				showUnlockMessage(gameData.isStickerSet11Complete(),84,91,"Monster Lamp\nunlocked!");
				showUnlockMessage(gameData.isStickerSet12Complete(),92,100,"Donut Scarf\nunlocked!");
				showUnlockMessage(gameData.isStickerSet13Complete(),101,108,"Koi Sponge\nunlocked!");
				showUnlockMessage(gameData.isStickerSet14Complete(),109,117,"Snowy Mountains\nunlocked!");
				showUnlockMessage(gameData.isStickerSet15Complete(),118,125,"Royal Fridge\nunlocked!");
				showUnlockMessage(gameData.isStickerSet16Complete(),126,133,"Dolphin Costume\nunlocked!");
				showUnlockMessage(gameData.isStickerSet17Complete(),134,142,"Town outside\nunlocked!");
			}
		});

		addActor(new RegionActor(-2, 840 + 48, 600 + 4, 138, resources.stickers1Atlas.findRegion("layer_top")));
		
		addActor(pageLabel = new TextLabel(180, 931, 1.0f, "1 / " + pageCount, resources.grayShadowFont, Color.WHITE));
		// The label is re-centred on x = 277 using its measured text width, and moved to y = 910.
		// The same formula runs after every page change.
		pageLabel.setPosition(277 - (pageLabel.getTextWidth() / 2f), 910);

		addActor(new PressableGroup(500, 933, 0, 0, resources.commonAtlas.findRegion("button_close")) {
			@Override
			public void onTouchUp() {
				close();
			}
		});

		addActor(new PressableGroup(102, 910, resources.commonAtlas.findRegion("left_arrow")) {
			@Override
			public void onTouchUp() {
				previousPage();
			}
		});

		addActor(new PressableGroup(400, 910, resources.commonAtlas.findRegion("right_aroww")) {
			@Override
			public void onTouchUp() {
				nextPage();
			}
		});
		
		PressableGroup sellBtn = new PressableGroup(394, 44, resources.stickers1Atlas.findRegion("button_sell")) {
			@Override
			public void onTouchUp() {
				screenManager.show(ScreenManager.ScreenType.STICKERS_SELL);
			}
		};
		
		addActor(sellBtn);

		PressableGroup buyBtn = new PressableGroup(64, 44, resources.stickers1Atlas.findRegion("button_buy")) {
			@Override
			public void onTouchUp() {
				// While any packed stickers remain, the buy button opens the unpack screen instead
				// of the shop.
				if(stats.countPackedStickers()>0){
					ScreenManager.getInstance().show(ScreenManager.ScreenType.UNPACKSTICKERS);
				}else{
					ScreenManager.getInstance().show(ScreenManager.ScreenType.BUYSTICKERS);
				}
			}
		};
		
		addActor(buyBtn);

		if(stats.countPackedStickers()>0){
			// The origin is set to the button centre so the endless 1.1x pulse, 0.25 s up and 0.5
			// s down, scales around the middle rather than a corner.
			buyBtn.setOrigin(buyBtn.getWidth()/2f, buyBtn.getHeight()/2f);
			buyBtn.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1.0f, 1.0f, 0.5f))));
		}
		
		buyBtn.addActor(notifications[0]=new RegionActor(107, 56, 40, 40, resources.commonAtlas.findRegion("red_notification")));
		// These badges are children of their buttons, so their coordinates are relative to the
		// button. The buy badge is set only here, while the sell badge is refreshed on each touch
		// up.
		notifications[0].setVisible(stats.countPackedStickers()>0 ? true: false);

		sellBtn.addActor(notifications[1]=new RegionActor(111, 51, 40, 40, resources.commonAtlas.findRegion("red_notification")));
		notifications[1].setVisible(stats.countUnlockedStickers()>0 ? true: false);
		
		
		addActor(toast = new NotificationPopup());
		
		// This runs after pageGroup and pageLabel exist, because goToPage moves the group and
		// rewrites the label.
		if(startPage>-1){
			goToPage(startPage);
		}

		
		
	}

	@Override
	protected void onTouchUp(float x, float y) {
		// The drop is handled before the sell badge is refreshed, so the badge reflects the count
		// after any placement.
		pager.dropSticker();
		notifications[1].setVisible(stats.countUnlockedStickers()>0 ? true: false);
		utils.log("getSimilarUnpackedStickerCount "+ stats.countUnlockedStickers());
		super.onTouchUp(x, y);
	}

	@Override
	protected void onTouchDown(float x, float y) {
		pager.findTouchedSticker();
		super.onTouchDown(x, y);
	}

	@Override
	protected void onTouchDragged(float x, float y) {
		pager.dragSticker(x, y);
		super.onTouchDragged(x, y);
	}

	@Override
	protected void onFling(float velocityX, float velocityY) {
		// Only flings faster than 500 turn a page. A leftward swipe has negative velocityX and
		// goes forward, and the two conditions cannot both hold.
		if (velocityX < -500) {
			nextPage();
		}
		if (velocityX > 500) {
			previousPage();
		}
	}

	@Override
	public void render(float delta) {
		// The base render runs first, then stage actions advance, which animates page moves and
		// pulses, and the stage draws last.
		super.render(delta);
		act(delta);
		draw();

	}

	@Override
	public void dispose() {
		// Text label caches are cleared before the sticker assets are released, then base disposal
		// runs.
		pager.refreshLabels();
		board.refreshLabels();
		pageLabel.clearCache();
		toast.refresh();
		resources.disposeStickerAssets();
		super.dispose();
	}

	@Override
    public void onKeyUp(int keyCode) {
        if(keyCode == Input.Keys.BACK){
        	close();
		}
    }

	/**
	 * Each call queues a 0.3 s move of -600. Past the last page it also queues +600 * 17 = +10200.
	 * From page 16 at x = -9600, the net move is -600 + 10200 = +9600, which returns the group to
	 * 0 and page 0.
	 */
	private void nextPage() {
		page++;

		pageGroup.addAction(Actions.moveBy(-600, 0, 0.3f));
		if (page >pageCount-1) {
			page = 0;
			pageGroup.addAction(Actions.moveBy(600 * pageCount, 0, 0.3f));
		}
		pageLabel.setText((page + 1) + " / " + pageCount);
		pageLabel.setPosition(277 - (pageLabel.getTextWidth() / 2f), pageLabel.getY());
		resources.playSound(resources.stickerTurnPageSound);
	}

	/**
	 * This mirrors nextPage. From page 0, the moves +600 and -10200 net to -9600, landing on page
	 * 16 at x = -9600.
	 */
	private void previousPage() {
		page--;
		pageGroup.addAction(Actions.moveBy(600, 0, 0.3f));
		if (page < 0) {
			page = pageCount-1;
			pageGroup.addAction(Actions.moveBy(-600 * pageCount, 0, 0.3f));
		}
		pageLabel.setText((page + 1) + " / " + pageCount);
		pageLabel.setPosition(277 - (pageLabel.getTextWidth() / 2f), pageLabel.getY());
		resources.playSound(resources.stickerTurnPageSound);
	}

	/**
	 * The loops stop once page equals index, which needs index within 0..pageCount-1 because page
	 * wraps at both ends. Each step queues its own move, and the moves run together on the group.
	 */
	private void goToPage(int index) {

		if (index > page) {
			while (index > page) {
				nextPage();
			}
		}
		if (index < page) {
			while (index < page) {
				previousPage();
			}
		}

	}

	/**
	 * unlock says whether a set is complete, and from..to is that set's inclusive sticker id
	 * range, checked against the pager's current selection.
	 */
	private void showUnlockMessage(boolean unlock, int from, int to, String message) {
		if(unlock){
			if(pager.getSelectedId()>=from && pager.getSelectedId()<=to){
				toast.show(true, message);
			}
		}
	}
	
	private void close(){
		setLoadingVisible(true);
		// The screen switch runs from an action after 0.1 s of act() time, so it happens in a
		// later frame than the touch that called close.
		addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				screenManager.show(ScreenManager.ScreenType.ROOMS);
			}
		})));
	}
	
}
