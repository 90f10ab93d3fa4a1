/*
 * Runs the pet's behaviour as a state machine over one integer status: 0 is idle, -1 is the short
 * gap after a status ends, and 1 to 66 select reactions, songs and tutorial steps. Input and view
 * code raise public flags such as tapped, touchedPet, itemDropped or the statusNNTrigger fields.
 * update advances its timers by the libGDX frame delta, so it expects one call per frame; it reads
 * those flags with the player stats, room, screen id and selected food, then changes status, plays
 * tracks and raises stats. Callers poll isStatusStarted and consumeStatusEnd, and clearEvents
 * resets the one-shot flags and gains.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.ChuGame;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.events.EventManager;
import com.badlogic.gdx.Gdx;

import java.util.Calendar;

public class StatusManager {

/**
 * Lazily created by getInstance; every caller shares this one object and its flags.
 */
private static StatusManager instance;

/**
 * Handles to the other shared singletons, taken once at construction; random is also the logger
 * used by every log call here.
 */
ScreenManager stages = ScreenManager.getInstance();
GamePreferences player = GamePreferences.getInstance();
GameAssets audio = GameAssets.getInstance();
GameData world = GameData.getInstance();
GameUtils random = GameUtils.getInstance();

/**
 * Matches the 67 entries of statusEnded and statusAllowed, so statuses 0 to 66 index both arrays
 * directly.
 */
final int MAX_STATUS = 67;
/**
 * Seconds of touching the pet needed before idle turns into petting (status 1).
 */
final float PETTING_DELAY = 0.25F;

/**
 * previousStatus is given the same value as status on each applied change, so the two differ only
 * after resetPreviousStatus or resetStatus.
 */
private int status, previousStatus;
/**
 * Seconds since the last applied status change. It resets to 0 on every change but only grows in
 * update once a restricted status has been requested at least once.
 */
private float statusTime;
/**
 * Last restricted status requested, whether or not it was applied; any value above 0 turns on the
 * statusTime clock in update.
 */
private int lastRestrictedStatus;

//Status bools
public boolean locked, status9Trigger, status16Trigger, status57Trigger, cleanRewardGiven, swiped, spitTrigger,
			   itemUsed, itemThrown, tutorialAdvance, itemDropped, tutorialNext, status56Trigger, paused,
			   status36Trigger, shaken, rubbed, status59Trigger, status60Trigger, sleepTrigger, waiting,
			   status52Trigger, scrubToolActive, pettingBlocked, status51Trigger, status38Trigger, busy, blocked,
			   muted, longPressed, flicked, status50Trigger, introShown, status58Trigger, washing, statusChanged,
			   pointerDown, touchedPet, tapped, released, dragStarted, dragEnded, overBody, moving, overMouth,
			   droppedOnMouth, doubleTapped, showerOn, showerOff, finished, scrubRewardGiven;
// Flags one view raises for another: outdoor walk and jump, size change, sound toggle, bath and tutorial hints
public boolean walkStarted, walkStopped, trampolineJump, jumpSoundPlayed, sparklePending, soundToggled, bubbleShrinking,
			   nozzleHint, swipeHintShown, tapHintHidden, needsReset;
/**
 * Set when scrubbing begins; no method here clears it.
 */
boolean scrubStarted;
/**
 * True until the one start-up greeting (status 43 or 44) has been shown.
 */
private boolean greetingPending;

/**
 * scrubTime counts seconds of scrubbing toward the 1.5 s washing threshold; scrubLeaveTimer counts
 * down the grace period after the finger leaves the body.
 */
public float actionTimer, scrubTime, scrubLeaveTimer;

/**
 * The *Gain fields hold the amount the last stat increase returned so views can show it;
 * clearEvents zeroes them. The *Variant and *Index fields pick which animation or track a status
 * uses and start at -1, so the first increment yields 0.
 */
public int commentIndex, happinessGain, foodGain, hygieneGain, energyGain, randomRoll, hungerVariant, dayOfWeek,
		   status38Index, hygieneVariant, variantIndex, greetingVariant, exclaimChoice;
/**
 * dayOfYear and hourOfDay are read once in the constructor and are not refreshed, so the seasonal
 * and greeting choices keep the values from start-up.
 */
int status36Counter, dayOfYear, hourOfDay;

/**
 * overfeedCount counts feeds in a row at full hunger. tutorialStep is zeroed by each clearEvents,
 * while tutorialStepCurrent keeps the last step given to setTutorialStep.
 */
private int overfeedCount, tutorialStep, tapReaction, tutorialStepCurrent;

/**
 * pettingProgress rises while the pet is touched and decays when it is not; see update.
 */
float pettingProgress, cleanTick, outOfShowerTime, awakeTime;
/**
 * Wall-clock milliseconds of the last petting happiness gain.
 */
double lastTimeMillis;

/**
 * Counts down by 1 per update call, not per second; while above 0 the ended status -1 is not
 * turned back into idle.
 */
private float statusCooldown;

/**
 * Per-status flag set by endStatus and read or cleared by isStatusEnded and consumeStatusEnd;
 * restart clears all of them.
 */
private boolean statusEnded[];
// Statuses that are not set again within 3 seconds of the previous status change
private final boolean statusAllowed[];

Calendar now;

//STATUS TIMERS
private float status4Timer, status10Timer, status12Timer, status13Timer, status17Timer, status18Timer, status32Timer,
			  status34Timer, status35Timer, status37Timer, status41Timer, status42Timer, status45Timer, status46Timer,
			  status47Timer, status49Timer, status50Timer, status55Timer, status61Timer, status65Timer, greetingTimer;
/**
 * Each idle timer below fires its status once its timer passes the matching interval, then
 * re-rolls the interval.
 */
private float status4Interval, status10Interval, status12Interval, status13Interval, status17Interval,
			  status32Interval, status34Interval, status35Interval, status37Interval, status41Interval,
			  status42Interval, status45Interval, status46Interval, status47Interval, status49Interval,
			  status55Interval, status61Interval, status65Interval;


/**
 * Synchronized so two threads cannot both see null and build two instances.
 */
