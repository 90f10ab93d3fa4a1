/*
 * Builds the bedroom from the player's saved choices and spreads its actors over the three groups
 * passed in: background (BGP), foreground (FGP) and overlay (OGP). The actors are added to those
 * groups rather than to this one, so the fields keep references that later calls use. The apply
 * methods swap textures and tints when the player picks a new item. setActive and refresh decide
 * when the energy purchase, the darkness overlay and the music panel show. setVisible switches
 * every piece one by one, and resetSprites disposes their textures.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.ButtonGroup2;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameData.RoomItem;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.actors.StatusManager;
import com.brimero.mychu2.face.BubbleStatus;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class BedroomScene extends Group {
	
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets resources = GameAssets.getInstance();
	GameData data = GameData.getInstance();
	StatusManager player = StatusManager.getInstance();
	GameUtils random = GameUtils.getInstance();
	/**
	 * Decorations tied to special furniture. applyFurniture and setVisible switch them on or off
	 * together.
	 */
	private RegionActor[]   lightBlooms = new RegionActor[7];
	private RegionActor[] starlights = new RegionActor[10];
	private RegionActor[] starGlows  = new RegionActor[10];
	/**
	 * Set through setActive. It gates the lamp toggle and the visibility of the energy group.
	 */
	private boolean active = true;

	// Adaptive bedroom items
	SpriteButton[] wallTiles = new SpriteButton[30];
	SpriteButton floorLeft;
	SpriteButton floorRight;
	RegionActor  wallShadow;
	SpriteButton bedroomEmpty;
	SpriteButton bedBase;
	RegionActor floorShadow;
	ButtonGroup2 bedroomItem;
	RegionActor darkness;
	
	public MusicPlayer bonusPanel;
	private int energyPrice;
	private Group energyGroup;
	private PressableGroup energyPotion;
	private SpriteButton priceLabel;
	
	/**
	 * The order of steps matters here. applyFurniture needs bedroomEmpty, the blooms, the
	 * starlights and the glows to exist before it runs. The lamp's onRelease reads darkness, which
	 * is only created further down, but that handler runs on a later touch.
	 */
	public BedroomScene(Group BGP, Group FGP, Group OGP) { 
		// Floor
		RoomItem rItem = data.getItem(settings.curBedroomFloor, 4);
		BGP.addActor(floorLeft = new SpriteButton(0, 0,false,"img/rooms/floors/" + rItem.imageName + ".png"){
			@Override public void onPress() {
				resources.playTrack(resources.roomFloorTrack);
				player.status9Trigger = true;
			}
		});
		floorLeft.setTouchable(Touchable.enabled);
		// Right half of the floor, placed at x 300 and mirrored so the two halves meet in the
		// middle.
		BGP.addActor(floorRight = new SpriteButton(300, 0,false,"img/rooms/floors/" + rItem.imageName + ".png"){
			@Override public void onPress() {
				resources.playTrack(resources.roomFloorTrack);	
				player.status9Trigger = true;
			}
		});
		floorRight.mirror();
		floorRight.setTouchable(Touchable.enabled);
	
		// Wall
		int num = 0;
		RoomItem wItem = data.getItem(settings.curBedroomWallpaper, 8);
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 6; j++) {
				// Tile index num equals i * 6 + j. For example, num 7 gives i 1 and j 1, so that
				// tile sits at (120, 513). The y values run from 393 to 993.
				BGP.addActor(wallTiles[num] = new SpriteButton(i * 120, j * 120 + 393, 0, 0, Color.WHITE, false,"img/rooms/wallpapers/" + wItem.imageName + ".png"){					
					@Override public void onPress () { 
						resources.playTrack(resources.roomWallTrack);	
						player.status9Trigger = true;
					}				
				});
				wallTiles[num].setTouchable(Touchable.enabled);
				num++;
			}
		}
		// Added after the tiles so the shadow draws over them.
		BGP.addActor(wallShadow = new RegionActor(0, 400, 600, 627, resources.roomsAtlas.findRegion("wall_shadow")));
		
		// General room elements
		BGP.addActor(bedroomEmpty = new SpriteButton(0, 0,0, 0, Color.WHITE, false, "img/rooms/bedroom/empty.png"){
			@Override public void onPress () { 
				resources.playTrack(resources.roomFridgeTrack);
				player.status9Trigger = true;
			}
		});
		bedroomEmpty.setTouchable(Touchable.enabled);	
		
		RegionActor light;
		light = new RegionActor(-56 , 681, resources.roomsAtlas.findRegion("light_bloom"));
		lightBlooms[0] = light; BGP.addActor(light);
		
		light = new RegionActor( 18 , 633, resources.roomsAtlas.findRegion("light_bloom")); 
		lightBlooms[1] = light; BGP.addActor(light);		
	
		light = new RegionActor( 110 , 596, resources.roomsAtlas.findRegion("light_bloom"));
		lightBlooms[2] = light;	BGP.addActor(light);
		
		light = new RegionActor( 213 , 580, resources.roomsAtlas.findRegion("light_bloom")); 
		lightBlooms[3] = light; BGP.addActor(light);
		
		light = new RegionActor( 312 , 592, resources.roomsAtlas.findRegion("light_bloom"));
		lightBlooms[4] = light; BGP.addActor(light);
		
		light = new RegionActor(388 , 628, resources.roomsAtlas.findRegion("light_bloom"));
		lightBlooms[5] = light; BGP.addActor(light);
		
		light = new RegionActor(462 , 677, resources.roomsAtlas.findRegion("light_bloom"));
		lightBlooms[6] = light; BGP.addActor(light);
	
		for (int i = 0; i < lightBlooms.length; i++) lightBlooms[i].scaleSize(2);
		
		RegionActor starlight;
		starlight = new RegionActor( 45, 608, resources.roomsAtlas.findRegion("starlight")); 
		starlights[0] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 131, 728, resources.roomsAtlas.findRegion("starlight")); 
		starlights[1] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 245, 902, resources.roomsAtlas.findRegion("starlight")); 
		starlights[2] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 286, 785, resources.roomsAtlas.findRegion("starlight")); 
		starlights[3] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 256, 665, resources.roomsAtlas.findRegion("starlight"));
		starlights[4] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 423, 788, resources.roomsAtlas.findRegion("starlight")); 
		starlights[5] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 403, 646, resources.roomsAtlas.findRegion("starlight")); 
		starlights[6] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 527, 692, resources.roomsAtlas.findRegion("starlight")); 
		starlights[7] = starlight; BGP.addActor(starlight);
		
		starlight = new RegionActor( 117, 850, resources.roomsAtlas.findRegion("starlight")); 
		starlights[8] = starlight; BGP.addActor(starlight); 
		
		starlight = new RegionActor( 491, 552, resources.roomsAtlas.findRegion("starlight")); 
		starlights[9] = starlight; BGP.addActor(starlight);

		for(int i = 0; i < starGlows.length; i++) {
			// Each glow is offset from its star by (-30, -32). Star 0 at (45, 608), for example,
			// gets its glow at (15, 576).
			light = new RegionActor( starlights[i].getX() - 30 , starlights[i].getY() - 32, 108, 110, resources.roomsAtlas.findRegion("star_ligth")); 
			starGlows[i] = light; BGP.addActor(light); 
		}
				
		applyFurniture(data.getItem(settings.curBedroomItem, 7));

		rItem = data.getItem(settings.curBedroomPillow, 5);
		// Bed and floor shadow are added after the furniture, so they draw on top of it.
		BGP.addActor(bedBase = new SpriteButton(rItem.x, rItem.y, "img/rooms/bedroom/" + rItem.imageName + ".png"));
		BGP.addActor(floorShadow = new RegionActor(0, 0, 600, 281, resources.roomsAtlas.findRegion("floor_shaddow"))); 
		
		RoomItem room = data.getItem(settings.curBedroomLamp, 6);
		// While the scene is active, a release flips the saved light flag and shows darkness only
		// when the light is off. It also stops the tutorial pulse that refresh may have started
		// and resets the scale to 1.
		FGP.addActor(bedroomItem = new ButtonGroup2(room.x, room.y, 0, 0,"img/rooms/bedroom/" + room.imageName + ".png") {
			@Override public void onRelease() {
				if (active) {
					settings.bedroomLight = !settings.bedroomLight;
					player.status16Trigger = true;
					darkness.setVisible(settings.bedroomLight ? false : true);
					resources.playTrack(resources.lightSwitchTrack);
					bedroomItem.clearActions();
					bedroomItem.setScale(1);
				}
			}
		});
		bedroomItem.setOrigin(bedroomItem.getX() + bedroomItem.getWidth() / 2, bedroomItem.getY() + bedroomItem.getHeight() / 2);
		
		BGP.addActor(bonusPanel = new MusicPlayer());
		
		// Covers the screen with a 3-pixel margin on every side. Touches are disabled so taps pass
		// through to the room below.
		OGP.addActor(darkness = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, resources.roomsAtlas.findRegion("bedroom_darkness")));
		darkness.setTouchable(Touchable.disabled);
		darkness.setVisible(!settings.bedroomLight);
		
		// scene2d's addActor detaches an actor from its previous parent, so the blooms and glows
		// move from BGP to FGP and draw in the foreground. The starlights stay in BGP.
		for (int i = 0; i < lightBlooms.length; i++) FGP.addActor(lightBlooms[i]);
		for (int i = 0; i < starGlows.length; i++) FGP.addActor(starGlows[i]);
		
		// The potion costs 50 once sticker set 4 is complete and 100 otherwise. The price image
		// below follows the same rule.
		energyPrice = (settings.isStickerSet4Complete() ? 50 : 100);
	
		energyGroup = new Group(); FGP.addActor(energyGroup);
		
		/// ENERGY GROUP 
		energyPotion = new PressableGroup(476, 146, resources.roomsAtlas.findRegion("energy_potion")) {
			@Override public void onTouchUp () { 
				// Without stock and with enough money, the potion is bought and drunk at once. For
				// example, with stock 0, money 120 and price 100, energy goes up by 100 and money
				// drops to 20. Without stock and too little money, showNoFunds runs. With stock,
				// one unit is used for free.
				if(settings.foodQuantity[30] < 1 && settings.getMoney() >= energyPrice) {
					player.energyGain = settings.increaseEnergy(100);
					settings.spendMoney(energyPrice);
					player.itemUsed = true;
					settings.potionEnergyUsed = true;
					resources.playTrack(resources.commonSfxTrack);
				} else if(settings.foodQuantity[30] < 1 && settings.getMoney() < energyPrice) {
					showNoFunds();
				} else if(settings.foodQuantity[30] > 0) {								
					player.energyGain = settings.increaseEnergy(100);
					settings.foodQuantity[30]--;
					player.itemUsed = true;
					resources.playTrack(resources.commonSfxTrack);
				}
			}
		}; energyGroup.addActor(energyPotion);
	
		priceLabel = new SpriteButton(497, 131, "img/chu/empty.png"); energyGroup.addActor(priceLabel);
		// The label starts on an empty image and is then reloaded with the price image that
		// matches energyPrice.
		priceLabel.reloadAt(497, 131, (settings.isStickerSet4Complete() ? "img/common/energy_potion_price_50.png" : "img/common/energy_potion_price_100.png"));
	
		// active is still true at this point, so the group starts out visible.
		energyGroup.setVisible(active);
	}
	
	/**
	 * Darkness shows only while the scene is active and the light is off. Deactivating releases
	 * the music before the panel is hidden.
	 */
	public void setActive(boolean active) {
		this.active = active;
		energyGroup.setVisible(this.active);
		darkness.setVisible(active && !settings.bedroomLight);
		if(!active) bonusPanel.releaseMusic();
		bonusPanel.setVisible(active);
	}
	
	public void showNoFunds() {
	}

	/**
	 * After the first playthrough, the energy group appears only in room 3 with energy below 31,
	 * and the price shows only when there is no stock. At tutorial step 5 the lamp pulses forever,
	 * growing to 1.1 over 0.25 s and shrinking back over 0.5 s, until a lamp press clears it.
	 */
	public void refresh() {
		if(!settings.firstGamePlay) {
			energyGroup.setVisible(settings.getEnergy() < 31 && settings.room == 3);
			priceLabel.setVisible(settings.foodQuantity[30] < 1 && settings.room == 3);
		} else {
			energyGroup.setVisible(false);
			priceLabel.setVisible(false);
		}
		
		if(player.getTutorialStep() == 5) {
			bedroomItem.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f),Actions.scaleTo(1, 1, 0.5f))));

		}

		if(BubbleStatus.getInstance().isStatusActive(7)) {
			bonusPanel.toggleRadio();
		}
	}
	
	/**
	 * This group's own visibility does not reach actors held in BGP, FGP and OGP, so each one is
	 * switched here by hand.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		floorLeft.setVisible(visible);
		floorRight.setVisible(visible);
		for(int i = 0; i < wallTiles.length; i++) {
			wallTiles[i].setVisible(visible);
		}
		
		bedroomEmpty.setVisible(visible);
		bedBase.setVisible(visible);
		
		wallShadow.setVisible(visible);
		floorShadow.setVisible(visible);
		
		bedroomItem.setVisible(visible);
		energyPotion.setVisible(visible);
		bonusPanel.setVisible(visible);
		energyGroup.setVisible(visible);
		priceLabel.setVisible(visible);
		
		// Hiding always removes the darkness. Showing brings it back only when the saved light is
		// off.
		if(darkness != null) {
			if (!visible) darkness.setVisible(false);
			else darkness.setVisible(!settings.bedroomLight);
		}
				
		RoomItem currentItem = data.getItem(settings.curBedroomItem, 7);
		// Blooms are shown only for furniture id 284 and starlights and glows only for id 285, and
		// all only while the scene is visible.
		for (int i = 0; i < lightBlooms.length; i++) lightBlooms[i].setVisible(visible && currentItem.id == 284);
		for (int i = 0; i < starlights.length; i++) starlights[i].setVisible(visible && currentItem.id == 285);
		for (int i = 0; i < starGlows.length; i++) 	starGlows[i].setVisible(visible && currentItem.id == 285);
	}

	public void resetSprites() {
		
		for(int i = 0; i < wallTiles.length; i++) {
			wallTiles[i].disposeTexture();
		}
		
		floorLeft.disposeTexture();
		floorRight.disposeTexture();
		bedBase.disposeTexture();
		bedroomEmpty.disposeTexture();
		bedroomItem.dispose();
		bonusPanel.disposeMusic();
	}

	/**
	 * Both halves load the same image, and each keeps its own x position.
	 */
	public void applyFloor(RoomItem item) {
		floorLeft.reloadAt(0, 0,"img/rooms/floors/" + item.imageName + ".png");
		floorRight.reloadAt(300, 0,"img/rooms/floors/" + item.imageName + ".png");
	}
	
	/**
	 * Only the texture path and tint change, so the tile positions from the constructor stay as
	 * they are.
	 */
	public void applyWallpaper(RoomItem item) {
		for(int i = 0; i < wallTiles.length; i++) {
			wallTiles[i].setTexturePath("img/rooms/wallpapers/" + item.imageName + ".png");
			wallTiles[i].setColor(item.color);
		}
	}
	
	public void applyBed(RoomItem item) {
		bedBase.reloadAt(item.x, item.y, "img/rooms/bedroom/" + item.imageName + ".png");
		bedBase.setColor(item.color);
	}
	
	public void applyBedroomItem(RoomItem item) {
		bedroomItem.reload(item.x, item.y, "img/rooms/bedroom/" + item.imageName + ".png");
		bedroomItem.setColor(item.color);
	}
	
	/**
	 * For furniture 285 the base sprite is hidden and the starlights take its place. Each glow has
	 * its old actions cleared, so repeated calls don't stack animations. It then gets a random
	 * starting alpha between 0 and 1 and an endless fade out and back in, with each leg lasting a
	 * random 1 to 1.6 s.
	 */
	public void applyFurniture(RoomItem itemK) {
		random.log("BEDROOM ITEM ID " + itemK.id);
		for (int i = 0; i < lightBlooms.length; i++) lightBlooms[i].setVisible(itemK.id == 284);
		bedroomEmpty.reloadAt(itemK.x, itemK.y, "img/rooms/bedroom/" + itemK.imageName + ".png");
		bedroomEmpty.setColor(itemK.color);
		
		bedroomEmpty.setVisible(itemK.id != 285);
		for (int i = 0; i < starlights.length; i++) starlights[i].setVisible(itemK.id == 285);
		for (int i = 0; i < starlights.length; i++) {
			starGlows[i].setVisible(itemK.id == 285);
			starGlows[i].clearActions();
			starGlows[i].setColor(1, 1, 1, random.randomFloat(0, 1));
			starGlows[i].addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(Actions.alpha(0, random.randomFloat(1, 1.6f)), Actions.alpha(1, random.randomFloat(1, 1.6f)))));
		}
	}	
}
