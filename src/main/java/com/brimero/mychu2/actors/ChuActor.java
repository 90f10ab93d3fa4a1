/*
 * Builds an animated pet figure from scene2d groups and plays its body animations from flags kept
 * in the shared StatusManager. The constructor stacks six child groups under scaledRoot, which
 * carries the size scale from GamePreferences. This outer group carries rotation, squash and hops,
 * so animations that scale back to 1.0 leave the size alone. refresh polls the status for many ids
 * in a fixed order and queues libGDX actions, and many sequences end with a run action that calls
 * endStatus or raises a shared flag. Most start handlers call resetTransform first, which clears
 * queued actions, so a later handler in the same refresh replaces what an earlier one queued.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SpriteButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Two transform layers are kept apart here. The outer group is what every play method rotates,
 * squashes and moves. The inner scaledRoot holds the size scale. An animation ending in scaleTo(1,
 * 1) therefore restores the outer group only and never resets the size.
 */
public class ChuActor extends Group {

    /**
     * Shared singletons are fetched once in the constructor. Many play methods both read and write
     * fields on status, so its flags act as the channel between this actor and the rest of the
     * game.
     */
    ScreenManager motionState;
    GamePreferences state;
    GameAssets assets;
    GameData bodyData;
    StatusManager status;
    GameUtils logger;
    /**
     * All visual parts hang under this group, so one setScale here sizes the whole figure around
     * the origin (134, 0).
     */
    private Group scaledRoot;
    private Group wingGroup;
    private Group torsoGroup;
    private Group headGroup;
    private Group frontGroup;
    private Group backGroup;
    private Group effectGroup;
    /**
     * This is the size scale last applied by the constructor or setScaleValue. resetPose puts it
     * back on scaledRoot, and getScale returns it.
     */
    private float scale;
    private RegionActor leftWing;
    private RegionActor rightWing;
    SpriteButton bodyImage;
    /**
     * These parts are public and reached from outside. The body colour and, on each refresh, the
     * dirt overlay colour are passed to tint.
     */
    public RegionActor dirtOverlay;
    public ChuEyes tint;
    public MouthAnimation emptyPart;
    public ChuOutfit rig;
    public BubbleField blinker;

