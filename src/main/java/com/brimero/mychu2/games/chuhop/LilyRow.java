/*
 * Keeps a scrolling ring of eight lily pads, each either shown or hidden (a gap in the water) and
 * each possibly carrying a coin or clock icon. Each hop first stores, in static flags, whether the
 * landing pad is missing or holds a collectible, and then slides every pad left. ChuSprite reads
 * those flags when it jumps, so hopShort or hopLong must run before ChuSprite's jump or hop. Pads
 * that leave the left edge are placed after the frontmost pad and rerolled, so array order always
 * matches the pads' cyclic left-to-right order.
 */
package com.brimero.mychu2.games.chuhop;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class LilyRow extends Group {
	
	GameAssets assets = GameAssets.getInstance();
	private LilyPad[] lilies;
	GameUtils random = GameUtils.getInstance();
	/**
	 * Read by ChuSprite in the same package; they are overwritten at the start of each hop for the
	 * pad being landed on.
	 */
	static boolean padFree = false;
	static boolean coinAhead = false;
	static boolean clockAhead = false;
	/**
	 * These gate clocks in rollClock: no clock appears until more than 10 hops in total and more
	 * than 5 since the last clock.
	 */
	private int hopsSinceClock;
	private int totalHops;
	
	public LilyRow() {
		lilies = new LilyPad[8];
		hopsSinceClock = 0;
		totalHops = 0;
		
		for(int i=0;i<8;i++) {
			// Pads start 100 apart, at x 0 to 700, and each hop scrolls by 100 or 200, whole pad
			// widths.
			LilyPad lp = new LilyPad(i*100, 330, i);
			lilies[i] = lp;
			addActor(lp);
		}
	}
	
	private class LilyPad extends Group {
		int index;
		RegionActor coinIcon;
		RegionActor clockIcon;
		boolean hasCoin;
		boolean hasClock;
		
		public LilyPad(float x, float y, int index) {
			setPosition(x, y);
			this.index = index;
			addActor(new RegionActor(0,0,100,54,assets.chuHopAtlas.findRegion("water_lilly")));
			addActor(coinIcon = new RegionActor(22, 22, assets.commonAtlas.findRegion("coin")));
			addActor(clockIcon = new RegionActor(22, 22, assets.commonAtlas.findRegion("clock_icon")));
			rollCoin();
			rollClock();
		}
				
		public void rollCoin() {
			// Hidden pads never get a coin, so in recycle this has to run after rollVisibility.
			hasCoin = random.randomInt(0,5)==1 && isVisible();
			// Clearing actions and resetting the position undo the fly-away move that collecting
			// the coin started.
			coinIcon.clearActions();
			coinIcon.setPosition(22, 22);
			coinIcon.setVisible(hasCoin);				
		}
		
		public void rollClock() {
			// A clock never shares a pad with a coin, and placing one restarts the hop counter.
			hasClock = (random.randomInt(0,7) == 5 && !hasCoin && hopsSinceClock > 5 && totalHops > 10);
			clockIcon.setVisible(hasClock);
			if(hasClock) {
				hopsSinceClock = 0;
			}
		}
		
		public void rollVisibility() {
			setVisible(random.randomInt(0,1)==1);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Below x -99 a 100-wide pad is fully off the left edge.
		for(int i=0;i<8;i++)
			if(lilies[i].getX()<-99)
				recycle(lilies[i]);
	}
	
	public void hopShort() {
		hopsSinceClock++;
		totalHops++;
		padFree = isPadEmpty(0);
		coinAhead = hasCoin(0);
		clockAhead = hasClock(0);
		// The target pad is chosen before anything moves; its dip runs after the 0.15 s scroll, so
		// by then backIndex finds that same pad.
		lilies[slotIndex(0)].addAction(Actions.sequence(Actions.delay(0.15f), Actions.moveBy(0, -10), Actions.moveBy(0, 10, 0.05f, Interpolation.circleOut), 
				Actions.run(new Runnable() {
			@Override
			public void run() {
				if(lilies[backIndex()].clockIcon.isVisible()) {
					lilies[backIndex()].clockIcon.setVisible(false);
				}
				if(lilies[backIndex()].coinIcon.isVisible()) {
					lilies[backIndex()].coinIcon.addAction(Actions.moveBy(-100, 700, 0.5f));
				}
			}
		})));
		for(int i=0;i<8;i++)			
			lilies[i].addAction(Actions.moveBy(-100, 0, 0.15f));
	}
	
	public void hopLong() {
		hopsSinceClock++;
		totalHops++;
		padFree = isPadEmpty(1);
		coinAhead = hasCoin(1);
		clockAhead = hasClock(1);
		lilies[slotIndex(1)].addAction(Actions.sequence(Actions.delay(0.15f), Actions.moveBy(0, -10), Actions.moveBy(0, 10, 0.05f, Interpolation.circleOut), 
				Actions.run(new Runnable() {
			@Override
			public void run() {
				if(lilies[backIndex()].clockIcon.isVisible()) {
					lilies[backIndex()].clockIcon.setVisible(false);
				}
				if(lilies[backIndex()].coinIcon.isVisible()) {
					lilies[backIndex()].coinIcon.addAction(Actions.moveBy(-100, 700, 0.5f));
				}
			}
		})));
		for(int i=0;i<8;i++)			
			lilies[i].addAction(Actions.moveBy(-200, 0, 0.15f));
	}
	
	public void onPadRecycled() {
		/** to be used in subclass */
	}
	
	private void recycle(LilyPad lilyPad) {
		onPadRecycled();
		lilyPad.setVisible(true); 
		// Placing the pad 100 past the frontmost keeps the row gapless in x and keeps array order
		// cyclic.
		lilyPad.setPosition(lilies[frontIndex()].getX()+100, lilyPad.getY());
		lilyPad.rollVisibility();
		revealPad(lilyPad); // avoid two missing pads in a row
		lilyPad.rollCoin();
		lilyPad.rollClock();
	}
	
	private void revealPad(LilyPad lilyPad) {
		if(!lilyPad.isVisible()) {
			// The pad behind in the ring is index - 1, with 0 wrapping to 7.
			int last = lilyPad.index - 1;
			if(last == -1)
				last = 7;
			if(!lilies[last].isVisible()) {
				lilyPad.setVisible(true);
			}
		}
	}

	/**
	 * @return the furthest pad's index in group
	 */
	private int frontIndex() {
		float farX = lilies[0].getX();		
		int farIndex = 0;
		
		for(int i=0;i<8;i++) {
			if(farX < lilies[i].getX()) {
				farX =  lilies[i].getX();
				farIndex = i;
			}
		}
		return farIndex;
	}

	private boolean isPadEmpty(int distance) {
		return !lilies[slotIndex(distance)].isVisible();
	}
	
	private boolean hasCoin(int distance) {
		return lilies[slotIndex(distance)].hasCoin;
	}
	
	private boolean hasClock(int distance) {
		return lilies[slotIndex(distance)].hasClock;
	}
	
	private int slotIndex(int distance) {
		float nearX = lilies[0].getX();		
		int nearIndex = 0;
		
		for(int i=0;i<8;i++) {
			if(nearX > lilies[i].getX()) {
				nearX =  lilies[i].getX();
				nearIndex = i;
			}
		}

		// Offsets 2 and 3 past the leftmost pad give the short and long hop targets, and the
		// checks below wrap 8 to 10 back to 0 to 2. For example, leftmost 6 with distance 1 gives
		// 9, then 1.
		if(distance==0)
			nearIndex += 2;
		if(distance==1)
			nearIndex += 3;
		if(nearIndex==8)
			nearIndex = 0;
		if(nearIndex==9)
			nearIndex = 1;
		if(nearIndex==10)
			nearIndex = 2;
		return nearIndex;
	}
	
	private int backIndex() {
		float nearX = lilies[0].getX();		
		int nearIndex = 0;
		
		for(int i=0;i<8;i++) {
			if(nearX > lilies[i].getX()) {
				nearX =  lilies[i].getX();
				nearIndex = i;
			}
		}
		// One past the leftmost pad. After a first short hop, pad 0 is recycled and pad 1 becomes
		// leftmost, so this returns 2, the pad just landed on.
		nearIndex++;
		if(nearIndex==8)
			nearIndex = 0;		
		return nearIndex;
	}
}
