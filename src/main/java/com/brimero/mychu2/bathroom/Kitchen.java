/*
 * Lays out the kitchen from the player's saved choices and runs the feeding drag. It keeps the
 * food on the table in step with the stock in settings.foodQuantity and with the current food in
 * data.selectedItem. The touch handlers on the table food only set flags that StatusManager reads
 * (pointerDown, overMouth, dragStarted, droppedOnMouth, dragEnded). A drop is then settled by
 * applyFoodEffect, which must run after StatusManager.update and BubbleStatus.update, while act
 * runs before them. The update methods swap furniture textures in place, and disposeImages frees
 * textures but leaves every actor where it is.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameData.RoomItem;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.TextLabel;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.face.BubbleStatus;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * Builds the kitchen across the three groups passed in: floor, wall, window, shelf and fridge go to
 * BGP, the table with the food on it to FGP, in front of the pet, and the food the player drags to
 * OGP, above everything. Those actors are not children of this Group.
 * The player feeds the pet by dragging the food from the table to its mouth and letting it go
 * there. The drag and the release only tell StatusManager where the food is: StatusManager opens
 * the mouth, starts the eating with its sounds and raises hunger by the food's gain, and
 * applyFoodEffect then takes the food from stock and applies a potion's effect. A food dropped on
 * the puff is answered by BubbleStatus, and the puff eats it the same way.
 */
public class Kitchen extends Group {

	GamePreferences settings = GamePreferences.getInstance();
	GameAssets resources = GameAssets.getInstance();
	GameData data = GameData.getInstance();
	StatusManager player = StatusManager.getInstance();
	/**
	 * In this class it is used only for its distance helper in onDrag.
	 */
	GameUtils random = GameUtils.getInstance();

	// Adaptive kitchen items
	SpriteButton[] wallTiles = new SpriteButton[30];
	SpriteButton floorLeft;
	SpriteButton floorRight;
	RegionActor wallShadow;
	RegionActor floorShadow;
	SpriteButton window;
	SpriteButton shelf;
	SpriteButton fridge;
	SpriteButton table;

	// Feeding: the food on the table, the copy in the player's hand, the arrows and the stock count
	private NamedRegionButton food;
	private NamedRegionButton heldFood;
	private PressableGroup prevButton;
	private PressableGroup nextButton;
	private TextLabel countLabel;
	/**
	 * Set from pickUp until release or letGo. While it is set, refreshVisibility keeps the table
	 * food hidden and onDrag moves the held copy.
	 */
	private boolean holding;
	/**
	 * Set for the frame a food is let go, when the pet eats it or BubbleStatus may feed it to the
	 * puff.
	 */
	private boolean dropped;
	/** A food was taken: the table moves on after the next update, which reacts to this food. */
	private boolean taken;
	/** An ordinary food was eaten: the comment after eating waits until the pet is idle again. */
	private boolean fed;

	public Kitchen(Group BGP, Group FGP, Group OGP) {
		// The rooms load no food icons otherwise. A kitchen built by the customize screen leaves
		// the atlas loaded, and this one takes it over.
		if (resources.foodAtlas == null) resources.loadFoodAssets();

		// Floor
		RoomItem rItem = data.getItem(settings.curKitchenFloor, 22);
		BGP.addActor(floorLeft = new SpriteButton(0, 0, false, "img/rooms/floors/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFloorTrack);
				// Every floor, wall and furniture press sets status9Trigger for StatusManager,
				// except the window's.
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

		// Wall: five columns by six rows of 120 px tiles from y 393, as in the bedroom
		int num = 0;
		RoomItem wItem = data.getItem(settings.curKitchenWallpaper, 11);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				// Worked example: the last tile, i = 4 and j = 5, sits at x 480 and y 5 × 120 +
				// 393 = 993, so the grid covers x 0 to 600 and y 393 to 1113. Every tile takes the
				// wallpaper's tint.
				BGP.addActor(wallTiles[num] = new SpriteButton(i * 120, j * 120 + 393, 0, 0, wItem.color, false, "img/rooms/wallpapers/" + wItem.imageName + ".png") {
					@Override public void onPress() {
						resources.playTrack(resources.roomWallTrack);
						player.status9Trigger = true;
					}
				});
				wallTiles[num].setTouchable(Touchable.enabled);
				num++;
			}
		}
		// It is added after the tiles, so it draws over them.
		BGP.addActor(wallShadow = new RegionActor(0, 400, 600, 627, resources.roomsAtlas.findRegion("wall_shadow")));

		// Furniture, each placed where its item says
		rItem = data.getItem(settings.curKitchenWindow, 12);
		BGP.addActor(window = new SpriteButton(rItem.x, rItem.y, rItem.color, false, "img/rooms/kitchen/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomWindowTrack);
			}
		});
		window.setTouchable(Touchable.enabled);

