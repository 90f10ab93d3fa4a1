/*
 * A singleton state machine that chooses which numbered bubble status, from -2 to 17, the face
 * plays, and it advances through update once per frame. Eyes and Mouth read it through
 * isStatusActive, getStatus and consumeStatus. A status finishes when endStatus marks it in
 * completed and moves to -1; after a cooldown of a few updates, update puts it back to 0. From 0,
 * frame-delta timers, the room, the mode, the player's drag and feed flags and StatusManager's
 * story statuses pick the next status. Status 6 is the resting state, reached through
 * resetRequested or restartStatus.
 */
package com.brimero.mychu2.face;

import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Calendar;

//Controls the chu bubble Status
public class BubbleStatus extends Group {
	//Game
	private ScreenManager screen = ScreenManager.getInstance();
	private GamePreferences session = GamePreferences.getInstance();
	private GameAssets sound = GameAssets.getInstance();
	private GameData player = GameData.getInstance();
	private GameUtils rng = GameUtils.getInstance();
	private StatusManager gameplay = StatusManager.getInstance();
	//Consts
	final int statusCount = 18;
	//Variables
	private static BubbleStatus instance = null;
	/**
	 * triggered makes each update reroll roll between 0 and 1, which sends status 0 to 2 on 0 and
	 * to 8 on 1. resetRequested forces status 6 on every update until resetState clears it. alarm
	 * is set only when the status-6 roll gives 1.
	 */
	public boolean triggered, waiting, resetRequested, alarm;
	/**
	 * Starts at 6, the resting status. -2 and -1 are also used, but only 0 to 17 can be marked in
	 * completed.
	 */
	private int status = 6;
	/**
	 * count is the number of feeds finished since the last status-6 roll. Feeding stops at 3, and
	 * in room 1 a count of 3 or more sends the bubble to 8.
	 */
	private int roll, count;
	public int mode, variant;
	/**
	 * One-shot completion flags. endStatus sets them and the first consumeStatus call for that
	 * index clears them.
	 */
	private boolean[] completed = new boolean[statusCount];
	public int rolled;
	//Time / Counters
	Calendar calendar = Calendar.getInstance();
	int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
	int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
	//Timers
	private float idleTimer,lookTimer,eventTimer,waitTimer,sparkleTimer,flashTimer, refreshTimer;
	/**
	 * Initial waits in seconds. Each is replaced by a random value once its timer fires, so only
	 * the first wait uses these numbers.
	 */
	private float lookDelay=3, eventDelay=10, waitDelay=3, sparkleDelay=10, flashDelay=5,   refreshDelay=3;
	
    private BubbleStatus(){}
	
    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls build just
     * one.
     */
    public static synchronized BubbleStatus getInstance()
    {
        if (instance == null)
            instance = new BubbleStatus();
        return instance;
    }
    
    public void clearCompleted(){
    	for (int i=0; i< statusCount; i++)
    		completed[i] = false;
    }
  
