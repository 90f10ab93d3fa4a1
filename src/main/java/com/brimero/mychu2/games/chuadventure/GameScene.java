/*
 * Each frame, GameScene lowers itself by scrollSpeed, so lanes sink on screen while the player
 * climbs. Terrain moves each lane that has sunk below the stage up to the top and gives it a new
 * type. Lane types 0 to 4 are grass, trail, water, road and railroad, and each type shows only its
 * own content: obstacles and a coin, hogs, logs, a car, or a train with its signal. The outer
 * fields rowCount, patternCount, nextLaneType, lastLaneType and direction are shared by the inner
 * classes. Hazard hits and falls call player.grow() before onDeath().
 */
package com.brimero.mychu2.games.chuadventure;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Scrolling playfield made of a Terrain of recycled 85-pixel lanes, the player and a house sprite.
 * Every hazard check and movement is skipped while gameState.popupOpen is set. onProgress, onDeath and
 * onCoinCollected are empty hooks for a subclass.
 */
public class GameScene extends Group {
    /**
     * Static, so the value is shared by every GameScene instance and keeps the speed it has
     * reached. act adds 0.005 per second of frame time until it passes 1.95, so from 0.5 it tops
     * out after about 290 seconds.
     */
    private static float scrollSpeed = 0.5f;
    /**
     * From 80 rows on, logs move at 200 instead of 150, cars cross in 2 to 3 seconds instead of 4
     * to 7, and hogs move at 220 instead of 150. Runs of equal lanes can also grow longer, and
     * recycled lanes can become railroads.
     */
    private static final int  DIFFICULTY_THRESHOLD = 80;
    GameAssets assets = GameAssets.getInstance();
    GameData gameState = GameData.getInstance();
    GameUtils utils = GameUtils.getInstance();
    Terrain terrain;
    ChuActor player;
    /**
     * The highest player y so far. onProgress fires only when a finished step goes above it, so
     * stepping back and forward again earns nothing.
     */
    float maxY = 0;
    /**
     * Rows laid out so far. The Terrain constructor adds 14, and each recycled lane adds one;
     * obstacles and coins need more than 5.
     */
    int rowCount;
    /**
     * Lanes placed in the current run of one type. At 0, the next recycled lane starts a new run
     * and picks its type.
     */
    private int patternCount;
    private int nextLaneType;
    /**
     * Log direction for water lanes. It is negated for each recycled water lane, so water lanes in
     * a row flow in alternating directions.
     */
    private int direction = 1;
    /**
     * Type of the last recycled lane. A new run after a non-grass run is always grass.
     */
    private int lastLaneType;

    public GameScene(){
        terrain = new Terrain();
        addActor(terrain);

        RegionActor house = new RegionActor(183,0,assets.adventureAtlas.findRegion("house"));
        addActor(house);

        player = new ChuActor(this, terrain){
            @Override
            public void onStepDone() {
                if(player.getY() > maxY){
                    maxY = player.getY();
                    onProgress(1);
                }
            }
            @Override
            public void onSettled() {
                onDeath();
            }
        };
        addActor(player);
        // Starting height, so the first step up already counts as progress.
        maxY = player.getY();

        // These lanes are never added to the scene. They give the player lane references until the
        // first Terrain.act assigns the real ones.
        player.leftLane = new Lane(0);
        player.rightLane  = new Lane(0);
        player.downLane = new Lane(0);
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        // Falling more than 40 pixels below the stage, or leaving x in -70..580, ends the run.
        // These checks repeat every frame until gameState.popupOpen is set.
        if(!gameState.popupOpen && utils.getStagePosition(player).y < - 40){
            player.grow();
            onDeath();
        }
        if(!gameState.popupOpen && (utils.getStagePosition(player).x < -70 || utils.getStagePosition(player).x > 580)) {
            player.grow();
            onDeath();
        }
        // The scroll is a fixed amount per frame, not scaled by delta. Lanes sink in stage space,
        // and that is what makes recycleLanes move them.
        if(!gameState.popupOpen) setPosition(0,getY()-scrollSpeed);
        // This growth is not gated by popupOpen, so the speed keeps rising while a popup is open.
        if(scrollSpeed  < 1.95f)scrollSpeed += Gdx.graphics.getDeltaTime() * 0.005f;
    }

    public void onTouchDown(float x, float y) {
        if(!gameState.popupOpen)player.tapMove();

    }

    public void moveUp() {
        if(!gameState.popupOpen)player.moveUp();
    }

