/*
 * Builds the animated view outside the living-room window and switches it between themed variants.
 * The constructor creates every decoration once, in this order: hidden blinking eyes, fireflies,
 * drifting clouds, rising lanterns, twinkling string lights, falling snow, a ground image and
 * railings. Later ones draw on top. setScene hides all of them and then re-enables only the set
 * for a scene number, loading the ground and cloud images by file path. The inner actor classes
 * move themselves only while visible and recycle to a spawn edge when they leave their bounds, so
 * no actors are created after construction.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.SpriteButton;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class OutdoorScene extends Group {


    //////////// Snow ////////////
    Snowflake[] snowflakes = new Snowflake[20];

    /**
     * The constructor fills every slot, and setScene loops over the full lengths, so no slot may
     * stay null.
     */
    Firefly[] fireflies = new Firefly[20];
    GamePreferences settings = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();

    StatusManager game = StatusManager.getInstance();

    GameUtils random = GameUtils.getInstance();

    private Lantern[] lanterns = new Lantern[30];


    /**
     * Must equal the number of entries in xSpots and ySpots, which the constructor indexes with
     * the same loop.
     */
    private final int lightCount = 11;

    private RegionActor[] xmasLights = new RegionActor[lightCount];

    /**
     * These atlas overlays stay hidden except while setScene has a blinkEye loop running on them.
     */
    private RegionActor catEyes, bunnyEyes1, bunnyEyes2, bunnyEyes3, bunnyEyesLeft, bunnyEyesRight;

    ///////////////////////////////////////////
    SpriteButton cloud0, cloud1, cloud2, cloud3;

    SpriteButton beachBottom;

    private RegionActor railings;

    public OutdoorScene() {



        // Added first, so the rest of the scene draws over the eyes.
        catEyes = new RegionActor(201, 626, assets.roomsAtlas.findRegion("cat_eyes"));
        addActor(catEyes);
        catEyes.setVisible(false);

        bunnyEyes1 = new RegionActor(397, 608, assets.roomsAtlas.findRegion("bunny_eyes1"));
        addActor(bunnyEyes1);
        bunnyEyes1.setVisible(false);

        bunnyEyes2 = new RegionActor(427, 596, assets.roomsAtlas.findRegion("bunny_eyes2"));
        addActor(bunnyEyes2);
        bunnyEyes2.setVisible(false);

        bunnyEyes3 = new RegionActor(460, 586, assets.roomsAtlas.findRegion("bunny_eyes3"));
        addActor(bunnyEyes3);
        bunnyEyes3.setVisible(false);

        bunnyEyesLeft = new RegionActor(35, 451, assets.roomsAtlas.findRegion("bunny_eyes_left"));
        addActor(bunnyEyesLeft);
        bunnyEyesLeft.setVisible(false);

        bunnyEyesRight = new RegionActor(81, 465, assets.roomsAtlas.findRegion("bunny_eyes_right"));
        addActor(bunnyEyesRight);
        bunnyEyesRight.setVisible(false);



        ////////////// Fireflies ////////////////

        for ( int i = 0; i < fireflies.length ; i++ ) {
            // The start box x 80 to 515, y 440 to 1000 lies inside the bounds that wrapAround
            // enforces; at construction only scene 0 shows fireflies.
            addActor(fireflies[i] = new Firefly (random.randomFloat(80,  515 ), random.randomFloat(440, 1000), assets.roomsAtlas.findRegion("firefly")));
            fireflies[i].setVisible(settings.curLivingroomOutside == 0);
        }

        /////////////////////////// Clouds ///////////////////////////
        addActor(cloud0 = new SpriteButton(123, 512, false, "img/rooms/livingroom/cloud_0.png") {
            @Override
            public void act(float delta) {
                super.act(delta);
                cloud0.setPosition(cloud0.getX() - (Gdx.graphics.getDeltaTime() * 10), cloud0.getY());

                // This cloud wraps at a fixed -500 rather than at its width; from x 123 at 10
                // units per second that takes about 62 seconds.
                if (cloud0.getX() < -500 ) {
                    cloud0.setPosition(600, cloud0.getY());
                }
            }
        });

        addActor(cloud1 = new SpriteButton(100, 670, false, "img/rooms/livingroom/cloud_1.png") {
            @Override
            public void act(float delta) {
                super.act(delta);
                cloud1.setPosition(cloud1.getX() - (Gdx.graphics.getDeltaTime() * 20), cloud1.getY());

                if (cloud1.getX() < -cloud1.getWidth()) {
                    cloud1.setPosition(600, cloud1.getY());
                }
            }
        });

        addActor(cloud2 = new SpriteButton(400, 780, false, "img/rooms/livingroom/cloud_2.png") {
            @Override
            public void act(float delta) {
                super.act(delta);
                cloud2.setPosition(cloud2.getX() - (Gdx.graphics.getDeltaTime() * 25), cloud2.getY());

                if (cloud2.getX() < -cloud2.getWidth()) {
                    cloud2.setPosition(600, cloud2.getY());
                }
            }
        });

        addActor(cloud3 = new SpriteButton(590, 708, false, "img/rooms/livingroom/cloud_3.png") {
            @Override
            public void act(float delta) {
                super.act(delta);
                cloud3.setPosition(cloud3.getX() - (Gdx.graphics.getDeltaTime() * 30), cloud3.getY());

                if (cloud3.getX() < -cloud3.getWidth()) {
                    cloud3.setPosition(600, cloud3.getY());
                }
            }
        });

        // Lanterns, like the lights and snow below, are left visible here and remain so until
        // setScene hides them.
        for ( int i = 0; i < lanterns.length ; i++) {
            Lantern light = new Lantern(random.randomFloat(20,  580 ), random.randomFloat(400, 1000), assets.roomsAtlas.findRegion("lantern"));
            lanterns[i] = light;
            addActor(light);
        }

        //////////////// Lights ////////////////

        float xSpots[] = {302,261,346,317,407,228,301,403,180,253,376};
        // Hand-placed light positions, paired by index with xSpots.
        float ySpots[] = {822,735,750,673,658,628,572,567,557,481,482};

        for ( int i = 0; i < xmasLights.length ; i++) {

            RegionActor light = new RegionActor(0, 0, assets.roomsAtlas.findRegion("xmas_light"));
            xmasLights[i] = light;
            addActor(light);

            xmasLights[i].setPosition(xSpots[i],ySpots[i]);

            // Each light fades in over duration, holds for 0.5 s, then fades out over the same
            // time. For example, 1.2 gives a 2.9 s cycle, and the random durations keep the lights
            // out of step.
            float duration = random.randomFloat(0.8f, 1.8f);
            xmasLights[i].addAction(Actions.forever(Actions.sequence(
                    Actions.alpha(1, duration),
                    Actions.delay(0.5f),
                    Actions.alpha(0, duration))));
            xmasLights[i].setVisible(true);

        }


        ///////////// Snowflakes /////////////
        for ( int i = 0; i < snowflakes.length ; i++ ) {
            // Flakes first appear anywhere in x 20 to 580, y 400 to 1000; after a reset they
            // re-enter at the top between x 80 and 515.
            addActor(snowflakes[i] = new Snowflake(random.randomFloat(20, 580), random.randomFloat(400, 1000), assets.roomsAtlas.findRegion("snowflake")));
        }
        /////////////////////////// Ground ///////////////////////////
        addActor(beachBottom = new SpriteButton(0, 0, "img/rooms/livingroom/out_beach_bottom.png"));

        // Added last, so the railings draw above everything else when shown.
        railings = new RegionActor(0,360, assets.roomsAtlas.findRegion("railings"));
        addActor(railings);
    }

    /**
     * Scene numbers map as follows: 0 is beach with fireflies; 1 is fireflies with railings; 2 is
     * meadow with clouds; 3 is railings only; 4 is magic night with lanterns; 5 is snow with
     * railings; 6 is royal with fireflies; 7 is halloween with fireflies and blinking cat and
     * bunny eyes; 8 is string lights, snow and side bunny eyes. Any other value leaves everything
     * hidden and the ground empty.
     */
    public void setScene(int pCurLivingrooomOutside)   {

        random.log("pCurLivingrooomOutside " + pCurLivingrooomOutside);

        // Everything is hidden first, so switching scenes never leaves the previous scene's
        // effects showing.
        for (int i = 0; i < fireflies.length; i++) {
            fireflies[i].setVisible(false);
        }

        for (int i = 0; i < snowflakes.length; i++ ) {
            snowflakes[i].setVisible(false);
        }

        for (int i = 0; i < lanterns.length; i++) {
            lanterns[i].setVisible(false);
        }

        // Hiding does not clear the lights' fade actions, so they resume mid-cycle when scene 8
        // shows them again.
        for (int i = 0; i < xmasLights.length; i++) {
            xmasLights[i].setVisible(false);
        }

        // Clouds are blanked by swapping to an empty image instead of being hidden, so they keep
        // scrolling in every scene.
        cloud0.setTexturePath("img/common/empty.png");
        cloud1.setTexturePath("img/common/empty.png");
        cloud2.setTexturePath("img/common/empty.png");
        cloud3.setTexturePath("img/common/empty.png");

        catEyes.setVisible(false);

        bunnyEyes1.setVisible(false);
        bunnyEyes2.setVisible(false);
        bunnyEyes3.setVisible(false);

        bunnyEyesLeft.setVisible(false);
        bunnyEyesRight.setVisible(false);

        // Clearing actions ends any blink loop from an earlier call; without this, each return to
        // scene 7 or 8 would stack another loop on the same eyes.
        catEyes.clearActions();
        bunnyEyes1.clearActions();
        bunnyEyes2.clearActions();
        bunnyEyes3.clearActions();
        bunnyEyesLeft.clearActions();
        bunnyEyesRight.clearActions();



        if (pCurLivingrooomOutside == 0) {

            for (int i = 0; i < fireflies.length; i++) {
                fireflies[i].setVisible(true);
            }
        }



        if (pCurLivingrooomOutside == 1) {

            for (int i = 0; i < fireflies.length; i++)
                fireflies[i].setVisible(true);


        }

        if (pCurLivingrooomOutside == 2) {

            cloud0.setTexturePath("img/rooms/livingroom/cloud_0.png");
            cloud1.setTexturePath("img/rooms/livingroom/cloud_1.png");
            cloud2.setTexturePath("img/rooms/livingroom/cloud_2.png");
            cloud3.setTexturePath("img/rooms/livingroom/cloud_3.png");

        }

        if (pCurLivingrooomOutside == 4) {

            for (int i = 0; i < lanterns.length; i++ )
                lanterns[i].setVisible(true);

        }


        if (pCurLivingrooomOutside == 5) {

            for ( int i = 0; i < snowflakes.length; i++ )
                snowflakes[i].setVisible(true);
        }

        if (pCurLivingrooomOutside == 6) {

            for (int i = 0; i < fireflies.length; i++)
                fireflies[i].setVisible(true);

        }

        if (pCurLivingrooomOutside == 7) {

            for (int i = 0; i < fireflies.length; i++)
                fireflies[i].setVisible(true);

            blinkEye(catEyes,5);
            blinkEye(bunnyEyes1, 3);
            blinkEye(bunnyEyes2, 4);
            blinkEye(bunnyEyes3, 6);

        }

        if (pCurLivingrooomOutside == 8) {

            for ( int i = 0; i < xmasLights.length; i++ )
                xmasLights[i].setVisible(true);

            for ( int i = 0; i < snowflakes.length; i++ )
                snowflakes[i].setVisible(true);

            blinkEye(bunnyEyesLeft,2);
            blinkEye(bunnyEyesRight,3);

        }

        // The ground starts empty and gets an image only in scenes 0, 2, 4, 6 and 7.
        beachBottom.setTexturePath("img/common/empty.png");

        railings.setVisible( false );
        if ( pCurLivingrooomOutside == 1 || pCurLivingrooomOutside == 3 || pCurLivingrooomOutside == 5)
            railings.setVisible(true );

        if  (  pCurLivingrooomOutside == 0 )
            beachBottom.setTexturePath("img/rooms/livingroom/out_beach_bottom.png");
        else if (pCurLivingrooomOutside == 2 )
            beachBottom.setTexturePath("img/rooms/livingroom/out_meadows_bottom.png");
        else if ( pCurLivingrooomOutside == 4 )
            beachBottom.setTexturePath("img/rooms/livingroom/out_magicnight_bottom.png");
        else if ( pCurLivingrooomOutside == 6 )
            beachBottom.setTexturePath("img/rooms/livingroom/out_royal_bottom.png");
        else if ( pCurLivingrooomOutside == 7 )
            beachBottom.setTexturePath("img/rooms/livingroom/out_halloween_bottom.png");
    }

    /**
     * Each cycle waits delay seconds, shows the actor for 0.2 s, then hides it. For example,
     * catEyes with 5 blinks once every 5.2 s, and the different delays keep the eyes from blinking
     * together.
     */
    private void blinkEye(final RegionActor actor, float delay) {

        actor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actor.setVisible(true);
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actor.setVisible(false);
                    }
                })
        )));


    }

    /**
     * Frees only the path-loaded ground and cloud textures; the atlas regions come from GameAssets
     * and are left alone.
     */
    public void disposeBackground() {
        beachBottom.disposeTexture();
        cloud0.disposeTexture();
        cloud1.disposeTexture();
        cloud2.disposeTexture();
        cloud3.disposeTexture();
    }

    /**
     * Lanterns float up and to the right, and larger ones move faster. For example, scale 0.5,
     * speed 24 and driftFactor 2 give 24 units per second to the right and 12 up.
     */
    private class Lantern extends RegionActor {

        float driftFactor;
        float speed;

        public Lantern(float pX, float pY, TextureAtlas.AtlasRegion pRegion) {
            super(pX, pY, pRegion);

            // Flicker loop: after a short pause the alpha jumps to full, holds for 1 to 3 seconds,
            // then drops at once to 0.7.
            addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                    Actions.delay(random.randomFloat(0.02f, 0.1f)),
                    Actions.alpha(1),
                    Actions.delay(random.randomFloat(1f, 3f)),
                    Actions.alpha(0.7f))));

            this.setScale(random.randomFloat(0.3f, 0.8f));

            driftFactor = random.randomFloat( 1,3 );
            speed = random.randomFloat(20,30);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (isVisible()) {
                setPosition(getX() + (getScaleX()* (speed*driftFactor) * Gdx.graphics.getDeltaTime()), getY() + (getScaleX() * speed *Gdx.graphics.getDeltaTime()));

                // Past the right edge or the top, the lantern re-enters from off-screen left at y
                // 400 to 700, with a new size and new speeds.
                if (getX() > 620 || getY() > 1040)
                    respawn();
            }
        }

        public void respawn() {
            setPosition(-80, random.randomFloat(400,700));
            this.setScale(random.randomFloat(0.3f, 0.8f));
            driftFactor = random.randomFloat( 1,3 );
            speed = random.randomFloat(20,30);
        }
    }

    //////////////////////////////////////////////
    //////////////////////////////////////////////
    //////////////////////////////////////////////

    private class Firefly extends RegionActor{
        /**
         * Starts false, so every firefly first fades out from its random starting alpha.
         */
        private boolean fadingIn;

        /**
         * phase drives the sideways sway and advances 0.5 per second. direction picks sine (-1) or
         * cosine (1) for the sway, amplitude scales it, and verticalDirection makes the firefly
         * rise (1) or sink (-1).
         */
        double phase;
        int direction;
        float amplitude;
        int verticalDirection;
        /**
         * Only seeds the starting color; pulseAlpha changes getColor().a directly.
         */
        private float alpha;

        public Firefly(float x, float y, TextureAtlas.AtlasRegion texture) {
            super(x, y, texture);

            this.setScale(random.randomFloat(0.5f, 1));
            phase = random.randomFloat(1.56f,2.56f);
            direction = random.randomSign();
            amplitude = random.randomFloat(1,5);
            verticalDirection = random.randomSign();
            alpha = random.randomFloat(0,1);
            this.setColor(1, 1, 1, alpha);

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The pulse advances from draw rather than act, so it runs only while the firefly is
            // drawn.
            pulseAlpha();
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (isVisible()) {
                phase += Gdx.graphics.getDeltaTime() * 0.5f;
                if ( direction == -1 ) {

                    // Sideways speed is sin(phase) * amplitude * 20; for example, amplitude 3 at
                    // phase 2 gives about 54.6 units per second. It reverses as phase passes pi,
                    // which happens 1.2 to 3.2 s after spawn.
                    this.setPosition((float) (getX() + (Math.sin(phase) * amplitude * Gdx.graphics.getDeltaTime() * 20)), getY() + (this.getScaleX() * Gdx.graphics.getDeltaTime() * 50 * verticalDirection));
                }

                if ( direction == 1 ) {

                    this.setPosition((float) (getX() + (Math.cos(phase) *  amplitude * Gdx.graphics.getDeltaTime() * 20)), getY() + (this.getScaleX() * Gdx.graphics.getDeltaTime() * 50 * verticalDirection));
                }

                wrapAround();
            }
        }

        /**
         * Alpha bounces between 0 and 1 at one unit per second, so a full fade out and back in
         * takes about 2 seconds. An overshoot is clamped and flips the direction.
         */
        public void pulseAlpha() {

            if ( fadingIn )
                this.getColor().a += Gdx.graphics.getDeltaTime();

            if ( !fadingIn )
                this.getColor().a -= Gdx.graphics.getDeltaTime();

            if (this.getColor().a > 1) {
                fadingIn = false;
                this.getColor().a = 1;
            }

            if (this.getColor().a < 0 ) {
                fadingIn = true;
                this.getColor().a = 0;
            }

        }

        /**
         * Keeps each firefly inside x 80 to 515 and y 440 to 1040. A riser that leaves the box
         * restarts at the bottom edge and a sinker at the top, each with a fresh x, scale and
         * alpha.
         */
        public void wrapAround() {

            if ( verticalDirection == 1 ) {
                if (this.getX() < 80 || this.getX() > 515 || this.getY() > 1040 ) {
                    this.setPosition(random.randomFloat(80, 515), 440);
                    this.setScale(random.randomFloat(0.5f, 1));
                    this.setColor(1,1,1,random.randomFloat(0,1));
                }
            }
            if ( verticalDirection == -1 ) {
                if (this.getX() < 80 || this.getX() > 515 || this.getY() < 440 ) {
                    this.setPosition(random.randomFloat(80, 515), 1040);
                    this.setScale(random.randomFloat(0.5f, 1));
                    this.setColor(1,1,1,random.randomFloat(0,1));
                }
            }
        }
    }

    /////////////////// Snow ////////////////////
    /////////////////////////////////////////////
    private class Snowflake extends RegionActor{

        /**
         * Sideways speed factor drawn with randomInt(-5, 5); negative values drift left.
         */
        int drift;

        public Snowflake(float x, float y, TextureAtlas.AtlasRegion texture) {
            super(x, y, texture);
            this.setScale(random.randomFloat(0.5f, 1));
            drift = random.randomInt(-5,5);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (isVisible()) {

                // A flake falls at scale * 100 units per second and drifts at drift * scale * 10;
                // for example, scale 0.8 and drift 3 give 80 down and 24 to the right.
                setPosition(getX() + (drift * Gdx.graphics.getDeltaTime() * getScaleX() * 10), getY() - (Gdx.graphics.getDeltaTime() * getScaleX() *100));

                // These limits lie outside the spawn range, so a flake leaves past the edge before
                // it is recycled to the top.
                if (getX() < -20 || getX() > 620 || getY() < -30)
                    resetPosition();

            }
        }

        public void resetPosition() {
            setPosition(random.randomFloat(80,515), 1040);
            this.setScale(random.randomFloat(0.5f,1));
            drift = random.randomInt(-5,5);

        }
    }
}
