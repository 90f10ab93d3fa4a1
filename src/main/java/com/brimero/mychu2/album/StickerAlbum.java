/*
 * Builds a fanned stack of draggable sticker images from stickers that are unpacked but not yet
 * stuck, and lets the player pick one by touch, drag it and drop it. A drop within 50 units of the
 * sticker's slot stores it as stuck in the shared preferences and hides it. A drop anywhere else
 * animates it back home. Drag and drop act only on the index that findTouchedSticker sets, so that
 * call must come first.
 */
package com.brimero.mychu2.album;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class StickerAlbum extends Group{		
	GamePreferences gameData = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameData config = GameData.getInstance();
	GameUtils logger = GameUtils.getInstance();
	
	private class StickerItem{
		RegionActor image;
		int stickerId;
		public StickerItem(int stickerId, float x, float y, float width,float height,
					TextureAtlas.AtlasRegion texture){
			image = new RegionActor(x,y, width,height, texture);
			image.setTouchable(Touchable.enabled);
			this.stickerId = stickerId;
		}
	}

	private ArrayList<StickerItem> items = new ArrayList<StickerItem>();
	private ArrayList<TextLabel> labels = new ArrayList<TextLabel>();
	/**
	 * -1 means nothing is selected, and drag and drop then do nothing.
	 */
	private int selectedIndex = -1;
	
	public StickerAlbum(){
		items.clear();
		labels.clear();
			
		logger.log("UnpackedUniqueStickers");
		
		// Only ids 0 to 142 are scanned. Each image starts at zero size until the layout loop
		// below.
		for (int i = 0; i < 143; i++) {
			if(gameData.stickersSticked[i] != true && gameData.unpackedStickers[i] > 0){
	    		items.add(new StickerItem(i,0,0,0,0,
	    				assets.stickers2Atlas.findRegion(config.itemData[i].regionName)));
		    	}
		}
		
		for (int i = 0; i < items.size(); i++) { 
			int cheight = 0;
			int cwidth = 0;
			
			// Side 1 gives 150x200 and side 0 gives 200x150. Any other value leaves the image at
			// 0x0.
			if(config.itemData[items.get(i).stickerId].side == 1){cheight = 200; cwidth = 150;}//vertical
			else {cheight = 0; cwidth = 0;}
			if(config.itemData[items.get(i).stickerId].side == 0){cheight = 150; cwidth = 200;}//horizontal
			
			// Each item shifts 2 units per index, so item 3 sits at (456, 294). The matching home
			// point is where failed drops return.
			items.get(i).image.setPosition(450+i*2, 300 - i*2);
			items.get(i).image.setHome(450+i*2,300 - i*2);
	    	items.get(i).image.setSize( cwidth, cheight);

	    	addActor(items.get(i).image);

	    	int topText = 0;
	    	if(config.itemData[items.get(i).stickerId].side == 0){topText = 130;}else{topText = 180;}
	    	// The label shows the zero-based index plus one, so index 0 reads "#1". Labels are
	    	// added one per item, so label i belongs to item i.
	    	int itemNumber = config.itemData[items.get(i).stickerId].index+1;
	    	labels.add(new TextLabel(10,topText,0.6f,"#"+itemNumber,assets.font52,Color.DARK_GRAY));
	    	
	    	items.get(i).image.addActor(labels.get(i));
		}// end of unpacked unique stickers
	}

	public void refreshLabels(){
		for (int i = 0; i < labels.size(); i++) {
			labels.get(i).clearCache();
		}
	}

	public void findTouchedSticker(){
		selectedIndex = -1;
		// There is no break, so if several images are pressed the last one stays selected, but the
		// sound and hook fire for each.
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i).image.isPressed()){
				selectedIndex = i;
				assets.playSound(assets.stickerPickSound);
				onStickerSelected();
			}
		}
	}
	
	public void dragSticker(float dx, float dy){
		if(selectedIndex != -1){
			// dx and dy are ignored. The corner is placed 30 units left of and below the touch
			// point.
			items.get(selectedIndex).image.setPosition(config.touchX-30,config.touchY-30);
		}
	}
	
	public void dropSticker(){				
		if(selectedIndex != -1){
			float stickerX = items.get(selectedIndex).image.getX();
			float stickerY = items.get(selectedIndex).image.getY();
			float slotX = config.itemData[items.get(selectedIndex).stickerId].x;
			float slotY = config.itemData[items.get(selectedIndex).stickerId].y;
			
			if(logger.distance(stickerX,stickerY,slotX,slotY) < 50){
				items.get(selectedIndex).image.setVisible(false);
				gameData.stickersSticked[getSelectedId()] = true;
				gameData.unpackedStickers[getSelectedId()]--;
				onStickerPlaced();
			}else
			{		
				float homeX = items.get(selectedIndex).image.getHomeX();
				float homeY = items.get(selectedIndex).image.getHomeY();
				items.get(selectedIndex).image.addAction(Actions.moveTo(homeX,homeY, 0.5f,Interpolation.swingOut));	
			}
		}
	}
	
	/**
	 * Valid only while a sticker is selected, since index -1 throws.
	 */
	public int getSelectedId(){
		logger.log("getTouchedStickerId "+items.get(selectedIndex).stickerId);		    
		return items.get(selectedIndex).stickerId;
	}
	
	/**
	 * Empty hooks that subclasses can override to react to selection and placement.
	 */
	public void onStickerSelected(){}
	public void onStickerPlaced(){}
}