    /**
     * Checks run in a fixed order and most require status 0, so the first one that calls setStatus
     * wins for that update. The checks not gated on status 0 (resetRequested and story statuses 54
     * and 65) can still replace a status set earlier in the same call.
     */
    public void update()
	{		
    	if (triggered)
    		roll = rng.randomInt(0, 1);
    	
    	if (!session.firstGamePlay){    		
		    //Status 8 or 1 ended --------------------------------------------------------
		    if (consumeStatus(8) || (consumeStatus(1) && rolled==1)){
		    	// -2 matches none of the branches below, so the bubble stays there until
		    	// resetRequested, restartStatus or an ungated story check moves it.
		    	setStatus(-2); //Force status update
		    }
		    
		    //Status 6 -------------------------------------------------------
		    if (status == 6 && session.room != 2){
		    	// Outside room 2, status 6 lasts just over one second of frame time before moving
		    	// to 1. rolled is 1 only when randomInt(0,5) returns 5, which also raises alarm
		    	// and makes the Mouth play its intro track.
		    	timer+=Gdx.graphics.getDeltaTime();
		    	if (timer>1){
		    		timer =0;
		    		count = 0;
		    		rolled = rng.randomInt(0, 5)==5?1:0;
		    		if (rolled==1) alarm = true; 		    		
		    		setStatus(1);
		    	}
		    }
		    //Status 6 - Reset
		    if (status == 6 && session.room == 2 && (gameplay.busy||gameplay.getCurrentStatus()==3)){
		    	setStatus(1);
		    }		    
		    
		    //RANDOM EVENT (Status 2) ----------------------------------------------
		    if (status == 0 && triggered && roll==0)
		    	setStatus(2);
		    
		    if (status == 0){
		    	eventTimer += Gdx.graphics.getDeltaTime();
			    if (eventTimer > eventDelay){
			    	eventTimer = 0;
			    	// Modes other than 0 and 1 keep the previous delay, and the first wait is
			    	// always 10 seconds.
			    	if (mode==0) eventDelay = rng.randomFloat(1,60);//Normal speed
			    	if (mode==1) eventDelay = rng.randomFloat(1,5); //Fast speed for events
			    	setStatus(2);
			    }
		    }
	 				
			//PLAYER ACTIVITY (Status 3) ------------------------------------
			if (status == 0 && player.interacted) {
				// The interaction flag is cleared even when the roll misses, so each interaction
				// gets one chance of randomInt(0,3) returning 0.
				player.interacted = false;
				if (rng.randomInt(0, 3)==0)
		    		setStatus(3);			
			}

			//Response Cooldown
			if (status == 4 && (!waiting || gameplay.dragEnded))
				endStatus();
			
			//FEED CHU Countdown (Status 4) ----------------------------------
			if (status == 0 && waiting && gameplay.dragStarted && count <3 && player.foodItems[player.selectedItem].type != 5)			
				setStatus(4);
			
			//Feed Complete
			if (status == -1 && waiting && gameplay.dragEnded && count <3 && player.foodItems[player.selectedItem].type != 5 && player.foodItems[player.selectedItem].type != 6){				
				// Status -1 lasts only for the cooldown updates after endStatus leaves 4, so the
				// drag end must be seen inside that window.
				setStatus(5);
				count++;
			}	

			//Reset to Idle
			if (resetRequested) {
				// Zeroing timer on every update while resetRequested stays set keeps status 6 from
				// rolling into 1 until resetState clears the flag.
				setStatus(6);
				timer = 0;
			}
			
			if (status == 0 && session.room == 3 && mode == 0){
				waitTimer += Gdx.graphics.getDeltaTime();			
				if (waitTimer > waitDelay){
					waitDelay = rng.randomFloat(3, 10);
					waitTimer = 0;
					setStatus(7);
				}
			}
						
			
			//IDLE TIMER / ROOM 1 (Status 8) -----------------------------------
			if (status == 0 && session.room == 1){
				idleTimer += Gdx.graphics.getDeltaTime();
				// idleTimer grows only while status is 0 in room 1. For example, after 30 seconds
				// there, or after a third feed, the bubble moves to 8.
				if (idleTimer > 30 || count >= 3 || (triggered && roll==1)){					
					idleTimer = 0;					
					setStatus(8);
				}				
			}
			
			//Story status 54 (Status 8)
			if (gameplay.isStatusStarted(54)){
				setStatus(8);
			}
			
			//Triggered with roll 1 (Status 8)
			if (status == 0 && triggered && roll==1){
				setStatus(8);
			}	
			
			//Status 9 ---------------------------------
			sparkleTimer += Gdx.graphics.getDeltaTime();
			if (status == 0 && gameplay.getCurrentStatus()==0 && sparkleTimer > sparkleDelay){
				sparkleDelay = rng.randomFloat(10, 25);
				sparkleTimer = 0;
				gameplay.status59Trigger = true;
				setStatus(9);								
			}										
			
			//EVENT IDLE / Room 3 (Status 10) ---------------------------
			if (status == 0 && session.room == 3 && mode == 1){
				flashTimer += Gdx.graphics.getDeltaTime();			
				if (flashTimer > flashDelay){
					flashDelay = rng.randomFloat(10, 20);
					flashTimer = 0;
					setStatus(10);
				}
			}
			
			//EVENT EYES / Room 2 (Status 11)
			if (status == 0 && session.room == 2 && mode == 0){
				lookTimer += Gdx.graphics.getDeltaTime();			
				if (lookTimer > lookDelay){
					lookDelay = rng.randomFloat(1, 5);
					lookTimer = 0;
					setStatus(11);
				}
			}
			
			//Status 12
			if (status == 0 && gameplay.getCurrentStatus()==0){
				// Unlike sparkleTimer, refreshTimer advances only while both this status and
				// StatusManager's current status are 0.
				refreshTimer += Gdx.graphics.getDeltaTime();
				if (refreshTimer > refreshDelay){
					refreshDelay = rng.randomFloat(10f, 20f);
					refreshTimer = 0;
					gameplay.status60Trigger = true;
					setStatus(12);										
				}
			}
			
			//-- EVENTS (connected to Story) ---------------------------------
			if (status == 0 && gameplay.getPreviousStatus()==49){
				// Each story match clears StatusManager's previous status so the same event does
				// not fire again on the next update.
				gameplay.resetPreviousStatus();
				setStatus(13);
			}
			if (status == 0 && gameplay.getPreviousStatus()==61){
				gameplay.resetPreviousStatus();
				setStatus(14);
			}
			if (status == 0 && gameplay.getPreviousStatus()==9 && gameplay.randomRoll==3){
				gameplay.resetPreviousStatus();
				variant = rng.randomInt(0,1);
				setStatus(15);
			}
			// This check is not gated on status 0, so a previous status of 65 interrupts whatever
			// the bubble is doing.
			if (gameplay.getPreviousStatus()==65){
				gameplay.resetPreviousStatus();
				setStatus(16);
			}			
			
			
			//SYSTEM CMDs LOOPS			
			if (status == 6 && session.room == 3 && mode == 2){
				setStatus(17);				
			}		    
		}//END GAME PLAY
	    
	    //BUBBLE RESET - go back to Randomize
		if (cooldown == 0 && status==-1)
			status = 0;
		
		// cooldown counts updates, not seconds. endStatus sets it to 3, and each update subtracts
		// 1 after the check above. Status -1 returns to 0 by direct assignment, without setStatus,
		// so active is left unchanged.
		if (cooldown>0) cooldown-=1;		
	}