    public void moveLeft() {
        if(!gameState.popupOpen)player.moveLeft();
    }

    public void moveRight() {
        if(!gameState.popupOpen)player.moveRight();
    }

    public void moveDown() {
        if(!gameState.popupOpen)player.moveDown();
    }

    /**
     * This only silences lane sounds through Terrain.stopAmbience; lane types and positions stay
     * as they are.
     */
    public void resetTerrain() {
        terrain.stopAmbience();
    }
    public void onProgress(int i){
    }
    public void onDeath(){
    }
    public void onCoinCollected(){
    }
    /**
     * A log or plant that drifts along a water lane at speed pixels per second in direction, and
     * carries the player while they overlap. Lane sets speed, direction and type for all six at
     * once.
     */
    public class Log2 extends Group{
        public float dx;
        float speedFactor;

        float speed = 150;
        int direction = 1;

        NamedRegionButton sprite;
        private RegionActor highlight;
        private Rectangle bounds;

        public Log2(){
            sprite = new NamedRegionButton(0,20,assets.adventureAtlas);
            addActor(sprite);
            highlight = new RegionActor(0,0,0,0,assets.commonAtlas.findRegion("white_rect"));
            addActor(highlight);
            highlight.setVisible(false);
            bounds = new Rectangle();
            setType(0);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if(!gameState.popupOpen) {
                if(isVisible()){
                    // dx is this frame's shift. The player gets the same shift below, so they ride
                    // the log without sliding.
                    dx = Gdx.graphics.getDeltaTime() * direction * speed;
                    setPosition(getX() + dx, getY());
                    speedFactor = 0.2f;
                    // Stage-space footprint inset 20 px from the left and bottom, 40 px narrower
                    // than the sprite and 45 high. For an 85 px sprite this is 45 by 45.
                    bounds.set(utils.getStagePosition(this).x + 20,utils.getStagePosition(this).y + 20,sprite.getWidth()- 40, 45);
                    // carry the player along while standing on the log
                    if (Intersector.overlaps(bounds, player.bounds)) {
                        player.setPosition(player.getX() + dx, player.getY());
                        speedFactor = 1;
                    }
                }
            }
        }
        /**
         * Logs show only on water lanes (type 2); Lane.setType calls this for each log.
         */
        private void setVisibleForType(int type){
            if(type == 2) this.setVisible(true);
            else this.setVisible(false);
        }
        /**
         * Type 0 shows the beam region at y 20, and type 1 shows the plant at y 6; any other value
         * keeps the current region. The bounds set at the end are replaced in act on each visible
         * frame.
         */
        private void setType(int type) {
            switch(type){
                case 0://LOG
                    sprite.setRegionByName("beamx1");
                    sprite.setPosition(0,20);
                    break;
                case 1://PLANT
                    sprite.setRegionByName("plant");
                    sprite.setPosition(0,6);
                    break;

            }

            bounds.set(utils.getStagePosition(sprite).x,utils.getStagePosition(sprite).y,sprite.getWidth(), 85);

        }
    }




