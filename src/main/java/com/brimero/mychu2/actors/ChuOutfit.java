/*
 * Shows the character's worn items as five sprite layers placed into caller-supplied groups, and
 * swaps their images when an item changes. The constructor creates every slot with the transparent
 * empty image, then applies the saved clothes, costume, hat and glasses from GamePreferences in
 * that order. Each setter looks the ID up in GameData with a slot-specific second argument, loads
 * the item's image from that slot's folder at the item's x/y, and tints it with the item's color.
 * An ID of -1 puts the empty image back at 0,0.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.SpriteButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ChuOutfit extends Group {

    GamePreferences settings = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData wardrobe = GameData.getInstance();
    StatusManager profile = StatusManager.getInstance();
    GameUtils random = GameUtils.getInstance();
    SpriteButton hat, clothes, costume, glassesAlt, glasses;

    public ChuOutfit(Group first, Group second, Group third, Group fourth) {
        // Within first, glassesAlt, clothes and costume are added in that order, so scene2d draws
        // costume over clothes over glassesAlt; hat and glasses sit in fourth.
        first.addActor(glassesAlt = new SpriteButton(0, 0, new Color(1f, 1f, 1f, 0f), false, "img/chu/empty.png"));
        fourth.addActor(hat = new SpriteButton(0, 0, new Color(1f, 1f, 1f, 0f), false, "img/chu/empty.png"));
        first.addActor(clothes = new SpriteButton(0, 0, new Color(1f, 1f, 1f, 0f), false, "img/chu/empty.png"));
        first.addActor(costume = new SpriteButton(0, 0, new Color(1f, 1f, 1f, 0f), false, "img/chu/empty.png"));
        fourth.addActor(glasses = new SpriteButton(0, 0, new Color(1f, 1f, 1f, 0f), false, "img/chu/empty.png"));
        // The setters write into the SpriteButtons, so they can only run after all five slots
        // exist.
        setClothes(settings.curClothes);
        setCostume(settings.curCostume);
        setHat(settings.curHat);
        setGlasses(settings.curGlasses);
    }

    public void setHat(int hatID) {
        if (hatID != -1) {
            GameData.RoomItem hatItem = wardrobe.getItem(hatID, 102);
            random.log("curClothe " + settings.curClothes);
            // The path is built from the item's imageName, e.g. "cap" loads "img/chu/hats/cap.png"
            // at the item's own offset.
            hat.reloadAt(hatItem.x, hatItem.y, "img/chu/hats/" + hatItem.imageName + ".png");
            hat.setColor(hatItem.color);
        } else {
            hat.reloadAt(0, 0, "img/chu/empty.png");
        }
    }

    // Glasses 1 and 9 are drawn on the lower layer, all others on the upper one
    public void setGlasses(int glassesID) {
        random.log("CHANGE GLASSES " + glassesID);
        if (glassesID != -1) {
            GameData.RoomItem glassesItem = wardrobe.getItem(glassesID, 104);
            // The chosen layer gets the item and the other layer is emptied, so at most one
            // glasses sprite shows after a call.
            if (glassesID == 1 || glassesID == 9) {
                glassesAlt.reloadAt(glassesItem.x, glassesItem.y, "img/chu/glasses/" + glassesItem.imageName + ".png");
                glassesAlt.setColor(glassesItem.color);
                glasses.reloadAt(0, 0, "img/chu/empty.png");
            } else {
                glasses.reloadAt(glassesItem.x, glassesItem.y, "img/chu/glasses/" + glassesItem.imageName + ".png");
                glasses.setColor(glassesItem.color);
                glassesAlt.reloadAt(0, 0, "img/chu/empty.png");
            }
        }
        // Removal empties both layers because the previous pair could be on either one.
        if (glassesID == -1) {
            random.log("REMOVE GLASSES ");
            glassesAlt.reloadAt(0, 0, "img/chu/empty.png");
            glasses.reloadAt(0, 0, "img/chu/empty.png");
        }
    }

    public void setClothes(int clothesID) {
        if (clothesID != -1) {
            GameData.RoomItem clothesItem = wardrobe.getItem(clothesID, 103);
            // The folder is fixed per slot, while position and tint come from the looked-up item.
            clothes.reloadAt(clothesItem.x, clothesItem.y, "img/chu/clothes/" + clothesItem.imageName + ".png");
            clothes.setColor(clothesItem.color);
        }
        if (clothesID == -1) {
            clothes.reloadAt(0, 0, "img/chu/empty.png");
        }
    }

    public void setCostume(int costumeID) {
        if (costumeID != -1) {
            GameData.RoomItem costumeItem = wardrobe.getItem(costumeID, 105);
            costume.reloadAt(costumeItem.x, costumeItem.y, "img/chu/costumes/" + costumeItem.imageName + ".png");
            costume.setColor(costumeItem.color);
        }
        if (costumeID == -1) {
            costume.reloadAt(0, 0, "img/chu/empty.png");
        }
    }
    
    public void refresh(){
        // Releases the texture of each of the five slots through disposeTexture; no image is
        // reloaded here.
        hat.disposeTexture();
        clothes.disposeTexture();
        glassesAlt.disposeTexture();
        glasses.disposeTexture();
        costume.disposeTexture();
    }
}
