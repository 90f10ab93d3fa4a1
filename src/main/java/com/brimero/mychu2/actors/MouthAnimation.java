/*
 * Drives the avatar's mouth sprite from the story status machine. update() polls StatusManager
 * through a fixed list of per-status handlers. Each handler swaps the mouth region directly,
 * queues scene2d Actions on this Group, plays a track, or drives the timed on/off pattern in
 * animateMouthDelayed. That pattern keeps its state in instance fields, so only one timed pattern
 * runs at a time, and it only advances while update() keeps being called. Every reset returns to
 * idleMouth, and patterns called with removeFlag true end the current status after their last
 * frame.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MouthAnimation extends Group {

	/**
	 * Singletons fetched once per instance: progress supplies the fun value and wake-up round,
	 * sounds supplies the atlas and every track, and story is the status state that is polled here
	 * and sometimes ended.
	 */
	GamePreferences progress = GamePreferences.getInstance();
	GameAssets sounds = GameAssets.getInstance();
	GameData preferences = GameData.getInstance();
	StatusManager story = StatusManager.getInstance();
	GameUtils utils = GameUtils.getInstance();

	/**
	 * Resting pose that every reset returns to. The deferred Runnables read this field when they
	 * run, not when they are queued, so a change made by updateIdleMouth in between affects them.
	 */
	private String idleMouth;

	private NamedRegionButton mouth;
	/**
	 * Wall-clock millisecond at which the current timed pattern began; every on/off offset is
	 * compared against the time elapsed since this point.
	 */
	long startTime;
	
	boolean animating = false;
	
	private float timer;
	/**
	 * Seconds of frame delta added up while status 8 is current and fun is above 30; zeroed after
	 * each laugh and kept as is while the condition is false.
	 */
	float loughTimer;
	
	/**
	 * True between a status change and the moment the start delay of animateMouthDelayed has
	 * passed.
	 */
	boolean queued = false;
	long queueStartTime;
	/**
	 * Static, so every instance shares one value; written open/closed by the timed pattern.
	 */
	static boolean mouthOpen;
	
	/**
	 * Counts closed on/off pairs. It moves in step with frameIndex, and the pattern stops once it
	 * reaches the length of the on array.
	 */
	int completedCycles;
	int frameIndex;
	

	public MouthAnimation () {
		// Starts on the closed region so the first drawn frame matches the default idleMouth.
		mouth = new NamedRegionButton(104, 47, sounds.chuAtlas);
		addActor(mouth);
		idleMouth = "mouth_close";
		mouth.setRegionByName(idleMouth);
	}
	
	/**
	 * Cancels queued Actions and stops a running timed pattern. The queued flag is left untouched,
	 * so a delayed start that is still pending will begin anyway. The pose used here is always
	 * mouth_close, not idleMouth.
	 */
	public void reset() {
		clearActions();
		animating = false;
		mouth.setRegionByName("mouth_close");
	}
	
	/**
	 * Holds the mouth open from the start of status 5 until consumeStatusEnd(5) reports its end.
	 */
	private void syncMouthWithFlag() {
		if (story.isStatusStarted(5)) {
			mouth.setRegionByName("mouth_open");
		}
		// Reset
		if (story.consumeStatusEnd(5)) {
			mouth.setRegionByName("mouth_close");
		}
	}
	
	/**
	 * Status 7 gives six open/close blinks of 0.17 s each way, about 6 × 0.34 = 2.04 s in all.
	 */
	private void chatterOnEvent() {
		if (story.isStatusStarted(7)) {
			// clearActions drops every Action on this Group, including the endless loop from
			// status 3, so the chatter runs alone.
			clearActions();
			
			addAction(Actions.sequence(Actions.repeat(6, Actions.sequence(
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_open");
						}
					}),
					Actions.delay(.17f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_close");
						}
					
					}),
					Actions.delay(.17f)
			))));
		}
		
		// Reset
		if (story.consumeStatusEnd(7)) {
			clearActions();
		}
	}
	
	/**
	 * The start check plays one of three voice lines chosen by randomRoll. While status 9 stays
	 * current, the matching timing runs and ends the status on its last frame. Rolls other than 3,
	 * 4 and 5 do nothing here.
	 */
	private void speakAvatarLines() {
		if (story.isStatusStarted(9)) {

			if (story.randomRoll == 3) {
				sounds.playTrack(sounds.chuWhosThereTrack);
			}
			if (story.randomRoll == 4) {
				sounds.playTrack(sounds.chuHmmTrack);
			}
			if (story.randomRoll == 5) {
				sounds.playTrack(sounds.chuWhatTrack);
			}
		}

		if (story.getCurrentStatus() == 9) {
			if (story.randomRoll == 3) {
				// Open 0–214 ms, closed until 414 ms, open again until 714 ms, then the status is
				// ended.
				animateMouth("mouth_open", true, new int[]{0, 414}, new int[]{214, 714});
			}
			if (story.randomRoll == 4) {
				animateClose(true);
			}
			if (story.randomRoll == 5) {
				animateOpen(true);
			}
		}
	}
	
	// Defaults
	private void animateOpen(boolean isEnded) {
		// Single pulse, traced: the mouth opens once more than 180 ms have passed, closes after
		// 285 ms, completedCycles becomes 1, which equals on.length, so the pattern stops.
		animateMouth("mouth_open", isEnded, new int[]{180}, new int[]{285});
	}
	
	/**
	 * Uses mouth_close as the "open" pose, so the face stays still for 480 ms while the timing
	 * still runs and ends the status.
	 */
	private void animateClose(boolean isEnded) {
		animateMouth("mouth_close", isEnded, new int[]{0}, new int[]{480});
	}
	
	/**
	 * Each start of status 10 moves variantIndex to the next of three songs, for example 2 → 3 →
	 * wrapped to 0. The same index then picks the timing while the status is current.
	 */
	private void singSongLines() {
		if (story.isStatusStarted(10)) {
			story.variantIndex = story.variantIndex + 1;

			if (story.variantIndex > 2) {
				story.variantIndex = 0;
			}

			if (story.variantIndex == 0) {
				sounds.playTrack(sounds.chuLetsPlayGamesTrack);
			}
			if (story.variantIndex == 1) {
				sounds.playTrack(sounds.chuPlayGamesTrack);
			}
			if (story.variantIndex == 2) {
				sounds.playTrack(sounds.chuPlayGames2Track);
			}
		}

		if (story.getCurrentStatus() == 10) {
			if (story.variantIndex == 0) {
				animateMouth("mouth_open", true, new int[]{250, 870, 1200, 1450, 1680}, new int[]{450, 970, 1300, 1500, 1880});
			}
			if (story.variantIndex == 1) {
				animateMouth("mouth_open", true, new int[]{180, 530, 900, 1180}, new int[]{300, 780, 980, 1450});
			}
			if (story.variantIndex == 2) {
				animateMouth("mouth_open", true, new int[]{30, 260, 650, 890}, new int[]{110, 320, 720, 1150});
			}
		}
	}

	// Upset / Negative events
	private void showSadMouth() {
		// Sad pose for the whole of status 11; the end check passes false as given and restores
		// idleMouth.
		if (story.isStatusStarted(11)) {
			mouth.setRegionByName("mouth_sad");
		}
		if (story.isStatusEnded(11, false)) {
			mouth.setRegionByName(idleMouth);
		}
	}
	
	/**
	 * At the start of status 2 the sleeping track stops and all queued Actions are cancelled. The
	 * timing is then picked by the wake-up round.
	 */
	private void animateLevelSong() {
		if (story.isStatusStarted(2)) {
			sounds.chuSleepingTrack.stop();
			clearActions();
		}

		if (story.getCurrentStatus() == 2) {
			if (progress.chuWakeUpRound == 0) {
				animateMouth("mouth_open", true, new int[]{100, 750, 1180, 1650, 1950, 2300, 2760, 3180}, 
						new int[]{200, 820, 1300, 1720, 2070, 2450, 2900, 3500});
			}
			if (progress.chuWakeUpRound == 1) {
				animateMouth("mouth_open", true, new int[]{100, 630, 850, 970, 1300, 1950, 2070, 2250, 2400, 2680, 3100, 3330, 3630}, 
						new int[]{380, 750, 940, 1050, 1600, 2025, 2140, 2300, 2470, 2850, 3200, 3400, 4000});
			}
			// Rounds 2 and 4 share one short two-pulse pattern; rounds outside 0–4 get no timing
			// at all, so this class never ends status 2 for them.
			if (progress.chuWakeUpRound == 2 || progress.chuWakeUpRound == 4) {
				animateMouth("mouth_open", true, new int[]{150, 650}, new int[]{400, 1100});
			}
			if (progress.chuWakeUpRound == 3) {
				animateMouth("mouth_open", true, new int[]{500, 750, 1000, 1100, 1500, 1900, 2000, 2220, 2450, 3140, 3320, 3550, 3650, 3940, 4270}, 
						new int[]{600, 840, 1050, 1250, 1600, 1950, 2060, 2270, 2750, 3230, 3370, 3600, 3720, 4050, 4580});
			}
		}
	}

	/**
	 * Starts the track for each song status. The timing for status 42 lives in animateLevel42,
	 * while every other song here has its own timing below.
	 */
	private void animateSongs() {
		if (story.isStatusStarted(12)) {
			sounds.playTrack(sounds.chuTidadabumTrack);
		}
		if (story.isStatusStarted(37)) {
			sounds.playTrack(sounds.chuRockinAroundTrack);
		}
		if (story.isStatusStarted(41)) {
			sounds.playTrack(sounds.chuTotoroTrack);
		}
		if (story.isStatusStarted(42)) {
			sounds.playTrack(sounds.chuILuvFridayTrack);
		}
		if (story.isStatusStarted(45)) {
			sounds.playTrack(sounds.chuDoYouWannaTrack);
		}
		if (story.isStatusStarted(46)) {
			sounds.playTrack(sounds.chuTwinkleStarTrack);
		}
		if (story.isStatusStarted(47)) {
			sounds.playTrack(sounds.chuPlumbSongTrack);
		}
		if (story.isStatusStarted(55)) {
			sounds.playTrack(sounds.chuReallyLikeTrack);
		}

		if (story.getCurrentStatus() == 12) {
			animateMouth("mouth_open", true, new int[]{180, 300, 1120, 1300, 2160, 2330, 2480, 2640, 2800, 2970, 3150}, 
					new int[]{240, 500, 1250, 1400, 2290, 2430, 2580, 2740, 2900, 3150, 3250});
		}
		if (story.getCurrentStatus() == 37) {
			animateMouth("mouth_open", true, new int[]{100, 200, 400, 750, 1850, 2200, 2500, 3200, 3450, 3700, 4130, 4550, 4900, 5300}, 
					new int[]{150, 300, 550, 1450, 2000, 2300, 2900, 3400, 3600, 3800, 4400, 4700, 4970, 5800});
		}
		if (story.getCurrentStatus() == 41) {
			animateMouth("mouth_open", true, new int[]{120, 370, 550, 750, 970, 1400, 1830, 2290, 2500, 2950}, 
					new int[]{280, 450, 660, 840, 1300, 1680, 2160, 2400, 2840, 3360});
		}
		if (story.getCurrentStatus() == 45) {
			animateMouth("mouth_open", true, new int[]{100, 420, 750, 1080, 1430, 1700, 2050, 2580}, 
					new int[]{300, 650, 950, 1250, 1600, 1780, 2350, 3230});
		}
		if (story.getCurrentStatus() == 46) {
			animateMouth("mouth_open", true, new int[]{200, 700, 1160, 1600, 1970, 2700, 3180, 4300, 4700, 5120, 5700, 6150, 6780, 7300}, 
					new int[]{320, 900, 1300, 1800, 2600, 3000, 3780, 4470, 5050, 5350, 6000, 6380, 7100, 7900});
		}
		if (story.getCurrentStatus() == 47) {
			animateMouth("mouth_open", true, new int[]{130, 650, 1100, 1600, 1980, 2300, 2600, 2780, 3050, 3300, 3560, 3800, 3900, 4160, 4300, 4450, 4740, 4980}, 
					new int[]{300, 760, 1300, 1800, 2130, 2430, 2700, 2900, 3100, 3400, 3660, 3850, 4000, 4250, 4400, 4570, 4850, 5450});
		}
		if (story.getCurrentStatus() == 55) {
			animateMouth("mouth_open", true, new int[]{150, 400, 620, 850, 1100, 1360, 1600, 1800, 2300, 2600}, 
					new int[]{350, 580, 680, 1000, 1250, 1500, 1720, 2000, 2400, 2800});
		}

		// When any of these songs ends (42 is not in the list), the mouth is forced back to
		// idleMouth in case a frame was left open.
		if (story.isStatusEnded(12, false) || story.isStatusEnded(37, false) || story.isStatusEnded(41, false) || 
				story.isStatusEnded(45, false) || story.isStatusEnded(46, false) || story.isStatusEnded(47, false) || 
				story.isStatusEnded(55, false)) {
			utils.log("RESET SINGING ANIMATION (Mouth)");
			mouth.setRegionByName(idleMouth);
		}
	}

	// Choices
	private void animateChoice() {
		// For hungerVariant 0 only the sad pose and track are set. It has no timed pattern, so
		// this class never ends status 13 for that variant.
		if (story.isStatusStarted(13)) {

			if (story.hungerVariant == 0) {
				mouth.setRegionByName("mouth_sad");
				sounds.playTrack(sounds.chuFeedMe1Track);
			}
			if (story.hungerVariant == 1) {
				sounds.playTrack(sounds.chuFeedMe2Track);
			}
			if (story.hungerVariant == 2) {
				sounds.playTrack(sounds.chuFeedMe3Track);
			}
		}

		if (story.getCurrentStatus() == 13) {
			if (story.hungerVariant == 1) {
				// removeFlag is false, so the status stays current after the two pulses and the
				// mouth simply rests on idleMouth.
				animateMouth("mouth_open", false, new int[]{150, 280}, new int[]{390, 500});
			}
			if (story.hungerVariant == 2) {
				animateMouth("mouth_open", true, new int[]{50, 330, 600, 920, 1150}, 
						new int[]{110, 570, 700, 1000, 1430});
			}
		}
	}

	/**
	 * Variants 0 and 1 use timed patterns that leave the status running. Variant 2 is scripted
	 * with Actions instead: open at 0.1 s, wondering at 0.3 s, idle at 0.8 s.
	 */
	private void animateAnswer() {
		if (story.isStatusStarted(35)) {

			if (story.hygieneVariant == 0) {
				sounds.playTrack(sounds.chuWashMe0Track);
			}
			if (story.hygieneVariant == 1) {
				sounds.playTrack(sounds.chuWashMe1Track);
			}
			if (story.hygieneVariant == 2) {
				sounds.playTrack(sounds.chuWashMe2Track);
			}
		}

		if (story.getCurrentStatus() == 35) {
			if (story.hygieneVariant == 0) {
				animateMouth("mouth_open", false, new int[]{80, 400, 670, 950}, new int[]{150, 540, 770, 1270});
			}
			if (story.hygieneVariant == 1) {
				animateMouth("mouth_open", false, new int[]{80, 425}, new int[]{170, 680});
			}
		}
		if (story.isStatusStarted(35)) {
			if (story.hygieneVariant == 2) {
				addAction(Actions.sequence(
						Actions.delay(.1f),
						Actions.run (new Runnable() {
							public void run () {
								mouth.setRegionByName("mouth_open");
							}
						}),
						Actions.delay(.2f),
						Actions.run (new Runnable() {
							public void run () {
								mouth.setRegionByName("mouth_wondering");
							}
						}),
						Actions.delay(.5f),
						Actions.run (new Runnable() {
							public void run () {
								mouth.setRegionByName(idleMouth);
							}	
						})
				));
			}
		}
	}
	
	private void animateVariant() {
		if (story.getCurrentStatus() == 38) {
			if (story.status38Index == 0) {
				animateMouth("mouth_open", true, new int[]{120, 700, 1000}, new int[]{250, 800, 1200});
			}
			if (story.status38Index == 1) {
				animateMouth("mouth_open", true, new int[]{50, 425}, new int[]{250, 700});
			}
			if (story.status38Index == 2) {
				// Uses the smile region as the pulse pose, shown from 100 to 1000 ms.
				animateMouth("mouth_smile", true, new int[]{100}, new int[]{1000});
			}
		}
	}

	private void animateLevel14() {
		if (story.getCurrentStatus() == 14) {
			// One long open from 120 to 1800 ms; the status is not ended here.
			animateMouth("mouth_open", false, new int[]{120}, new int[]{1800});
		}
	}

	// Positive
	private void smileOnEvent() {
		// Status 6 only sets the smile; nothing in this method restores idleMouth.
		if (story.isStatusStarted(6)) {
			mouth.setRegionByName("mouth_smile");
		}
	}

	/**
	 * While status 8 is current and fun is above 30, a random laugh plays. The threshold is drawn
	 * anew on every call, so the wait varies between the two bounds given to randomFloat. Each
	 * laugh shows the laugh pose for 0.8 s before returning to idleMouth.
	 */
	private void randomLaugh() {
		if (story.getCurrentStatus() == 8 && progress.getFun() > 30) {
			loughTimer += Gdx.graphics.getDeltaTime();
			if (loughTimer > utils.randomFloat(2f, 5f)) {
				loughTimer = 0;
				story.shaken = true;
				int rand = utils.randomInt(0, 2);
				if (rand == 0) {
					sounds.playTrack(sounds.chuHappy1Track);
				}
				if (rand == 1) {
					sounds.playTrack(sounds.chuHappy2Track);
				}
				if (rand == 2) {
					sounds.playTrack(sounds.chuHappy3Track);
				}
				mouth.setRegionByName("mouth_lough");
				addAction(Actions.sequence(
						Actions.delay(.8f),
						Actions.run (new Runnable() {
							public void run () {
								mouth.setRegionByName(idleMouth);
							}
						})));
			}
		}
	}

	/**
	 * Seven statuses share one cheer: the same track and one 240–350 ms pulse, which leaves the
	 * status running.
	 */
	private void animateSpecialLevels() {
		if (story.isStatusStarted(15) || story.isStatusStarted(26) || story.isStatusStarted(27) || 
				story.isStatusStarted(28) || story.isStatusStarted(29) || story.isStatusStarted(40) || story.isStatusStarted(64)) {
			sounds.playTrack(sounds.chuYeahTrack);
		}

		if (story.getCurrentStatus() == 15 || story.getCurrentStatus() == 26 || story.getCurrentStatus() == 27 || 
				story.getCurrentStatus() == 28 || story.getCurrentStatus() == 29 || story.getCurrentStatus() == 40 || story.getCurrentStatus() == 64) {
			animateMouth("mouth_open", false, new int[]{240}, new int[]{350});
		}
	}
	
	/**
	 * Laugh pose held from the start of status 18 until consumeStatusEnd(18) reports its end.
	 */
	private void laughOnEvent() {
		if (story.isStatusStarted(18)) {
			mouth.setRegionByName("mouth_lough");
		}
		if (story.consumeStatusEnd(18)) {
			mouth.setRegionByName(idleMouth);
		}
	}
	
	/**
	 * Timeline from the start of status 20: laugh at 0.3 s, idle at 1.1 s.
	 */
	private void delayedLaugh() {
		if (story.isStatusStarted(20)) {
			addAction(Actions.sequence(
					Actions.delay(.3f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_lough");
						}
					}),
					Actions.delay(.8f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
	}
	
	private void animateLevel21() {
		if (story.isStatusStarted(21) || story.isStatusStarted(34)) {
			sounds.playTrack(sounds.chuHiTrack);
		}
		if (story.getCurrentStatus() == 21 || story.getCurrentStatus() == 34) {
			// The laugh region is the pulse pose here, shown from 280 to 500 ms after statuses 21
			// or 34.
			animateMouth("mouth_lough", false, new int[]{280}, new int[]{500});
		}
	}
	
	private void wonderAt22() {
		if (story.getCurrentStatus() == 22) {
			animateMouth("mouth_wondering", false, new int[]{120}, new int[]{300});
		}
	}
	
	private void openAt23() {
		if (story.getCurrentStatus() == 23) {
			animateMouth("mouth_open", false, new int[]{75}, new int[]{300});
		}
	}
	
	/**
	 * Timeline from the start of status 24: laugh at 0.1 s, idle at 0.25 s, tongue at 0.75 s, idle
	 * at 1.25 s.
	 */
	private void tongueSequence() {
		if (story.isStatusStarted(24)) {
			addAction(Actions.sequence(
					Actions.delay(.1f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_lough");
						}
					}),
					Actions.delay(.15f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					}),
					Actions.delay(.5f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_tongue");
						}
					}),
					Actions.delay(.5f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
	}
	
	private void animateLevel4() {
		if (story.isStatusStarted(4)) {
			sounds.playTrack(sounds.chuSleepyTrack);
		}
		if (story.getCurrentStatus() == 4) {
			animateMouth("mouth_open", false, new int[]{270, 800}, new int[]{670, 1200});
		}
	}
	
	/**
	 * Reads the current status rather than its start, so the open pose is re-applied on every
	 * update while status 31 is current.
	 */
	private void openOrCloseAt31() {
		if (story.getCurrentStatus() == 31) {
			mouth.setRegionByName("mouth_open");
		}
		if (story.consumeStatusEnd(31)) {
			mouth.setRegionByName(idleMouth);
		}
	}
	
	/**
	 * Two things write the pose at once. An Action shows wondering from 0.35 s to 0.7 s, and the
	 * timed pattern opens 100–350 ms and 1000–1200 ms, so whichever runs last in a frame decides
	 * the region.
	 */
	private void animateLevel32() {
		if (story.isStatusStarted(32)) {
			sounds.playTrack(sounds.chuIdleOkayTrack);
			addAction(Actions.sequence(
					Actions.delay(.35f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_wondering");
						}
					}),
					Actions.delay(.35f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
		if (story.getCurrentStatus() == 32) {
			animateMouth("mouth_open", true, new int[]{100, 1000}, new int[]{350, 1200});
		}
	}
	
	/**
	 * The smile is set, and a 1 s Action returns the mouth to idle; the timed pattern then opens
	 * from 1025 to 1150 ms and from 1250 to 1350 ms before ending status 33.
	 */
	private void smileAt33() {
		if (story.isStatusStarted(33)) {
			mouth.setRegionByName("mouth_smile");
			addAction(Actions.sequence(
					Actions.delay(1f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
		if (story.getCurrentStatus() == 33) {
			animateMouth("mouth_open", true, new int[]{1025, 1250}, new int[]{1150, 1350});
		}
	}
	
	private void smileAt1() {
		if (story.isStatusStarted(1)) {
			mouth.setRegionByName("mouth_smile");
		}
	}
	
	/**
	 * Only while status 0 is current. Fun 30 makes the resting pose sad, fun 31 makes it closed.
	 * Because it runs midway through update(), handlers listed after it see the new value in the
	 * same update.
	 */
	private void updateIdleMouth() {
		if (story.getCurrentStatus() == 0) {
			if (progress.getFun() < 31) {
				idleMouth = "mouth_sad";
			}
			if (progress.getFun() > 30) {
				idleMouth = "mouth_close";
			}
		}
	}
	
	private void openOrCloseAt25() {
		if (story.isStatusStarted(25)) {
			mouth.setRegionByName("mouth_open");
		}
		if (story.consumeStatusEnd(25)) {
			mouth.setRegionByName(idleMouth);
		}
	}
	
	private void animateLevel36() {
		if (story.getCurrentStatus() == 36) {
			animateMouth("mouth_open", true, new int[]{460, 930, 1150}, new int[]{640, 1050, 1400});
		}
	}

	/**
	 * commentIndex picks one of twelve comment timings for status 39; index 10 uses the wondering
	 * pose, and indexes outside 0–11 animate nothing.
	 */
	private void animateByAlternate() {
		if (story.getCurrentStatus() == 39) {
			if (story.commentIndex == 0) {
				animateMouth("mouth_open", true, new int[]{150, 650, 1100}, new int[]{330, 730, 1350});
			}
			if (story.commentIndex == 1) {
				animateMouth("mouth_open", true, new int[]{300, 490}, new int[]{425, 590});
			}
			if (story.commentIndex == 2) {
				animateMouth("mouth_open", true, new int[]{0}, new int[]{550});
			}
			if (story.commentIndex == 3) {
				animateMouth("mouth_open", true, new int[]{530}, new int[]{860});
			}
			if (story.commentIndex == 4) {
				animateMouth("mouth_open", true, new int[]{120, 325}, new int[]{240, 840});
			}
			if (story.commentIndex == 5) {
				animateMouth("mouth_open", true, new int[]{100}, new int[]{350});
			}
			if (story.commentIndex == 6) {
				animateMouth("mouth_open", true, new int[]{80, 800, 1250}, new int[]{320, 950, 1600});
			}
			if (story.commentIndex == 7) {
				animateMouth("mouth_open", true, new int[]{70, 650, 900, 1050, 1260}, new int[]{220, 850, 970, 1200, 1530});
			}
			if (story.commentIndex == 8) {
				animateMouth("mouth_open", true, new int[]{90}, new int[]{500});
			}
			if (story.commentIndex == 9) {
				animateMouth("mouth_open", true, new int[]{70, 250, 385, 540, 720, 1100, 1680, 1840, 2220}, 
						new int[]{170, 310, 470, 620, 850, 1500, 1760, 1980, 2550});
			}
			if (story.commentIndex == 10) {
				animateMouth("mouth_wondering", true, new int[]{70}, new int[]{700});
			}	
			if (story.commentIndex == 11) {
				animateMouth("mouth_open", true, new int[]{470, 930, 1150}, new int[]{600, 1030, 1380});
			}
		}
	}
	
	/**
	 * Runs on every update where jumpSoundPlayed is true. Each such update sets the laugh pose and
	 * queues its own 0.3 s return to idleMouth; the flag is not cleared here.
	 */
	private void laughAndReset() {
		if (story.jumpSoundPlayed) {
			mouth.setRegionByName("mouth_lough");
			addAction(Actions.sequence(
					Actions.delay(.3f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
	}
	
	private void animateLevel42() {
		if (story.getCurrentStatus() == 42) {
			animateMouth("mouth_open", true, new int[]{90, 640, 940, 1330, 1590}, new int[]{230, 830, 1130, 1530, 1790});
		}
	}
	
	private void animateLevel43() {
		// Only greetingVariant 0 gets the welcome-back track and timing; other variants leave
		// status 43 to other code.
		if (story.isStatusStarted(43) && story.greetingVariant == 0) {
			sounds.playTrack(sounds.chuTalkWelcomeBackTrack);
		}
		if (story.getCurrentStatus() == 43 && story.greetingVariant == 0) {
			animateMouth("mouth_open", true, new int[]{150, 1000, 1200, 1620}, new int[]{650, 1080, 1270, 1700});
		}
	}
	
	private void animateLevel44() {
		if (story.isStatusStarted(44)) {
			sounds.playTrack(sounds.chuGoodMorningTrack);
		}

		if (story.getCurrentStatus() == 44) {
			animateMouth("mouth_open", true, new int[]{100, 630, 840}, new int[]{300, 750, 1000});
		}
	}
	
	private void animateLevel49() {
		if (story.isStatusStarted(49)) {
			sounds.playTrack(sounds.chuTalkGoOutsideTrack);
		}
		if (story.getCurrentStatus() == 49) {
			animateMouth("mouth_open", true, new int[]{200, 780, 1070, 1220, 1770}, new int[]{320, 870, 1150, 1400, 2070});
		}
	}
	
	private void animateLevel50() {
		if (story.isStatusStarted(50)) {
			sounds.playTrack(sounds.chuTalkThatWasCoolTrack);
		}
		if (story.getCurrentStatus() == 50) {
			animateMouth("mouth_open", true, new int[]{200, 1100, 1450, 1850}, new int[]{720, 1260, 1600, 2300});
		}
	}
	
	/**
	 * Opens at once on the start of status 51 and closes 0.3 s later.
	 */
	private void animateLevel51() {
		if (story.isStatusStarted(51)) {
			addAction(Actions.sequence(
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_open");
						}
					}),
					Actions.delay(.3f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
	}
	
	/**
	 * exclaimChoice 0 pulses the wondering pose twice; 1 gives a single open pulse from 530 to 860
	 * ms.
	 */
	private void animateLevel56() {
		if (story.getCurrentStatus() == 56) {
			if (story.exclaimChoice == 0) {
				animateMouth("mouth_wondering", true, new int[]{250, 530}, new int[]{400, 900});
			}
			if (story.exclaimChoice == 1) {
				animateMouth("mouth_open", true, new int[]{530}, new int[]{860});
			}
		}
	}

	/**
	 * Actions.repeat with -1 loops forever: wondering for 1 s, open for 1 s. Within this class
	 * only a clearActions call (reset, status 7 or the start of status 2) stops it.
	 */
	private void repeatWondering() {
		if (story.isStatusStarted(3)) {
			addAction(Actions.repeat(-1, Actions.sequence(
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_wondering");
						}
					}),
					Actions.delay(1),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_open");
						}
					}),
					Actions.delay(1)
			)));
		}
	}
	
	/**
	 * The hello track starts 0.8 s after status 59 begins, and the pulses at 900 ms and 1125 ms
	 * are timed from the status change, so both sit after that delay.
	 */
	private void animateLevel59() {
		if (story.isStatusStarted(59)) {
			timer = 0;
			addAction(Actions.sequence(
					Actions.delay(.8f),
					Actions.run (new Runnable() {
						public void run () {
							sounds.playTrack(sounds.chuHelloTrack);
						}
					})
			));
		}
		if (story.getCurrentStatus() == 59) {
			animateMouth("mouth_open", true, new int[]{900, 1125}, new int[]{1050, 1450});
		}
	}
	
	/**
	 * Timeline from the start of status 60: at 0.5 s the huh track plays and the mouth wonders; at
	 * 1.0 s it returns to idle.
	 */
	private void animateLevel60() {
		if (story.isStatusStarted(60)) {
			addAction(Actions.sequence(
					Actions.delay(.5f),
					Actions.run (new Runnable() {
						public void run () {
							sounds.playTrack(sounds.chuHuh2Track);
							mouth.setRegionByName("mouth_wondering");
						}
					}),
					Actions.delay(.5f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
						}
					})
			));
		}
	}
	
	private void animateLevel61() {
		if (story.isStatusStarted(61)) {
			sounds.playTrack(sounds.chuScrayTrack);
		}
		if (story.getCurrentStatus() == 61) {
			// With a 257 ms start delay and on[0] = 0, the mouth opens about 257 ms after the
			// change. It closes near 257+631 = 888 ms, and opens again from 1088 to 1538 ms.
			animateMouthDelayed("mouth_open", 257, true, new int[]{0, 831}, new int[]{631, 1281});
		}
	}
	
	/**
	 * The pulses for status 65 end near 114+3064 = 3178 ms and do not end the status. The Action
	 * script does that instead: giggle at 3.5 s, open at 3.74 s, then idle and endStatus at 4.74
	 * s.
	 */
	private void animateLevel65() {
		if (story.isStatusStarted(65)) {
			sounds.playTrack(sounds.chuPamPamTrack);
			addAction(Actions.sequence(
					Actions.delay(3.5f),
					Actions.run (new Runnable() {
						public void run () {
							sounds.playTrack(sounds.chuGiggleTrack);
						}
					}),
					Actions.delay(.24f),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName("mouth_open");
						}
					}),
					Actions.delay(1),
					Actions.run (new Runnable() {
						public void run () {
							mouth.setRegionByName(idleMouth);
							story.endStatus();
						}
					})
			));
		}
		if (story.getCurrentStatus() == 65) {
			animateMouthDelayed("mouth_open", 114, false, new int[] {0, 448, 831, 1248, 1648, 2048, 2414, 2864}, new int[] {164, 581, 1048, 1448, 1881, 2231, 2631, 3064});
		}
	}
	
	private void animateLevel66() {
		if (story.isStatusStarted(66)) {
			addAction(Actions.sequence(
					Actions.delay(2.5f),
					Actions.run (new Runnable() {
						public void run () {
							sounds.playTrack(sounds.chuIdleOkayTrack);
						}
					})
			));
		}
		if (story.getCurrentStatus() == 66) {
			// Reuses the status 32 timing shifted by the 2500 ms delay: open from 2600 to 2850 ms
			// and from 3500 to 3700 ms after the change, matching the track queued at 2.5 s.
			animateMouthDelayed("mouth_open", 2500, true, new int[] {100, 1000}, new int[] {350, 1200});
		}
	}

	/**
	 * Calls every handler in a fixed order. Region changes made directly in one update are
	 * overwritten by handlers called later, so the order decides which pose wins when statuses
	 * overlap.
	 */
	public void update() {
		
		// Speak sequences
		speakAvatarLines();
		syncMouthWithFlag();
		singSongLines();
		
		showSadMouth();
		chatterOnEvent();
		animateLevelSong();
		animateSongs();
		animateChoice();

		animateLevel14();
		smileOnEvent();
		randomLaugh();
		animateSpecialLevels();
		
		// Various action listeners
		laughOnEvent();
		delayedLaugh();
		animateLevel21();
		wonderAt22();
		openAt23();
		tongueSequence();
		animateLevel4();
		openOrCloseAt31();
		animateLevel32();
		smileAt33();
		updateIdleMouth();
		smileAt1();
		openOrCloseAt25();
		animateLevel36();
		
		// Randomizers
		animateAnswer();
		animateVariant();
		animateByAlternate();
		
		laughAndReset();
		
		animateLevel42();
		animateLevel43();
		animateLevel44();
		animateLevel49();
		animateLevel50();
		animateLevel51();
		animateLevel56();
		
		repeatWondering();
		animateLevel59();
		
		animateLevel60();
		animateLevel61();
		animateLevel65();
		animateLevel66();
	}

	public void onHide () {

	}
	
	/**
	 * A zero delay means the pattern begins on the first update where more than 0 ms have passed
	 * since the status change.
	 */
	private void animateMouth(String openMouth, boolean removeFlag, final int[] on, final int[] off) {
		animateMouthDelayed(openMouth, 0, removeFlag, on, off);
	}
	
	// Plays the on/off timings (ms) once the status became active and the start delay has passed
	private void animateMouthDelayed(String openMouth, int ms, boolean removeFlag, final int[] on, final int[] off) {

		// Each call made while the story is active restarts the countdown and rewinds the frame
		// index. The ms delay is therefore counted from the last call on which isStatusChanged() was
		// true.
		if (story.isStatusChanged()) {
			queueStartTime = System.currentTimeMillis();
			queued = true;
			// Clearing animating lets a new status take over at once, even in the middle of a
			// previous pattern.
			animating = false;
			frameIndex = 0;
		}
		
		// Start point of the pattern: the mouth is set to idleMouth and all counters are cleared.
		// Any pose a handler set at the status start is replaced here.
		if (queued && (System.currentTimeMillis() - queueStartTime > ms)) {
			mouth.setRegionByName(idleMouth);
			mouthOpen = false;
			completedCycles = 0;
			startTime = System.currentTimeMillis();
			animating = true;
			queued = false;
			frameIndex = 0;
		}

		if (animating) {
			// Only the pair at frameIndex is checked, so at most one pair closes per update. If an
			// update arrives after both offsets have passed, the open region is set and then
			// replaced by idle within the same call. The off array needs at least as many entries
			// as on.
			if (System.currentTimeMillis() - startTime > on[frameIndex]) {
				mouth.setRegionByName(openMouth);
				mouthOpen = true;
			}

			if (System.currentTimeMillis() - startTime > off[frameIndex]) {
				mouth.setRegionByName(idleMouth);
				mouthOpen = false;
				completedCycles++;
				frameIndex++;
			}
			// Checked right after frameIndex moves, so on[frameIndex] is never read past the last
			// pair. Once stopped, nothing more happens until isStatusChanged() starts a new
			// pattern, even though the status may still be current.
			if (completedCycles >= on.length) {
				animating = false;
				if (removeFlag) {
					// Ends whichever status is current at that moment; patterns called with
					// removeFlag false leave their status running for other code to end.
					story.endStatus();
				}
				mouth.setRegionByName(idleMouth);
			}
		}


	}
}
