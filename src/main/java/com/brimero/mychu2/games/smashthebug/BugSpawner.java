/*
 * Keeps a fixed pool of bugs that climb 150-pixel columns; a bug parked at y -300 is inactive, and
 * each frame it asks recycleBug to move it just below the screen when fewer than maxBugs are
 * active and its column's entry band is empty. While the game is not over, act raises maxBugs and
 * the shared climb speed as play time grows, and every Bug reads that speed. A bug climbing past y
 * 650 counts as escaped and is parked again, while sleepBugs arms a delayed check that smashes
 * bugs near the top under the last touch x. Blue bugs also dodge sideways between columns.
 */
package com.brimero.mychu2.games.smashthebug;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BugSpawner extends Group
{
    /**
     * Size of the bug pool and the ceiling that maxBugs reaches.
     */
    final int slotCount = 8;
    private GameAssets assets = GameAssets.getInstance();
    private GamePreferences sounds = GamePreferences.getInstance();
    private GameUtils random = GameUtils.getInstance();
    private GameData touch = GameData.getInstance();

    /**
     * Climb speed in pixels per second, shared by every Bug through BugSpawner.this.speed.
     */
    private float speed = 175;
    /**
     * Cap on bugs with y at or above -200, the count countAlive returns.
     */
    private int maxBugs = 1;
    /**
     * Seconds of play, counted only while gameOver is false, so time spent paused does not raise
     * the difficulty.
     */
    private float elapsed = 0;
    private int aliveCount = 0;
    private boolean slotFree = false;

    private Bug[] bugs = new Bug[slotCount];

    public BugSpawner()
    {
        // Every bug starts parked at y -300, so none climbs until recycleBug admits it.
        for (int i = 0; i < bugs.length; i++) {
            Bug a1;
            bugs[i] = a1 = new Bug();
            addActor(a1);
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        // gameOver also serves as the pause flag that HelpDialog sets while it is shown.
        if(!SmashTheBugScreen.gameOver) {
            elapsed += delta;

            // Before 2 seconds maxBugs keeps its starting value 1; for example at 60 seconds the
            // branches give 6 bugs at speed 200.
            if(elapsed > 2 && elapsed < 5 ) maxBugs = 2;
            if(elapsed >=5 && elapsed < 15 ) maxBugs = 3;
            if(elapsed >=15 && elapsed < 30 ) maxBugs = 4;
            if(elapsed >=30 && elapsed < 50 )  maxBugs = 5;
            if(elapsed >=50 && elapsed < 80 ) {maxBugs = 6; speed = 200;}
            if(elapsed >=80 && elapsed < 110 ) {maxBugs = 7; speed = 225;}
            if(elapsed >=110 && elapsed < 150 ) {maxBugs = 8; speed = 250;}
            if(elapsed >=150 ) {maxBugs = 8; speed = 275;}

        }
    }

    /**
     * Calls each bug's animate, which only disposes that bug's sprite texture.
     */
    public void wakeBugs(){
        for(int i=0; i<bugs.length; i++)
        {
            bugs[i].animate();
        }
    }

    /**
     * Arms each bug's delayed smash check against the current touch x.
     */
    public void sleepBugs(){
        for(int i=0; i<bugs.length; i++)
        {
            bugs[i].armSmash();
        }
    }

    public void onBugSmashed(){};
    public void onBugEscaped(){};

    private void recycleBug(Bug o)
    {
        // a bug may only enter a column whose entry area is empty
        slotFree = true;
        // Blocks the column when another bug sits between y -200 and 0 in it; the caller itself is
        // at -300 and never blocks.
        for (int i = 0; i < bugs.length; i++){
            if(o.getX() == bugs[i].getX() && bugs[i].getY() >= -200  && bugs[i].getY() < 0){
                slotFree = false;
            }
        }


        // The exact -300 test holds because respawn and the constructor set that value exactly;
        // with maxBugs 3 and three bugs active, nothing is admitted.
        if((o.getY() == -300) && countAlive() < maxBugs && slotFree) {
            o.setPosition(o.getX(), random.randomFloat(-150, -200));
            o.sprite.setRegionByName("red_bug");

            // make more blue bugs visible
            if(elapsed > 10) {
                // After 10 seconds a bug turns blue only when randomInt returns 5.
                int r = random.randomInt(0, 5);
                if (r == 5) o.sprite.setRegionByName("blue_bug");
            }
        }
    }

    /**
     * Bugs in the entry band or climbing count as alive; parked ones at -300 do not.
     */
    private int countAlive(){
        aliveCount = 0;
        for(int i=0; i<bugs.length; i++)
            if(bugs[i].getY() >= -200 ) aliveCount++;
        return aliveCount;
    }

    private class Bug extends Group
    {
        /**
         * Despite its name this is a dodge timer that grows by delta each frame and is compared
         * with nextMoveTime in tryDodge.
         */
        private float speed = random.randomFloat(2, 5);
        private float nextMoveTime = 0;

        private NamedRegionButton sprite;
        private RegionActor smashSmoke;
        /**
         * Stops climbing and blocks a second smash until respawn clears it.
         */
        private boolean smashed;
        private boolean sliding;


        public Bug() {
            setPosition(random.randomInt(0,3)*150, -300);

            // Offset 34 places the sprite inside its 150-pixel column.
            sprite = new NamedRegionButton(34, 0, assets.smashAtlas);
            addActor(sprite);
            sprite.setRegionByName("red_bug");

            smashSmoke = new RegionActor(0, 0, assets.smashAtlas.findRegion("smash_smoke"));
            addActor(smashSmoke);
            // Smoke stays invisible at alpha 0 until a smash fades it in.
            smashSmoke.setColor(1,1,1,0);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if(!SmashTheBugScreen.gameOver) {
                if(getY() >= -200 && !smashed) {
                    // At speed 200 and a delta of 0.016 seconds a bug climbs 3.2 pixels.
                    setPosition(getX(), getY() + BugSpawner.this.speed * delta);
                    this.speed += delta;

                    tryDodge();
                }
                // Escaping past 650 plays both sounds and parks the bug again.
                if(getY() > 650){
                    onBugEscaped();
                    assets.playSound(assets.smashChuEatSound);
                    assets.playSound(assets.smashFxSound);
                    respawn();
                }
                if(getY() == -300) {
                    recycleBug(this);
                }
            }
        }

        /**
         * The 0.15-second delay lets the book slam before the hit test; a bug at x 300 is hit by a
         * touch at x 320 only if its y is above 500.
         */
        public void armSmash(){
            addAction(
                    Actions.sequence(
                            Actions.delay(0.15f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if(getY()> 500
                                            && touch.touchX > getX()
                                            && touch.touchX < getX()+150
                                            && !smashed)
                                    {
                                        assets.playSoundWithVolume(assets.smashBugSound, random.randomFloat(0.8f, 1.4f));
                                        smashed = true;
                                        // The sprite is hidden at once, then the smoke fades in
                                        // over 0.1 seconds and out over 0.5, and only then does
                                        // the bug respawn.
                                        sprite.setColor(1,1,1,0);
                                        onBugSmashed();

                                        smashSmoke.addAction(
                                                Actions.sequence(
                                                        Actions.alpha(1f, 0.1f),
                                                        Actions.alpha(0f, 0.5f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                respawn();
                                                            }
                                                        })
                                                )
                                        );
                                    }
                                }
                            })
                    )
            );
        }

        public void animate(){
            sprite.disposeTexture();
        }

        public void respawn()
        {
            // Clearing actions cancels pending slides and smash checks so they cannot act on the
            // respawned bug.
            clearActions();
            setPosition(random.randomInt(0,3)*150, -300);
            smashed = false;
            sliding = false;
            sprite.setColor(1,1,1,1);
        }

        private void tryDodge(){
            // Dodging happens only once the bug is on screen, and only for blue bugs whose timer
            // has passed a wait of 1 to 3 seconds.
            if(getY() > 0 ) {
                if(speed > nextMoveTime && sprite.getRegionName().equals("blue_bug")){
                    sliding = true;
                    speed = 0;
                    nextMoveTime = random.randomFloat(1, 3);

                    // Edge columns 0 and 450 can only move inward; the middle two pick a side at
                    // random.
                    if(getX() == 0) moveRight();
                    if(getX() == 450) moveLeft();

                    if(getX() == 150 || getX() == 300){
                        if(random.randomBoolean()){
                            moveRight();
                        } else {
                            moveLeft();
                        }
                    }
                }
            }
        }

        private void moveLeft() {
            // Slides one column over 0.3 seconds, aiming 0.2 seconds of climb higher, 40 pixels at
            // speed 200.
            addAction(Actions.moveTo(getX()-150, getY()+BugSpawner.this.speed*0.2f, 0.3f));
        }

        private void moveRight() {
            addAction(Actions.moveTo(getX()+150, getY()+BugSpawner.this.speed*0.2f, 0.3f));
        }
    }
}
