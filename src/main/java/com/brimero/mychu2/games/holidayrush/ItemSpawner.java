/*
 * Drops a pool of ten reusable falling items (gifts, coins and bombs) toward the truck and reacts
 * when they are caught or fall off screen. Each frame the spawner picks a difficulty tier from the
 * number of gifts caught, then drops the first idle item once enough time has passed. Items move
 * themselves and test their own hitbox against the truck's bounds, then count the catch, play a
 * sound and recycle. A timed bonus rush sometimes floods the pool with a fast column of items.
 * Speed, gameOver and bonusReady are shared through static fields on HolidayRushScreen.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.RegionButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ItemSpawner extends Group{

	private GameUtils random = GameUtils.getInstance();
	private GameAssets assets = GameAssets.getInstance();

	private Truck truck;

	/**
	 * True from the start of a rush until endRush; while it is set the tier table is skipped and
	 * respawned items are not marked ready.
	 */
	private boolean bonusActive;

	private FallingItem items[] = new FallingItem[10];

	/**
	 * Counts caught gifts only, since coins and bombs leave it alone; it selects the difficulty
	 * tier.
	 */
	private int collected;

	private String itemNames[] = new String[] 
			{ "gift_a", "gift_b", "gift_c", "gift_d", "coin" , "bomb"};
	/**
	 * Starts equal to the first tier's interval, so the very first frame drops an item at once: 2
	 * plus that frame's delta is greater than 2.
	 */
	private float spawnElapsed = 2;
	private float spawnInterval = 0;
	private float bonusElapsed = 0;
	/**
	 * Seconds before the first rush; each later gap is redrawn when a rush begins.
	 */
	private float bonusInterval = 10;


	public ItemSpawner(Truck truck){

		for ( int i=0; i<items.length; i++ ){
			FallingItem item = new FallingItem();
			items[i] = item;
			addActor( item );
		}

		this.truck = truck;

		collected = 0;

	}

	@Override
	public void act(float delta) {
		// While the game is over, neither children nor actions advance, so falling items and a
		// pending rush freeze in place.
		if ( HolidayRushScreen.gameOver ) return;

		super.act(delta);

		updateSpawning();
	}

	public void reset(){

		for ( int i=0; i<items.length; i++)
			items[i].animateIcon();

	}

	public void onMiss(){ }
	public void onGiftCaught(){ }
	public void onCoinCaught(){ }
	public void onBombCaught(){ }

	private void updateSpawning(){

		// =======================================================
		if ( !bonusActive ){

			if ( collected<10 ){
				spawnInterval = 2f;
				HolidayRushScreen.speed = 5f;
			}
			if ( collected>=10 && collected<20 ){
				spawnInterval = 1.5f;
				HolidayRushScreen.speed = 7f;
			}
			if ( collected>=20 && collected<30 ){
				spawnInterval = 1;
				HolidayRushScreen.speed = 8f;
			}
			if ( collected>=30 && collected<40 ){
				spawnInterval = 0.7f;
				HolidayRushScreen.speed = 9f;
			}
			if ( collected>=40 ){
				spawnInterval = 0.5f;
				HolidayRushScreen.speed = 9f;
			}

		}

		// =======================================================
		// Is it time to drop new item?

		spawnElapsed+= Gdx.graphics.getDeltaTime();

		// Only the first idle item drops; if all ten are in flight the timer keeps running and the
		// next freed item drops on the following frame.
		if ( spawnElapsed>spawnInterval ){

			// find which item is ready
			for ( int i=0; i<items.length; i++ ){
				if ( items[i].isReady() ){
					items[i].drop();
					spawnElapsed = 0;
					break;
				}
			}
		}

		// =======================================================
		bonusElapsed+= Gdx.graphics.getDeltaTime();

		// Runs start, a 4.5 second wait, then end as actions on this group, so the rush pauses
		// along with gameOver.
		if ( bonusElapsed>bonusInterval && !bonusActive ){

			HolidayRushScreen.bonusReady = true;
			bonusActive = true;
			bonusElapsed = 0;


			bonusInterval = random.randomFloat( 20, 40 );

			addAction( Actions.sequence(
									Actions.run( new Runnable() { public void run() { startRush(); } } ),
									Actions.delay( 4.5f ), 
									Actions.run( new Runnable() { public void run() { endRush(); } } )
							 ));

		}
	}

	private void startRush(){

		spawnInterval = 0.1f;

		HolidayRushScreen.speed = 11;

		// Respawn all ready items to make rain of gifts
		for ( int i=0; i<items.length; i++ ){
				if ( items[i].ready ){
					items[i].spawnGift();
					// Stacks the items 90 px apart above the screen by index, e.g. item 3 at y
					// 1470, so the 0.1 s interval releases them as a column.
					items[i].setPosition( random.randomFloat( 250, 350 ), i*90+1200 );
				}
		}


	}

	private void endRush(){

		// Cleared first so respawn marks every item ready again; every item, even one still
		// falling, is pulled back to the top.
		bonusActive = false;

		for ( int i=0; i<items.length; i++ )
			items[i].respawn();

	}

	/**
	 * One reusable item: a spinning icon inside holder, an invisible 80x80 hitbox and a spark
	 * animation shown only for bombs; ready means it waits above the screen for drop.
	 */
	private class FallingItem extends Group{

		private Group holder;

		private boolean ready;

		private RegionActor hitbox;
		private RegionButton icon;

		private RegionButton sparks;
		private TextureAtlas.AtlasRegion frames[];

		public FallingItem(){

			frames = new TextureAtlas.AtlasRegion[]{ 
					assets.holidayRushAtlas.findRegion("s01"),
					assets.holidayRushAtlas.findRegion("s02"),
					assets.holidayRushAtlas.findRegion("s03"),
					assets.holidayRushAtlas.findRegion("s04"),
					assets.holidayRushAtlas.findRegion("s05"),
					assets.holidayRushAtlas.findRegion("s06"),
			};

			holder = new Group();
			addActor( holder );

			icon = new RegionButton( 0, 0, assets.holidayRushAtlas.findRegion( itemNames[ random.randomInt( 0, 3 ) ] ) );
			holder.addActor( icon );

			holder.setOrigin( icon.getWidth()/2, icon.getHeight()/2);
			// The spin lives on holder, not on this group, so clearActions in respawn stops the
			// fall but not the spin; each repeat turns 1 to 3 degrees per frame in a random
			// direction.
			holder.addAction( Actions.repeat( -1, Actions.rotateBy( random.randomFloat(1, 3)*random.randomSign(), 0.025f ) ) );


			hitbox = new RegionActor( 0, 0, 80, 80, new Color(1, 1, 1, 0.0f), assets.commonAtlas.findRegion("white_rect") );
			addActor( hitbox );

			sparks = new RegionButton( 6, 60,	assets.holidayRushAtlas.findRegion("boom0") );
			holder.addActor( sparks );

			sparks.setScale( 1.0f );
			sparks.setVisible( true );

			sparks.animate( 0.07f, frames, true, false );

			respawn();

		}

		// ======================================================
		@Override
		public void act(float delta) {
			if ( HolidayRushScreen.gameOver ) return;

			super.act(delta);

			// ready to go again.
			if ( getY()<-100 ){
				// Falling past y -100 counts as a miss only for gifts.
				if ( !icon.getRegionName().equals("coin") && !icon.getRegionName().equals("bomb") ){
					onMiss();
					assets.playSound( assets.holidayMissedGiftSound );
				}
				respawn();
			}

			// Compared in stage coordinates because the truck's hitbox sits in another group.
			if ( hitbox.getStageBounds().overlaps(truck.getBounds() ) ){

				truck.jolt( icon.getRegionName().equals("bomb") );

				if ( icon.getRegionName().equals("coin") )
					onCoinCaught();
				else
					if ( icon.getRegionName().equals("bomb") ){
						onBombCaught();
						assets.playSound( assets.holidayExplodeSound );

					} else{

						onGiftCaught();				
						collected++;
						assets.playSoundWithVolume( assets.holidayCatchGiftSound, random.randomFloat( 0.7f, 1.5f ));

					}

				respawn();

			}

		}

		// ======================================================
		public void animateIcon(){
			icon.disposeTexture();
		}

		public void respawn(){
			// Clearing actions stops the fall; the item then waits above the screen until dropped
			// again.
			clearActions();

			icon.setRegion( assets.holidayRushAtlas.findRegion( itemNames[ random.randomInt( 0, 5 ) ] ) );
			setPosition( random.randomFloat( 50, 500 ), 1200 );

			// During a rush the item stays not ready, so the spawner cannot drop it again until
			// endRush.
			if ( !bonusActive )
				ready = true;

			if ( icon.getRegionName().equals("bomb") )
				sparks.animate( 0.07f, frames, true, false );
			else
				sparks.hide();

		}

		public void spawnGift(){
			clearActions();

			// Draws with a narrower upper index bound than respawn does.
			icon.setRegion( assets.holidayRushAtlas.findRegion( itemNames[ random.randomInt( 0, 4 ) ] ) );

			if ( icon.getRegionName().equals("bomb") )
				sparks.animate( 0.07f, frames, true, false );
			else
				sparks.hide();

			ready = true;
		}

		public void drop(){
			ready = false;
			// Falls about speed pixels per frame, because the tiny duration lets each repeat
			// finish within one act call; speed is read once here, so a tier change only affects
			// later drops.
			addAction( Actions.repeat( -1, Actions.moveBy( 0, -HolidayRushScreen.speed, 0.001f ) ) );

			if ( icon.getRegionName().equals("bomb") )
				assets.playSound( assets.holidayFuseSound );

		}

		public boolean isReady() {
			return ready;
		}

	}

}