public static synchronized StatusManager getInstance() 
{     
	if(instance == null) 
	{         
		instance = new StatusManager();     
	} 
	return instance; 
}


/**
 * The first intervals are mostly shorter than the ones re-rolled after each status fires, so idle
 * reactions come sooner after start-up. For example, status 10 first waits randomInt(1, 5)
 * seconds, later randomInt(5, 15).
 */
private StatusManager() {
	//Initialize values	
	status = 0;
	previousStatus = 0;
	statusTime = 0.0F;
	// Sized by the literal 67, which must stay equal to MAX_STATUS because restart loops over
	// MAX_STATUS entries.
	statusEnded = new boolean[67];
	// Marked entries are 4, 10, 12, 13, 32, 34, 35, 37, 40, 41, 42, 45, 46, 47, 48, 49, 55 and 61,
	// mostly the idle reactions fired by timers. Index 0 is false, and -1 is looked up at index 0,
	// so idle and the ended marker are never held back.
	statusAllowed = new boolean[]{false, false, false, false, true, false, false, false, false, false, true, false,
			true, true, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, true, false, true, true, false, true, false, false, true, true, true,
			false, false, true, true, true, true, true, false, false, false, false, false, true, false, false, false,
			false, false, true, false, false, false, false, false};
	
	now = Calendar.getInstance();
	dayOfYear = now.get(Calendar.DAY_OF_YEAR);
	dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
	hourOfDay = now.get(Calendar.HOUR_OF_DAY);
	scrubRewardGiven = false;
	tutorialStep = 1;
	status38Index = -1;
	outOfShowerTime = 0.0F;
	hygieneVariant = -1;
	variantIndex = -1;
	greetingVariant = -1;
	exclaimChoice = -1;
	tapReaction = -1;
	status10Interval = random.randomInt(1, 5);
	status55Timer = 8.0F;
	status12Interval = random.randomFloat(5.0F, 10.0F);
	status37Interval = random.randomFloat(5.0F, 10.0F);
	status41Interval = random.randomFloat(15.0F, 20.0F);
	status45Interval = random.randomFloat(5.0F, 10.0F);
	status46Interval = random.randomFloat(5.0F, 10.0F);
	status47Interval = random.randomFloat(5.0F, 10.0F);
	// Status 49 first waits 3 s; after it fires, update shortens the interval to 1 s.
	status49Interval = 3.0F;
	status55Interval = random.randomFloat(5.0F, 10.0F);
	status13Interval = random.randomInt(5, 15);
	status35Interval = random.randomFloat(10.0F, 15.0F);
	status61Interval = random.randomFloat(3.0F, 15.0F);
	status65Interval = random.randomFloat(5.0F, 20.0F);
	status17Interval = 2.0F;
	status4Interval = random.randomInt(10, 25);
	status32Interval = random.randomInt(25, 50);
	status34Interval = random.randomInt(10, 25);
	status42Timer = 0.0F;
	status42Interval = 15.0F;
	// Starting true makes update show a greeting soon after start-up; it is cleared once either
	// greeting status is set.
	greetingPending = true;
	tutorialStepCurrent = 1;
	random.log("hour of day " + now.get(Calendar.HOUR_OF_DAY));
}

/**
 * Puts the pet to sleep (status 3) when the bedroom light is off and energy is below 91, then
 * forgets every recorded status end so no stale end flag fires after the restart.
 */
public void restart()
{
	if (!player.bedroomLight && player.getEnergy() < 91) {
		setCurrentStatus(3);
	}
	for (int i = 0; i < MAX_STATUS; i++) {
		statusEnded[i] = false;
	}
}

/**
 * Turns the yawn status 14, set in update when the bedroom is dark, into sleep.
 */
public void checkFallAsleep()
{
	if (getCurrentStatus() == 14) {
		setCurrentStatus(3);
	}
}

/**
 * Checks run in a fixed order and each can call setCurrentStatus, so a later match in the same
 * frame overrides an earlier one; many are gated on status == 0 and so stop firing once an earlier
 * check has left idle.
 */