    /**
     * Railroad hazard. Its timer runs whenever popupOpen is clear, even while its lane is hidden.
     * Each pass first calls onTrainSpawn, then crosses from off-screen in 1.8 to 2.5 seconds.
     */
    private class Train extends Group {
        Rectangle bounds = new Rectangle();
        private RegionActor sprite;
        RegionActor hitbox;
        private int direction;
        private float elapsed = 0;
        private float spawnInterval = utils.randomInt(1,5);
        private boolean spawned;
        private float volume;
        private long soundId;
        public Train(float x, float y){
            this.setPosition(x,y);
            sprite = new RegionActor(0,8,assets.adventureAtlas.findRegion("train"));
            addActor(sprite);
            sprite.setOrigin(sprite.getWidth()/2,sprite.getHeight()/2);
            hitbox = new RegionActor(0,0,100,100, assets.commonAtlas.findRegion("white_rect"));
            addActor(hitbox);
            hitbox.setVisible(false);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if(!gameState.popupOpen) {
                // The collision box is inset 15 px on every side, and the hidden hitbox actor is
                // kept at the same size and offset.
                bounds.set(utils.getStagePosition(this).x + 15, utils.getStagePosition(this).y + 15, sprite.getWidth() - 15 * 2, sprite.getHeight() - 15 * 2);
                hitbox.setSize(bounds.width,bounds.height);
                hitbox.setPosition(sprite.getX()+ 15,sprite.getY() + 15);
                if(Intersector.overlaps(bounds,player.bounds) && isVisible()){
                    utils.log("Hit By Train!!!");
                    assets.playSound(assets.adventureCollisionSound);
                    player.grow();
                    onDeath();
                };

                elapsed += Gdx.graphics.getDeltaTime();
                if(elapsed > spawnInterval){
                    // A new pass starts only after the previous moveTo action has finished and
                    // been removed.
                    if(getActions().size == 0){
                        onTrainSpawn();
                        spawned = false;
                        spawnInterval = utils.randomInt(3,7);
                        elapsed = 0;
                        direction = utils.randomSign();
                        if(direction == -1 ){
                            if(!sprite.isFlipped())sprite.flip();
                            // Trains start three sprite widths past the edge. With width w, a
                            // leftward pass covers 600 + 4w px and a rightward one 600 + 3w px, so
                            // onTrainSpawn runs while the train is still off-screen.
                            setPosition(600 + +sprite.getWidth() * 3,getY());
                            addAction(Actions.moveTo(-sprite.getWidth(),getY(),utils.randomFloat(1.8f,2.5f)));
                        }else{
                            if(sprite.isFlipped()) sprite.flip();
                            setPosition(-sprite.getWidth() * 3,getY());
                            addAction(Actions.moveTo(600, getY(), utils.randomFloat(1.8f,2.5f)));
                        }
                    }
                }
            }
            // spawned is cleared at each new pass, so the train sound starts once per pass. It
            // starts when the train first has x between -w and 600 and stage y between -85 and
            // 1024.
            if(isVisible() && !spawned){
                if(utils.getStagePosition(sprite).y < 1024 && utils.getStagePosition(sprite).y > -85 &&  getX() > -sprite.getWidth() &&  getX() < 600){
                    spawned = true;
                    soundId = assets.playSound(assets.adventureTrainSound);
                }
            }
            if(isVisible()) {
                // 200 divided by the vertical distance to the player, clamped to 0..1: full volume
                // within 200 px, half at 400 px.
                volume = utils.clamp(200/Math.abs(utils.getStagePosition(player).y - sprite.getStageBounds().y),0,1);
                assets.adventureTrainSound.setVolume(soundId,volume);
            }
        }

        public void onTrainSpawn() {

        }
    }

    /**
     * Road hazard, hidden until its lane becomes a road. Unlike Train, it spawns only while
     * visible. Its collision test uses the sprite's full bounds, and the inset box only sizes the
     * hidden hitbox.
     */
    private class Car extends Group {
        Rectangle bounds = new Rectangle();
        private float spawnInterval = utils.randomInt(1,5);
        private NamedRegionButton sprite;
        RegionActor hitbox;
        private float elapsed;
        private int direction;
        private boolean spawned;
        private float volume;
        private long soundId;

        public Car(float x, float y){
            this.setPosition(x,y);
            sprite = new NamedRegionButton(0,8,assets.adventureAtlas);
            addActor(sprite);
            sprite.setRegionByName("car1");
            sprite.setOrigin(sprite.getWidth()/2,sprite.getHeight()/2);
            hitbox = new RegionActor(0,0,100,100, assets.commonAtlas.findRegion("white_rect"));
            addActor(hitbox);
            hitbox.setVisible(false);
            setVisible(false);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if(!gameState.popupOpen) {
                bounds.set(utils.getStagePosition(this).x + 20, utils.getStagePosition(this).y + 20, sprite.getWidth() -20 * 2, sprite.getHeight() - 20 * 2);
                hitbox.setSize(bounds.width, bounds.height);
                hitbox.setPosition(sprite.getX() + 20, sprite.getY() + 20);
                if (Intersector.overlaps(sprite.getBounds(), player.bounds) && isVisible()) {
                    assets.playSound(assets.adventureCollisionSound);
                    player.grow();
                    onDeath();
                }
                elapsed += Gdx.graphics.getDeltaTime();
                if (isVisible() && elapsed > spawnInterval) {
                    if (getActions().size == 0) {
                        // The next gap is 1 to 3 seconds. rowCount picks the crossing time: 4 to 7
                        // seconds below DIFFICULTY_THRESHOLD, 2 to 3 from it on.
                        spawnInterval = utils.randomInt(1, 3);
                        spawned = false;
                        elapsed = 0;
                        direction = utils.randomSign();
                        if (direction == -1) {
                            setRandomSprite();
                            if(!sprite.isFlipped()) sprite.flip();
                            // Leftward cars travel from x 800 to -200, and rightward ones from
                            // -200 to 600.
                            setPosition(800, getY());
                            addAction(Actions.moveTo(-200, getY(), rowCount < DIFFICULTY_THRESHOLD ? utils.randomFloat(4, 7) : utils.randomFloat(2, 3) ));
                        } else {
                            setRandomSprite();
                            if(sprite.isFlipped()) sprite.flip();
                            setPosition(-200, getY());
                            addAction(Actions.moveTo(600, getY(), rowCount < DIFFICULTY_THRESHOLD ? utils.randomFloat(4, 7 ) : utils.randomFloat(2, 3)));
                        }
                    }
                }
            }
            if(isVisible() && !spawned){
                if(utils.getStagePosition(sprite).y < 1024 && utils.getStagePosition(sprite).y > -85 &&  getX() > -sprite.getWidth() &&  getX() < 600 ){
                    spawned = true;
                    // The random starting volume is replaced in the same act by the distance-based
                    // volume below, which is 150 divided by the vertical distance, clamped to
                    // 0..1.
                    soundId = assets.playSoundWithVolume(assets.adventureCarSound,utils.randomFloat(0.5f,1.2f));
                }
            }
            if(isVisible()) {
                volume = utils.clamp(150/Math.abs(utils.getStagePosition(player).y - sprite.getBounds().y),0,1);
                assets.adventureCarSound.setVolume(soundId,volume);
            }

        }

