/*
 * Full-screen overlay. Each time it is made visible, it captures the current frame and builds a
 * 500 by 660 share card with a logo, the level number and the player name, shows that card and
 * writes it as a PNG to external storage. Hiding it disposes the card texture. The close button
 * also deletes the PNG named by the current timestamp, and on Android the share button passes
 * screenshotPath to the launcher.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotMenu extends Group {
	
	GamePreferences gameData = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();
	GameUtils logger = GameUtils.getInstance();

	/**
	 * Absolute path of the last PNG saved; timestamp is the millisecond value in its name, which
	 * the close button reuses to delete it.
	 */
	String screenshotPath;
	private long timestamp;
	
	RegionActor overlay;
	
	SpriteButton screenshotImage;

	Texture screenshotTexture;

	public ScreenshotMenu(){
		
		// Called before any child exists, so it takes the hide branch while screenshotTexture is
		// still null.
		setVisible(false);

		// Reaches 3 pixels past every screen edge and is touchable, so taps around the card land
		// on the overlay.
		addActor(overlay = new RegionActor(-3, -3, GameData.screenWidth + 6, GameData.screenHeight + 6, assets.commonAtlas.findRegion("white_rect")));
		overlay.setTouchable(Touchable.enabled);
		overlay.setColor(0.75f,0.71f,0.99f,0.90f);

		addActor(new RegionActor(50, 200, 500, 660, new Color(1,1,1,1), assets.commonAtlas.findRegion("white_rect")));
		addActor(screenshotImage = new SpriteButton(50,200, "img/common/white_rect.png"));

		addActor(new PressableGroup(500, 924, 0, 0, assets.commonAtlas.findRegion("button_close")) { @Override public void onTouchUp() { ScreenshotMenu.this.setVisible(false); Gdx.files.external("mychu_virtual_pet/ss" + timestamp + ".png").delete();}});
		// A share on Android also increments petMaster; on other platforms the button does
		// nothing.
		addActor(new PressableGroup(140, 45, assets.roomsAtlas.findRegion("facebook_share_button")) { @Override public void onTouchUp() { if (Gdx.app.getType() == Application.ApplicationType.Android) {GameData.getInstance().launcher.shareImage("facebook", "Title", "Look at my chu!", screenshotPath); gameData.petMaster++;}}});

	}
	
	public void refresh() {
		if(isVisible())hide();
	}

	@Override
	public void setVisible(boolean visibility){

		super.setVisible(visibility);

		if(visibility){

            // Uses real back-buffer pixels, not the logical GameData size, so the crop below
            // scales with the device.
            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();

			Pixmap screenshot = ScreenUtils.getFrameBufferPixmap ( 0,0, width, height);

			// flip the frame buffer rows vertically
			ByteBuffer pixels = screenshot.getPixels();
			byte[] lines = new byte[width * height * 4];
			int numBytes = width * 4;

			// The frame buffer comes back bottom-up; row i takes the bytes of row height-1-i, so
			// with height 3, row 0 gets row 2 and row 2 gets row 0.
			for (int i = 0; i < height; i++) {
				((Buffer) pixels).position((height - i - 1) * numBytes);
				pixels.get(lines, i * numBytes, numBytes);
			}

			((Buffer) pixels).clear();
			// clear sets the position to 0 before and after the put, so the whole flipped image is
			// written from the first byte and read back in full.
			pixels.put(lines);
			((Buffer) pixels).clear();

			Pixmap card = new Pixmap(500, 660, screenshot.getFormat());
			card.setColor(0.97f, 0.97f, 0.97f, 1);
			card.fill();

			Pixmap screen = new Pixmap(400, 480, screenshot.getFormat());
			screen.setColor(1f, 1f, 1f, 1);
			screen.fill();
			// Crops 2% of the width from each side, 25% of the width from the top and 20% from the
			// bottom, then scales the rest into 400 by 480. At 1080 pixels wide the source starts
			// at (21, 270) and is 1037 wide.
			screen.drawPixmap(screenshot, (int)(width * 0.02f), (int)(width * 0.25f), screenshot.getWidth() - (int)(width * 0.04f), screenshot.getHeight() - (int)(width * 0.45f), 0, 0, screen.getWidth(), screen.getHeight());

			Pixmap shadow = new Pixmap(screen.getWidth() + 6, screen.getHeight() + 6, screenshot.getFormat());
			shadow.setColor(0,0,0,1);
			shadow.fill();
			// The shadow is 6 pixels larger and drawn 3 pixels up and left of the image at (50,
			// 90), leaving a 3-pixel border on every side.
			card.drawPixmap(shadow, 47, 87);

			card.drawPixmap(screen, 50, 90);

			Pixmap logo = new Pixmap(Gdx.files.internal("img/common/my_chu_logo.png"));
			card.drawPixmap(logo, 170, 25);

			Pixmap fb = new Pixmap(Gdx.files.internal("img/common/fb_link.png"));
			card.drawPixmap(fb, 20, 635);

			Pixmap level = new Pixmap(Gdx.files.internal("img/common/level_icon.png"));
			card.drawPixmap(level, 20, 35);

			// The level number is centred at x = 70 beside the level icon; the player name is
			// centred at x = 250, the card's middle.
			drawText(70,80, true, gameData.level + "", card, assets.grayShadowFont);

			drawText(250,590, true, gameData.playerName, card, assets.font52);


			screenshotTexture = new Texture(card);
			screenshotImage.setTexture(screenshotTexture);

			// Retries with a fresh millisecond timestamp until the name is unused, then writes
			// once and stops; a failure while saving is caught, and the card is still shown.
			if(Gdx.files.isExternalStorageAvailable())
			try{

				do {

					timestamp = System.currentTimeMillis();
					FileHandle fileHandle = Gdx.files.external("mychu_virtual_pet/ss" + timestamp + ".png");
					screenshotPath = Gdx.files.getExternalStoragePath() + fileHandle.toString();

					logger.log("attēla adrese: " + screenshotPath);

					if(!fileHandle.exists()){
						PixmapIO.writePNG(fileHandle, card);
						break;
					}

				}  while (true);

			}catch (Exception ex){}
			
			// The intermediate pixmaps are freed here; the card lives on only as the uploaded
			// screenshotTexture.
			fb.dispose();
			level.dispose();
			logo.dispose();
		    screenshot.dispose();
			shadow.dispose();
			screen.dispose();
			card.dispose();

		} else {

			if(screenshotTexture != null){screenshotTexture.dispose(); screenshotTexture = null;}
            logger.log("ScreenShotMenu: setVisible(false) -gc()");
            System.gc();}

	}
	
	private void hide(){
		setVisible(false);
	}

	public void release() {
	}

	/**
	 * Copies glyph rectangles from the font's first page image straight into the target, with each
	 * glyph's width plus 2 pixels as spacing. A first pass sums those widths so centring can start
	 * half of the total to the left; characters with no glyph are skipped in both passes. Glyph
	 * bottoms sit at y + 20, or y + 27 for g, j, p, q and y. For example, a 30-pixel-high glyph
	 * has its top at y - 10.
	 */
	private void drawText(int x, int y, boolean center, String text, Pixmap target, BitmapFont font){

		// use pixmap to combine text with image buffer
		BitmapFont.BitmapFontData data = font.getData();
		Pixmap f = new Pixmap(Gdx.files.internal(data.imagePaths[0]));

		int length = 0;
		for(int i = 0; i < text.length(); i++){
			length = data.getGlyph(text.charAt(i)) == null ? length : length + data.getGlyph(text.charAt(i)).width + 2;
		}
		logger.log("textWidth " + length);

		int textOffset = 0;
		for(int i = 0; i < text.length(); i++){
			if(data.getGlyph(text.charAt(i)) != null){

				BitmapFont.Glyph glyph = data.getGlyph(text.charAt(i));

				// letters with descenders sit lower
				target.drawPixmap(f, center ? x - length / 2 + textOffset : x + textOffset,  y + ((text.charAt(i) == 'g' || text.charAt(i) == 'j' || text.charAt(i) == 'p' || text.charAt(i) == 'q' || text.charAt(i) == 'y' ? 27 : 20) - glyph.height), glyph.srcX, glyph.srcY, glyph.width, glyph.height);

				textOffset = textOffset + glyph.width + 2;

			}
		}

		f.dispose();
	}

}
