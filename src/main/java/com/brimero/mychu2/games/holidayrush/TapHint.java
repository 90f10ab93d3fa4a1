/*
 * Shows an animated tap icon that demonstrates the controls by actually driving the shared truck.
 * The icon loops forever: it slides left, presses and drives left, then slides right, presses and
 * drives right. Showing the hint sets HolidayRushScreen.gameOver. Hiding it stops the loop and
 * clears both gameOver and tutorialMode.
 */
package com.brimero.mychu2.games.holidayrush;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TapHint extends Group{

	private GameAssets assets = GameAssets.getInstance();

	private Truck truck;
	private RegionActor icon;

	public TapHint( Truck truck ){

		this.truck = truck;

		icon = new RegionActor( 239, 50, assets.holidayRushAtlas.findRegion("tap_icon") );
		addActor( icon );

		// Each press is a scale to 0.8 followed by a driveLeft or driveRight call and a 1.5 s
		// hold, so the truck keeps driving in that direction until the next press.
		icon.addAction( Actions.repeat( -1, Actions.sequence( Actions.delay( 0.3f ), Actions.moveTo( 63, 50, 0.7f ) , Actions.scaleTo( 0.8f, 0.8f, 0.2f ), 
															  Actions.run( new Runnable(){ @Override public void run() { TapHint.this.truck.driveLeft(); } } ), 
															  Actions.delay( 1.5f ), Actions.scaleTo( 1.0f, 1.0f, 0.2f ),

															  Actions.moveTo( 446, 50, 0.7f ) , Actions.scaleTo( 0.8f, 0.8f, 0.2f ), 
															  Actions.run( new Runnable(){ @Override public void run() { TapHint.this.truck.driveRight(); } } ), 
															  Actions.delay( 1.5f ), Actions.scaleTo( 1.0f, 1.0f, 0.2f ) )  ));

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// gameOver stays set while the demo runs and is cleared only when the hint is hidden.
		if ( visible ) HolidayRushScreen.gameOver = true;

		if ( !visible ) {
			icon.clearActions();
			icon.setVisible( false );
			HolidayRushScreen.gameOver = false;
			// Clearing tutorialMode means a GameBoard built afterwards starts with the hint
			// hidden.
			HolidayRushScreen.tutorialMode = false;
		}

	}

	protected void onTouchDown( float x, float y ) {
		
		if ( isVisible() ) setVisible( false );

	}

}