        private void setRandomSprite() {
            switch (utils.randomInt(0, 2)){
                case 0: sprite.setRegionByName("car1"); break;
                case 1: sprite.setRegionByName("car2"); break;
                case 2: sprite.setRegionByName("car3"); break;
            }
        }
    }


    /**
     * One 600 by 85 strip of the field. It owns one of each content actor and six logs, and
     * setType decides which of them show, so a recycled lane is reused rather than rebuilt.
     */
    public class Lane extends Group {
        private long soundId;
        private float volume;
        private int type;
        public Log2[] logs = new Log2[6];
        int index;

        private NamedRegionButton ground;
        private Car car;
        private Train train;
        private Coin coin;
        Obstacles obstacles;
        private Signal signal;
        private HogRow hogs;

        public Lane(int index){
            this.index = index;
            ground = new NamedRegionButton(0,0,assets.adventureAtlas);
            addActor(ground);

            car = new Car(-200,0);
            addActor(car);


            // Each train pass blinks this lane's signal. signal is assigned just below, before any
            // act can run this callback.
            train = new Train(-500,0){
                @Override
                public void onTrainSpawn() {
                    signal.blink();
                }
            };
            addActor(train);

            signal = new Signal();
            addActor(signal);

            for (int i = 0; i < logs.length; i++) {
                addActor(logs[i] = new Log2());
                // Logs sit at x 0, 85 and 170, then 305, 390 and 475, which leaves a 50 px gap
                // after the third.
                logs[i].setPosition(i < 3 ? i * 85 : i * 85 + 50 ,0);
            }
            addActor(obstacles = new Obstacles());

            coin = new Coin();
            addActor(coin);
            hogs = new HogRow();
            addActor(hogs);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            wrapLogs();

            if(type == 2){
                volume = utils.clamp(150/Math.abs(utils.getStagePosition(player).y - utils.getStagePosition(this).y),0,1);
                assets.adventureTrainSignalSound.setVolume(soundId,volume);

            }
        }

        /**
         * Stage y, used both to stack lanes in the Terrain constructor and to find lanes that have
         * sunk below the screen.
         */
        public float getLaneY(){
            return utils.getStagePosition(this).y;
        }

        public void setLogSpeed(float speed){
            for (int i = 0; i < logs.length; i++) {
                logs[i].speed = speed;
            }
        }

        public void setDirection(int direction){
            for (int i = 0; i < logs.length; i++){
                logs[i].direction = direction;
            }
        }

        public int getType() {
            return type;
        }

        public void setLogType(int dir) {
            for (int i = 0; i < logs.length; i++) {
                logs[i].setType(dir);
            }
        }