public void update() {
	// The roll is used later in this frame by the tap reaction checks and reset to -1 at the end,
	// so it lasts one frame only.
	if (tapped) {
		tapReaction = random.randomInt(0, 8);
	}
	// Most pet behaviour runs only on screens 1 and 18; the checks after this block handle other
	// screens.
	if (stages.getScreenId() == 1 || stages.getScreenId() == 18) {
		// The decay step below runs while progress is above zero and can take it just below zero;
		// that overshoot is what ends petting.
		if (status == 1 && pettingProgress < 0.0F) {
			endStatus();
		}
		// Adds time only while progress is below PETTING_DELAY, so it can exceed 0.25 by at most
		// one frame's delta, which the strict check below needs. At 60 fps (about 0.0167 s a
		// frame) petting starts after about 16 frames.
		if ((status == 0 || status == 1) && touchedPet && !pettingBlocked && pettingProgress < PETTING_DELAY) {
			pettingProgress += Gdx.graphics.getDeltaTime();
		}
		// Decays at one fifth of real time, so progress at 0.25 takes about 1.25 s without touch
		// to fall below zero and end petting.
		if (pettingProgress > 0.0F && (!pointerDown || !touchedPet)) {
			pettingProgress -= Gdx.graphics.getDeltaTime() * 0.2F;
		}
		if (pettingProgress > PETTING_DELAY && status == 0) {
			setCurrentStatus(1);
			audio.loopTrack(audio.chuPetTrack);
			lastTimeMillis = System.currentTimeMillis();
		}
		// While petting, happiness grows every 2 seconds
		if (status == 1 && player.getFun() < 100 && System.currentTimeMillis() - lastTimeMillis > 2000.0) {
			happinessGain = random.randomInt(6, 10);
			player.increaseFun(happinessGain);
			lastTimeMillis = System.currentTimeMillis();
		}
		// A sleeping pet wakes (status 2) when the light comes on or it is tapped. chuWakeUpRound
		// cycles 0 to 4 and picks the wake-up line; for example, round 4 becomes 5, wraps to 0 and
		// plays chuDreamTrack.
		if (status == 3 && (player.bedroomLight || tapped)) {
			setCurrentStatus(2);
			audio.pauseChuGreetings();
			player.chuWakeUpRound++;
			if (player.chuWakeUpRound > 4) {
				player.chuWakeUpRound = 0;
			}
			if (player.chuWakeUpRound == 0) {
				audio.playTrack(audio.chuDreamTrack);
			}
			if (player.chuWakeUpRound == 1) {
				audio.playTrack(audio.chuTalkDream02Track);
			}
			if (player.chuWakeUpRound == 2) {
				audio.playTrack(audio.chuTalksUhmmTrack);
			}
			if (player.chuWakeUpRound == 3) {
				audio.playTrack(audio.chuTalkPumpkinDreamTrack);
			}
			if (player.chuWakeUpRound == 4) {
				audio.playTrack(audio.chuTalksUhmmTrack);
			}
			awakeTime = 0.0F;
		}
		if (sleepTrigger) {
			sleepTrigger = false;
			setCurrentStatus(3);
		}
		if (status == 4) {}
		// Tired idle reaction: at energy below 31 it fires status 4 every 10 to 25 seconds,
		// outside the first game play.
		if (status == 0 && player.getEnergy() < 31 && !player.firstGamePlay) {
			status4Timer += Gdx.graphics.getDeltaTime();
			if (status4Timer > status4Interval) {
				status4Timer = 0.0F;
				status4Interval = random.randomInt(10, 25);
				setCurrentStatus(4);
			}
		}
		// Open-mouth status 5 ends when the pointer lifts or food lands in the mouth; the end flag
		// is what the eating checks below consume in the same frame.
		if (status == 5 && (!pointerDown || droppedOnMouth)) {
			endStatus();
		}
		// Ordinary food held over the mouth opens it. Feeding is allowed below full hunger, or at
		// full hunger until overfeedCount reaches 3.
		if ((status == 0 || status == 7) && touchedPet && overMouth && (player.getHunger() < 100 || overfeedCount < 3)
				&& world.foodItems[world.selectedItem].type != 5 && world.foodItems[world.selectedItem].type != 6) {
			setCurrentStatus(5);
			audio.playTrack(audio.chuOpeningMouthTrack);
		}
		// Item types 5 and 6 open the mouth only when canUseItem says the item would have an
		// effect.
		if (status == 0 && touchedPet && overMouth
				&& (world.foodItems[world.selectedItem].type == 5 || world.foodItems[world.selectedItem].type == 6)
				&& canUseItem()) {
			setCurrentStatus(5);
			audio.playTrack(audio.chuOpeningMouthTrack);
		}
		// Lifting the finger off while scrubbing starts a 1 s grace countdown; when it runs out,
		// scrubbing ends and the bath idle status 53 is set.
		if (status == 6 && !touchedPet) {
			scrubLeaveTimer -= Gdx.graphics.getDeltaTime();
			if (scrubLeaveTimer < 0.0F) {
				endStatus();
				audio.soapBubblesSound.stop();
				setCurrentStatus(53);
			}
		}
		// Holding the scrub tool on the body starts scrubbing from any status except shower (8)
		// and scrubbing (6) itself, resetting the 1 s grace time.
		if (scrubToolActive && status != 8 && status != 6 && touchedPet && overBody) {
			setCurrentStatus(6);
			audio.pauseChuGreetings();
			scrubLeaveTimer = 1.0F;
			audio.loopSound(audio.soapBubblesSound);
			scrubStarted = true;
		}
		if (getCurrentStatus() == 6 && touchedPet && overBody) {
			// After 1.5 s of scrubbing on the body, washing is set, and the shower check below
			// needs it before it cleans. A coin is given once soapAccumulation has reached 70.
			if (scrubTime < 1.5F) {
				scrubTime += Gdx.graphics.getDeltaTime();
			}
			if (scrubTime >= 1.5F && !washing) {
				scrubTime = 0.0F;
				washing = true;
				if (player.soapAccumulation >= 70.0F) {
					player.soapAccumulation = 0.0F;
					audio.playSound(audio.collectCoinSound);
					player.addMoney(1.0F);
					scrubRewardGiven = true;
				}
			}
		}
		// consumeStatusEnd(5) comes after the type tests, so for items of type 5 or 6
		// short-circuiting leaves the end flag for the drinking check below.
		if (pointerDown && droppedOnMouth && (player.getHunger() < 100 || overfeedCount < 3)
				&& world.foodItems[world.selectedItem].type != 5 && world.foodItems[world.selectedItem].type != 6
				&& consumeStatusEnd(5)) {
			// Example: at full hunger three feeds raise overfeedCount to 1, 2 and 3, and the
			// fourth is refused; any feed below full resets the count.
			if (player.getHunger() >= 100) {
				overfeedCount++;
			} else {
				overfeedCount = 0;
			}
			setCurrentStatus(7);
			audio.pauseChuGreetings();
			if (world.foodItems[world.selectedItem].type == 1) {
				audio.playTrack(audio.chuDrinkTrack);
			} else {
				audio.playTrack(audio.chuEatTrack);
			}
			foodGain = player.increaseHunger(world.foodItems[world.selectedItem].gain);
		}
		// Special items are drunk and recorded as used. The end flag is consumed before canUseItem
		// is checked, so it is cleared even when the item has no effect.
		if (pointerDown && droppedOnMouth
				&& (world.foodItems[world.selectedItem].type == 5 || world.foodItems[world.selectedItem].type == 6)
				&& consumeStatusEnd(5) && canUseItem()) {
			setCurrentStatus(7);
			audio.playTrack(audio.commonSfxTrack);
			audio.playTrack(audio.chuDrinkTrack);
			markItemUsed(world.foodItems[world.selectedItem]);
		}
		// Turning the shower off returns to the bath idle status 53.
		if (status == 8) {
			if (showerOff) {
				endStatus();
				setCurrentStatus(53);
			}
			// Leaving the shower area for more than a second ends the status
			if (!(world.touchX < 300.0F) && !(world.touchX > 400.0F)) {
				outOfShowerTime = 0.0F;
			} else {
				outOfShowerTime += Gdx.graphics.getDeltaTime();
			}
			if (outOfShowerTime > 1.0F) {
				endStatus();
				setCurrentStatus(53);
			}
		}
		// The shower starts only while its water is on and the touch x lies between 300 and 400
		// inclusive, matching the area the shower status keeps.
		if (status == 53 && showerOn && world.touchX >= 300.0F && world.touchX <= 400.0F) {
			setCurrentStatus(8);
			cleanTick = 0.0F;
			outOfShowerTime = 0.0F;
		}
		// While washing and below 99 clean, every tick over 0.1 s adds 10 clean and 10 to each
		// accumulator. Example: after 7 ticks (about 0.7 s) showerAccumulation reaches 70, so one
		// coin is given as soon as clean also passes 99.
		if (status == 8 && washing && player.getClean() < 99) {
			cleanTick += Gdx.graphics.getDeltaTime();
			if (cleanTick > 0.1F) {
				cleanTick = 0.0F;
				hygieneGain = player.increaseClean(10);
				player.showerAccumulation += 10.0F;
				player.soapAccumulation += 10.0F;
				if (player.showerAccumulation >= 70.0F && player.getClean() > 99) {
					player.showerAccumulation = 0.0F;
					audio.playSound(audio.collectCoinSound);
					player.addMoney(1.0F);
					cleanRewardGiven = true;
				}
			}
		}
		// Clean above 99 stops washing, so a new 1.5 s scrub is needed before the shower cleans
		// again.
		if (status == 8 && player.getClean() > 99) {
			washing = false;
		}
		// A raised status9Trigger starts status 9 only when randomInt(0, 5) rolls above 2.
		if (status == 0 && status9Trigger && !player.firstGamePlay) {
			randomRoll = random.randomInt(0, 5);
			if (randomRoll > 2) {
				setCurrentStatus(9);
			}
		}
		// Living-room boredom: fun below 80 with energy above 30 fires status 10 every 5 to 15
		// seconds.
		if (status == 0 && player.getFun() < 80 && player.getEnergy() > 30 && player.room == 0
				&& !player.firstGamePlay) {
			status10Timer += Gdx.graphics.getDeltaTime();
			if (status10Timer > status10Interval) {
				status10Timer = 0.0F;
				status10Interval = random.randomInt(5, 15);
				setCurrentStatus(10);
			}
		}
		if (status == 11 && droppedOnMouth) {
			endStatus();
		}
		// The status 5 check above runs first with the same touch test, so this refusal is in
		// practice reached only at full hunger with overfeedCount at 3.
		if (status == 0 && touchedPet && overMouth && (player.getHunger() > 99 || overfeedCount < 3)
				&& world.foodItems[world.selectedItem].type != 5 && world.foodItems[world.selectedItem].type != 6) {
			setCurrentStatus(11);
			int choice = random.randomInt(0, 1);
			if (choice == 0) {
				audio.playTrack(audio.chuNoTrack);
			}
			if (choice == 1) {
				audio.playTrack(audio.chuNo2Track);
			}
		}
		if (status == 0 && touchedPet && overMouth
				&& (world.foodItems[world.selectedItem].type == 5 || world.foodItems[world.selectedItem].type == 6)
				&& !canUseItem()) {
			setCurrentStatus(11);
			int choice = random.randomInt(0, 1);
			if (choice == 0) {
				audio.playTrack(audio.chuNoTrack);
			}
			if (choice == 1) {
				audio.playTrack(audio.chuNo2Track);
			}
		}
		// Tapping during a song ends it and stops its track; the same pattern repeats for statuses
		// 37, 41, 45, 46, 47, 49, 50 and 55.
		if (status == 12 && tapped) {
			endStatus();
			audio.chuTidadabumTrack.stop();
		}
		// Status 12 (like 41) plays outside day of year 342 to 360, while status 37 plays only
		// inside that range.
		if (status == 0 && player.getFun() > 30 && player.getHunger() > 30 && player.getEnergy() > 30
				&& !player.firstGamePlay && (dayOfYear < 342 || dayOfYear >= 361)) {
			status12Timer += Gdx.graphics.getDeltaTime();
			if (status12Timer > status12Interval) {
				status12Timer = 0.0F;
				status12Interval = random.randomFloat(20.0F, 35.0F);
				setCurrentStatus(12);
			}
		}
		// Hungry idle reaction: at hunger below 31 it fires status 13 every 5 to 15 seconds, but
		// not in a frame where an item is dropped.
		if (status == 0 && player.getHunger() < 31 && !itemDropped && !player.firstGamePlay) {
			status13Timer += Gdx.graphics.getDeltaTime();
			if (status13Timer > status13Interval) {
				status13Timer = 0.0F;
				status13Interval = random.randomInt(5, 15);
				hungerVariant = random.randomInt(0, 2);
				hungerVariant = 2;
				setCurrentStatus(13);
			}
		}
		// In the dark bedroom an idle pet below full energy yawns into status 14, which
		// checkFallAsleep turns into sleep.
		if (status == 0 && !player.bedroomLight && player.getEnergy() < 100 && player.room == 3
				&& ScreenManager.getInstance().getScreenId() == 1) {
			audio.playTrack(audio.chuYawnTrack);
			setCurrentStatus(14);
		}
		if (status == 15) {}
		// Runs in any status, so a shower coin reward interrupts whatever is playing.
		if (cleanRewardGiven) {
			setCurrentStatus(15);
		}
		// Checks the trigger before rolling, so randomInt is called only when a jump could happen.
		if (status == 0 && player.getEnergy() > 90 && status16Trigger && !player.bedroomLight
				&& random.randomInt(0, 5) > 2) {
			audio.playTrack(audio.chuWoohooTrack);
			setCurrentStatus(16);
		}
		// Spitting stops the eating track and plays a burp in any status.
		if (spitTrigger) {
			audio.chuEatTrack.stop();
			audio.playTrack(audio.chuBurpTrack);
			spitTrigger = false;
			setCurrentStatus(19);
		}
		// tapReaction picks the tap response: 0 to 4 map to statuses 20 to 24, and 5 to 8 below
		// map to status 31 with one of four tap tracks.
		if (status == 0 && tapReaction == 0) {
			audio.playTrack(audio.chuJumpTrack);
			setCurrentStatus(20);
		}
		if (status == 0 && tapReaction == 1 && !player.firstGamePlay) {
			setCurrentStatus(21);
		}
		if (status == 0 && tapReaction == 2 && !player.firstGamePlay) {
			audio.playTrack(audio.chuHuhTrack);
			setCurrentStatus(22);
		}
		if (status == 0 && tapReaction == 3 && !player.firstGamePlay) {
			audio.playTrack(audio.chuPopTrack);
			setCurrentStatus(23);
		}
		if (status == 0 && tapReaction == 4 && !player.firstGamePlay) {
			audio.playTrack(audio.chuShowTongueTrack);
			setCurrentStatus(24);
		}
		// Ordinary food dropped outside the mouth gets a boo when hunger is full, or else on a
		// randomInt(0, 2) roll above 1.
		if (itemDropped) {
			if (world.foodItems[world.selectedItem].type != 4 && world.foodItems[world.selectedItem].type != 6
					&& world.foodItems[world.selectedItem].type != 5
					&& (player.getHunger() > 99 || random.randomInt(0, 2) > 1)) {
				audio.playTrack(audio.chuBooTrack);
				setCurrentStatus(25);
			}
		}
		// tutorialStep is zeroed by clearEvents, so a step 2 set by setTutorialStep is seen here
		// only until the next clearEvents.
		if (player.firstGamePlay && tutorialStep == 2) {
			setCurrentStatus(26);
		}
		// Tutorial progress reads tutorialStepCurrent, which clearEvents leaves alone.
		if (player.firstGamePlay && status != 27 && player.getFun() > 31 && getTutorialStepCurrent() == 2) {
			audio.chuPetTrack.stop();
			setCurrentStatus(27);
		}
		if (player.firstGamePlay && status == 0 && player.getHunger() > 31 && getTutorialStepCurrent() == 3) {
			audio.chuEatTrack.stop();
			setCurrentStatus(28);
		}
		// Ending status 29 here records its end, which the status 57 check further down reads in
		// this same frame.
		if (player.firstGamePlay && status == 53 && player.getClean() > 99) {
			setCurrentStatus(29);
			endStatus();
		}
		if (player.firstGamePlay) {
			// && binds tighter than ||, so sleeping advances the tutorial regardless of
			// tutorialNext.
			if (status == 3 || tutorialNext && getTutorialStepCurrent() < 8) {
				tutorialAdvance = false;
				setCurrentStatus(30);
			}
			if (tutorialAdvance) {
				setCurrentStatus(30);
			}
		}
		if (status == 0 && tapReaction > 4 && !player.firstGamePlay) {
			if (tapReaction == 5) {
				audio.playTrack(audio.chuTap1Track);
			}
			if (tapReaction == 6) {
				audio.playTrack(audio.chuTap2Track);
			}
			if (tapReaction == 7) {
				audio.playTrack(audio.chuTap3Track);
			}
			if (tapReaction == 8) {
				audio.playTrack(audio.chuTap4Track);
			}
			setCurrentStatus(31);
		}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay) {
			status32Timer += Gdx.graphics.getDeltaTime();
			if (status32Timer > status32Interval) {
				status32Timer = 0.0F;
				status32Interval = random.randomInt(25, 50);
				setCurrentStatus(32);
			}
		}
		if (status == 33) {}
		// Dropping an item of type 4 plays its own reaction, status 33.
		if (itemDropped) {
			if (world.foodItems[world.selectedItem].type == 4) {
				audio.playTrack(audio.chuChuuTrack);
				setCurrentStatus(33);
			}
		}
		if (status == 34) {}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay) {
			status34Timer += Gdx.graphics.getDeltaTime();
			if (status34Timer > status34Interval) {
				status34Timer = 0.0F;
				status34Interval = random.randomInt(10, 25);
				setCurrentStatus(34);
			}
		}
		// hygieneVariant cycles 0, 1, 2, starting at 0 from its initial -1, so each dirty reminder
		// shows the next variant.
		if (status == 0 && player.getClean() < 31 && !player.firstGamePlay) {
			status35Timer += Gdx.graphics.getDeltaTime();
			if (status35Timer > status35Interval) {
				status35Timer = 0.0F;
				status35Interval = random.randomInt(5, 15);
				hygieneVariant++;
				if (hygieneVariant > 2) {
					hygieneVariant = 0;
				}
				setCurrentStatus(35);
			}
		}
		// Reacts only on every second trigger
		if (status == 0 && status36Trigger && !player.firstGamePlay) {
			status36Counter++;
			if (status36Counter > 1) {
				status36Counter = 0;
			}
			if (status36Counter == 1) {
				audio.playTrack(audio.chuChuChuTrack);
				setCurrentStatus(36);
			}
		}
		if (status == 37 && tapped) {
			endStatus();
			audio.chuRockinAroundTrack.stop();
		}
		// Seasonal song for day of year 342 to 360, the range status 12 and 41 avoid.
		if (status == 0 && player.getFun() > 30 && player.getHunger() > 30 && player.getEnergy() > 30
				&& !player.firstGamePlay && dayOfYear >= 342 && dayOfYear < 361) {
			status37Timer += Gdx.graphics.getDeltaTime();
			if (status37Timer > status37Interval) {
				status37Timer = 0.0F;
				status37Interval = random.randomFloat(20.0F, 35.0F);
				setCurrentStatus(37);
			}
		}
		// The trigger fires on randomInt(0, 7) above 5; each firing moves status38Index one step
		// through its three tracks.
		if (status == 0 && status38Trigger && !player.firstGamePlay && random.randomInt(0, 7) > 5) {
			status38Index++;
			if (status38Index > 2) {
				status38Index = 0;
			}
			if (status38Index == 0) {
				audio.playTrack(audio.afterEatTrack);
			}
			if (status38Index == 1) {
				audio.playTrack(audio.chuWardrobeSweetTrack);
			}
			if (status38Index == 2) {
				audio.playTrack(audio.chuBunnyCollectedTrack);
			}
			setCurrentStatus(38);
		}
		if (status == 41 && tapped) {
			endStatus();
			audio.chuTotoroTrack.stop();
		}
		if (status == 0 && player.getFun() > 30 && player.getHunger() > 30 && player.getEnergy() > 30
				&& !player.firstGamePlay && (dayOfYear < 342 || dayOfYear >= 361)) {
			status41Timer += Gdx.graphics.getDeltaTime();
			if (status41Timer > status41Interval) {
				status41Timer = 0.0F;
				status41Interval = random.randomFloat(20.0F, 35.0F);
				setCurrentStatus(41);
			}
		}
		// Calendar numbers Sunday as 1, so dayOfWeek 6 limits this reaction to Fridays.
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay
				&& dayOfWeek == 6) {
			status42Timer += Gdx.graphics.getDeltaTime();
			if (status42Timer > status42Interval) {
				status42Timer = 0.0F;
				status42Interval = random.randomInt(25, 50);
				setCurrentStatus(42);
			}
		}
		// Greeting once after start, depending on the time of day
		if (status == 0 && greetingPending && (hourOfDay < 6 || hourOfDay > 11) && !player.firstGamePlay) {
			// The greeting waits 2.5 s of idle before showing.
			if (greetingTimer < 2.5F) {
				greetingTimer += Gdx.graphics.getDeltaTime();
			} else {
				greetingVariant = 0;
				setCurrentStatus(43);
				greetingPending = false;
			}
		}
		if (status == 0 && greetingPending && hourOfDay >= 6 && hourOfDay <= 11 && !player.firstGamePlay) {
			if (greetingTimer < 2.4) {
				greetingTimer += Gdx.graphics.getDeltaTime();
			} else {
				greetingPending = false;
				setCurrentStatus(44);
			}
		}
		if (status == 45 && tapped) {
			endStatus();
			audio.chuDoYouWannaTrack.stop();
		}
		// Unlike its neighbours, this check does not exclude the first game play.
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && player.room != 3) {
			status45Timer += Gdx.graphics.getDeltaTime();
			if (status45Timer > status45Interval) {
				status45Timer = 0.0F;
				status45Interval = random.randomFloat(25.0F, 50.0F);
				setCurrentStatus(45);
			}
		}
		if (status == 46 && tapped) {
			endStatus();
			audio.chuTwinkleStarTrack.stop();
		}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay
				&& player.room == 3) {
			status46Timer += Gdx.graphics.getDeltaTime();
			if (status46Timer > status46Interval) {
				status46Timer = 0.0F;
				status46Interval = random.randomFloat(5.0F, 20.0F);
				setCurrentStatus(46);
			}
		}
		if (status == 47 && tapped) {
			endStatus();
			audio.chuPlumbSongTrack.stop();
		}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay
				&& player.room != 3) {
			status47Timer += Gdx.graphics.getDeltaTime();
			if (status47Timer > status47Interval) {
				status47Timer = 0.0F;
				status47Interval = random.randomFloat(25.0F, 50.0F);
				setCurrentStatus(47);
			}
		}
		if (status == 49 && tapped) {
			endStatus();
			audio.chuTalkGoOutsideTrack.stop();
		}
		// Once status 49 has ended, introShown blocks the timer below for good.
		if (consumeStatusEnd(49)) {
			introShown = true;
		}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && player.getHunger() > 30
				&& !player.firstGamePlay && !introShown) {
			status49Timer += Gdx.graphics.getDeltaTime();
			if (status49Timer > status49Interval) {
				status49Timer = 0.0F;
				status49Interval = 1.0F;
				setCurrentStatus(49);
			}
		}
		if (status == 50 && tapped) {
			endStatus();
			audio.chuTalkThatWasCoolTrack.stop();
		}
		// The trigger is dropped after the first second it has been active, whether or not the
		// random pick sets status 50.
		if (status == 0 && status50Trigger && !player.firstGamePlay) {
			status50Timer += Gdx.graphics.getDeltaTime();
			if (status50Timer > 1.0F) {
				status50Trigger = false;
				if (random.randomInt(0, 1) == 0) {
					setCurrentStatus(50);
				}
			}
		}
		if (status == 52) {}
		// The bath idle status 52 is only offered when the scrub tool is not already active.
		if (status == 0 && stages.getScreenId() == 1 && player.room == 2 && status52Trigger && !scrubToolActive) {
			status52Trigger = false;
			setCurrentStatus(52);
		}
		// && binds tighter than ||, and consumeStatusEnd(15) only runs when the first part is
		// false, so the end of status 15 may be consumed a frame later.
		if (scrubToolActive && status == 52 || consumeStatusEnd(15)) {
			setCurrentStatus(53);
		}
		if (status == 53 && tapped && !player.firstGamePlay) {
			setCurrentStatus(54);
		}
		if (status == 55 && tapped) {
			endStatus();
			audio.chuReallyLikeTrack.stop();
		}
		if (status == 0 && player.getFun() > 30 && player.getEnergy() > 30 && !player.firstGamePlay) {
			status55Timer += Gdx.graphics.getDeltaTime();
			if (status55Timer > status55Interval) {
				status55Timer = 0.0F;
				status55Interval = random.randomFloat(25.0F, 50.0F);
				setCurrentStatus(55);
			}
		}
		if (status == 0 && status56Trigger && !player.firstGamePlay) {
			status56Trigger = false;
			exclaimChoice = random.randomInt(0, 1);
			if (exclaimChoice == 0) {
				audio.playTrack(audio.chuTalkDucklingTrack);
			}
			if (exclaimChoice == 1) {
				audio.playTrack(audio.chuTalksPeePeeTrack);
			}
			setCurrentStatus(56);
		}
		// isStatusEnded with false only peeks, so status 57 is set again each frame until the end
		// flag of 27, 28 or 29 is consumed or restart clears it.
		if (status != 3 && status57Trigger || isStatusEnded(27, false) || isStatusEnded(28, false)
				|| isStatusEnded(29, false)) {
			setCurrentStatus(57);
		}
		if (status == 0 && status59Trigger) {
			setCurrentStatus(59);
			status59Trigger = false;
		}
		if (status == 0 && status60Trigger) {
			setCurrentStatus(60);
			status60Trigger = false;
		}
		// Only runs when the living-room outside setting equals 7 and the pet is in room 0.
		if (status == 0 && player.curLivingroomOutside == 7 && player.room == 0) {
			status61Timer += Gdx.graphics.getDeltaTime();
			if (status61Timer > status61Interval) {
				status61Timer = 0.0F;
				status61Interval = random.randomInt(5, 20);
				setCurrentStatus(61);
			}
		}
		// Items 34 and 35 are the grow and shrink potions (see canUseItem); when either status
		// ends, status 64 follows.
		if (world.selectedItem == 34 && itemDropped) {
			setCurrentStatus(62);
		}
		if (world.selectedItem == 35 && itemDropped) {
			setCurrentStatus(63);
		}
		if (consumeStatusEnd(62) || consumeStatusEnd(63)) {
			setCurrentStatus(64);
		}
		// Idle reaction every 5 to 20 seconds, only while EventManager reports no pending events.
		if (status == 0 && EventManager.getInstance().getPendingCount() == 0) {
			status65Timer += Gdx.graphics.getDeltaTime();
			if (status65Timer > status65Interval) {
				status65Timer = 0.0F;
				status65Interval = random.randomInt(5, 20);
				setCurrentStatus(65);
			}
		}
		if (status == 0 && EventManager.getInstance().eventPending) {
			EventManager.getInstance().eventPending = false;
			if (random.randomInt(0, 0) == 0) {
				setCurrentStatus(66);
			}
		}
	}
	// These checks run on any screen.
	if (status == 51 && tapped) {
		endStatus();
	}
	if ((stages.getScreenId() == 38 || stages.getScreenId() == 39) && status51Trigger) {
		status51Trigger = false;
		setCurrentStatus(51);
	}
	if (status == 58) {}
	if (stages.getScreenId() == 45 && status58Trigger) {
		status58Trigger = false;
		setCurrentStatus(58);
	}
	if (status == 17) {}
	// On screen 44 the idle status 17 repeats every 1 to 3 seconds after the first 2 s wait.
	if (status == 0 && stages.getScreenId() == 44) {
		status17Timer += Gdx.graphics.getDeltaTime();
		if (status17Timer > status17Interval) {
			status17Timer = 0.0F;
			status17Interval = random.randomInt(1, 3);
			setCurrentStatus(17);
		}
	}
	// The threshold is a new randomInt(6, 15) on every frame, so it is not fixed for one wait.
	if (stages.getScreenId() == 5 || stages.getScreenId() == 35 || stages.getScreenId() == 44) {
		if (status == 18) {}
		if (status == 0) {
			status18Timer += Gdx.graphics.getDeltaTime();
			if (status18Timer > random.randomInt(6, 15)) {
				status18Timer = 0.0F;
				int choice = random.randomInt(0, 2);
				if (choice == 0) {
					audio.playTrack(audio.chuHappy1Track);
				}
				if (choice == 1) {
					audio.playTrack(audio.chuHappy2Track);
				}
				if (choice == 2) {
					audio.playTrack(audio.chuHappy3Track);
				}
				setCurrentStatus(18);
			}
		}
	}
	// On screen 8, commentIndex (0 to 11) picks the comment track; if it is outside that range,
	// status 39 is still set with no track.
	if (stages.getScreenId() == 8) {
		if (status == 39) {}
		if (status == 0 && world.commentRequested && random.randomBoolean()) {
			if (commentIndex == 0) {
				audio.playTrack(audio.wardrobeOhThatsCoolTrack);
			}
			if (commentIndex == 1) {
				audio.playTrack(audio.wardrobeKawaiTrack);
			}
			if (commentIndex == 2) {
				audio.playTrack(audio.wardrobeLoveItTrack);
			}
			if (commentIndex == 3) {
				audio.playTrack(audio.wardrobeMhmTrack);
			}
			if (commentIndex == 4) {
				audio.playTrack(audio.wardrobeSweetTrack);
			}
			if (commentIndex == 5) {
				audio.playTrack(audio.wardrobePirateHatTrack);
			}
			if (commentIndex == 6) {
				audio.playTrack(audio.wardrobeOhFairyTrack);
			}
			if (commentIndex == 7) {
				audio.playTrack(audio.wardrobeExperiamosTrack);
			}
			if (commentIndex == 8) {
				audio.playTrack(audio.wardrobeMeowTrack);
			}
			if (commentIndex == 9) {
				audio.playTrack(audio.wardrobeNanaNaTrack);
			}
			if (commentIndex == 10) {
				audio.playTrack(audio.wardrobeBooTrack);
			}
			if (commentIndex == 11) {
				audio.playTrack(audio.chuChuChuTrack);
			}
			setCurrentStatus(39);
		}
		// Cleared on every frame of this screen, so a comment request that loses the random roll
		// is dropped, not retried.
		world.commentRequested = false;
		if (status == 40) {}
		// A game-over request also discards any pending comment.
		if (status == 0 && world.gameOverRequested) {
			world.commentRequested = false;
			world.gameOverRequested = false;
			setCurrentStatus(40);
		}
	}
	//Reset per-frame input flags
	touchedPet = false;
	swiped = false;
	tapped = false;
	released = false;
	tapReaction = -1;
	itemDropped = false;
	// Example: endStatus during update sets the cooldown to 3; the end of that update and the next
	// two take it to 2, 1 and 0, and the fourth end-of-update returns -1 to idle.
	if (statusCooldown == 0.0F && status == -1) {
		setCurrentStatus(0);
	}
	if (statusCooldown > 0.0F) {
		statusCooldown -= 1.0F;
	}
	// Restricted statuses are held back until this clock passes 3 s; see setCurrentStatus.
	if (lastRestrictedStatus > 0) {
		statusTime += Gdx.graphics.getDeltaTime();
	}
}