		rItem = data.getItem(settings.curKitchenShelf, 23);
		BGP.addActor(shelf = new SpriteButton(rItem.x, rItem.y, rItem.color, false, "img/rooms/kitchen/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFridgeTrack);
				player.status9Trigger = true;
			}
		});
		shelf.setTouchable(Touchable.enabled);

		rItem = data.getItem(settings.curKitchenFridge, 9);
		BGP.addActor(fridge = new SpriteButton(rItem.x, rItem.y, rItem.color, false, "img/rooms/kitchen/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFridgeTrack);
				player.status9Trigger = true;
			}
		});
		fridge.setTouchable(Touchable.enabled);
		// It is added after the fridge, so the shadow draws over the floor and over all the
		// furniture in BGP.
		BGP.addActor(floorShadow = new RegionActor(0, 0, 600, 281, resources.roomsAtlas.findRegion("floor_shaddow")));

		rItem = data.getItem(settings.curKitchenTable, 10);
		FGP.addActor(table = new SpriteButton(rItem.x, rItem.y, rItem.color, false, "img/rooms/kitchen/" + rItem.imageName + ".png") {
			@Override public void onPress() {
				resources.playTrack(resources.roomFridgeTrack);
				player.status9Trigger = true;
			}
		});
		table.setTouchable(Touchable.enabled);

		/// FOOD
		// The food on the table is where a drag starts. Its touchUp arrives wherever the finger is
		// lifted, so it also ends the drag.
		FGP.addActor(food = new NamedRegionButton(0, 0, resources.foodAtlas) {
			@Override public void onTouchDown() {
				pickUp();
			}
			@Override public void onTouchUp() {
				release();
			}
		});
		food.setTouchable(Touchable.enabled);
		// The dragged copy is a separate actor in OGP so that it draws above the pet and the
		// table. It shares the food atlas, so pickUp can copy the region by name.
		OGP.addActor(heldFood = new NamedRegionButton(0, 0, resources.foodAtlas));
		heldFood.setVisible(false);

		// The arrows step through the foods in stock, in either direction.
		FGP.addActor(prevButton = new PressableGroup(150, 200, 69, 103, resources.commonAtlas.findRegion("left_arrow")) {
			@Override public void onTouchUp() {
				showFood(-1);
			}
		});
		FGP.addActor(nextButton = new PressableGroup(381, 200, 69, 103, resources.commonAtlas.findRegion("right_aroww")) {
			@Override public void onTouchUp() {
				showFood(1);
			}
		});
		// The text stays empty until refreshVisibility writes the stock of the selected food.
		FGP.addActor(countLabel = new TextLabel(310, 190, 0.7f, "", resources.font52, Color.DARK_GRAY));

		// This must come last because refreshVisibility touches the arrows and the label. It also
		// moves the selection to a food in stock when the saved one has run out.
		showFood(0);
	}

	/**
	 * Each actor is set one by one because they live in BGP, FGP and OGP, which super.setVisible
	 * does not reach.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		floorLeft.setVisible(visible);
		floorRight.setVisible(visible);
		for (int i = 0; i < wallTiles.length; i++) {
			wallTiles[i].setVisible(visible);
		}
		wallShadow.setVisible(visible);
		floorShadow.setVisible(visible);
		window.setVisible(visible);
		shelf.setVisible(visible);
		fridge.setVisible(visible);
		table.setVisible(visible);
		// heldFood is only hidden here, and only pickUp shows it.
		if (!visible) heldFood.setVisible(false);

		refreshVisibility(visible);

		// A hunger value below 30 makes the food on the table pulse until it is picked up.
		if (visible && settings.getHunger() < 30) {
			// Clearing first keeps repeated setVisible(true) calls from stacking pulse loops. Each
			// cycle grows to 1.1× in 0.25 s and shrinks back in 0.25 s, a 0.5 s beat that pickUp
			// and stopAnimations end by resetting the scale to 1.
			food.clearActions();
			food.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));
		}
	}

	/**
	 * Shows or hides the feeding parts: the food on the table, its stock count and the arrows. The
	 * customize screen hides them. Shown, they follow the stock: no food leaves the table empty,
	 * and the arrows need two kinds of food.
	 */
	public void refreshVisibility(boolean visible) {
		boolean stocked = settings.hasAnyFood();
		food.setVisible(visible && stocked && !holding);
		countLabel.setVisible(visible && stocked);
		prevButton.setVisible(visible && settings.countFoodKinds() > 1);
		nextButton.setVisible(visible && settings.countFoodKinds() > 1);
		// With three of the selected food left, the label reads "x3". With an empty stock the old
		// text is kept but hidden.
		if (stocked) countLabel.setText("x" + settings.foodQuantity[data.selectedItem]);
	}

	/**
	 * Moves the held food with the finger and tells StatusManager where it is: near the mouth, with
	 * the finger on the pet, the mouth opens, and let go there the pet eats it. The food being
	 * dragged also lets the puff open its mouth when the finger is near it.
	 */
	public void onDrag(float x, float y) {
		// Drags that did not start with a pickUp are ignored.
		if (holding) {
			// Centres the food on the finger.
			heldFood.setPosition(x - heldFood.getWidth() * 0.5f, y - heldFood.getHeight() * 0.5f);
			// The mouth region sits at (104, 47) in the pet, centred on its 134 px axis, and the
			// size scale pulls it toward the feet at the group position NestView publishes.
			float distance = random.distance(x, y, data.nestX + 134, data.nestY + 60 * settings.getChuSizeScale());
			// The comparison is strict, so a finger 119 px from the target counts as over the
			// mouth and one at 120 px does not. release copies this value into droppedOnMouth.
			player.overMouth = distance < 120;
			player.dragStarted = true;
		}
	}

	/**
	 * Runs every frame after StatusManager.update and BubbleStatus.update. Once the pet starts
	 * eating a food let go on its mouth (status 7, where StatusManager has played the eating sounds
	 * and raised hunger by the food's gain), or the puff takes it (its status 5), the food is gone:
	 * one is taken from stock, a potion does what it does, and after the next update the next food
	 * in stock goes on the table.
	 */
	public void applyFoodEffect() {
		// taken was set by eat in an earlier call. While any of the eaten food is left,
		// showFood(0) keeps it; when its count reaches 0, showFood(0) steps forward to the next
		// food in stock.
		if (taken) {
			taken = false;
			showFood(0);
		}
		// The pet is checked first, so when the pet is in status 7 and the puff in status 5 in the
		// same frame, the pet gets the food.
		if (dropped && player.isStatusStarted(7)) {
			RoomItem item = data.foodItems[data.selectedItem];
			eat();
			// itemDropped is cleared at the end of StatusManager.update, so set here it is read by
			// the next update: the pet reacts to the food after this update has let it eat it.
			player.itemDropped = true;
			// A type below 5 counts as ordinary food. Any other type goes to drink, by its id.
			if (item.type < 5) {
				fed = true;
			} else {
				drink(item.id);
			}
		} else if (dropped && BubbleStatus.getInstance().isStatusActive(5)) {
			// Stock still drops by one, but neither itemDropped nor fed is set and drink is not
			// called, so the pet neither reacts nor gets a potion's effect.
			eat();
		}
		// Every drop clears the flags StatusManager reads, whether or not anything ate the food. A
		// food that nothing took keeps the fly-back action that release started.
		if (dropped) {
			letGo();
		}
		// dropped therefore lasts for exactly one applyFoodEffect call.
		dropped = false;
	}

	/**
	 * The comment after eating waits until the pet is idle again. act runs just before
	 * StatusManager.update, and clearEvents drops the trigger after that update.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// fed may stay set over many frames, until StatusManager's status returns to 0.
		if (fed && player.getCurrentStatus() == 0) {
			fed = false;
			player.status38Trigger = true;
		}
	}

	/**
	 * Called on every room switch: a held food goes back onto the table at once, and the hunger
	 * pulse stops.
	 */
	public void stopAnimations() {
		letGo();
		// Clearing the actions also drops a fly-back still in progress, together with the
		// refreshVisibility call at its end.
		heldFood.clearActions();
		heldFood.setVisible(false);
		food.clearActions();
		// The scale is reset because the pulse may have stopped in the middle of growing.
		food.setScale(1);
	}

	/**
	 * Releases the textures and the food atlas. The actors stay in their groups.
	 */
	public void disposeImages() {
		for (int i = 0; i < wallTiles.length; i++) {
			wallTiles[i].disposeTexture();
		}
		floorLeft.disposeTexture();
		floorRight.disposeTexture();
		window.disposeTexture();
		shelf.disposeTexture();
		fridge.disposeTexture();
		table.disposeTexture();
		countLabel.clearCache();
		// This releases the atlas that both food and heldFood draw from.
		resources.disposeFoodAssets();
	}

	/**
	 * Reloads the fridge sprite with the item's image, position and tint. The other update methods
	 * below do the same for the actor each one names in its body.
	 */
	public void updateCounter(RoomItem item) {
		fridge.reloadAt(item.x, item.y, "img/rooms/kitchen/" + item.imageName + ".png");
		fridge.setColor(item.color);
	}

	/**
	 * Changes the table actor.
	 */
	public void updateSideCabinet(RoomItem item) {
		table.reloadAt(item.x, item.y, "img/rooms/kitchen/" + item.imageName + ".png");
		table.setColor(item.color);
	}

	public void updateWallpaper(RoomItem item) {
		for (int i = 0; i < wallTiles.length; i++) {
			// Only the texture path changes here, so tile positions stay put.
			wallTiles[i].setTexturePath("img/rooms/wallpapers/" + item.imageName + ".png");
			wallTiles[i].setColor(item.color);
		}
	}

	/**
	 * Changes the window actor.
	 */
	public void updateStove(RoomItem item) {
		window.reloadAt(item.x, item.y, "img/rooms/kitchen/" + item.imageName + ".png");
		window.setColor(item.color);
	}

	public void updateFloor(RoomItem item) {
		// The floor halves keep their fixed positions at x 0 and 300 and take no tint, as in the
		// constructor.
		floorLeft.reloadAt(0, 0, "img/rooms/floors/" + item.imageName + ".png");
		floorRight.reloadAt(300, 0, "img/rooms/floors/" + item.imageName + ".png");
	}

	public void updateShelf(RoomItem item) {
		shelf.reloadAt(item.x, item.y, "img/rooms/kitchen/" + item.imageName + ".png");
		shelf.setColor(item.color);
	}

	/**
	 * Puts a food in stock on the table and makes it the one StatusManager feeds. step -1 or 1
	 * goes to the previous or next food in stock, wrapping around; 0 keeps the current food while
	 * any is left.
	 */
	private void showFood(int step) {
		if (settings.hasAnyFood()) {
			int index = data.selectedItem;
			// The search runs on an arrow step, or when the current food has run out. Step 0 then
			// searches forward.
			if (step != 0 || settings.foodQuantity[index] < 1) {
				do {
					// Worked example with 10 foods: from index 9, step 1 gives (9 + 1 + 10) % 10 =
					// 0; from index 0, step -1 gives (0 − 1 + 10) % 10 = 9. Adding the length
					// keeps the sum non-negative. The loop relies on hasAnyFood meaning that at
					// least one entry is 1 or more.
					index = (index + (step != 0 ? step : 1) + settings.foodQuantity.length) % settings.foodQuantity.length;
				} while (settings.foodQuantity[index] < 1);
			}
			data.selectedItem = index;
			food.setRegionByName(data.foodItems[index].imageName);
			// Centred on (300, 250), on the table below the pet's mouth.
			food.setPosition(300 - food.getWidth() * 0.5f, 250 - food.getHeight() * 0.5f);
			// The swap sound plays only on arrow steps, not on the quiet re-check after eating.
			if (step != 0) resources.playSoundWithVolume(resources.swapSound, 1);
		}
		// This runs even with an empty stock, so the table food and the count hide once the last
		// food is eaten.
		refreshVisibility(isVisible());
	}

	private void pickUp() {
		// The held copy takes the table food's region and position, and the pulse is ended.
		// pointerDown tells StatusManager a food is in hand.
		holding = true;
		food.clearActions();
		food.setScale(1);
		food.setVisible(false);
		heldFood.clearActions();
		heldFood.setRegionByName(food.getRegionName());
		heldFood.setPosition(food.getX(), food.getY());
		heldFood.setVisible(true);
		player.pointerDown = true;
		resources.playSoundWithVolume(resources.plateSound, 1);
	}

	/**
	 * Runs on the touch-up, before StatusManager.update. Let go over the mouth, the pet eats the
	 * food in that update, which still reads pointerDown; applyFoodEffect lets go of the rest after
	 * it. Anywhere else the food flies back onto the table, unless the puff takes it.
	 */
	private void release() {
		if (holding) {
			holding = false;
			// This keeps the value from the last onDrag. A tap with no drag gives false, because
			// letGo cleared overMouth.
			player.droppedOnMouth = player.overMouth;
			player.dragEnded = true;
			dropped = true;
			// The copy flies back to the table spot over 0.3 s with a swing-out ease. If the food
			// is eaten, eat clears this action in the same frame's applyFoodEffect, so the
			// fly-back only finishes after a missed drop.
			heldFood.addAction(Actions.sequence(Actions.moveTo(food.getX(), food.getY(), 0.3f, Interpolation.swingOut), Actions.run(new Runnable() {
				@Override
				public void run() {
					heldFood.setVisible(false);
					refreshVisibility(isVisible());
				}
			})));
		}
	}

	private void eat() {
		heldFood.clearActions();
		heldFood.setVisible(false);
		// The decrement applies to the food still selected, because showFood changes
		// data.selectedItem only after taken has been handled.
		settings.foodQuantity[data.selectedItem]--;
		taken = true;
	}

	/**
	 * What a potion or elixir does once the pet drinks it. StatusManager lets the pet drink one
	 * only while it has an effect.
	 */
	private void drink(int id) {
		// Each gain that a settings call returns goes into the matching StatusManager field. Id 32
		// sets all four, ids 34 and 35 change the size without a gain, and any other id does
		// nothing here.
		if (id == 30) player.energyGain = settings.increaseEnergy(100);
		if (id == 31) player.foodGain = settings.decreaseHunger(50);
		if (id == 32) {
			player.happinessGain = settings.increaseFun(100);
			player.foodGain = settings.increaseHunger(100);
			player.hygieneGain = settings.increaseClean(100);
			player.energyGain = settings.increaseEnergy(100);
		}
		if (id == 34) settings.growChu();
		if (id == 35) settings.decreaseChuSize();
	}

	private void letGo() {
		// Only the drag state and StatusManager's three flags are reset. heldFood's actions and
		// visibility are left as they are.
		holding = false;
		player.pointerDown = false;
		player.overMouth = false;
		player.droppedOnMouth = false;
	}
}
