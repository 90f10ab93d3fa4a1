/*
 * Builds the living room from the player's saved choices and ties the floor to the outside view
 * that is chosen. showOutside sets the OutdoorScene for a level and records floorShown, which
 * setVisible then follows. A link opens its screen only when the press and the release both land
 * on it; onDrag drops the press once the finger leaves the link's bounds. updateButtons locks the
 * links each frame during the tutorial. The update methods swap textures in place, and disposeAll
 * frees textures without removing any actor.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.ButtonGroup2;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameData.RoomItem;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.ScreenManager.ScreenType;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Builds the living room across the two groups passed in: the wall, which is one big window onto
 * the outside the player picked, the outside's effects (OutdoorScene) and the floor go to BGP, and
 * the game console and the sticker board to FGP. Those actors are not children of this Group.
 * The console and the board are the rooms' links to the mini-game list and the sticker album.
 */
public class LivingRoom extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets resources = GameAssets.getInstance();
	GameData data = GameData.getInstance();
	StatusManager player = StatusManager.getInstance();

	// Adaptive living room items
	SpriteButton outside;
	OutdoorScene outdoorScene;
	SpriteButton floorLeft;
	SpriteButton floorRight;
	public ButtonGroup2 gameListButton;
	public ButtonGroup2 stickersButton;

	/**
	 * Only the views with railings (1, 3 and 5) stand on the room's floor. The others bring their
	 * own ground, which OutdoorScene sets.
	 */
	private boolean floorShown;
	/**
	 * The link a press started on. A drag off it clears this, so lifting the finger elsewhere opens
	 * nothing.
	 */
	private ButtonGroup2 pressedLink;

	public LivingRoom(Group BGP, Group FGP) {
		// Wall: the outside view covers the whole room behind the pet.
		RoomItem wItem = data.getItem(settings.curLivingroomOutside, 16);
		// It sits at (0, 0) with the item's tint. Pressing it plays the window track and sets
		// status9Trigger.
		BGP.addActor(outside = new SpriteButton(0, 0, wItem.color, false, "img/rooms/livingroom/" + wItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomWindowTrack);
				player.status9Trigger = true;
			}
		});
		outside.setTouchable(Touchable.enabled);

		// Floor
		RoomItem rItem = data.getItem(settings.curLivingroomFloor, 14);
		BGP.addActor(floorLeft = new SpriteButton(0, 0, false, "img/rooms/floors/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFloorTrack);
				player.status9Trigger = true;
			}
		});
		floorLeft.setTouchable(Touchable.enabled);
		// The right half reuses the floor image mirrored, as in the bedroom.
		BGP.addActor(floorRight = new SpriteButton(300, 0, false, "img/rooms/floors/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFloorTrack);
				player.status9Trigger = true;
			}
		});
		floorRight.mirror();
		floorRight.setTouchable(Touchable.enabled);

		// Added after the floor, so the railings stand on it.
		BGP.addActor(outdoorScene = new OutdoorScene());
		// This must run after the floors exist, because it sets their visibility. The saved choice
		// is passed straight in as the level.
		showOutside(settings.curLivingroomOutside);

		// Links
		rItem = data.getItem(settings.curLivingroomGamepad, 15);
		FGP.addActor(gameListButton = new ButtonGroup2(rItem.x, rItem.y, 0, 0, "img/rooms/livingroom/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				// A press only records the link. onRelease opens a screen only if that same link
				// is still recorded.
				pressedLink = gameListButton;
			}
			@Override public void onRelease() {
				// Worked example: press the console, drag onto the board and lift. onDrag cleared
				// pressedLink, and the board's onRelease compares it with itself, so nothing
				// opens.
				if (pressedLink == gameListButton) {
					pressedLink = null;
					ScreenManager.getInstance().show(ScreenType.GAMELIST);
				}
			}
		});
		gameListButton.setColor(rItem.color);

		rItem = data.getItem(settings.curLivingroomSticker, 17);
		FGP.addActor(stickersButton = new ButtonGroup2(rItem.x, rItem.y, 0, 0, "img/rooms/livingroom/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				pressedLink = stickersButton;
			}
			@Override public void onRelease() {
				if (pressedLink == stickersButton) {
					pressedLink = null;
					ScreenManager.getInstance().show(ScreenType.STICKERS);
				}
			}
		});
		stickersButton.setColor(rItem.color);
	}

	/**
	 * Each actor is set one by one because they live in BGP and FGP, which super.setVisible does
	 * not reach.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		outside.setVisible(visible);
		outdoorScene.setVisible(visible);
		floorLeft.setVisible(visible && floorShown);
		floorRight.setVisible(visible && floorShown);
		gameListButton.setVisible(visible);
		stickersButton.setVisible(visible);
	}

	/**
	 * A press on a link that is dragged off it is dropped.
	 */
	public void onDrag(float x, float y) {
		// x and y are compared directly with the link's position and size, so they must be in the
		// same coordinates as the link. A point exactly on an edge counts as inside.
		if (pressedLink != null && (x < pressedLink.getX() || x > pressedLink.getX() + pressedLink.getWidth()
				|| y < pressedLink.getY() || y > pressedLink.getY() + pressedLink.getHeight())) {
			pressedLink = null;
		}
	}

	/**
	 * Runs every frame. The links stay shut during the first-play tutorial, as the HUD's menu and
	 * shop buttons do.
	 */
	public void updateButtons() {
		// The check runs every frame, so the links unlock in the first frame after firstGamePlay
		// is cleared.
		gameListButton.setTouchable(settings.firstGamePlay ? Touchable.disabled : Touchable.enabled);
		stickersButton.setTouchable(settings.firstGamePlay ? Touchable.disabled : Touchable.enabled);
	}

	/**
	 * Releases the textures of the room and of the outside view. The actors stay in their groups.
	 */
	public void disposeAll() {
		outside.disposeTexture();
		floorLeft.disposeTexture();
		floorRight.disposeTexture();
		gameListButton.dispose();
		stickersButton.dispose();
		// Only the scene's background is released here.
		outdoorScene.disposeBackground();
	}

	public void updateFloor(RoomItem item) {
		floorLeft.reloadAt(0, 0, "img/rooms/floors/" + item.imageName + ".png");
		floorRight.reloadAt(300, 0, "img/rooms/floors/" + item.imageName + ".png");
	}

	public void updateGameList(RoomItem item) {
		gameListButton.reload(item.x, item.y, "img/rooms/livingroom/" + item.imageName + ".png");
		gameListButton.setColor(item.color);
	}

	public void updateWall(RoomItem item) {
		// Only the texture path changes, so the view stays at (0, 0).
		outside.setTexturePath("img/rooms/livingroom/" + item.imageName + ".png");
		outside.setColor(item.color);
		// setScene and the floor go by the item's level in its slot.
		for (int i = 0; i < data.getItemCount(16); i++) {
			if (data.getItem(i, 16).id == item.id) showOutside(i);
		}
	}

	public void updateStickers(RoomItem item) {
		stickersButton.reload(item.x, item.y, "img/rooms/livingroom/" + item.imageName + ".png");
		stickersButton.setColor(item.color);
	}

	private void showOutside(int level) {
		outdoorScene.setScene(level);
		// For example, level 3 shows the floor, while level 2 hides it and leaves the ground to
		// OutdoorScene.
		floorShown = level == 1 || level == 3 || level == 5;
		// Using the Group's own visibility, which setVisible keeps in step, stops a hidden room
		// from showing its floor.
		floorLeft.setVisible(isVisible() && floorShown);
		floorRight.setVisible(isVisible() && floorShown);
	}
}