    /**
     * Clears active, which ends the window in which isStatusActive reports true, along with the
     * trigger flags and GameData's busy flag.
     */
    public void resetState(){
    	active = false;
    	player.busy = false;
    	triggered = false;
    	resetRequested = false;
    }
    
	/**
	 * True from setStatus until resetState, so callers that start actions on it see it on every
	 * update in between.
	 */
	public boolean isStatusActive(int status){
		return (this.status == status && active == true);
	}
	
	public boolean isRunning(){
		return active;
	}
	
	
	public boolean consumeStatus(int status){
		return tryConsume(status, true);
	}	
    
    /**
     * With autoConsume set, this returns true once per completion; with it false, it only peeks.
     * status must index completed, 0 to 17.
     */
    public boolean tryConsume(int status, boolean autoConsume){
		boolean result = false;
		if (completed[status])	{
			if (autoConsume) completed[(status==-1?0:status)]=false;
			if (ChuGame.isInitialized) rng.log("BubbleStatus().onStatusEnd(" + status + ")"+ GameUtils.getCallerName());
			result = true;
		}		
		return result;
    }
    
    private boolean active;
    public int getStatus(){
    	return status;
    }
    //Hook for correct triggering or "status ends"  
    public void endStatus(){
    	// Negative statuses such as -1 and -2 are never marked complete. The move to -1 starts the
    	// three-update cooldown.
    	if (status>-1){	
    		completed[status] = true;
    		if (ChuGame.isInitialized) rng.log("BubbleStatus().setOnStatusEnd(" + status + ")"+ GameUtils.getCallerName());
    	}
    	setStatus(-1);    	
    	cooldown = 3;
    }
    
    public void restartStatus(){
    	setStatus(6);
    }
     
    private float cooldown,timer;
    /**
     * Every status change marks the bubble active and pauses the puff tracks through GameAssets.
     */
    private void setStatus(int status){
    	this.status = status;
    	active = true;
    	rng.log("BUBBLE Status set - "+status);
    	sound.pausePuffTracks();
    }
}
