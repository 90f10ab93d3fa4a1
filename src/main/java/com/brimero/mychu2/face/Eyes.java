/*
 * Draws the face's eyes as a stack of atlas regions and moves the two pupils each frame. update
 * counts down the post-wake wait and picks pupil targets by following the touch point, wandering
 * at random or reacting to BubbleStatus. It also runs the idle blink and lets each event method
 * queue scene2d actions that show expression overlays, then moves the pupils to their targets
 * last. Every target comes from computeTarget, which offsets a pupil from its home by at most 10
 * units toward a stage point. Bubble status 0 drives wandering and blinking, while statuses 9, 10
 * and 13 to 17 drive the event animations.
 */
package com.brimero.mychu2.face;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TouchRegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Eyes extends Group {

	private GamePreferences session = GamePreferences.getInstance();
	private ScreenManager level = ScreenManager.getInstance();
	private GameAssets sound = GameAssets.getInstance();
	private GameData player = GameData.getInstance();
	private StatusManager eventState = StatusManager.getInstance();
	private BubbleStatus bubble = BubbleStatus.getInstance();
	/**
	 * Seconds: blinkTimer counts toward blinkInterval, closeWait counts down after wake, and
	 * moveTimer counts toward the next wander.
	 */
	float blinkTimer,closeWait, moveTimer;	
	private GameUtils random = GameUtils.getInstance();

	/**
	 * While paused, the pupils follow the touch point and wandering stops; wake clears the flag.
	 */
	boolean paused;	
	int blinkInterval = 2;

	TouchRegionActor eyeFill, leftPupil, rightPupil;
	//Layer 2 - Details
	RegionActor reflection, halfClosed, closedHalf, angry, closed, happy;
	/**
	 * Homes are the pupils' starting coordinates, and targets are where update places the pupils
	 * each frame.
	 */
	Vector2 leftHome, rightHome, leftTarget,rightTarget;
	
	public Eyes(){	
		setPosition(-5, -16);
		//Layer 4 - Sclera
		addActor(eyeFill = new TouchRegionActor(30,93, 208,98, sound.chuAtlas.findRegion("eye_fill")));
		eyeFill.setTouchable(Touchable.disabled);
		
		//Layer 3 - Pupils
		addActor(leftPupil = new TouchRegionActor(50, 110, 0,0, sound.chuAtlas.findRegion("eye_pupil")));
		leftPupil.setTouchable(Touchable.disabled);
		addActor(rightPupil = new TouchRegionActor(151, 110, 0,0, sound.chuAtlas.findRegion("eye_pupil")));
		rightPupil.setTouchable(Touchable.disabled);

		addActor(reflection = new RegionActor(65,143, 0,0, sound.chuAtlas.findRegion("eye_refl")));
		reflection.setTouchable(Touchable.disabled);
		addActor(halfClosed = new RegionActor(30,151, 0,0, sound.chuAtlas.findRegion("eye_half_closed")));
		halfClosed.setTouchable(Touchable.disabled);
		halfClosed.setVisible(false);
		halfClosed.setColor(0.74f, 0.82f, 0.94f,1);//Light Eyelid Color
		addActor(closedHalf = new RegionActor(30,74, sound.chuAtlas.findRegion("eyes_close_half_botom")));
		closedHalf.setTouchable(Touchable.disabled);
		closedHalf.setVisible(false);
		closedHalf.setColor(0.74f, 0.82f, 0.94f,1);//Light Eyelid Color
		addActor(angry = new RegionActor(37,152, sound.chuAtlas.findRegion("eyes_angry")));
		angry.setTouchable(Touchable.disabled);
		angry.setVisible(false);
		angry.setColor(0.99f, 0.77f, 0.96f,1);
		addActor(closed = new RegionActor(23,87, sound.chuAtlas.findRegion("eyes_close")));
		closed.setTouchable(Touchable.disabled);
		closed.setVisible(false);
		closed.setColor(0.99f, 0.77f, 0.96f,1);
		addActor(happy = new RegionActor(26,89, sound.chuAtlas.findRegion("eyes_happy")));
		happy.setTouchable(Touchable.disabled);
		happy.setVisible(false);
		happy.setColor(0.99f, 0.77f, 0.96f,1);
		
		// Homes are read from the positions the pupils were constructed with.
		leftHome = new Vector2(leftPupil.getX(), leftPupil.getY());
		rightHome = new Vector2(rightPupil.getX(), rightPupil.getY());
		
		// Targets start out sharing the home Vector2 objects. Eyes only reassigns targets and
		// never changes their fields, so the homes stay intact.
		leftTarget=leftHome;
		rightTarget=rightHome;
	}

	/**
	 * Movement picks a target first, then the event methods may change visibility and targets, and
	 * the pupils move last. Each event method queues actions on every update while isStatusActive
	 * holds, so sequences stack until BubbleStatus.resetState clears active.
	 */
	public void update()
	{
		//Wait after wake before Look at screen
		if (closeWait >0 && !paused) closeWait = closeWait - Gdx.graphics.getDeltaTime();
		
		//Call Methods that Update --------------------------------------------
		//-- Look at screen
		followPlayer();
		wander();

		//-- Update Blink
		updateBlink();		
			
		//-- Events --
		updateCloseBlink();
		updateHappyBlink();
		updateHalfClose();
		updateHappyClose();
		updateHalfBlink();		
		updateAngryEvent();		
		updateClosed();
		
		//Position Pupils
		leftPupil.setPosition(leftTarget.x, leftTarget.y);
		rightPupil.setPosition(rightTarget.x, rightTarget.y);
	}

	/**
	 * A closeWait of one second keeps wander idle after waking, and it counts down only while not
	 * paused.
	 */
	public void wake(){
		//Wait after wake before look at screen
		closeWait = 1;
		paused = false;
	}
	
	public void pause(){
		paused = true; //Look at screen
	}
	
	public void onEnter(){}
	
	public void hideExpressions(){
		halfClosed.setVisible(false);
		closedHalf.setVisible(false);
		angry.setVisible(false);
		closed.setVisible(false);
		happy.setVisible(false);
	}

	////////////////
	///EYE EVENTS
	////////////////
	
	private void updateClosed(){
		//Keep eyes closed
		if (bubble.isStatusActive(17)){
			closed.setVisible(true);
		}		
	}	

	private void updateCloseBlink(){
		//Look to center
		if (bubble.isStatusActive(9)) {
			// Status 9 clears the lids and aims the pupils at the nest point used by moveToCenter,
			// through a run action queued on closed.
			hideEyelids();
			closed.addAction(
					sequence(
						run(new Runnable() { public void run() {
							moveToCenter();
					}})));
		}
	}
	
	private void updateHappyBlink(){
		//Long Blink
		if (bubble.isStatusActive(10)) {
			// Status 10 gives a one-second blink that starts three seconds after the status.
			hideEyelids();
			addAction(
				sequence(
					delay(3),
					run(new Runnable() { public void run() {
						closed.setVisible(true);
					}}),
					delay(1),  //Long Blink
					run(new Runnable() { public void run() {
						closed.setVisible(false);
					}})));
		}
	}	

	private void updateHalfClose(){
		//Look to center, then show happy eyes
		if (bubble.isStatusActive(13)) {
			// Status 13 centers the pupils at 2.2 s and shows happy eyes from 2.4 s to 2.75 s, in
			// step with the Mouth's 2200 ms delayed speech.
			hideEyelids();
			addAction(
					sequence(
						delay(2.2f),
						run(new Runnable() { public void run() {						
							moveToCenter();
							pulseEye(happy, 0.2f, 0.35f);
						}})));
		}
	}	

	private void updateHappyClose(){
		//Happy Close
		if (bubble.isStatusActive(14)) {
			hideEyelids();
			// Status 14 sends the pupils home and shows happy eyes from 4.7 s to 5.2 s.
			resetTargets();
			addAction(
					sequence(
						delay(4.7f),
						run(new Runnable() { public void run() {
							pulseEye(happy, 0.0f, 0.5f);
						}})));
			}
		}
		
	private void updateHalfBlink(){
		//Happy Close
		if (bubble.isStatusActive(15)) {
			hideEyelids();
			// Status 15 shows happy eyes from 1.5 s to 2.5 s: the 1.2 s delay plus pulseEye's 0.3
			// s.
			resetTargets();
			addAction(
					sequence(
					delay(1.2f),
					run(new Runnable() { public void run() {
						pulseEye(happy, 0.3f, 1f);
					}})));
		}
	}
			
	private void updateAngryEvent(){
		//Look up, then show happy eyes
		if (bubble.isStatusActive(16)) {
			// Status 16 hides only the lids, then aims the pupils 200 units above the nest. Happy
			// eyes show from 4.6 s to 5.1 s, while the Mouth opens at 4.48 s.
			closed.setVisible(false);
			closedHalf.setVisible(false);
			halfClosed.setVisible(false);
			closed.addAction(sequence(
					run(new Runnable() { public void run() {
						leftTarget = computeTarget(leftHome.x, leftHome.y, player.nestX, player.nestY + 200, 10);
						rightTarget = computeTarget(rightHome.x, rightHome.y, player.nestX, player.nestY + 200, 10);						
				}})));
			pulseEye(happy, 4.6f, 0.5f);
		}
	}
	
	/**
	 * Shows target after delayBefore seconds and hides it after a further duration, as one action
	 * sequence on that actor.
	 */
	private void pulseEye(final RegionActor target, float delayBefore, float duration) {
		target.addAction(sequence(
				delay(delayBefore),
				run(new Runnable() { public void run() {
					target.setVisible(true);
				}}),
				delay(duration),
				run(new Runnable() { public void run() {
					target.setVisible(false);
				}})));
	}

	private void resetTargets() {
		leftTarget=leftHome;
		rightTarget=rightHome;
	}
	
	private void moveToCenter() {
		leftTarget = computeTarget(leftHome.x, leftHome.y, player.nestX + 100, player.nestY + 200, 10);
		rightTarget = computeTarget(rightHome.x, rightHome.y, player.nestX + 100, player.nestY + 200, 10);		
	}

	////////////////////
	///EYE MOVEMENTS
	////////////////////
	//Look at screen
	private void followPlayer() {		
		// Active only while paused and while StatusManager's current status is 0; the stored touch
		// point becomes the look target.
		if (paused && eventState.getCurrentStatus()==0){
			leftTarget = computeTarget(leftHome.x, leftHome.y, player.touchX, player.touchY, 10);
			rightTarget = computeTarget(rightHome.x, rightHome.y, player.touchX, player.touchY, 10);			
		}
	}
	
	//Look around
	private void wander() {	
		// Idle wandering needs bubble status 0, no post-wake wait and no pause.
		if (bubble.getStatus()!=0 || closeWait>0 || paused) return; //don't interrupt other actions

		moveTimer+=Gdx.graphics.getDeltaTime();
		// The threshold is rerolled between 1 and 6 on every update, so the wait is not fixed per
		// move. The look point is random within 600 by 1024.
		if (moveTimer > random.randomInt(1,6)){
			moveTimer=0;
			float x = random.randomFloat(0, 600);
			float y = random.randomFloat(0, 1024);
			leftTarget = computeTarget(leftHome.x, leftHome.y, x, y, 10);
			rightTarget = computeTarget(rightHome.x, rightHome.y, x, y, 10);
		}
	}

	//Update Blink
	private void updateBlink(){
		// Blinking runs only in bubble status 0. With an interval of 3, closed shows from 2.8 s to
		// 3 s; then the timer resets and randomInt(2, 5) draws the next interval.
		if (bubble.getStatus()!=0) return;
		
		blinkTimer += Gdx.graphics.getDeltaTime();
		if (blinkTimer >blinkInterval-0.2f) closed.setVisible(true);
		if (blinkTimer >blinkInterval){
			blinkTimer=0;
			blinkInterval = random.randomInt(2, 5);			
			closed.setVisible(false);
		}
	}
	
	private void hideEyelids() {
		closed.setVisible(false);
		halfClosed.setVisible(false);
		closedHalf.setVisible(false);
	}

	private Vector2 computeTarget(float x, float y, float px, float py, int speed){
		// Screen 35 shifts the look point 350 units down before measuring.
		if (level.getScreenId()==35) py-=350;
		// Both pupils measure from the left pupil's stage center, using its width for both axes,
		// so both move by the same offset from their own homes.
		float posX = random.getStagePosition(leftPupil).x + leftPupil.getWidth()*0.5f;
		float posY = random.getStagePosition(leftPupil).y + leftPupil.getWidth()*0.5f;
		float vx = px - posX;
		float vy = py - posY;
		float mag = (float)Math.sqrt(vx * vx + vy * vy);
		float dist = random.distance(posX, posY, px, py);
		float limit = 1;		
		// The offset length is speed times limit. For example, from center (100,100) to point
		// (400,500): v=(300,400) and mag=500. With dist at 100 or more, the pupil sits (6,8) from
		// home; with dist 50, limit is 0.5 and the offset halves.
		if (dist<100) limit = dist/100; //Slow down near the target
		//Return pupil target position
		return new Vector2(x+(vx*(speed/mag)*limit), y+(vy*(speed/mag)*limit));	
	}

}