/**
 * Resets the one-shot flags, gains and tutorialStep so that each event is reported for one round
 * only; tutorialStepCurrent and the status itself are not touched.
 */
public void clearEvents()
{
	// On screen 28 the status 49 interval becomes about 10 million seconds, which stops that
	// reaction firing there.
	if (stages.getScreenId() == 28) {
		status49Interval = 9.999999E06F;
	}
	status16Trigger = false;
	droppedOnMouth = false;
	statusChanged = false;
	status9Trigger = false;
	status57Trigger = false;
	happinessGain = 0;
	foodGain = 0;
	energyGain = 0;
	hygieneGain = 0;
	cleanRewardGiven = false;
	scrubRewardGiven = false;
	itemThrown = false;
	status36Trigger = false;
	itemUsed = false;
	tutorialStep = 0;
	dragStarted = false;
	dragEnded = false;
	moving = false;
	doubleTapped = false;
	showerOff = false;
	tutorialNext = false;
	shaken = false;
	longPressed = false;
	flicked = false;
	status52Trigger = false;
	rubbed = false;
	actionTimer = 0.0F;
	world.itemTouched = false;
	status38Trigger = false;
	jumpSoundPlayed = false;
	sparklePending = false;
	soundToggled = false;
}

public void setTutorialNext()
{
	tutorialNext = true;
}

