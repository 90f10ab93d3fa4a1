/*
 * Runs a vertical column of seven slots, each showing a random chu colour and sometimes a clock or
 * coin marker. Every tap scrolls the whole group down 150, and act() moves each slot that drops
 * below stage y 180 to 150 above the highest slot, so the column never runs out. onTap checks the
 * tapped button index against the slot at current and reports through four empty hook methods that
 * an owner overrides.
 */
package com.brimero.mychu2.games.chusorter;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuQueue extends Group {

    /**
     * Fixed at seven entries; current is the slot judged by the next tap and wraps from 6 back to
     * 0.
     */
    private ChuSlot[] slots;
    private int current;
    private GameAssets assets = GameAssets.getInstance();
    private GameUtils rng = GameUtils.getInstance();
    private int spawnRange = 10;
    private int scrollCount = 0;


    public ChuQueue() {
        slots = new ChuSlot[7];

        for (int i = 0; i < slots.length; i++){
            ChuSlot slot = new ChuSlot();
            slots[i] = slot;
            addActor(slot);
            // Re-run on every pass, so slot 0's y is reset to 187 each time and the placeAt from
            // pass 0 is undone. Trace: pass 1 puts slot 1 at 337, pass 2 puts slot 2 at 487, and
            // slot 6 ends at 1087.
            slots[0].setPosition(258, 187);
            slots[i].placeAt(slots[indexOfTopSlot()].getY() + 150);

        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // slots that scrolled below the frame are recycled on top of the queue
        for (int i = 0; i < slots.length; i++){
            // The new y comes from the top slot's local getY, so the 150 spacing holds even after
            // the group has moved down.
            if (rng.getStagePosition(slots[i]).y < 180){
                slots[i].placeAt(slots[indexOfTopSlot()].getY() + 150);
            }
        }
    }

    // handles a tap on one of the four colour buttons
    public void onTap(int i) {
        assets.playTrack(assets.clickTrack);
        // Each tap adds its own 0.2s move, so quick taps stack their scrolls.
        addAction(Actions.moveBy(0, -150, .2f));


        // Indices 0 to 3 map to purple, green, blue and yellow, the same order the board's buttons
        // send. && binds tighter than ||, so each line is one colour-and-index pair.
        if (slots[current].getColorName().equals("chu_purple") && i == 0 ||
            slots[current].getColorName().equals("chu_green") && i == 1 ||
            slots[current].getColorName().equals("chu_blue") && i == 2 ||
            slots[current].getColorName().equals("chu_yellow") && i == 3){
            onMatch();

            // clock only matters on a match!!
            if (slots[current].hasClock()){
                onBonus();
            }

            // placeAt never shows a coin alongside a clock, so a match fires at most one of
            // onBonus and onExpire.
            if (slots[current].hasCoin()){
                onExpire();
            }

        }else {
            onMiss();
            assets.playSound(assets.sorterWrongCandySound);
        }

        // Advances on both a match and a miss, keeping step with the 150 scroll.
        current++;
        if (current > 6){
            current = 0;
        }

    }

    public void onMatch(){

    }

    public void onMiss(){

    }

    public void onBonus(){

    }

    public void onExpire(){

    }

    /**
     * Returns the index of the highest local y, and the earliest index on ties. Null entries are
     * skipped because the constructor calls this while the array is still being filled; slot 0
     * must already exist.
     */
    private int indexOfTopSlot(){
        int i = 0;
        float y = slots[0].getY();

        for (int n = 0; n < slots.length; n++){
            if (slots[n] != null){
                if (slots[n].getY() > y){
                    y = slots[n].getY();
                    i = n;
                }
            }
        }

        return i;
    }

    private class ChuSlot extends Group {
        private String[] colors = {"chu_purple", "chu_green", "chu_blue", "chu_yellow"};
        private NamedRegionButton chu;
        private RegionActor clockIcon;
        private RegionActor coinIcon;

        public ChuSlot() {
            chu = new NamedRegionButton(0, 0, assets.sorterAtlas);
            addActor(chu);

            chu.setRegionByName("chu_purple");
            chu.setScale(1.5f);

            clockIcon = new RegionActor(53, 46, assets.commonAtlas.findRegion("clock_icon"));
            addActor(clockIcon);
            clockIcon.setVisible(false);

            coinIcon = new RegionActor(53, 46, assets.commonAtlas.findRegion("coin"));
            addActor(coinIcon);
            coinIcon.setVisible(false);

        }

        public void placeAt(float y) {
            setPosition(258, y);
            chu.setRegionByName(colors[rng.randomInt(0, 3)]);
            chu.setScale(1.5f);

            // The clock's odds depend on the outer spawnRange, and the coin can only appear when
            // the clock is hidden.
            clockIcon.setVisible(rng.randomInt(0, spawnRange) == 5);
            coinIcon.setVisible(!clockIcon.isVisible() && rng.randomInt(0, 3) == 0);

        }

        /**
         * The region name is the string onTap compares with the four colour names.
         */
        public String getColorName(){
            return chu.getRegionName();
        }


        public boolean hasClock() {
            return clockIcon.isVisible();
        }

        public boolean hasCoin() {
            return coinIcon.isVisible();
        }
    }
}
