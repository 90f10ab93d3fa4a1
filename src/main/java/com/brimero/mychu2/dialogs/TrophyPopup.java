/*
 * Checks trophy progress on a timer and announces newly earned trophies. Every five seconds, act
 * calls checkTrophies, which reads counters in GamePreferences and sets sixteen trophy flags:
 * eight first-tier and eight second-tier. For the first earned trophy whose message flag is still
 * unset, it shows the popup and text, plays a sound and remembers which trophy-room tab to open.
 * The "Get it!" button opens that tab and hides the popup. Finishing all eight trophies of a tier
 * turns on that tier's epic booster flag.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.LabeledButton;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class TrophyPopup extends Group {
	/**
	 * These flags are recomputed from scratch on every check and are not saved. The only saved
	 * state is settings.trophyMessages, indexed 0-7 for the first tier and 8-15 for the second.
	 */
	boolean trophyBunnyHorde;
	boolean trophyAlchemist;
	boolean trophyChiefGamer;
	boolean trophyNewbie;
	boolean trophyPetMaster;
	boolean trophyShopaholic;
	boolean trophyCollector;
	boolean trophyCactusFan;
	boolean firstTierComplete;
	
	boolean trophyCatchAll;
	boolean trophyKingOfHill;
	boolean trophyGameWizard;
	boolean trophyRookie;
	boolean trophyPetGuru;
	boolean trophyTycoon;
	boolean trophyMasterCollector;
	boolean trophyCactusExpert;
	boolean secondTierComplete;
	private float elapsedTime;
	/**
	 * This holds 0 for a first-tier trophy and 1 for a second-tier one. It is passed as the
	 * argument when the "Get it!" button shows the trophy room.
	 */
	private int pendingTrophyTab;
	private GameUtils statistics = GameUtils.getInstance();
	private GameAssets assets = GameAssets.getInstance();
	private GamePreferences settings = GamePreferences.getInstance();
	private FrameStack panel;
	private LabeledButton trophyButton;
	private TextLabel messageLabel;
	
	public TrophyPopup(){
		setVisible(false);
		
		panel = new FrameStack(400,3,new Color(0.9f,0.9f,1,1));
		addActor(panel);
		
		addActor(new PressableGroup(497,648,0,0,assets.commonAtlas.findRegion("button_close")){
			@Override
			public void onTouchUp(){
				TrophyPopup.this.setVisible(false);
			}
		});
		
		trophyButton = new LabeledButton(208,427,0,0,assets.commonAtlas.findRegion("small_rectangle_frame"),"Get it!", assets.font52, 1, Color.DARK_GRAY){
			@Override
			public void onTouchUp(){
				ScreenManager.getInstance().show(ScreenManager.ScreenType.TROPHYROOM, pendingTrophyTab);
				TrophyPopup.this.setVisible(false);
			}
		};
		addActor(trophyButton);
		
		messageLabel = new TextLabel(90,520,0.9f,"",assets.font52,Color.DARK_GRAY);
		addActor(messageLabel);
		
		
	}

	
	/**
	 * scene2d calls act on children whether or not they are visible, so checks keep running while
	 * the popup is hidden. elapsedTime resets to 0 after each check instead of subtracting 5. At
	 * 60 frames per second, about 0.0167 s per frame, a check happens roughly every 5 seconds.
	 */
	public void act(float delta){
		super.act(delta);
		elapsedTime = elapsedTime + delta;
		if(elapsedTime > 5){
			elapsedTime = 0;
			checkTrophies();
		}
	}
	
	public void refresh(){
		messageLabel.clearCache();
		trophyButton.clearLabelCache();
	}
	
	/**
	 * The tier-complete flags are computed after the individual flags they count, so this order
	 * must be kept.
	 */
	private void checkTrophies(){
		trophyBunnyHorde = settings.bunniesCollected>=99;
		trophyAlchemist = countStarterTrophies()>=3;
		trophyChiefGamer = settings.gamePlayCount>=100;
		trophyNewbie = settings.level>=9;
		trophyPetMaster = countUpgradedPets()>=7;
		trophyShopaholic = settings.shopaholic>=3000;
		trophyCollector = countOwnedItems()>=60;
		trophyCactusFan = settings.curCactusLevel>=20;
		firstTierComplete = countFirstTierTrophies()==8;
		
		trophyCatchAll = settings.bunniesCollected>=999;
		trophyKingOfHill = settings.level>=99;
		trophyGameWizard = settings.gamePlayCount>=1000;
		trophyRookie = settings.level>=39;
		trophyPetGuru = countUpgradedPets()>=16;
		trophyTycoon = settings.shopaholic>=10000;
		trophyMasterCollector = countOwnedItems()>=143;
		trophyCactusExpert = settings.curCactusLevel>=99;
		secondTierComplete = countSecondTierTrophies()==8;
		
		
		// showTrophyMessage calls saveEarnedTrophies, which marks every currently earned trophy as
		// announced. After the first match in this list, every later condition is false. If two
		// trophies are earned at once, only the lower-indexed one gets a message.
		if(!settings.trophyMessages[0] && trophyBunnyHorde){
			showTrophyMessage("You have unlocked new Trophy - Bunny Horde!", 0);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[1] && trophyAlchemist){
			showTrophyMessage("You have unlocked new Trophy - Alchemist!", 1);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[2] && trophyChiefGamer){
			showTrophyMessage("You have unlocked new Trophy - Chief Gamer!", 2);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[3] && trophyNewbie){
			showTrophyMessage("You have unlocked new Trophy - Newbie!", 3);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[4] && trophyPetMaster){
			showTrophyMessage("You have unlocked new Trophy - Pet Master!", 4);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[5] && trophyShopaholic){
			showTrophyMessage("You have unlocked new Trophy - Shopaholic!", 5);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[6] && trophyCollector){
			showTrophyMessage("You have unlocked new Trophy - Collector!", 6);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[7] && trophyCactusFan){
			showTrophyMessage("You have unlocked new Trophy - Cactus Fan!", 7);
			pendingTrophyTab = 0;
		}
		if(!settings.trophyMessages[8] && trophyCatchAll){
			showTrophyMessage("You have unlocked new Trophy - Catch'em all!", 0);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[9] && trophyKingOfHill){
			showTrophyMessage("You have unlocked new Trophy - King of the Hill!", 1);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[10] && trophyGameWizard){
			showTrophyMessage("You have unlocked new Trophy - Game Wizard!", 2);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[11] && trophyRookie){
			showTrophyMessage("You have unlocked new Trophy - Rookie!", 3);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[12] && trophyPetGuru){
			showTrophyMessage("You have unlocked new Trophy - Pet Guru!", 4);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[13] && trophyTycoon){
			showTrophyMessage("You have unlocked new Trophy - Tycoon!", 5);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[14] && trophyMasterCollector){
			showTrophyMessage("You have unlocked new Trophy - Master Collector!", 6);
			pendingTrophyTab = 1;
		}
		if(!settings.trophyMessages[15] && trophyCactusExpert){
			showTrophyMessage("You have unlocked new Trophy - Cactus Expert!", 7);
			pendingTrophyTab = 1;
		}
		
		// These booster flags are only ever set to true here. Once a tier is complete, later
		// checks leave them on.
		if(firstTierComplete){
			settings.epicTrophyBooster5 = true;
		}
		if(secondTierComplete){
			settings.epicTrophyBooster20 = true;
		}
		
	}
	
	/**
	 * The trophyIndex argument does not affect what is shown. The message text alone identifies
	 * the trophy.
	 */
	private void showTrophyMessage(String message, int trophyIndex){
		setVisible(true);
		assets.playTrack(assets.cashTrack);
		messageLabel.setWrappedText(message, 460, 1);
		saveEarnedTrophies();
	}
	
	/**
	 * This counts the five potion-use flags. Alchemist needs any three of them, for example
	 * energy, grow and shrink.
	 */
	private int countStarterTrophies(){
		int counter = 0;
		if(settings.potionEnergyUsed)
			counter = counter +1;
		if(settings.potionGrowUsed)
			counter = counter +1;
		if(settings.potionHungryUsed)
			counter = counter +1;
		if(settings.potionMaxUsed)
			counter = counter +1;
		if(settings.potionShrinkUsed)
			counter = counter +1;
		return counter;
	}
	
	/**
	 * This counts the set entries in stickersSticked, whatever the array's length. Collector needs
	 * 60 and Master Collector needs 143.
	 */
	private int countOwnedItems(){
		int counter = 0;
		for (int i=0;i<settings.stickersSticked.length;i++){
			if(settings.stickersSticked[i])
				counter = counter+1;
		}

		return counter;
	}
	
	// returns the highest pet evolution (1-16) that has been reached
	private int countUpgradedPets(){
		int counter = 0;
		if(settings.petEv0Count > 0)
			counter = 1;
		if(settings.petEv1Count > 0)
			counter = 2;
		if(settings.petEv2Count > 0)
			counter = 3;
		if(settings.petEv3Count > 0)
			counter = 4;
		if(settings.petEv4Count > 0)
			counter = 5;
		if(settings.petEv5Count > 0)
			counter = 6;
		if(settings.petEv6Count > 0)
			counter = 7;
		if(settings.petEv7Count > 0)
			counter = 8;
		if(settings.petEv8Count > 0)
			counter = 9;
		if(settings.petEv9Count > 0)
			counter = 10;
		if(settings.petEv10Count > 0)
			counter = 11;
		if(settings.petEv11Count > 0)
			counter = 12;
		if(settings.petEv12Count > 0)
			counter = 13;
		if(settings.petEv13Count > 0)
			counter = 14;
		if(settings.petEv14Count > 0)
			counter = 15;
		if(settings.petEv15Count > 0)
			counter = 16;
		return counter;
	}

	/**
	 * The result equals 8 only when all eight first-tier flags are true, which checkTrophies
	 * requires for firstTierComplete.
	 */
	private int countFirstTierTrophies(){
		int counter = 0;
		if(trophyAlchemist)
			counter = counter +1;
		if(trophyChiefGamer)
			counter = counter +1;
		if(trophyBunnyHorde)
			counter = counter +1;
		if(trophyNewbie)
			counter = counter +1;
		if(trophyPetMaster)
			counter = counter +1;
		if(trophyShopaholic)
			counter = counter +1;
		if(trophyCollector)
			counter = counter +1;
		if(trophyCactusFan)
			counter = counter +1;
		
		return counter;
	}
	
	private int countSecondTierTrophies(){
		int counter = 0;
		if(trophyCatchAll)
			counter = counter +1;
		if(trophyKingOfHill)
			counter = counter +1;
		if(trophyGameWizard)
			counter = counter +1;
		if(trophyRookie)
			counter = counter +1;
		if(trophyPetGuru)
			counter = counter +1;
		if(trophyTycoon)
			counter = counter +1;
		if(trophyMasterCollector)
			counter = counter +1;
		if(trophyCactusExpert)
			counter = counter +1;
	
		return counter;
	}
	
	/**
	 * Each flag is only ever set, never cleared, so an announced trophy is never announced again.
	 */
	private void saveEarnedTrophies(){
		if(trophyBunnyHorde)
			settings.trophyMessages[0] = true;
		if(trophyAlchemist)
			settings.trophyMessages[1] = true;
		if(trophyChiefGamer)
			settings.trophyMessages[2] = true;
		if(trophyNewbie)
			settings.trophyMessages[3] = true;
		if(trophyPetMaster)
			settings.trophyMessages[4] = true;
		if(trophyShopaholic)
			settings.trophyMessages[5] = true;
		if(trophyCollector)
			settings.trophyMessages[6] = true;
		if(trophyCactusFan)
			settings.trophyMessages[7] = true;
		
		if(trophyCatchAll)
			settings.trophyMessages[8] = true;
		if(trophyKingOfHill)
			settings.trophyMessages[9] = true;
		if(trophyGameWizard)
			settings.trophyMessages[10] = true;
		if(trophyRookie)
			settings.trophyMessages[11] = true;
		if(trophyPetGuru)
			settings.trophyMessages[12] = true;
		if(trophyTycoon)
			settings.trophyMessages[13] = true;
		if(trophyMasterCollector)
			settings.trophyMessages[14] = true;
		if(trophyCactusExpert)
			settings.trophyMessages[15] = true;
		
		
	}
	
}