/**
 * True while status equals checked and statusChanged is set; statusChanged stays true until
 * clearEvents, so repeated checks before then all report the start. Never true for -1.
 */
public boolean isStatusStarted(int checked)
{
	boolean started;
	if (status == checked && statusChanged && status > -1) {
		random.log("Status().onStatus(" + status + ")");
		started = true;
	} else {
		started = false;
	}
	return started;
}

public boolean isStatusChanged()
{
	return statusChanged;
}

/**
 * Reads and clears the end flag, so only the first caller after endStatus sees the end.
 */
public boolean consumeStatusEnd(int checked)
{
	return isStatusEnded(checked, true);
}

/**
 * -1 is read at index 0, sharing the idle status's flag. With clearEndStatus false the flag stays
 * set for later readers.
 */
public boolean isStatusEnded(int checked, boolean clearEndStatus)
{
	boolean ended = false;
	if (statusEnded[checked == -1 ? 0 : checked]) {
		if (clearEndStatus) {
			statusEnded[checked == -1 ? 0 : checked] = false;
		}
		random.log("Status().onStatusEnd(" + checked + ") clearEndStatus = " + clearEndStatus + " | "
				+ GameUtils.getCallerName());
		ended = true;
	}
	return ended;
}

public int getCurrentStatus() {
	return status;
}