        /**
         * Sets a reused lane up for a type. Water picks one of three ground regions at random.
         * Obstacles are respawned before the coin is placed so the coin can avoid them.
         */
        public void setType(int type) {
            this.type = type;
            ground.setVisible(true);
            switch (this.type){
                case 0:
                    ground.setRegionByName("grass");
                    break;
                case 1:
                    ground.setRegionByName("trail");
                    break;
                case 2:
                    switch(utils.randomInt(0,2)) {
                        case 0:
                            ground.setRegionByName("water1");
                            break;
                        case 1:
                            ground.setRegionByName("water2");
                            break;
                        case 2:
                            ground.setRegionByName("water3");
                            break;
                    }
                    break;
                case 3:
                    ground.setRegionByName("road");
                    break;
                case 4:
                    ground.setRegionByName("railroad");
                    break;
            }

            ground.setSize(600, 85);

            car.setVisible(this.type == 3);
            train.setVisible(this.type == 4);
            signal.setVisible(this.type == 4);
            obstacles.spawn(this.type);
            coin.placeCoin(this.type, obstacles);
            hogs.onLaneChanged(this.type);
            for(int i = 0; i < logs.length; i++){
                logs[i].setVisibleForType(this.type);
            }

            // The old river loop is stopped first, so a lane that stays water after recycling does
            // not keep two loops.
            if(this.type == 2){
                assets.adventureRiverSound.stop(soundId);
                soundId = assets.loopSound(assets.adventureRiverSound);;
            }else{
                assets.adventureRiverSound.stop(soundId);
            }
        }

        /**
         * stop() without an id stops every instance of the river sound, not only this lane's.
         */
        public void stopAmbience(){
            hogs.stopSounds();
            assets.adventureRiverSound.stop();
        }

        // moves logs that left the screen back behind the last log on the opposite side
        private void wrapLogs() {
            for (int i = 0; i < logs.length; i++) {
                if(logs[i].direction == 1 && logs[i].getX() > 600){
                    float smallestX = 2000;
                    for(int j = 0; j < logs.length; j++){
                        if(logs[j].getX() < smallestX)smallestX = logs[j].getX();
                    }
                    // Example: if the leftmost log is at x 100, then 100 % 85 = 15, and the log
                    // moves to -(100 - 15 + 170) = -255. If the leftmost log is at or below 0, say
                    // -50, the log goes 1 to 4 log widths further left.
                    if(smallestX > 0) logs[i].setPosition(-(smallestX - (smallestX % 85) + 170),0);
                    else logs[i].setPosition(smallestX - 85 * utils.randomInt(1,4),0);
                }
                if(logs[i].direction == -1 && logs[i].getX() < -85){
                    float biggestX = -2000;
                    for(int j = 0; j < logs.length; j++){
                        if(logs[j].getX() > biggestX)biggestX = logs[j].getX();
                    }
                    // Example: if the rightmost log is at 400, then (400 + 85) % 85 = 60, and the
                    // log moves to 400 - 60 + 600 = 940. Otherwise it goes 1 to 4 log widths past
                    // the rightmost.
                    if(biggestX < 600) logs[i].setPosition(biggestX - ((biggestX + 85)%85) + 600,0);
                    else logs[i].setPosition(biggestX + 85 * utils.randomInt(1,4),0);
                }
            }
        }
    }

    /**
     * Fourteen 85 px lanes, 1190 px in all. The lowest lane is recycled to the top, so the lane
     * above index i is always i + 1, wrapping from 13 to 0.
     */
    public class Terrain extends Group {
        private int spawnDir;
        public Lane[] lanes = new Lane[14];

