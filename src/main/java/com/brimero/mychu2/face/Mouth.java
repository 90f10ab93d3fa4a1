/*
 * Animates the face's mouth by swapping named atlas regions on one button and plays matching voice
 * tracks, driven by BubbleStatus. Each handler checks one bubble status: isStatusActive queues
 * sounds or scene2d actions, and getStatus steps the lip-sync. Lip-sync goes through
 * playSpeechDelayed, which times open and closed segments in milliseconds from
 * System.currentTimeMillis. For looping statuses, it calls endStatus when the last segment closes.
 * Statuses 4 and 5 instead close the mouth when their completion is consumed.
 */
package com.brimero.mychu2.face;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class Mouth extends Group {

	private GamePreferences session = GamePreferences.getInstance();
	private GameAssets sound = GameAssets.getInstance();
	private GameData player = GameData.getInstance();
	private BubbleStatus status = BubbleStatus.getInstance();
	private GameUtils rng = GameUtils.getInstance();
	private NamedRegionButton mouth;
	/**
	 * Wall-clock milliseconds: triggerTime is refreshed while the bubble is active, and playStart
	 * marks when the current speech began.
	 */
	long playStart, triggerTime;
	/**
	 * segmentIndex and frame advance together, one step per closed segment, and frame indexes
	 * start and end.
	 */
	int segmentIndex, frame;
	/**
	 * pending waits out the delay after the bubble stops being active, and playing steps through
	 * the segments.
	 */
	boolean playing = false, pending = false;
	private String closedMouth;
	/**
	 * Static, so shared by all Mouth instances; playSpeechDelayed sets it true while an open frame
	 * is shown.
	 */
	static boolean speaking;	

	public Mouth(){
		setPosition(-5,-15);
		mouth = new NamedRegionButton(104, 47, sound.chuAtlas);
		addActor(mouth);
		
		closedMouth = "mouth_close";
		mouth.setRegionByName(closedMouth);		
	}

	/**
	 * Handlers that test isStatusActive queue their actions or tracks on every update while
	 * BubbleStatus.active holds. Those that test getStatus feed the lip-sync.
	 */
	public void update(){
		//Bubble Status -----------------------------------------------------
		updateGreeting();
		updateShout();
		updateLaugh();
		updateCount();
		updateSing();
		updateTalk();
		updateCough();
		updateYawn();
		updateSigh();
		updateSpecial();		
		updateSmirk();

		updateIntro();
		
		updateWondering();
	}

	public void idle(){}
	
	/**
	 * Drops queued actions and any running speech, leaving the mouth closed.
	 */
	public void stop(){
		clearActions();
		playing = false;
		mouth.setRegionByName("mouth_close");
	}
	
	//------ POSES ------------------------------------------------- 
	
	private void updateWondering(){
		//Pondering
		if(status.isStatusActive(17)){
			// Status 17 alternates the wondering and open frames every 0.8 s until stop or a
			// clearActions call removes the loop.
			addAction(repeat(RepeatAction.FOREVER,sequence(
					run(new Runnable() { public void run() {
						mouth.setRegionByName("mouth_wondering");
					}}),
					delay(0.8f),
					run(new Runnable() { public void run() {
						mouth.setRegionByName("mouth_open");
					}}),
					delay(0.8f))));
				
		}		
	}	

	//------ TALK ------------------------------------------------- 
	
	private void updateGreeting(){
		//Hi
		if (status.isStatusActive(2)){ 
			addAction(
				sequence(
					delay(0.2f),
					run(new Runnable() { public void run() {
						// Picks one of three greeting tracks 0.2 s after the status starts.
						int sel = rng.randomInt(0,2);
						if (sel==0)	sound.playTrack(sound.puffFun1Track);
						if (sel==1)	sound.playTrack(sound.puffFun2Track);
						if (sel==2)	sound.playTrack(sound.puffFun3Track);
					}})));
		}
		//animate
		if (status.getStatus() ==2) {					
			// Non-looping speech, so status 2 is not ended here. The mouth is open from 300 ms to
			// 550 ms.
			playSpeech("mouth_open", false, new int[]{300}, new int[]{550});				
		}
	}
	
	private void updateShout(){
		//Shout
		if (status.isStatusActive(3)) 
			addAction(sequence( 
				run(new Runnable() { public void run() {
					sound.playTrack(sound.puffLookBunnyTrack);
				}})));
		//animate
		if (status.getStatus() ==3) {
			// Looping speech ends status 3 through endStatus once the fourth segment closes at
			// 1350 ms.
			playSpeech("mouth_open", true, 
					new int[]{90,450,1000,1260}, 
					new int[]{170,580,1070,1350});
		}
	}
	
	private void updateLaugh(){
		//Laugh
		if (status.isStatusActive(4)){
			addAction(
					sequence(
							run(new Runnable() { public void run() {
								sound.playTrack(sound.puffMouthOpenTrack);
								mouth.setRegionByName("mouth_open");
								
							}})));
		}
		// consumeStatus clears the completion flag for 4 here. If another caller consumes it
		// first, this close is skipped.
		if (status.consumeStatus(4))
		mouth.setRegionByName("mouth_close");
	}

	private void updateCount(){
		//Count
		if (status.isStatusActive(5)){
			// clearActions runs on every active update, so only the last queued sequence survives.
			// That sequence is six open/close cycles of 0.16 s, about 0.96 s in all, followed by
			// endStatus marking 5 complete.
			clearActions();
			addAction(sequence(
					repeat(6, sequence(
							run(new Runnable() {  public void run() {
								mouth.setRegionByName("mouth_open");
							}}),	
							delay(0.08f),
							run(new Runnable() {  public void run() {
								mouth.setRegionByName("mouth_close");								
							}}),
							delay(0.08f))),
					run(new Runnable() {  public void run() {
						status.endStatus();
					}})
				));
			// Food type 1 plays the drink track; any other type plays the eat track.
			if (player.foodItems[player.selectedItem].type == 1) sound.playTrack(sound.puffDrinkTrack); //Drink
			else sound.playTrack(sound.puffEatTrack);	
		}
		//Consume event
		if (status.consumeStatus(5))	{
			// Consuming 5 stops any leftover cycle and restores the closed frame.
			clearActions();
			mouth.setRegionByName(closedMouth);
		}
	}

	
	//------ MUSIC ------------------------------------------------- 
	
	private void updateSing(){
		//Sing
		if (status.isStatusActive(9)) {
			sound.playTrack(sound.puffHelloTrack);
		}
		//animate
		if (status.getStatus() ==9) {
			// Looping speech: status 9 ends when the second segment closes at 620 ms.
			playSpeech("mouth_open", true, new int[]{110,340}, new int[]{250,620});
		}
	}

	private void updateTalk(){
		//Talk
		if (status.isStatusActive(10)) {
			sound.playTrack(sound.puffSongMyStarTrack);
		}
		//animate
		if (status.getStatus() ==10) {		     
			playSpeech("mouth_open", false, 
	    		new int[]{100,650,1220,1700,2100,2740,3300,4380,4900,5470,6050,6680,7250,7900}, 
	    		new int[]{550,1000,1330,1850,2680,3100,3970,4780,5360,5660,6570,6780,7500,8320});	
		}
		// endStatus moves the bubble to -1 through setStatus, which makes -1 active, so the song
		// stops whenever any status ends.
		if (status.isStatusActive(-1))
			sound.puffSongMyStarTrack.stop();
	}
	
	//------ SOUNDS ------------------------------------------------- 
	
	private void updateCough(){
		//Cough
		if (status.isStatusActive(12)) {
			sound.playTrack(sound.puffPopTrack);			
		}
		if (status.getStatus() ==12) {
			// One short opening, from 78 ms to 130 ms.
			playSpeech("mouth_open", false, new int[]{78}, new int[]{130});
		}
				
	}
	
	private void updateYawn(){
		//Yawn
		if (status.isStatusActive(13)) 
			addAction(sequence( 
				delay(2.2f),
				run(new Runnable() { public void run() {
					sound.playTrack(sound.puffYeahGoTrack);
				}})));
		//animate
		if (status.getStatus() ==13) {					
			// The 2200 ms delay matches the track's 2.2 s delay and the eyes' status-13 timing.
			playSpeechDelayed("mouth_open", 2200, false,
					new int[]{0,698,1131},
					new int[]{398,831,1514});		
		}
	}
	
	private void updateSigh(){
		//Sigh
		if (status.isStatusActive(14)) 
			addAction(sequence(
				delay(2.2f),
				run(new Runnable() { public void run() {
					sound.playTrack(sound.puffOhMyGahTrack);
				}})));
		//animate
		if (status.getStatus() ==14) {	
			// Same 2.2 s lead as the sigh track, with three openings over about 2.75 s.
			playSpeechDelayed("mouth_open", 2200, false,
					new int[]{0,1298,2598},
					new int[]{948,1998,2748});
		}
	}	
	
	private void updateSpecial(){
		//Special
		if (status.isStatusActive(15)) 
			addAction(sequence( 
				delay(1.2f),
				run(new Runnable() { public void run() {
					if (status.variant==0) sound.playTrack(sound.puffBubbleChuSquadTrack);
					if (status.variant==1) sound.playTrack(sound.puffBubblePumpkinPieTrack);					
				}})));
		//animate
		if (status.getStatus() ==15) {	
			// BubbleStatus sets variant along with status 15. Both variants loop and so end the
			// status, and variant 1 starts its lip-sync 124 ms after its track.
			if (status.variant==0) {
				playSpeechDelayed("mouth_open", 1200, true,
					new int[]{0,613},
					new int[]{330,1363});
			}
			if (status.variant==1) {
				playSpeechDelayed("mouth_open", 1324, true,
						new int[]{0,381,764},
						new int[]{114,464,1448});
			}
		}
	}	
	
	/**
	 * Status 16 plays the track at 4.3 s and opens the mouth from 4.48 s to 4.78 s, queued once
	 * per active update.
	 */
	private void updateSmirk(){
		//Smirk
		if (status.isStatusActive(16)) 
			addAction(sequence(
					delay(4.3f),
					run(new Runnable() { public void run() {sound.playTrack(sound.puffBubbleNyaTrack);}}),
					delay(0.18f),
					run(new Runnable() { public void run() {mouth.setRegionByName("mouth_open");}}),
					delay(0.3f),
					run(new Runnable() { public void run() {mouth.setRegionByName(closedMouth);}}))
			);
	}	
	
	//------ EVENTS ------------------------------------------------- 
	
	private void updateIntro(){
		//Intro Talk
		if (status.isStatusActive(1) && status.rolled ==1)
			sound.playTrack(sound.puffBubbleRollTrack);
		//animate
		if (status.getStatus() ==1 && status.rolled ==1) {
			// Status 1 with rolled 1 plays seven segments right after active clears, then ends
			// status 1. BubbleStatus consumes that to force -2.
			playSpeechDelayed("mouth_open", 0, true,
				new int[]{0,532,998,1465,1982,2465,2965},
				new int[]{232,765,1232,1765,2265,2765,3248});
		}									
	}

	//------- PLAY SPEECH --------------------------------------------
	private void playSpeech(String openFrame, boolean loop, int[] start, int[] end){
		playSpeechDelayed(openFrame, 0, loop, start, end);
	}

	/**
	 * Timing runs from the last update on which the bubble was active, since each such update
	 * restarts triggerTime; playback starts delay ms after that. For example, with start {300} and
	 * end {550}, the mouth is open from 300 to 550 ms after playStart; segmentIndex then reaches
	 * 1, the array length, and playback stops.
	 */
	private void playSpeechDelayed(String openFrame, int delay, boolean loop, int[] start, int[] end){
		//Initiater
		if (status.isRunning()){
			triggerTime = System.currentTimeMillis();
			pending = true;
			frame = 0;
		}
		//Sync Within / Use delay
		if (pending && (System.currentTimeMillis()-triggerTime)>delay){
			// Starting playback closes the mouth and resets the segment counters.
			mouth.setRegionByName(closedMouth); 
			speaking = false;
			segmentIndex = 0;
			playStart = System.currentTimeMillis();
			playing = true;
			pending = false;
			frame = 0;			
		}
		//Show Frames
		if (playing) {		
			// A segment opens once start[frame] ms have passed and closes after end[frame]; at
			// most one segment closes per update.
			if (System.currentTimeMillis() - playStart > start[frame]){
				mouth.setRegionByName(openFrame);
				speaking = true;
			}
			if (System.currentTimeMillis() - playStart > end[frame]){
				mouth.setRegionByName(closedMouth);
				speaking = false;
				segmentIndex++;
				frame++;
			}
			//Final count
			if (segmentIndex>=start.length){
				playing = false;				
				// Only looping speech ends the bubble status here; other speech waits for
				// BubbleStatus to move on.
				if (loop) status.endStatus();				
				mouth.setRegionByName(closedMouth);
			}
		}
	}

}
