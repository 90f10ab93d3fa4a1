/*
 * Runs the falling-tile piano: five rows of four keys sit in 256-unit slots from y 0 to 1024, and
 * four invisible full-height columns over them take the taps. A tap compares its column with the
 * chosen key of the row in the tap zone. A match scores, dims that key and plays the next melody
 * note. A mismatch marks the key red, sets the shared ChuPianoScreen.paused flag and reports a
 * miss. Each scoring tap slides every row down one slot, and act sends rows that fall off the
 * bottom back to the top with a new chosen key.
 */
package com.brimero.mychu2.games.chupiano;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.PianoKey;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PianoBoard extends Group {
	GameAssets assets=GameAssets.getInstance();
	GameData gameData=GameData.getInstance();
	GameUtils random=GameUtils.getInstance();

	private PianoRow[] rows;
	/**
	 * Only the first row built, at y 0, sees this as true, so that row gets chosen -1 and shows no
	 * target key.
	 */
	private boolean firstRun=true;
	private RegionActor[] keys;
	private int[] pattern0={18,18,19,21,21,19,18,16,14,14,16,18,18,16,16,18,18,19,21,21,19,18,16,14,14,16,18,16,14,14,16,16,
			18,14,16,18,19,18,14,16,18,19,18,16,14,16,9,18,18,19,21,21,19,18,16,14,14,16,18,16,14,14};
	
	private int[] pattern1={22,22,24,26,22,26,24,17,22,22,24,26,22,21,17,22,22,24,26,27,26,24,22,21,17,19,21,22,22,19,
			21,19,17,19,21,22,17,19,17,15,14,17,19,21,19,17,19,21,22,19,17,22,21,24,22,22};
	private int[] pattern2={16,16,23,23,25,25,23,21,21,20,20,18,18,16,23,23,21,21,20,20,18,23,23,21,21,20,20,18,16,16,
			23,23,25,25,23,21,21,20,20,18,18,16};
	private int[] pattern3={24,24,21,24,26,24,21,21,19,21,19,24,24,21,24,26,24,21,19,22,21,19,17,17,17,21,24,29,26,26,
			29,26,24,24,24,21,24,26,24,21,19,22,21,19,17};
	private int[] pattern4={19,19,24,24,23,23,17,17,21,21,19,19,16,21,19,19,18,17,17,16,14,21,19,19,19,24,24,23,23,17,
			17,21,21,19,19,16,21,19,19,18,17,17,16,14,21,19,28,26,24,23,21,26,26,24,21,17,19,24,28,24,24,19,19,16,17,26,
			26,26,21,23,26,24};
	private int[] pattern5={18,18,18,18,18,18,18,21,14,16,18,19,19,19,19,19,18,18,18,18,16,16,18,16,21,9,18,16,14,9,
			9,18,16,14,11,11,19,18,16,13,11,21,19,16,18,9,18,16,14,9,9,18,16,14,11,11,19,18,16,21,21,21,21,23,21,19,16,14};

	/**
	 * Counts scoring taps since the last clock icon. randomize compares it with spawnInterval,
	 * which grows by 3 after each clock until it reaches 20 (5, 8, 11, 14, 17, 20), so clocks come
	 * less often.
	 */
	private int tickCount=0;
	private int spawnInterval=5;
	/**
	 * Position in the melody; it carries over between taps and wraps to 0 at the end of the array.
	 */
	private int noteIndex=0;
	private boolean flipped;

	/**
	 * Picked once per board, so one melody plays for the whole game; playPattern maps types 5 and
	 * 6 both to pattern5.
	 */
	private int patternType=random.randomInt(0, 6);
	
	@Override
	public void act(float delta) {
		super.act(delta);
		for(int i=0;i<rows.length;i++){
			recycleRow(i);
		}

	}

	public PianoBoard(){
		rows=new PianoRow[5];
		for(int i=0;i<rows.length;i++){
			PianoRow row=new PianoRow(i*256);
			rows[i]=row;
			addActor(row);
		}
		
		// The columns are 150 wide and 1024 tall at x 0, 150, 300 and 450, matching the row keys.
		// Their colours have alpha 0, so they catch touches without hiding the rows.
		keys=new RegionActor[4];
		
		RegionActor key1=new RegionActor(0, 0, 150, 1024,new Color(1f,0.5f,0.7f,0f),assets.pianoAtlas.findRegion("white_key")){
			@Override
			public void onPress() {
				if(!ChuPianoScreen.paused){
					if(rows[findActiveRow()].chosen==0){
						onScore();
						dimKey(0);
						playPattern();
					}else{
						highlightKey(0);
						ChuPianoScreen.paused=true;
						onMiss();
					}
					// This also runs after a miss, but advance then does nothing because paused
					// was just set.
					advance();
				}
			}
		};
		keys[0]=key1;
		addActor(keys[0]);
		keys[0].setTouchable(Touchable.enabled);
		
		RegionActor key2=new RegionActor(150, 0, 150, 1024,new Color(1f,0.7f,0.5f,0f),assets.pianoAtlas.findRegion("white_key")){
			@Override
			public void onPress() {
				if(!ChuPianoScreen.paused){
					if(rows[findActiveRow()].chosen==1){
						onScore();
						dimKey(1);
						playPattern();
					}else{
						highlightKey(1);
						ChuPianoScreen.paused=true;
						onMiss();
					}
					advance();
				}
			}
		};
		keys[1]=key2;
		addActor(keys[1]);
		keys[1].setTouchable(Touchable.enabled);
		
		RegionActor key3=new RegionActor(300, 0, 150, 1024,new Color(0.9f,0.6f,0.7f,0f),assets.pianoAtlas.findRegion("white_key")){
			@Override
			public void onPress() {
				if(!ChuPianoScreen.paused){
					if(rows[findActiveRow()].chosen==2){
						onScore();
						dimKey(2);
						playPattern();
					}else{
						highlightKey(2);
						ChuPianoScreen.paused=true;
						onMiss();
					}
					advance();
				}
			}
		};
		keys[2]=key3;
		addActor(keys[2]);
		keys[2].setTouchable(Touchable.enabled);
		
		addActor(keys[3]=new RegionActor(450, 0, 150, 1024,new Color(1f,0.7f,0.7f,0f),assets.pianoAtlas.findRegion("white_key")){
			@Override
			public void onPress() {
				if(!ChuPianoScreen.paused){
					if(rows[findActiveRow()].chosen==3){
						onScore();
						dimKey(3);
						playPattern();

					}else{
						highlightKey(3);
						ChuPianoScreen.paused=true;
						onMiss();
					}
					advance();
				}
			}
		});
		keys[3].setTouchable(Touchable.enabled);
	}
	
	private void playPattern(){
		if(patternType==0) playSequence(pattern0);
		else if(patternType==1) playSequence(pattern1);
		else if(patternType==2) playSequence(pattern2);
		else if(patternType==3) playSequence(pattern3);
		else if(patternType==4) playSequence(pattern4);
		else if(patternType==5 || patternType==6) playSequence(pattern5);
	}
	
	// Each full pass through the melody toggles between normal and raised pitch
	private void playSequence(int[] pattern){
		// Each entry is an index into assets.pianoNoteSounds; the second argument is 1f on the
		// first pass and 1.35f on every second pass after it.
		assets.playSoundWithVolume(assets.pianoNoteSounds[pattern[noteIndex]], flipped? 1.35f:1f);
		noteIndex++;
		if(noteIndex>pattern.length-1){
			noteIndex=0;
			flipped=!flipped;
		}
	}
	
	/**
	 * These hooks are empty here and are overridden by ChuPianoScreen.
	 */
	public void onRowReset(){
		
	}
	public void onScore(){
		
	}
	public void onMiss(){
	
	}
	public void onStart(){
		
	}
	public void onBonus(){
		
	}
	
	private void advance(){
		if(!ChuPianoScreen.paused){
			tickCount++;
			// A clock or coin pays out only if its row is in the tap zone at the moment of a
			// scoring tap.
			if(rows[findActiveRow()].clockShown){
				onStart();
				rows[findActiveRow()].clockIcon.setVisible(false);
			}
			if(rows[findActiveRow()].coinShown){
				onBonus();
				// Moving the coin onto the board lets it fly to (-100, 1024) on its own while its
				// row keeps sliding; randomize puts it back into the row when the row is reused.
				addActor(rows[findActiveRow()].coinIcon);
				rows[findActiveRow()].coinIcon.addAction(Actions.moveTo(-100, 1024, 0.8f));
			}

			for(int i=0;i<rows.length;i++){
				// Clearing stops a slide still running from a quick earlier tap. A row caught
				// between slots snaps to the slot below it, which is where that slide was heading,
				// and is recycled if that slot is -256. For example, a row stopped at 400 snaps to
				// 256 and then slides to 0.
				rows[i].clearActions();
				if(rows[i].getY()%256!=0){
					rows[i].snapToGrid();
					recycleRow(i);
				}
				random.log("correct Pos "+rows[i].snappedY());
				rows[i].addAction(Actions.moveTo(0, rows[i].snappedY()-256,0.2f));
			}
		}
	}

	private void recycleRow(int id){
		// Below -255 means the row has reached the -256 slot, fully off the bottom. It goes back
		// to 1024, the top of the five-slot stack.
		if(rows[id].getY()<-255){
			rows[id].clearActions();
			rows[id].setPosition(0, 1024);
			rows[id].randomize();
		}
	}
	
	// The row currently inside the tap zone (between y 256 and 512)
	private int findActiveRow(){
		for(int i=0;i<rows.length;i++){
			if(rows[i].getY()>=256 && rows[i].getY()<512){
				return i;
			}
		}
		// Falls back to row 0 if no row's y lies in the zone.
		return 0;
	}
	
	private void highlightKey(int index){
		rows[findActiveRow()].keys[index].setRegion("chu_key");
		rows[findActiveRow()].keys[index].setColor(1, 0, 0, 0.5f);
	}
	
	private void dimKey(int index){
		rows[findActiveRow()].keys[index].setColor(1, 1, 1, 0.2f);
	}
	
	private class PianoRow extends Group{
		PianoKey[] keys;
		int chosen;
		boolean clockShown;
		boolean coinShown;
		RegionActor clockIcon,coinIcon;
		
		public PianoRow(float y){
			keys=new PianoKey[4];
			setPosition(0, y);
			if(firstRun) chosen=-1; else chosen=random.randomInt(0, 3);
			firstRun=false;
			for(int i=0;i<4;i++){
				PianoKey key=new PianoKey(i*150, 0, 150, 250, assets.pianoAtlas);
				keys[i]=key;
				addActor(keys[i]);
				keys[i].setRegion(chosen==i?"chu_key":"white_key");
				if(chosen==i) keys[i].setColor(1, 1, 1, 1);
			}
			clockIcon=new RegionActor(0, 214, 0, 0,assets.commonAtlas.findRegion("clock_icon"));
			addActor(clockIcon);
			clockIcon.setVisible(false);
			coinIcon=new RegionActor(290, 200, 0, 0,assets.commonAtlas.findRegion("coin"));
			addActor(coinIcon);
			coinIcon.setVisible(false);
		}
			
		public void randomize(){
			chosen=random.randomInt(0, 3);
			
			// Every key is reset to full colour here, which clears the dim or red marks left from
			// the row's last pass.
			for(int i=0;i<4;i++){
				if(chosen==i){
					keys[i].setRegion("chu_key");
					keys[i].setColor(1, 1, 1, 1);
					// A coin goes on the chosen key when randomInt(0, 7) returns 1, and a row with
					// a coin never also gets a clock.
					coinShown=random.randomInt(0, 7)==1;
					if(coinShown){
						addActor(coinIcon);
						coinIcon.clearActions();
						coinIcon.setPosition((i*150)+50, 170);
					}
					coinIcon.setVisible(coinShown);
					clockShown=false;
					if(tickCount>spawnInterval && !coinShown){
						if(spawnInterval<20) spawnInterval+=3;
						tickCount=0;
						clockShown=true;
						clockIcon.setPosition((i*150)+50, 170);
					}
					clockIcon.setVisible(clockShown);
				}else{
					keys[i].setRegion("white_key");
					keys[i].setColor(1, 1, 1, 1);
				}
			}
		}
		
		public void snapToGrid(){
			// Rounds y down to the 256-unit slot below it, and anything under 0 goes to -256.
			// Values exactly on a slot are already aligned and are left unchanged.
			if(getY()<0){
				setPosition(0, -256);
			}else if(getY()>0 && getY()<256){
				setPosition(0, 0);
			}else if(getY()>256 && getY()<512){
				setPosition(0, 256);
			}else if(getY()>512 && getY()<768){
				setPosition(0, 512);
			}else if(getY()>768 && getY()<1024){
				setPosition(0, 768);
			}
		}
		
		public float snappedY(){
			return getY()-getY()%256;
		}
	}
}