public int getPreviousStatus() {
	return previousStatus;
}

/**
 * Records the current status as ended, moves to -1 and starts the 3-update cooldown after which
 * update returns to idle; always stops the petting track, whatever status ended.
 */
public void endStatus()
{
	if (this.status > -1) {
		statusEnded[this.status] = true;
		if (ChuGame.isInitialized) {
			random.log("Status().setOnStatusEnd(" + this.status + ")" + GameUtils.getCallerName());
		}
	}
	setCurrentStatus(-1);
	statusCooldown = 3.0F;
	audio.chuPetTrack.stop();
}

/**
 * A restricted status is applied only when statusTime is at least 3 s; other statuses and -1 apply
 * at once. Example: petting starts and 2 s later the status 4 timer fires; 4 is recorded in
 * lastRestrictedStatus but skipped, and the timer has already re-rolled, so it waits for its next
 * turn. Each applied change resets statusTime, saves the status to the player preferences and sets
 * statusChanged.
 */
private void setCurrentStatus(int current) {
	if (statusAllowed[current == -1 ? 0 : current]) {
		lastRestrictedStatus = current;
	}
	if (!statusAllowed[current != -1 ? current : 0] || !(statusTime < 3.0F)) {
		statusTime = 0.0F;
		status = current;
		previousStatus = current;
		statusChanged = true;
		player.savedStatus = status;
		random.log("Status().set(" + current + ")");
	}
}