        public Terrain() {
            for (int i = 0; i < lanes.length; i++) {
                addActor(lanes[i] = new Lane(i));
                // Lanes 0 to 7, 9 to 11 and 13 start as grass.
                if(i < 8)lanes[i].setType(0);
                if(i == 8)lanes[i].setType(utils.randomInt(3,3));
                if(i > 8 && i < 12)lanes[i].setType(0);
                if(i == 12)lanes[i].setType(utils.randomInt(1,1));
                if(i > 12) {
                    lanes[i].setType(0);
                    nextLaneType = 0;
                }
                // Each lane is stacked 85 px above the one before it; rowCount ends the loop at
                // 14.
                if(i != 0) lanes[i].setPosition(0,lanes[i-1].getLaneY() + 85);
                rowCount++;
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            recycleLanes();

            for(int i = 0; i < lanes.length; i++){
                // The player is in lane i when its y is strictly between the lane's y - 5 and y +
                // 5. leftLane gets that lane, rightLane the one above and downLane the one below,
                // wrapping around the array.
                if (player.getY() + 5 > lanes[i].getY() && player.getY() + 80 < lanes[i].getY() + 85) {
                    player.leftLane = lanes[i];
                    player.rightLane = i == lanes.length - 1 ? lanes[0] : lanes[i + 1];
                    player.downLane = i == 0 ? lanes[lanes.length - 1] : lanes[i - 1];
                }
            }
        }

        // lanes scrolled below the screen are moved on top and get a new type
        public void recycleLanes() {
            // A lane whose top is below stage y 0 moves above the current top lane. When
            // patternCount is 0, a new run begins: after grass it picks type 1 to 3 (1 to 4 from
            // DIFFICULTY_THRESHOLD on), and after any other type it picks grass. Log speed and
            // spawnDir are set only at the start of a run.
            for(int i = 0; i < lanes.length; i++){
                if(lanes[i].getLaneY() + 85 < 0){
                    rowCount ++;
                    lanes[i].setPosition(0, getTopLane().getY() + 85);
                    if(patternCount == 0){
                        spawnDir = utils.randomInt(0,1);
                        lanes[i].setLogSpeed(rowCount < DIFFICULTY_THRESHOLD ? 150 : 200);
                        if(lastLaneType == 0) {
                            nextLaneType = rowCount < DIFFICULTY_THRESHOLD
                                    ? utils.randomInt(1, 3)
                                    : utils.randomInt(1, 4);
                        }else{
                            nextLaneType = 0;
                        }
                    }
                    lanes[i].setType(nextLaneType);
                    lastLaneType = nextLaneType;
                    patternCount ++;
                    switch (nextLaneType){
                        case 0://GRASS
                        	// The run ends on the first lane where patternCount + 1 is larger than
                        	// a newly drawn bound. Below the threshold, the grass bound is at
                        	// least 3, so a grass run lasts at least three lanes; a trail bound of
                        	// 1 ends it after one lane, and water and road bounds of 2 after two.
                        	if(patternCount + 1 > utils.randomInt(rowCount < DIFFICULTY_THRESHOLD ? 3 : 1 , rowCount < DIFFICULTY_THRESHOLD ? 5 : 3)) patternCount = 0;
                            break;
                        case 1://TRAIL
                            if(patternCount + 1 > utils.randomInt(1, rowCount < DIFFICULTY_THRESHOLD ? 1 : 3)) patternCount = 0;
                            break;
                        case 2://WATER
                            direction = direction * -1;
                            lanes[i].setDirection(direction);
                            // spawnDir, drawn when the run starts, gives every water lane of that
                            // run beam (0) or plant (1) logs.
                            lanes[i].setLogType(spawnDir);
                            if(patternCount + 1 > utils.randomInt(2, rowCount < DIFFICULTY_THRESHOLD ? 2 : 4)) patternCount = 0;
                            break;
                        case 3://ROAD
                            if(patternCount + 1 > utils.randomInt(2, rowCount < DIFFICULTY_THRESHOLD ? 2 : 4)) patternCount = 0;
                            break;
                        case 4://RAILROAD
                        	if(patternCount + 1 > utils.randomInt(1, rowCount < DIFFICULTY_THRESHOLD ? 1 : 3)) patternCount = 0;
                            break;
                    }
                }
            }
        }

        /**
         * Returns the lane with the highest local y; the search starts at -1000 so any lane wins.
         */
        public Lane getTopLane(){
            int index = 0;
            float topY = -1000;
            for(int i = 0; i < lanes.length; i++){
                if(topY < lanes[i].getY()) {
                    topY = lanes[i].getY();
                    index = i;
                }
            }
            return lanes[index];
        }

        public void stopAmbience() {
            for(int i = 0; i < lanes.length; i++){
                lanes[i].stopAmbience();
            }
        }
    }




    /**
     * Up to two trees or stones on grass lanes once rowCount is above 5. Each sprite shows on a
     * coin flip, at a column 0 to 6 times 85, and if the two overlap both are hidden.
     */
    class Obstacles extends Group{
        NamedRegionButton[] sprites = new NamedRegionButton[2];
        public Obstacles(){
            for(int i = 0; i < sprites.length; i++){
                addActor(sprites[i] = new NamedRegionButton(0,0,assets.adventureAtlas));
                sprites[i].setVisible(false);
            }
        }

        public void spawn(int type) {
            for(int i = 0; i < sprites.length; i++){
                sprites[i].setVisible(false);
            }
            for(int i = 0; i < sprites.length; i++){
                if(utils.randomSign() == 1 && type == 0 && rowCount > 5){
                    sprites[i].setRegionByName(utils.randomInt(0,1) == 0 ? "tree" : "stone_s");
                    sprites[i].setVisible(true);
                    sprites[i].setPosition(utils.randomInt(0,6) * 85,0);
                }
            }
            if(Intersector.overlaps(sprites[0].getBounds(),sprites[1].getBounds())){
                for(int i = 0; i < sprites.length; i++){
                    sprites[i].setVisible(false);
                }
            }
        }

    }