    public ChuActor() 
    {
    	this.motionState = ScreenManager.getInstance();
    	this.state = GamePreferences.getInstance();
    	this.assets = GameAssets.getInstance();
    	this.bodyData = GameData.getInstance();
    	this.status = StatusManager.getInstance();
    	this.logger = GameUtils.getInstance();
    	
        this.scaledRoot = new Group();
        this.addActor(this.scaledRoot);
        
        // scene2d draws children in the order they are added, so wings sit behind the torso, then
        // come head, front and back, with effects on top.
        this.wingGroup = new Group();
        this.scaledRoot.addActor(this.wingGroup);
        
        this.torsoGroup = new Group();
        this.scaledRoot.addActor(this.torsoGroup);
        
        this.headGroup = new Group();
        this.scaledRoot.addActor(this.headGroup);
        
        this.frontGroup = new Group();
        this.scaledRoot.addActor(this.frontGroup);
        
        this.backGroup = new Group();
        this.scaledRoot.addActor(this.backGroup);
        
        this.effectGroup = new Group();
        this.scaledRoot.addActor(this.effectGroup);
        
        // (134, 0) is the same origin every body animation sets on the outer group, so size
        // scaling and animations pivot around one point.
        this.scaledRoot.setOrigin(134.0f, 0.0f);
        this.scale = this.state.getChuSizeScale();
        this.scaledRoot.setScale(this.scale);
        
        this.leftWing = new RegionActor(-29.0f, 28.0f, this.assets.chuAtlas.findRegion("wing_left"));
        this.wingGroup.addActor(this.leftWing);
        // The left wing pivots around its top-right corner.
        this.leftWing.setOrigin(this.leftWing.getWidth(), this.leftWing.getHeight());
        // Each flutter loop is three swings of -5° to +5° at 0.2 s each, which takes 1.2 s, then a
        // 3 s pause. That gives 4.2 s per loop, repeated forever by repeat(-1).
        this.leftWing.addAction(Actions.repeat(-1, Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.rotateTo(-5.0f, 0.2f), Actions.rotateTo(5.0f, 0.2f))), Actions.delay(3.0f))));
        
        this.rightWing = new RegionActor(216.0f, 24.0f, this.assets.chuAtlas.findRegion("wing_right"));
        this.wingGroup.addActor(this.rightWing);
        // The right wing pivots around its top-left corner, mirroring the left wing's origin.
        this.rightWing.setOrigin(0.0f, this.rightWing.getHeight());
        // This loop starts at +5° while the left wing starts at -5°, so the two wings move as
        // mirror images on the same 4.2 s cycle.
        this.rightWing.addAction(Actions.repeat(-1, Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.rotateTo(5.0f, 0.2f), Actions.rotateTo(-5.0f, 0.2f))), Actions.delay(3.0f))));
        
        // A stored body of -1 falls back to item 0, the same mapping applyBodyType uses.
        int bodyType = this.state.curBody;
        if (bodyType == -1) {
            bodyType = 0;
        }
        // The 101 lookup is repeated for the eye tint and in applyBodyType, so body image and tint
        // colour always come from the same item.
        GameData.RoomItem current = this.bodyData.getItem(bodyType, 101);
        // The image path is built from the item's imageName. The body is the only part in this
        // class with press handling, and it raises status.tapped for others to read.
        this.torsoGroup.addActor(this.bodyImage = new SpriteButton(0.0f, 0.0f, current.color, false, "img/chu/body/" + current.imageName + ".png") {
            @Override
            public void onPress() {
                ChuActor.this.status.tapped = true;
            }
        });
        
        // The body must accept touches for onPress to set tapped.
        this.bodyImage.setTouchable(Touchable.enabled);
        // Added after the body in torsoGroup, so it draws over the body. It covers a 250 × 238
        // area offset by (6, 6).
        this.torsoGroup.addActor(this.dirtOverlay = new RegionActor(6.0f, 6.0f, 250.0f, 238.0f, this.assets.chuAtlas.findRegion("dirt")));
        // At start-up the overlay is opaque only when clean is below 31. A clean of 40 starts
        // clear here, while refresh would keep whatever alpha it already had at that value.
        this.dirtOverlay.setColor((this.state.getClean() < 31) ? new Color(1.0f, 1.0f, 1.0f, 1.0f) : new Color(1.0f, 1.0f, 1.0f, 0.0f));
        // Disabled actors are skipped by scene2d hit testing, so a touch on the overlay reaches
        // the body button underneath.
        this.dirtOverlay.setTouchable(Touchable.disabled);
        this.tint = new ChuEyes(this.wingGroup, this.torsoGroup);
        // The item is looked up again with the same arguments, so the tint matches the body
        // colour.
        this.tint.setTint(this.bodyData.getItem(bodyType, 101).color);
        // This part lives in headGroup. refresh updates it every call and resetParts hides it.
        this.headGroup.addActor(this.emptyPart = new MouthAnimation() {});
        // Every costume change also updates the wings. Only costume 22 shows them, as
        // setWingsVisible decides.
        this.rig = new ChuOutfit(this.torsoGroup, this.headGroup, this.frontGroup, this.backGroup) {
            @Override
            public void setCostume(final int costume) {
                super.setCostume(costume);
                ChuActor.this.setWingsVisible(costume);
            }
        };
        // The body sits at (0, 0) and every group shares scaledRoot's coordinates, so half the
        // body's width and height places this effect at the body centre.
        this.effectGroup.addActor(this.blinker = new BubbleField(this.bodyImage.getX() + this.bodyImage.getWidth() / 2.0f, this.bodyImage.getY() + this.bodyImage.getHeight() / 2.0f));
    }

    /**
     * Reports the unscaled body width instead of the group's own width. Neither the size scale nor
     * the animated outer scale is applied.
     */
    @Override
    public float getWidth() {
        return this.bodyImage.getWidth();
    }

    /**
     * Tests a circle, not the body rectangle. The body's local (0, 0) is converted to stage
     * coordinates, then half its width and height times the size scale are added to find the
     * centre. The touch counts when its distance from that centre is below half the width times
     * the same scale. For example, width 200 and scale 0.5 give a radius of 50, so a touch 60 away
     * misses. Rotation or squash on the outer group is not included in the offset.
     */
    public void updateTouch() {
        // Cleared at the start of every call, so touchedPet reflects only the latest touch
        // position.
        this.status.touchedPet = false;
        final Vector2 chuPos = this.bodyImage.localToStageCoordinates(new Vector2(0.0f, 0.0f));
        final double distance = this.logger.distance(chuPos.x + this.bodyImage.getWidth() * 0.5f * this.state.getChuSizeScale(), chuPos.y + this.bodyImage.getHeight() * 0.5f * this.state.getChuSizeScale(), this.bodyData.touchX, this.bodyData.touchY);
        // The test is strict, so a touch exactly on the radius does not count.
        if (distance < this.bodyImage.getWidth() * 0.5 * this.state.getChuSizeScale()) {
            this.status.touchedPet = true;
        }
        // pointerDown is only ever set true here; this method never clears it.
        if (this.status.touchedPet) {
            this.status.pointerDown = true;
        }
    }

    /**
     * Returns the outer group to identity: no actions, scale 1, rotation 0, position (0, 0) and
     * origin (134, 0). The stored size scale is put back on scaledRoot.
     */
    public void resetPose() {
        this.resetTransform();
        this.scaledRoot.setScale(this.scale);
        this.setScale(1.0f);
        this.setRotation(0.0f);
        this.setPosition(0.0f, 0.0f);
    }

    /**
     * Both wings share one test, so any value other than 22 hides them both.
     */
    public void setWingsVisible(final int wingsType) {
        this.leftWing.setVisible(wingsType == 22);
        this.rightWing.setVisible(wingsType == 22);
    }

    /**
     * Reloads the body texture and recolours both the body and the tint from the same item. -1
     * maps to item 0 as in the constructor.
     */
    public void applyBodyType(final int bodyType) {
        final int type = (bodyType == -1) ? 0 : bodyType;
        final GameData.RoomItem current = this.bodyData.getItem(type, 101);
        this.bodyImage.reloadAt(0.0f, 0.0f, "img/chu/body/" + current.imageName + ".png");
        this.bodyImage.setColor(current.color);
        this.tint.setTint(current.color);
    }

    private void playWobble() {
        // Status 1 does not clear running actions first, so the swing is added on top of whatever
        // is queued. It goes to -10° in 1 s, then loops +10°/-10° every 1.5 s forever until the
        // end branch clears it.
        if (this.status.isStatusStarted(1)) {
            this.setOrigin(134.0f, 0.0f);
            this.addAction(Actions.sequence(Actions.rotateTo(-10.0f, 1.0f, Interpolation.pow2Out),
                    Actions.repeat(-1, Actions.sequence(Actions.rotateTo(10.0f, 1.5f, Interpolation.pow2Out), Actions.rotateTo(-10.0f, 1.5f, Interpolation.pow2Out)))));
        }
        // On the end of status 1, the endless swing is dropped and the body eases upright over 1
        // s.
        if (this.status.consumeStatusEnd(1)) {
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 1.0f, Interpolation.pow2Out));
        }
    }

    private void playBounce() {
        // Status 6 breathes vertically: scaleY goes 1.0 → 0.9 → 1.0 in a 1 s loop, while the body
        // eases upright in parallel.
        if (this.status.isStatusStarted(6)) {
            this.setOrigin(134.0f, 0.0f);
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 1.0f, Interpolation.pow2Out));
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.0f, 0.9f, 0.5f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out))));
        }
        // Ending status 6 restores the scale only. Rotation is left as it was, which is 0 once the
        // start branch's rotateTo has finished.
        if (this.status.consumeStatusEnd(6)) {
            this.clearActions();
            this.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out));
        }
    }

    private void playSwing() {
        // All three branches depend on fun above 30. At fun 30 or less, the start and end of
        // status 8 are not handled here, and shaken has no effect.
        if (this.state.getFun() > 30) {
            if (this.status.isStatusStarted(8)) {
                this.resetTransform();
                // A gentle ±3° sway with 1 s per side, looping forever.
                this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-3.0f, 1.0f, Interpolation.pow2Out), Actions.rotateTo(3.0f, 1.0f, Interpolation.pow2Out))));
            }
            if (this.status.consumeStatusEnd(8)) {
                this.clearActions();
                this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
                this.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out));
            }
            // shaken is not cleared here, so the squash is queued again on every call while it
            // stays set.
            if (this.status.shaken) {
                this.addAction(Actions.sequence(Actions.scaleTo(1.05f, 0.95f, 0.5f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 2.0f, Interpolation.elasticOut)));
            }
        }
    }

    private void playPulse() {
        // The sleep track is triggered once per 2 s loop, between the squash down to 0.95 and the
        // return to 1.0, so it repeats for as long as this loop runs.
        if (this.status.isStatusStarted(3)) {
            this.setOrigin(134.0f, 0.0f);
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 1.0f, Interpolation.pow2Out));
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.0f, 0.95f, 1.0f, Interpolation.pow2Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ChuActor.this.assets.playTrack(ChuActor.this.assets.chuSleepingTrack);
                        }
                    }), Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out))));
        }
        // Status 2 stops this loop rather than an end of status 3. playHop also reacts to status 2
        // later in refresh. If isStatusStarted(2) still reports true there, its resetTransform
        // clears the scaleTo queued here.
        if (this.status.isStatusStarted(2)) {
            this.clearActions();
            this.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out));
        }
    }

    private void playNod() {
        // Status 9 is a quick squash and release lasting 0.35 s in total.
        if (this.status.isStatusStarted(9)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.95f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
        }
        if (this.status.consumeStatusEnd(9)) {
            this.clearActions();
            this.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out));
        }
    }

    private void playSpin() {
        // Status 11 combines three parallel actions: easing upright, a 0.35 s squash, and a tilt
        // to randomSign() × 10 degrees. The tilt holds 0.3 s and returns over 0.8 s, 1.9 s in all.
        if (this.status.isStatusStarted(11)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.95f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
            this.addAction(Actions.sequence(Actions.rotateTo(this.logger.randomSign() * 10, 0.8f, Interpolation.pow2Out), Actions.delay(0.3f), Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out)));
        }
        // Ending status 11 clears any remaining tilt and eases both scale and rotation back.
        if (this.status.consumeStatusEnd(11)) {
            this.clearActions();
            this.addAction(Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow2Out));
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        }
    }

    /**
     * The status ends after 0.05 + 6 × 0.36 = 2.21 s, with status57Trigger raised just before.
     */
    private void playShake() {
        if (this.status.isStatusStarted(7)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // These scaleTo calls have no interpolation argument, so each squash step is linear.
            this.addAction(Actions.sequence(Actions.delay(0.05f), Actions.repeat(6, Actions.sequence(Actions.scaleTo(1.05f, 0.95f, 0.18f), Actions.scaleTo(1.0f, 1.0f, 0.18f))), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.status57Trigger = true;
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playSing() {
        // The run action fires on the next act after the clear, so playCelebrate starts from an
        // empty action queue.
        if (this.status.isStatusStarted(25)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.playCelebrate();
                }
            }));
        }
    }
    
    private void playHop()
    {
        // Status 2 picks its animation from chuWakeUpRound. Rounds 0 and 1 bounce and then jump
        // after 2.3 s or 2.5 s. Rounds 2 and 4 stretch once, and round 3 stretches after 2.2 s.
        // Any other round only resets and eases upright.
        if(this.status.isStatusStarted(2))
        {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            if(this.state.chuWakeUpRound == 0)
            {
            	this.playBounceSimple();
                this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
                // This helper checks isStatusStarted(2) again, so the jump is queued only if that
                // still reports true. It passes false, so the status is not ended when the jump
                // lands.
                this.playDelayedJumpSequence(2, false, 2.3f, 50.0f, 0.1f, 0.3f, 0.2f);
            }
            if(this.state.chuWakeUpRound == 1)
            {
            	this.playBounceSimple();
            	this.playDelayedJumpSequence(2, false, 2.5f, 50.0f, 0.1f, 0.3f, 0.2f);
            }
            if(this.state.chuWakeUpRound == 2 || this.state.chuWakeUpRound == 4)
            {
                this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
            }
            if(this.state.chuWakeUpRound == 3)
            {
                // Round 3 stretches slightly taller (1.06) and more slowly (0.4 s) than the other
                // rounds.
                this.addAction(Actions.sequence(Actions.delay(2.2f), Actions.scaleTo(1.02f, 1.06f, 0.4f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
            }
        }
    }

    private void playDance() {
        // Statuses 12, 37, 41, 46 and 47 all loop a ±10° sway. They differ only in half-period:
        // 1.0, 0.85, 0.85, 0.99 and 0.8 s.
        if (this.status.isStatusStarted(12)) {
            this.resetTransform();
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-10.0f, 1.0f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 1.0f, Interpolation.pow2Out))));
        }
        if (this.status.isStatusStarted(37)) {
            this.resetTransform();
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-10.0f, 0.85f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.85f, Interpolation.pow2Out))));
        }
        if (this.status.isStatusStarted(41)) {
            this.resetTransform();
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-10.0f, 0.85f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.85f, Interpolation.pow2Out))));
        }
        // Status 45 runs two ±5° swings of 0.6 s per side, 2.4 s in all, then settles upright in
        // 0.4 s. In parallel, a vertical stretch to 1.1 starts at 2.3 s, near the end of the
        // swinging.
        if (this.status.isStatusStarted(45)) {
            this.resetTransform();
            this.addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.rotateTo(-5.0f, 0.6f, Interpolation.pow2Out), Actions.rotateTo(5.0f, 0.6f, Interpolation.pow2Out))), Actions.rotateTo(0.0f, 0.4f, Interpolation.pow2Out)));
            this.addAction(Actions.sequence(Actions.delay(2.3f), Actions.scaleTo(1.0f, 1.1f, 0.6f), Actions.scaleTo(1.0f, 1.0f, 0.3f)));
        }
        if (this.status.isStatusStarted(46)) {
            this.resetTransform();
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-10.0f, 0.99f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.99f, Interpolation.pow2Out))));
        }
        if (this.status.isStatusStarted(47)) {
            this.resetTransform();
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-10.0f, 0.8f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.8f, Interpolation.pow2Out))));
        }
        // Check if any of the flags (12, 37, 41, 45, 46, 47) are ended
        if (this.status.consumeStatusEnd(12) || this.status.consumeStatusEnd(37) || this.status.consumeStatusEnd(41) || this.status.consumeStatusEnd(45) || this.status.consumeStatusEnd(46) || this.status.consumeStatusEnd(47)) {
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        }
        // Status 55 swings ±10° twice at 0.45 s per side (1.8 s), snaps upright linearly in 0.2 s,
        // then squashes and holds for 0.9 s before releasing.
        if (this.status.isStatusStarted(55)) {
            this.resetTransform();
            this.addAction(Actions.sequence(
                    Actions.repeat(2, Actions.sequence(Actions.rotateTo(-10.0f, 0.45f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.45f, Interpolation.pow2Out))),
                    Actions.rotateTo(0.0f, 0.2f), Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.15f, Interpolation.pow2Out), Actions.delay(0.9f), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out))));
        }
        // This second end check also covers 55. Unlike the first, it logs and resets the origin
        // before easing upright.
        if (this.status.consumeStatusEnd(12) || this.status.consumeStatusEnd(37) || this.status.consumeStatusEnd(41) || this.status.consumeStatusEnd(45) || this.status.consumeStatusEnd(46) || this.status.consumeStatusEnd(47) || this.status.consumeStatusEnd(55)) {
            this.logger.log("RESET SINGING ANIMATION (Body)");
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        }
    }

    /**
     * After 1.8 s the status ends, unless hungerVariant is 2. In that case it stays on until something
     * else ends it.
     */
    private void playTilt() {
        if (this.status.isStatusStarted(13)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.03f, 0.95f, 0.3f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (ChuActor.this.status.hungerVariant != 2) {
                        ChuActor.this.status.endStatus();
                    }
                }
            })));
        }
        // Clearing without easing back leaves the body at whatever scale the cut-off squash had
        // reached.
        if (this.status.consumeStatusEnd(13)) {
            this.clearActions();
        }
    }

    private void playLookAround() {
        if (this.status.isStatusStarted(35)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The arguments run squash, recover, hold, end delay, but the helper applies the hold
            // before the recovery. The sequence is therefore squash 0.3 s, hold 0.5 s, recover 0.5
            // s, wait 0.5 s: the same 1.8 s as playTilt, except the status always ends.
            this.playSquashSequence(0.3f, 0.5f, 0.5f, 0.5f);
        }
        // As in playTilt, clearing without easing back keeps the body at its current scale.
        if (this.status.consumeStatusEnd(35)) {
            this.clearActions();
        }
    }

    /**
     * sleepTrigger is set before endStatus, so whatever reacts to the end already sees it. The status
     * ends at 1.95 s.
     */
    private void playLeap() {
        if (this.status.isStatusStarted(14)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.7f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.pow2Out), Actions.delay(0.15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.sleepTrigger = true;
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playSlide() {
        if (this.status.isStatusStarted(10)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The moveTo targets are absolute, so the hop always lands at (0, 0) whatever the
            // starting position. It takes 1.2 s, and the status is not ended here.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.3f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out), Actions.moveTo(0.0f, 100.0f, 0.2f, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, 0.2f, Interpolation.exp5In), Actions.scaleTo(1.02f, 0.95f, 0.1f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)));
        }
    }

    private void playSpinOut() {
        if (this.status.isStatusStarted(40)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The same 1.2 s hop as playSlide, but this one ends status 40 when it lands.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.3f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out), Actions.moveTo(0.0f, 100.0f, 0.2f, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, 0.2f, Interpolation.exp5In), Actions.scaleTo(1.02f, 0.95f, 0.1f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playJump() {
        if (this.status.isStatusStarted(15)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Unlike the moveTo hops, moveBy rises 50 and falls 50 relative to the start, so the
            // body lands where it began. The total is 0.1 + 0.1 + 0.3 + 0.2 + 0.1 + 0.5 + 1.0 =
            // 2.3 s before the status ends.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.1f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.moveBy(0.0f, 50.0f, 0.3f, Interpolation.exp5Out), Actions.moveBy(0.0f, -50.0f, 0.2f, Interpolation.exp5In), Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.delay(1.0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playSquash() {
        if (this.status.isStatusStarted(16)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // A 0.35 s stretch, after which status 16 ends.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playFlinch() {
        if (this.status.isStatusStarted(18)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Squashes in 0.15 s, holds 0.5 s, then springs back elastically over 1.2 s. The
            // status ends at 1.85 s.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.15f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 1.2f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playBow() {
        if (this.status.isStatusStarted(19)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // A uniform grow to 1.1 followed by an elastic return, then a 1.5 s pause. Status 19
            // ends at 2.9 s.
            this.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 1.2f, Interpolation.elasticOut), Actions.delay(1.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playStretch() {
        if (this.status.isStatusStarted(20)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Jumps 200 high with absolute moveTo, landing at (0, 0). The status ends after 1.7 s.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.3f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.moveTo(0.0f, 200.0f, 0.5f, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, 0.2f, Interpolation.exp5In), Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playCheer() {
        // Statuses 21 and 34 share one 0.95 s stretch. If 21 reports started, isStatusStarted(34)
        // is not called on this pass.
        if (this.status.isStatusStarted(21) || this.status.isStatusStarted(34)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playTumble() {
        if (this.status.isStatusStarted(22)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The pop to 1.1 takes only 0.05 s. Status 22 ends after 0.35 s in total.
            this.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.1f, 1.1f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playSwell() {
        if (this.status.isStatusStarted(23)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The swingOut return overshoots, so the scale briefly dips below 1.0 before settling.
            // Status 23 ends after 0.82 s.
            this.addAction(Actions.sequence(Actions.delay(0.07f), Actions.scaleTo(1.5f, 1.5f, 0.05f), Actions.delay(0.2f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playWave() {
        if (this.status.isStatusStarted(24)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Two beats: a stretch with an elastic return, then a wide squash to 1.1 × 0.9 held
            // 0.3 s and released. It ends after 1.75 s.
            this.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.scaleTo(1.1f, 0.9f, 0.2f, Interpolation.pow2Out), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playBlink() {
        if (this.status.isStatusStarted(4)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Same stretch timing as playLeap but without the final 0.15 s wait or sleepTrigger.
            // Status 4 ends at 1.8 s.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.7f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playYawn() {
        if (this.status.isStatusStarted(26)) {
            // This is the only place this class makes the actor itself visible again, so status 26
            // is what brings a hidden body back.
            this.setVisible(true);
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Starts by shooting up to y 200 from wherever it is and landing at (0, 0). Status 26
            // ends after 1.3 s.
            this.addAction(Actions.sequence(Actions.moveTo(0.0f, 200.0f, 0.5f, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, 0.2f, Interpolation.exp5In), Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    /**
     * The tutorial step only advances on the frame isStatusEnded reports the end of 27; the
     * same applies to 28 in checkEat.
     */
    private void checkSleep() {
        // playAction(27) queues the shared 1.3 s hop, which also ends the status.
        this.playAction(27);
        if (this.status.isStatusEnded(27, false)) {
            this.status.setTutorialStep(3);
        }
    }

    private void checkEat() {
        this.playAction(28);
        if (this.status.isStatusEnded(28, false)) {
            this.status.setTutorialStep(4);
        }
    }

    private void playFlap() {
        // This builds the same 2.3 s sequence as playJump, which reacts to status 15 later in
        // refresh. If isStatusStarted(15) still reports true there, playJump's resetTransform
        // replaces this copy with an identical one.
        this.playHopSequence(15, true, 50.0f, 0.1f, 0.3f, 0.2f);
    }

    private void playStartle() {
        if (this.status.isStatusStarted(31)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playSneeze() {
        // The stretch waits 1 s. Status 33 ends after 1.65 s in total.
        if (this.status.isStatusStarted(33)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(1.0f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playHeadShake() {
        // Status 36 stretches after 0.45 s and never calls endStatus, so the status has to be
        // ended elsewhere.
        if (this.status.isStatusStarted(36)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(0.45f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out)));
        }
    }

    private void playPeck() {
        if (this.status.isStatusStarted(38)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Only status38Index values 0 and 2 add a scale animation. Other values just ease
            // upright.
            if (this.status.status38Index == 0) {
                this.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.0f, 1.05f, 0.2f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)));
            }
            if (this.status.status38Index == 2) {
                this.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.05f, 0.95f, 0.2f, Interpolation.pow2Out), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)));
            }
        }
    }

    private void playDoubleTake() {
        // Unlike most handlers here, status 39 also reacts to its end, clearing whichever variant
        // is still running.
        if (this.status.isStatusStarted(39)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // commentIndex 9 swings twice, commentIndex 3 stretches after 0.3 s, and any other value stretches
            // at once.
            if (this.status.commentIndex == 9) {
                this.addAction(Actions.repeat(2, Actions.sequence(Actions.rotateTo(-10.0f, 0.8f, Interpolation.pow2Out), Actions.rotateTo(10.0f, 0.8f, Interpolation.pow2Out))));
            }
            else if (this.status.commentIndex == 3) {
                this.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(1.02f, 1.05f, 0.4f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out)));
            }
            else {
                this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.3f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out)));
            }
        }
        if (this.status.consumeStatusEnd(39)) {
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        }
    }

    /**
     * Each flag is cleared before acting, so one request runs once. walkStarted bobs 15 units up and
     * down in a 0.2 s loop forever. walkStopped stops that and moves back to (0, 0).
     */
    public void applyMoveFlags() {
        // The bob uses absolute moveTo, so any horizontal offset snaps to x 0 on the first step.
        if (this.status.walkStarted) {
            this.status.walkStarted = false;
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Any squash left by a cleared animation is undone in 0.1 s before the bob starts.
            this.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
            this.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveTo(0.0f, 15.0f, 0.1f), Actions.moveTo(0.0f, 0.0f, 0.1f))));
        }
        if (this.status.walkStopped) {
            this.status.walkStopped = false;
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.moveTo(0.0f, 0.0f, 0.2f));
        }
    }

    public void applyScaleFlag() {
        // The flag is cleared before acting. The body jumps straight to 0.8 height, with no tween,
        // and recovers in 0.2 s.
        if (this.status.trampolineJump) {
            this.status.trampolineJump = false;
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.setScaleY(0.8f);
            this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
        }
    }

    private void playShiver() {
        // Passes false, so status 42 is not ended by this jump. With these arguments the jump
        // lasts 0.1 + 0.1 + 0.3 + 0.2 + 0.1 + 0.5 = 1.3 s.
        this.playJumpSequence(42, false, 50.0f, 0.1f, 0.3f, 0.2f);
    }

    private void playGlance() {
        if (this.status.isStatusStarted(43)) {
            // Variant 0 does not reset, so its squash runs alongside any actions already queued.
            // Variant 1 goes through playJumpSequence, which checks status 43 again.
            if (this.status.greetingVariant == 0) {
                this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.15f, Interpolation.pow2Out), Actions.delay(0.6f), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
            }
            if (this.status.greetingVariant == 1) {
                this.playJumpSequence(43, false, 50.0f, 0.1f, 0.3f, 0.2f);
            }
        }
    }

    private void playRoll() {
        // Statuses 44, here, and 49 in playBreathe use the same 1.3 s jump and are not ended by
        // it.
        this.playJumpSequence(44, false, 50.0f, 0.1f, 0.3f, 0.2f);
    }

    private void playBreathe() {
        this.playJumpSequence(49, false, 50.0f, 0.1f, 0.3f, 0.2f);
    }

    private void playDash() {
        // The jump clears actions first and the short hop does not, so both run. The stretch
        // starts 1.8 s in, 0.5 s after the 1.3 s jump has landed. The call order matters: swapping
        // it would let the jump's clear remove the stretch.
        this.playJumpSequence(50, false, 50.0f, 0.1f, 0.3f, 0.2f);
        this.playShortHop(50, false, 1.8f, 0.5f);
    }

    /**
     * moveBy goes 120 right, then up 350 and down 100, for a net offset of (+120, +250). The actor
     * stays there, and the status is not ended here. busy is raised at the top of the rise.
     */
    private void playDashBack() {
        if (this.status.isStatusStarted(52)) {
            this.resetTransform();
            this.addAction(Actions.sequence(Actions.moveBy(120.0f, 0.0f, 0.5f)));
            this.addAction(Actions.sequence(Actions.moveBy(0.0f, 350.0f, 0.3f, Interpolation.exp5Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.busy = true;
                }
            }), Actions.moveBy(0.0f, -100.0f, 0.2f, Interpolation.exp5In), Actions.rotateTo(0.0f, 0.5f)));
        }
    }

    /**
     * Mirrors playDashBack: 120 left, up 100 and down 350, for a net (-120, -250). This cancels
     * the earlier offset exactly. The size scale on scaledRoot is restored in the same 0.5 s, and
     * busy/finished are swapped at the peak.
     */
    private void playPoke() {
        if (this.status.isStatusStarted(54)) {
            this.resetTransform();
            this.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy(-120.0f, 0.0f, 0.5f)));
            // The size scale is animated on scaledRoot, which resetTransform on the outer group
            // does not touch.
            this.scaledRoot.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(this.state.getChuSizeScale(), this.state.getChuSizeScale(), 0.5f)));
            // busy goes false and finished true at the top of the 100 rise, before the 350 drop.
            // endStatus runs only after the drop has finished.
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.moveBy(0.0f, 100.0f, 0.2f, Interpolation.exp5Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.busy = false;
                    ChuActor.this.status.finished = true;
                }
            }), Actions.moveBy(0.0f, -350.0f, 0.3f, Interpolation.exp5In), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playTwitch() {
        if (this.status.isStatusStarted(56)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Only exclaimChoice 0 and 1 add motion. Any other value just eases upright.
            if (this.status.exclaimChoice == 0) {
                this.playJumpSequence(56, false, 50.0f, 0.1f, 0.3f, 0.2f);
            }
            if (this.status.exclaimChoice == 1) {
                this.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(1.02f, 1.05f, 0.4f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out)));
            }
        }
        if (this.status.consumeStatusEnd(56)) {
            this.logger.log("BODY status.onStatusEnd(56)");
            this.clearActions();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        }
    }

    public void playHiccup() {
        // The zero delay makes this an immediate 30-high hop that ends status 17 after 1.1 s: 0.1
        // + 0.1 + 0.2 + 0.1 + 0.1 + 0.5.
        this.playDelayedJumpSequence(17, true, 0.0f, 30.0f, 0.1f, 0.2f, 0.1f);
    }

    public void playRumble() {
        if (this.status.isStatusStarted(57)) {
            // The shake runs on scaledRoot, so resetTransform calls on the outer group do not
            // cancel it. The size is set to the preference value straight away.
            this.scaledRoot.setScale(this.state.getChuSizeScale());
            // Three 50-unit bounces of 0.16 s each, framed by 0.5 s waits, take 1.48 s. The moveBy
            // pairs return scaledRoot to where it started.
            this.scaledRoot.addAction(Actions.sequence(Actions.delay(0.5f), Actions.repeat(3, Actions.sequence(Actions.moveBy(0.0f, 50.0f, 0.08f), Actions.moveBy(0.0f, -50.0f, 0.08f))), Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The status is ended only if it is still 57. If something else replaced it
                    // during the 1.48 s, that status is left alone.
                    if (ChuActor.this.status.getCurrentStatus() == 57) {
                        ChuActor.this.status.endStatus();
                    }
                }
            })));
        }
    }

    private void playSquashBounce() {
        if (this.status.isStatusStarted(58)) {
            // No resetTransform here, so running actions continue. The moveTo targets are absolute
            // and finish at y 0 after 0.31 s.
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.moveTo(0.0f, 25.0f, 0.08f), Actions.moveTo(0.0f, -15.0f, 0.08f), Actions.moveTo(0.0f, 0.0f, 0.15f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playLaugh() {
        if (this.status.isStatusStarted(59)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Status 59 stretches after 0.8 s and is not ended here.
            this.addAction(Actions.sequence(Actions.delay(0.8f), Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out)));
        }
    }

    private void playTap() {
        if (this.status.isStatusStarted(60)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The pop to 1.07 height lasts 0.05 s after a 0.5 s wait. Status 60 is not ended here.
            this.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.07f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.15f), Actions.delay(0.5f)));
        }
    }

    private void playGreet() {
        if (this.status.isStatusStarted(61)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // The bounce is added from inside a running action, 0.2 s after the queue was cleared.
            this.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.playSmallBounce();
                }
            })));
        }
    }

    private void playPulseBig() {
        if (this.status.isStatusStarted(62)) {
            // The size scale is read at call time. Its peak is 0.2 above it: a scale of 0.8 goes
            // to 1.0 and back in 0.4 s, then the status ends.
            this.scaledRoot.addAction(Actions.sequence(Actions.scaleTo(this.state.getChuSizeScale() + 0.2f, this.state.getChuSizeScale() + 0.2f, 0.2f), Actions.scaleTo(this.state.getChuSizeScale(), this.state.getChuSizeScale(), 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playPulseSmall() {
        if (this.status.isStatusStarted(63)) {
            // The mirror of playPulseBig, 0.2 below the size scale. A scale of 0.8 dips to 0.6. A
            // size scale of 0.2 would reach zero at the low point.
            this.scaledRoot.addAction(Actions.sequence(Actions.scaleTo(this.state.getChuSizeScale() - 0.2f, this.state.getChuSizeScale() - 0.2f, 0.2f), Actions.scaleTo(this.state.getChuSizeScale(), this.state.getChuSizeScale(), 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.status.endStatus();
                }
            })));
        }
    }

    private void playRelax() {
        if (this.status.isStatusStarted(64)) {
            this.resetTransform();
            // playAction checks status 64 again and calls resetTransform a second time before
            // queuing its hop.
            this.playAction(64);
        }
    }

    private void playFidget() {
        if (this.status.isStatusStarted(65)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            // Four squash cycles of 0.8 s each plus a 0.25 s wait take 3.45 s before the small
            // bounce. Status 65 is not ended here.
            this.addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.scaleTo(1.0f, 0.9f, 0.15f, Interpolation.pow2Out), Actions.delay(0.25f), Actions.scaleTo(1.0f, 1.0f, 0.15f, Interpolation.pow2Out), Actions.delay(0.25f))), Actions.delay(0.25f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.playSmallBounce();
                }
            })));
        }
    }

    private void playLateWave() {
        if (this.status.isStatusStarted(66)) {
            // No reset, so the wave is queued on top of existing actions. It starts 2.5 s later
            // and is not ended here.
            this.addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ChuActor.this.playDelayedBounce();
                }
            })));
        }
    }

    /**
     * The order of calls matters. Handlers that call resetTransform clear actions queued earlier
     * in the same call, for example status 2 in playPulse then playHop, and status 15 in playFlap
     * then playJump.
     */
    public void refresh()
    {
        final int screenId = this.motionState.getScreenId();
        // On screen 1 with moving set, the size scale is reapplied from preferences on every call.
        if (screenId == 1 && this.status.moving)
        {
            this.logger.log("UPDATE CHU SCALE!!!");
            // This reads the preference value, not the stored scale field, so a value set through
            // setScaleValue is overridden here on that screen.
            this.scaledRoot.setScale(this.state.getChuSizeScale());
        }
        // The parts update before any animation handler runs.
        this.emptyPart.update();
        this.tint.update();
        this.blinker.update();
        this.playWobble();
        this.playBounce();
        this.playPulse();
        this.playSwing();
        this.playNod();
        this.playSpin();
        this.playShake();
        this.playSing();
        this.playHop();
        this.playDance();
        this.playTilt();
        this.playLeap();
        this.playSlide();
        this.playSpinOut();
        this.playSquash();
        this.playFlinch();
        this.playBow();
        this.playStretch();
        this.playCheer();
        this.playTumble();
        this.playSwell();
        this.playWave();
        this.playBlink();
        this.playYawn();
        this.checkSleep();
        this.checkEat();
        this.playFlap();
        this.playStartle();
        this.playSneeze();
        this.playHeadShake();
        this.playLookAround();
        this.playPeck();
        this.playDoubleTake();
        this.applyMoveFlags();
        this.applyScaleFlag();
        this.playShiver();
        this.playGlance();
        this.playRoll();
        this.playBreathe();
        this.playDash();
        this.playDashBack();
        this.playJump();
        this.playPoke();
        this.playTwitch();
        this.playHiccup();
        this.playRumble();
        this.playSquashBounce();
        this.playLaugh();
        this.playTap();
        this.playGreet();
        this.playPulseBig();
        this.playPulseSmall();
        this.playRelax();
        this.playFidget();
        this.playLateWave();
        
        // The dirt overlay only changes while hygieneGain is non-zero. Below 31 clean it turns opaque,
        // above 50 it turns clear, and from 31 to 50 it keeps its last alpha. For example, clean
        // 40 after being 25 stays dirty until clean passes 50.
        if (this.status.hygieneGain != 0 && this.state.getClean() < 31) {
            this.dirtOverlay.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        if (this.status.hygieneGain != 0 && this.state.getClean() > 50) {
            this.dirtOverlay.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        }
        // The overlay's current colour is passed to tint on every call, whether or not it changed.
        this.tint.setDirtColor(this.dirtOverlay.getColor());
    }

    /**
     * Releases the body texture and resets the attached parts. Nothing here reloads the body, so
     * applyBodyType is the method in this class that loads an image again.
     */
    public void resetParts() {
        this.bodyImage.disposeTexture();
        this.tint.reset();
        this.rig.refresh();
        this.emptyPart.onHide();
    }

    /**
     * Only the stored field and scaledRoot change. Preferences are untouched, and resetPose reuses
     * this value later.
     */
    public void setScaleValue(float scaleValue)
    {
    	this.scale = scaleValue;
        this.scaledRoot.setOrigin(134.0f, 0.0f);
        this.scaledRoot.setScale(scaleValue);
    }

    /**
     * This is the stored size scale. It is separate from getScaleX and getScaleY, which report the
     * animated outer scale.
     */
    public float getScale() {
        return this.scale;
    }

    // Pivots around the bottom centre and drops any running animation.
    private void resetTransform() {
        // Only the origin and the action queue change. The current rotation, scale and position
        // stay where the cleared actions left them, which is why callers queue rotateTo(0) to ease
        // back.
        this.setOrigin(134.0f, 0.0f);
        this.clearActions();
    }

    private void playSmallBounce() {
        // A 0.35 s squash to 0.93 height and back.
        this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.93f, 0.1f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.25f, Interpolation.pow2Out)));
    }

    private void playDelayedBounce() {
        // Like playSmallBounce, but it holds the squash for 1 s before releasing.
        this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.93f, 0.1f, Interpolation.pow2Out), Actions.delay(1.0f), Actions.scaleTo(1.0f, 1.0f, 0.25f, Interpolation.pow2Out)));
    }

    private void playCelebrate() {
        // The status ends after 0.1 + 5 × 0.08 = 0.5 s, while the body is still stretched to 1.04.
        // The last 0.5 s scale-back runs after endStatus.
        this.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.04f, 0.1f), Actions.repeat(5, Actions.sequence(Actions.scaleTo(1.0f, 1.07f, 0.04f), Actions.scaleTo(1.0f, 1.04f, 0.04f))), Actions.run(new Runnable() {
            @Override
            public void run() {
                ChuActor.this.status.endStatus();
            }
        }), Actions.scaleTo(1.0f, 1.0f, 0.5f)));
    }

    /**
     * The shared 1.3 s hop used for statuses 27, 28 and 64. It rises by 100 relative to the start
     * but lands at absolute (0, 0), then ends the status.
     */
    public void playAction(final int actionId) {
        if (this.status.isStatusStarted(actionId)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(
                Actions.scaleTo(1.02f, 0.95f, 0.3f, Interpolation.pow2Out),
                Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out),
                Actions.moveBy(0.0f, 100.0f, 0.2f, Interpolation.exp5Out),
                Actions.moveTo(0.0f, 0.0f, 0.2f, Interpolation.exp5In),
                Actions.scaleTo(1.02f, 0.95f, 0.1f, Interpolation.pow2Out),
                Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out),
                Actions.delay(0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ChuActor.this.status.endStatus();
                        }
                    })));
        }
    }

    private void playSquashSequence(float squashTime, float recoverTime, float holdTime, float endDelay) {
    	// The hold is applied before the recovery, even though holdTime comes after recoverTime in
    	// the parameter list.
    	this.addAction(Actions.sequence(Actions.scaleTo(1.03f, 0.95f, squashTime, Interpolation.pow2Out), Actions.delay(holdTime),
                Actions.scaleTo(1.0f, 1.0f, recoverTime, Interpolation.pow2Out), Actions.delay(endDelay), Actions.run(new Runnable() {
            @Override
            public void run() {
                ChuActor.this.status.endStatus();
            }
        })));
    }

    private void playBounceSimple() {
        // Does not clear actions, so callers decide whether to reset first.
        this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
        this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1.05f, 0.15f, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.pow2Out)));
    }

    /**
     * The status is ended only when reset is true. Every caller in this class passes false, so
     * these jumps never end their status themselves. Heights use absolute moveTo, so the jump
     * lands at (0, 0).
     */
    private void playJumpSequence(final int flag, final boolean reset, float height, float squashTime, float riseTime, float fallTime) {
        if (this.status.isStatusStarted(flag)) {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, squashTime, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f),
                    Actions.moveTo(0.0f, height, riseTime, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, fallTime, Interpolation.exp5In),
                    Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (reset)
                            {
                                ChuActor.this.status.endStatus();
                            }
                        }
                    })));
        }
    }

    /**
     * Differs from playJumpSequence in two ways: moveBy is relative, so it lands where it started,
     * and there is an extra 1 s wait before the optional endStatus. playFlap is its only caller.
     */
    private void playHopSequence(final int statusFlag, final boolean allowReset, float height, float squashTime, float riseTime, float fallTime) 
    {
        if (this.status.isStatusStarted(statusFlag)) 
        {
            this.resetTransform();
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.scaleTo(1.02f, 0.95f, squashTime, Interpolation.pow2Out),
                    Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.moveBy(0.0f, height, riseTime, Interpolation.exp5Out),
                    Actions.moveBy(0.0f, -height, fallTime, Interpolation.exp5In), Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut),
                    Actions.delay(1.0f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (allowReset)
                            {
                                ChuActor.this.status.endStatus();
                            }
                        }
                    })));
        }
    }

    /**
     * Does not call resetTransform, so the delayed jump is added alongside running actions. With
     * reset true, as in playHiccup, the status ends on landing.
     */
    private void playDelayedJumpSequence(final int actionId, final boolean reset, float delay, float jumpHeight, float scaleDown, float moveUp, float moveDown) {
        if (this.status.isStatusStarted(actionId)) {
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1.02f, 0.95f, scaleDown, Interpolation.pow2Out), Actions.scaleTo(1.0f, 1.0f, 0.1f),
                    Actions.moveTo(0.0f, jumpHeight, moveUp, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, moveDown, Interpolation.exp5In),
                    Actions.scaleTo(1.05f, 0.92f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.elasticOut), Actions.run(new Runnable() {
                        @Override
                        public void run() 
                        {
                            if (reset)
                            {
                                ChuActor.this.status.endStatus();
                            }
                        }
                    })));
        }
    }

    /**
     * Adds a vertical stretch to 1.1 after startDelay, holds it for endDelay, and releases in 0.1
     * s. It clears nothing, so it can follow another helper's sequence.
     */
    private void playShortHop(final int statusFlag, final boolean reset, float startDelay, float endDelay) 
    {
        if (this.status.isStatusStarted(statusFlag))
        {
            this.addAction(Actions.rotateTo(0.0f, 0.8f, Interpolation.pow2Out));
            this.addAction(Actions.sequence(Actions.delay(startDelay), Actions.scaleTo(1.0f, 1.1f, 0.2f, Interpolation.pow2Out),
                    Actions.delay(endDelay), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.exp5Out), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (reset) {
                                ChuActor.this.status.endStatus();
                            }
                        }
                    })));
        }
    }
}