public void resetPreviousStatus()
{
	previousStatus = 0;
}

/**
 * Sets idle directly without statusChanged, saving or the restricted-status check that
 * setCurrentStatus applies.
 */
public void resetStatus()
{
	status = 0;
}

/**
 * Sets both step fields; tutorialStep lasts only until the next clearEvents, while
 * tutorialStepCurrent keeps the step.
 */
public void setTutorialStep(int step)
{
	this.tutorialStep = step;
	tutorialStepCurrent = step;
	random.log("setOnNextTutorialStep " + step + " | " + GameUtils.getCallerName());
}

public int getTutorialStep()
{
	return tutorialStep;
}

public int getTutorialStepCurrent()
{
	return tutorialStepCurrent;
}

// Whether the selected special item has any effect right now
private boolean canUseItem()
{
	// Item 34 needs size below 3, 35 size above 0, 31 hunger above 70, 32 any of hunger, fun,
	// clean or energy below 70, and 30 energy below 30; any other item id gives false.
	return world.selectedItem == 34 && player.getChuSize() < 3 || world.selectedItem == 35 && player.getChuSize() > 0
			|| world.selectedItem == 31 && player.getHunger() > 70
			|| world.selectedItem == 32 && (player.getHunger() < 70 || player.getFun() < 70
					|| player.getClean() < 70 || player.getEnergy() < 70)
			|| world.selectedItem == 30 && player.getEnergy() < 30;
}

/**
 * Records which potion was used, by item id, on the player preferences; other ids change nothing.
 */
private void markItemUsed(GameData.RoomItem item)
{
	if (item.id == 30) {
		player.potionEnergyUsed = true;
	}
	if (item.id == 32) {
		player.potionMaxUsed = true;
	}
	if (item.id == 31) {
		player.potionHungryUsed = true;
	}
	if (item.id == 35) {
		player.potionShrinkUsed = true;
	}
	if (item.id == 34) {
		player.potionGrowUsed = true;
	}
}
	
}