    class Coin extends RegionActor{
        boolean collected;
        public Coin(){
            super(assets.commonAtlas.findRegion("coin"));
            setVisible(false);
        }
        /**
         * The coin starts hidden with collected set, so act ignores it unless placement succeeds.
         * On grass once rowCount is above 5, when randomInt(0, 3) returns 3, it goes to a column
         * plus 15 px, and it is hidden again if it overlaps a visible obstacle.
         */
        public void placeCoin(int type, Obstacles obstacles) {
            setVisible(false);
            collected = true;
            if(utils.randomInt(0,3) == 3 && type == 0 && rowCount > 5) {
                setVisible(true);
                setPosition(utils.randomInt(0,6) * 85 + 15,15);
                collected = false;
                for(int i = 0; i < obstacles.sprites.length; i++){
                    if(Intersector.overlaps(getStageBounds(),obstacles.sprites[i].getBounds()) && obstacles.sprites[i].isVisible()){
                        setVisible(false);
                        collected = true;
                    }
                }
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // collected keeps the same coin from counting twice on consecutive frames.
            if(Intersector.overlaps(getStageBounds(), player.bounds) && !collected && isVisible()){
                collected = true;
                setVisible(false);
                assets.playSound(assets.collectCoinSound);
                onCoinCollected();
            }
        }
    }

    /**
     * Crossing sign at x 310 with two red lights that start fully transparent.
     */
    class Signal extends Group {
        private RegionActor signal;
        private RegionActor lightLeft;
        private RegionActor lightRight;
        private long soundId;
        private float volume;

        public Signal(){
            setPosition(310,0);
            signal = new RegionActor(assets.adventureAtlas.findRegion("train_signal"));
            addActor(signal);

            lightLeft = new RegionActor(31,40,assets.adventureAtlas.findRegion("red_light"));
            addActor(lightLeft);

            lightRight = new RegionActor(-3,40,assets.adventureAtlas.findRegion("red_light"));
            addActor(lightRight);

            lightLeft.setColor(1,0,0,0);
            lightRight.setColor(1,0,0,0);
        }

        public void blink(){
            if(isVisible()){
                soundId = assets.playSound(assets.adventureTrainSignalSound);
            }
            // Left light: on, wait 0.2 s, off, wait 0.2 s, three times, 1.2 s in all. The right
            // light waits 0.2 s before each on, so the two lights alternate.
            lightLeft.addAction(Actions.repeat(3,Actions.sequence(
                    Actions.alpha(1),
                    Actions.delay(0.2f),
                    Actions.sequence(
                            Actions.alpha(0),
                            Actions.delay(0.2f)
                    )
            )));
            lightRight.addAction(Actions.repeat(3,Actions.sequence(
                    Actions.delay(0.2f),
                    Actions.alpha(1),
                    Actions.delay(0.2f),
                    Actions.sequence(
                            Actions.alpha(0)
                    )
            )));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if(isVisible()) {
                // 100 divided by the vertical distance to the player, clamped to 0..1.
                volume = utils.clamp(100 / Math.abs(utils.getStagePosition(player).y - signal.getStageBounds().y), 0, 1);
                assets.adventureTrainSignalSound.setVolume(soundId, volume);
            }
        }
    }

    class HogRow extends Group{
        private boolean blocked;

