/*
 * Draws the player's truck from layered sprites and slides it along a fixed row at y 220, between
 * x 0 and 600 minus the body width. Movement starts with driveLeft or driveRight and runs until
 * stopDriving, which act also calls when the truck reaches either edge. The per-frame step grows
 * with HolidayRushScreen.score. The invisible hitbox exposed through getBounds is what falling
 * items test against, and jolt gives catch feedback.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.RegionButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Truck extends Group{

	/**
	 * Pixels moved per frame while driving; act rewrites it from the score tier.
	 */
	private float speed = 5.5f;

	private GameAssets assets = GameAssets.getInstance();
	private GameUtils random = GameUtils.getInstance();

	private TextureAtlas.AtlasRegion boomFrames[];
	
	private RegionActor shadow;
	private RegionActor body;
	private RegionActor box;

	private RegionActor hitbox;
	private RegionButton explosion;

	public Truck(){

		setPosition( 270, 220 );
	
		boomFrames = new TextureAtlas.AtlasRegion[]{ 
				assets.holidayRushAtlas.findRegion("boom0"),
				assets.holidayRushAtlas.findRegion("boom1"),
				assets.holidayRushAtlas.findRegion("boom2"),
		};


		shadow = new RegionActor( 1, -5, assets.holidayRushAtlas.findRegion("truck_shadow") );
		addActor( shadow );

		body = new RegionActor( 0, 0, assets.holidayRushAtlas.findRegion("truck") );
		addActor( body );

		box = new RegionActor( 46, 62, assets.holidayRushAtlas.findRegion("truck_box") );
		addActor( box );

		// Invisible 110x20 strip over the cargo box; items count as caught only where they overlap
		// it, not the whole truck.
		hitbox = new RegionActor( 35, 70, 110, 20, new Color( 1, 1, 1, 0.0f ), assets.commonAtlas.findRegion("white_rect") );
		addActor( hitbox );

		explosion = new RegionButton( 61, 120, assets.holidayRushAtlas.findRegion("boom0") );
		addActor( explosion );
		explosion.setScale( 3.0f );
		explosion.setVisible( false );

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Clamps and halts at each edge; for example, with a body 150 px wide the right limit is x
		// 450.
		if (  getX()<0 ){ stopDriving(); setPosition( 0, 220 ); }

			if (  getX()>600-body.getWidth() ){ stopDriving(); setPosition( 600 - body.getWidth(), 220 ); }


		// Score tier sets the step, e.g. a score of 35 gives 7 px per frame; a drive already
		// running keeps the step it started with.
		if ( HolidayRushScreen.score<10 ) speed = 5.5f;
		if ( HolidayRushScreen.score>=10 && HolidayRushScreen.score<20 ) speed = 6;
		if ( HolidayRushScreen.score>=20 && HolidayRushScreen.score<30 ) speed = 6.25f;
		if ( HolidayRushScreen.score>=30 && HolidayRushScreen.score<40 ) speed = 7;
		if ( HolidayRushScreen.score>=40 ) speed = 7.5f;

	}

	// --------------------------------------------
	public void explode(){
		explosion.disposeTexture();
	}

	// --------------------------------------------
	public void jolt( boolean hit ){

		// Snaps the box 5 px down, then eases it back over 0.2 s.
		box.addAction( Actions.sequence( Actions.moveTo( 46, 57 ), Actions.moveTo( 46, 62, 0.2f ) ) );

		if ( hit ) explosion.animate( 0.07f, boomFrames, false, true );

	}

	public void driveLeft(){
		clearActions();

		if (  getX()>=0 ){ 
			// Repeats once per frame, moving speed pixels left until actions are cleared.
			addAction( Actions.repeat( -1, Actions.moveBy( -speed, 0, 0.001f ) ) );

			// Stopping first makes each press start the engine sound over.
			assets.holidayEngineSound.stop();
			assets.playSound(assets.holidayEngineSound);

		}

		// The tilt pivots on the bottom right corner, 5 degrees over 0.2 s and then back; the box
		// returns 0.15 s after the body.
		body.addAction( Actions.sequence( Actions.run( new Runnable(){ public void run() { body.setOrigin( body.getWidth(), 0 );  } } ),
											Actions.rotateTo( -5, 0.2f ),Actions.rotateTo( 0, 0.1f )) );

		box.addAction( Actions.sequence( Actions.run( new Runnable(){ public void run() { box.setOrigin( box.getWidth(), 0 );  } } ),
											Actions.rotateTo( -5, 0.2f ),Actions.delay( 0.15f ),Actions.rotateTo( 0, 0.1f )) );
	}

	public void driveRight(){
		clearActions();

		if (  getX()<=600 - body.getWidth() ){ 
			addAction( Actions.repeat( -1, Actions.moveBy( speed, 0, 0.001f ) ) );

			assets.holidayEngineSound.stop();
			assets.playSound(assets.holidayEngineSound);
		}


	}

	public void stopDriving(){
		clearActions();

		assets.holidayEngineSound.stop();

	}

	/**
	 * Stage-space bounds, so ItemSpawner compares them with its items' hitboxes directly.
	 */
	public Rectangle getBounds() {
		return hitbox.getStageBounds();
	}

}
