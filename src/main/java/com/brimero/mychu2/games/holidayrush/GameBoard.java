/*
 * Assembles the holiday rush play field and runs it frame by frame: background, blinking lights, a
 * firework signal, a remote, a scaled NestView, the truck, an item spawner, a life bar, a red
 * flash layer, two hold-to-drive buttons and the TapHint tutorial. Spawner callbacks take lives
 * and call onGameOver at zero, and gift and coin catches are forwarded to overridable hooks. Each
 * act updates the status manager and the wheel, starts the remote animation when status 17 starts,
 * fires the firework once per HolidayRushScreen.bonusReady, and then clears the status events.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.Effect;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.NestView;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GameBoard extends Group{

	private GameAssets assets = GameAssets.getInstance();
	private GameData settings = GameData.getInstance();
	private StatusManager input = StatusManager.getInstance();
	private GameUtils random = GameUtils.getInstance();

	private final int lightCount = 14;

	private RegionActor lights[] = new RegionActor[lightCount];

	/**
	 * Lights take their coordinates from these arrays by index, so both arrays need at least
	 * lightCount entries.
	 */
	private Integer[] lightXs = new Integer[]{ 357, 405, 305, 377, 281, 345, 411, 465, 493, 410, 331, 253, 486, 220 };
	private Integer[] lightYs = new Integer[]{ 882, 810, 772, 721, 701, 651, 650, 706, 615, 571, 556, 613, 522, 537 };

	private boolean leftEnabled = true;
	private boolean rightEnabled = true;

	private Effect signal;

	private NestView wheel;
	private Truck truck;
	private ItemSpawner spawner;
	private LifeBar lives;

	private RegionActor redLayer;
	private RegionActor remoteButton;
	private RegionActor remoteLight;

	public TapHint tutorial;

	public GameBoard( ){

		// Background -----------------------------------------
		addActor( new RegionActor( 0, 0, 600, 1024, assets.holidayRushAtlas.findRegion("bg") ) );

		// Lights effect -----------------------------------------
			for ( int i=0; i<lights.length; i++ ){ 

				RegionActor light = new RegionActor( lightXs[i], lightYs[i], assets.holidayRushAtlas.findRegion("light") );
				lights[i] = light;
				addActor( light );

				// A random starting alpha plus random fade times of 1–3 s between 0.3 and 1 put
				// the lights out of step; a repeat count of -1 loops forever.
				lights[i].setColor(1, 1, 1, random.randomFloat( 0, 1 ));
				lights[i].addAction( Actions.repeat( -1, Actions.sequence( Actions.alpha( 0.3f, random.randomFloat( 1, 3 ) ), 
														 				   Actions.alpha( 1.0f, random.randomFloat( 1, 3 ) ) ) ) );

			}

		// Signal -----------------------------------------	
			signal = new Effect( 107, 730, assets.fireworkBlueEffect );

			addActor( signal );

		// Remote -----------------------------------------
			remoteButton = new RegionActor( 17, 410, assets.holidayRushAtlas.findRegion("remote") );
			addActor( remoteButton );

			remoteLight = new RegionActor( 98, 416, new Color( 1, 1, 1, 0 ), assets.holidayRushAtlas.findRegion("remote_light") );
			addActor( remoteLight );

		// Wheel -----------------------------------------
			wheel = new NestView();
			addActor( wheel );
			wheel.scaleHen( 0.4f );
			wheel.setPosition( -70, 440 );
			wheel.setFliesPaused( true );
			wheel.resetHen();

			// The shared status manager is reset when the board is built, so status events left
			// from an earlier board are dropped.
			input.resetStatus();

		// Truck
			truck = new Truck();
			addActor( truck );

		// Items
			spawner = new ItemSpawner( truck ){

				@Override public void onGiftCaught() { GameBoard.this.onGiftCaught(); }
				@Override public void onCoinCaught() { GameBoard.this.onCoinCaught(); }

				@Override
				public void onBombCaught() {
					// lives is assigned later in this constructor; the callbacks read the field
					// only when they run, not when the spawner is built.
					lives.loseLife();
					if ( lives.getLives()<1 ) onGameOver();

				}

				@Override
				public void onMiss() {
					lives.loseLife();

					if ( lives.getLives()<1 ) onGameOver();

					// The red layer is set fully opaque at once and then fades to 0 over 0.2 s,
					// flashing once for each miss.
					redLayer.addAction( Actions.sequence( Actions.alpha( 1.0f ), Actions.alpha( 0, 0.2f ) ) );

					}
			};


			addActor( spawner );

		// Lives
			lives = new LifeBar();
			addActor( lives );

		// Red flash layer
			redLayer = new RegionActor( 0, 0, 600, 384, new Color( 1, 1, 1, 0 ), assets.holidayRushAtlas.findRegion("red_layer") );
			addActor( redLayer );

		// Custom controls
			addActor( new PressableGroup( 0, 0, 260, 330, assets.commonAtlas.findRegion("empty") ) {

				@Override
				public void onCreated() {
					addActor( new RegionActor( 28, 45, GameBoard.this.assets.holidayRushAtlas.findRegion("button_direction") ) );
				}

				@Override
				public void onTouchDown() {
					// Each button clears the other button's flag while it is held. Example: hold
					// left, then press right, then release left: rightEnabled becomes true but
					// leftEnabled is still false, so the truck keeps driving right.
					rightEnabled = false;

					truck.driveLeft();
				}

				@Override
				public void onTouchUp() {
					rightEnabled = true;

					// The truck stops only when both flags are true, which means neither button is
					// held.
					if ( leftEnabled && rightEnabled ) truck.stopDriving();
				}
			});

			addActor( new PressableGroup( 340, 0, 260, 330, new Color( 1, 0, 1, 1 ),  assets.commonAtlas.findRegion("empty")) {

				@Override
				public void onCreated() {
					addActor( new RegionActor( 70, 45, GameBoard.this.assets.holidayRushAtlas.findRegion("button_direction") ) { @Override public void onInit() { flip(); } } );
				}

				@Override
				public void onTouchDown() {
					leftEnabled = false;

					truck.driveRight();
				}

				@Override
				public void onTouchUp() {
					leftEnabled = true;

					if ( leftEnabled && rightEnabled ) truck.stopDriving();

				}
			});

		// Tutorial
			addActor( tutorial= new TapHint( truck ) );
			random.log("HolidayRush.showTutorialFirstTime " + HolidayRushScreen.tutorialMode);
			// The tutorial is shown only when HolidayRushScreen.tutorialMode is set at
			// construction; TapHint clears that flag once it is hidden.
			tutorial.setVisible( HolidayRushScreen.tutorialMode );

	}

	// ================================================================
	@Override
	public void act( float delta ) {
		super.act(delta);

		input.update();

		wheel.update();

		// The remote bounces and its light blinks 0.6 s after the status manager reports status 17
		// as started.
		if ( input.isStatusStarted( 17 ) ){

			remoteButton.addAction( Actions.sequence( Actions.delay(0.6f ), Actions.scaleTo( 1.1f, 0.9f ), Actions.scaleTo( 1.0f, 1.0f, 0.1f ) ) );
			remoteLight.addAction( Actions.sequence( Actions.delay(0.6f ), Actions.alpha( 1.0f, 0.1f ), Actions.delay( 0.2f ), Actions.alpha( 0.0f, 0.1f ) ) );

		}

		playRushAnimation();

		// Clearing happens after this frame's checks so that they still see the events raised by
		// update.
		input.clearEvents();

	 }

	// ================================================================
	protected void onTouchDown( float x, float y ) {

		wheel.holdTint();

		// Board touches are passed on to the tutorial, which hides itself on the first touch while
		// it is visible.
		tutorial.onTouchDown( x, y );

	}
	
	// ================================================================
	protected void onTouchUp( float x, float y ) {

		// The shared GameData records the release for code that polls these flags.
		settings.touchReleased = true;
		settings.touchHeld = false;

		wheel.releaseTint();

	}

	// ================================================================

	public void onGameOver(){};
	public void onGiftCaught() { }
	public void onCoinCaught() { }

	// ================================================================
	public void stop(){

		// Tears down the round: clears the spawner, blows up the truck and stops the wheel and
		// firework effects.
		spawner.reset();
		truck.explode();
		wheel.stopEffects();
		signal.releaseEffect();

	}

	// ================================================================
	private void playRushAnimation(){

		if ( HolidayRushScreen.bonusReady ){

			// The flag is consumed at once, so each bonus signal queues only one delayed firework
			// even though this check runs every frame.
			HolidayRushScreen.bonusReady = false;

			addAction( Actions.sequence( Actions.delay( 0.5f ), Actions.run( new Runnable(){
				@Override
				public void run() {
					signal.startEffect();
					// The sound's second argument is a random factor between 0.8 and 1.2, so
					// repeated fireworks differ.
					assets.playSoundWithVolume(assets.holidayFireworkSound, random.randomFloat(0.8f, 1.2f));
				}
			})));

		}

	}

}
