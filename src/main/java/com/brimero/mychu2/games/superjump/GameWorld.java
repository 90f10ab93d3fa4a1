/*
 * Holds the ground, the bee spawner and the player, and scrolls itself to follow the player. The
 * score comes from the lowest y the world has scrolled to. The empty onScore, onGameOver and
 * onBounce hooks receive the player's hit and stomp callbacks and the score.
 */
package com.brimero.mychu2.games.superjump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GameWorld extends Group {
	private GameAssets assets = GameAssets.getInstance();
	private GameUtils utils = GameUtils.getInstance();
	private RegionActor groundSprite;
	private Player player;
	private BeeSpawner beeSpawner;
	private float maxScrollY;
	
	public GameWorld() {
		groundSprite = new RegionActor(assets.superJumpAtlas.findRegion("ground"));
		addActor(groundSprite);
		
		beeSpawner = new BeeSpawner();
		addActor(beeSpawner);
		
		player = new Player(beeSpawner, groundSprite) {	
			@Override
			public void onHit() {
				GameWorld.this.onBounce();
			}
			
			@Override
			public void onStomp() {
				GameWorld.this.onGameOver();
			}
		};
		addActor(player);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		//Scroll screen with player
		if (utils.getStagePosition(player).y > 400) {
 			// Another moveBy is added on every frame the player stays above 400, so these moves
 			// stack rather than replace each other.
 			if (player.state == 0) {
 				addAction(Actions.moveBy(0, -15, 0.3f));
			}
 			if (player.state == 3) {
 				addAction(Actions.moveBy(0, -40, 0.5f));
			}
 		}
		
		if (player.getY() > 280 && utils.getStagePosition(player).y < 200) {
			addAction(Actions.moveBy(0, 15, 0.3f));
		}
		if (getY() < -500) {
			groundSprite.setPosition(0, -10000);
		}
		
		if (maxScrollY > getY()) {
			maxScrollY = getY();
			// The cast binds before the negation: a scroll to y -37.5 gives (int) -37.5 = -37, so
			// the score is 37.
			onScore((int) maxScrollY*-1);
		}
	}
	
	public void stopPlayer() {
		player.stopBounce();
	}
	
	public void onScore(int score) {
		
	}
	
	public void onGameOver() {
	}
	
	public void onBounce() {
	}
}
