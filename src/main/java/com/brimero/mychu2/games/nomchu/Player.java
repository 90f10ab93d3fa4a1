/*
 * Drives the nom game's player: a touch button that shows the open-mouth region while held and the
 * closed one when released, tracking the state that isOpen reports. Both touch handlers do nothing
 * while NomChuScreen.inputBlocked is set. start shows the smoked overlay, closes the mouth, plays
 * the explosion sound and runs frames b0–b5. bounce squashes the button vertically.
 */
package com.brimero.mychu2.games.nomchu;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Player extends Group {
	private boolean mouthOpen;
	private NamedRegionButton button;
	private RegionActor smokedImage;
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();
	private NamedRegionButton animation;
	private String[] frameNames = { "b0", "b1", "b2", "b3", "b4", "b5" };

	public Player(float x, float y) {
		setPosition(x, y);
		button = new NamedRegionButton(0, 0, 268, 246, assets.nomChuAtlas) {
			@Override
			public void onTouchDown() {
				// When input is blocked at touch-down, mouthOpen keeps its earlier value, and the
				// same holds for touch-up.
				if (NomChuScreen.inputBlocked == false) {
					button.setRegionByName("player1");
					random.log("defWidth " + button.fixedWidth);
					mouthOpen = true;
				}
			}

			@Override
			public void onTouchUp() {
				if (NomChuScreen.inputBlocked == false) {
					button.setRegionByName("player0");
					mouthOpen = false;
				}
			}

		};
		addActor(button);
		button.setRegionByName("player0");
		button.setSize(268, 246);
		// The origin is set at the bottom centre, so bounce's vertical squash keeps the base
		// fixed.
		button.setOrigin(button.getWidth() / 2, 0);
		button.setTouchable(Touchable.enabled);

		smokedImage = new RegionActor(0, 0, 268, 246, assets.nomChuAtlas.findRegion("player_smoked"));
		addActor(smokedImage);
		smokedImage.setVisible(false);

		animation = new NamedRegionButton(-20, 0, 300, 400, assets.nomChuAtlas);
		addActor(animation);
		animation.setVisible(false);
		// The frame button is built 300×400 and then resized to 300×378, which is the size the
		// frames are drawn at.
		animation.setSize(300, 378);
	}

	public void dispose() {
		button.disposeTexture();
		animation.disposeTexture();
	}

	public void start() {
		smokedImage.setVisible(true);
		button.setRegionByName("player0");
		mouthOpen = false;
		assets.playSound(assets.nomChuBombExplodeSound);
		animation.setVisible(true);
		// Six frames at 0.1 s each take about 0.6 s.
		animation.playFrames(0.1f, frameNames);
	}

	public void bounce() {
		button.addAction(Actions.sequence(Actions.scaleTo(1, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
	}

	public boolean isOpen() {
		return mouthOpen;
	}

}