        private float volume;
        private final int hogCount = 4;
        private NamedRegionButton[] hogs = new NamedRegionButton[hogCount];
        private boolean[] hogPlaying = new boolean[hogCount];
        private long[] soundIds = new long[hogCount];
        private int direction;
        private float speed;
        public HogRow(){
            direction = utils.randomSign();
            speed = 50;
            for (int i = 0; i < hogs.length; i++) {
                NamedRegionButton hog = new NamedRegionButton(0,0,assets.adventureAtlas);
                hogs[i] = hog;
                addActor(hog);
                // Hog i starts i times 85 px behind the first hog, beyond the edge the row enters
                // from.
                hogs[i].setPosition(direction == 1
                        ? -hogs[i].getWidth() - (i * 85)
                        : 600 + i * 85, 20);
                // Copied to a final local for the Runnables, which swap hog1 and hog2 every 0.05
                // s.
                final int hogIndex = i;
                hogs[i].addAction(Actions.repeat(-1,Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hogs[hogIndex].setRegionByName("hog1");
                            }
                        }),
                        Actions.delay(0.05f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hogs[hogIndex].setRegionByName("hog2");
                            }
                        }),
                        Actions.delay(0.05f)
                )));
                // The random angles and durations are drawn once here, so each hog repeats the
                // same wobble forever.
                hogs[i].addAction(Actions.repeat(-1,Actions.sequence(
                        Actions.rotateTo(utils.randomFloat(2, 5), utils.randomFloat(0.3f, 0.8f)),
                        Actions.delay(0.2f),
                        Actions.rotateTo(utils.randomFloat(-2, -5), utils.randomFloat(0.3f, 0.8f)),
                        Actions.delay(0.2f)
                )));
            }
        }


        public void onLaneChanged(int laneType) {
            this.setVisible(laneType == 1);
            direction = utils.randomSign();
            for (int i = 0; i < hogs.length; i++) {
                hogs[i].setPosition(direction == 1
                                ? -hogs[i].getWidth() - (i * 85)
                                : 600 + i * 85, hogs[i].getY());
            }
            // Hogs move at 150 px/s, or 220 from DIFFICULTY_THRESHOLD on.
            speed = rowCount < DIFFICULTY_THRESHOLD ? 150 : 220;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Hogs move and collide only while gameState.popupOpen is clear. Otherwise their loops are
            // stopped.
            if(!gameState.popupOpen)
            for (int i = 0; i < hogs.length; i++){
                if(Intersector.overlaps(hogs[i].getBounds(),player.bounds) && this.isVisible()){
                    player.grow();
                    onDeath();
                }
                hogs[i].setPosition(hogs[i].getX() + Gdx.graphics.getDeltaTime() * speed * direction ,hogs[i].getY());

                // a hog leaving the screen re-enters only when no other hog is still waiting off-screen
                blocked = false;
                if(direction == 1 && hogs[i].getX() > 600){
                    for(int j = 0; j < hogs.length; j++){
                        if(hogs[j].getX() < 0 && i != j) blocked = true;
                    }
                    // Re-entry is one width off-screen, or two when randomInt(0, 3) returns 3. A
                    // blocked hog stays past the edge and is checked again next frame.
                    if(!blocked) hogs[i].setPosition(utils.randomInt(0,3) == 3 ?  -hogs[i].getWidth() * 2 : -hogs[i].getWidth() ,hogs[i].getY());
                }
                if(direction == -1 && hogs[i].getX() < -hogs[i].getWidth()){
                    for(int j = 0; j < hogs.length; j++){
                        if(hogs[j].getX() > 600 - hogs[i].getWidth() && i != j) blocked = true;
                    }
                    if(!blocked) hogs[i].setPosition(utils.randomInt(0,3) == 3 ? 600 + 600 : 600,hogs[i].getY());
                }
                // Sprites are flipped while moving right and unflipped while moving left.
                if(direction == 1 && !hogs[i].isFlipped())hogs[i].flip();
                if(direction == -1 && hogs[i].isFlipped())hogs[i].flip();

                // Each hog loops its own sound while on screen and stops it once it leaves the
                // visible area. hogPlaying keeps the loop from starting twice.
                if(isVisible() && utils.getStagePosition(hogs[i]).y < 1024 && !hogPlaying[i] && hogs[i].getX() > -hogs[i].getWidth() && hogs[i].getX() < 600){
                    hogPlaying[i] = true;
                    soundIds[i] = assets.loopSound(assets.adventureAnimalSound);
                }
                if(utils.getStagePosition(hogs[i]).y < -85 || utils.getStagePosition(hogs[i]).y > 1024 || hogs[i].getX() < -hogs[i].getWidth() || hogs[i].getX() > 600){
                    hogPlaying[i] = false;
                    assets.adventureAnimalSound.stop(soundIds[i]);
                }
            }else{
                // While a popup is open, every hog's sound instance is stopped each frame.
                for (int i = 0; i < hogs.length; i++){
                    if(assets.adventureAnimalSound != null)assets.adventureAnimalSound.stop(soundIds[i]);
                }
            }
            for(int i = 0; i < hogs.length; i++){
                if(this.isVisible()) {
                    // 150 divided by the vertical distance to the player, clamped to 0..1.
                    volume = utils.clamp(150/Math.abs(utils.getStagePosition(player).y - hogs[i].getBounds().y),0,1);
                    assets.adventureAnimalSound.setVolume(soundIds[i],volume);

                }
            }
        }

        /**
         * stop() without an id stops every instance of the animal sound.
         */
        public void stopSounds() {
            for (int i = 0; i < hogs.length; i++){
                assets.adventureAnimalSound.stop();
            }
        }
    }

}
