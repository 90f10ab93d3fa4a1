/*
 * Drives Chu's eyes. It builds the eye fill, two pupils, reflections and several overlay sprites
 * (upper half-lid, lower lid, angry, closed, happy) across two groups. Once per frame, update
 * steers the pupils and shows or hides overlays from the StatusManager's current status and its
 * status start and end events. Pupils are placed from leftTarget and rightTarget, which touch
 * tracking, idle glances and status sequences overwrite with offsets from computeTarget. hold and
 * release switch between following the touch and idle glancing, and setStyle swaps the eye skin
 * and its rest positions.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.SpriteButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ChuEyes {
    SpriteButton fillEye, leftEye, rightEye;
    RegionActor reflection, reflectionAnime, halfClosed, closeHalfBottom;
    RegionActor angryEye, eyeBorder, closedEye, dirtLeft, happyEye;
    RegionActor dirtRight;

    /**
     * trackDelay counts down after release before idle glances may resume. lookTimer and
     * closeTimer collect frame time toward the next glance and blink. closeInterval is the current
     * blink period in whole seconds and starts at 2.
     */
    float trackDelay, lookTimer, closeTimer;
    int closeInterval = 2;
    /**
     * Origins are the pupils' rest positions, and targets are where update places the pupils.
     * Targets are replaced with new vectors and never mutated, so pointing them at the origins
     * acts as a reset.
     */
    Vector2 leftOrigin, rightOrigin, leftTarget, rightTarget;
    boolean tracking;

    GamePreferences settings = GamePreferences.getInstance();
    ScreenManager levelInfo = ScreenManager.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData chuConfig = GameData.getInstance();
    StatusManager gameState = StatusManager.getInstance();
    GameUtils random = GameUtils.getInstance();

    public ChuEyes(Group eyesGroup, Group effectsGroup) {
        // A curEyes of -1 falls back to skin 0, the same rule setStyle applies.
        int skinIdx = settings.curEyes==-1?0:settings.curEyes;
        // The item's imageName supplies the pupil texture path for both eyes.
        GameData.RoomItem eyeItem = chuConfig.getItem(skinIdx, 100);
        // Fill, pupils, reflections and the three lid overlays go to eyesGroup in this order, so
        // later ones draw over earlier ones. Border, closed and happy go to effectsGroup.
        eyesGroup.addActor(fillEye = new SpriteButton(30, 93, 208, 98, false, "img/chu/eyes/eye_fill.png"));
        fillEye.setTouchable(Touchable.disabled);
        eyesGroup.addActor(leftEye = new SpriteButton(50, 110, 0, 0, false, "img/chu/eyes/"+eyeItem.imageName+".png"));
        leftEye.setTouchable(Touchable.disabled);
        eyesGroup.addActor(rightEye = new SpriteButton(151, 110, 0, 0, false, "img/chu/eyes/"+eyeItem.imageName+".png"));
        rightEye.setTouchable(Touchable.disabled);
        eyesGroup.addActor(reflection = new RegionActor(65, 143, 0, 0, assets.chuAtlas.findRegion("eye_refl")));
        reflection.setTouchable(Touchable.disabled);
        eyesGroup.addActor(reflectionAnime = new RegionActor(54, 117, 0, 0, assets.chuAtlas.findRegion("eyes_refl_anime")));
        reflectionAnime.setTouchable(Touchable.disabled);
        eyesGroup.addActor(halfClosed = new RegionActor(30, 151, 0, 0, assets.chuAtlas.findRegion("eye_half_closed")));
        halfClosed.setTouchable(Touchable.disabled);
        // Overlays start hidden; the status handlers run from update show them.
        halfClosed.setVisible(false);
        eyesGroup.addActor(closeHalfBottom = new RegionActor(30, 74, assets.chuAtlas.findRegion("eyes_close_half_botom")));
        closeHalfBottom.setTouchable(Touchable.disabled);
        closeHalfBottom.setVisible(false);
        eyesGroup.addActor(angryEye = new RegionActor(37, 152, assets.chuAtlas.findRegion("eyes_angry")));
        angryEye.setTouchable(Touchable.disabled);
        angryEye.setVisible(false);
        effectsGroup.addActor(eyeBorder = new RegionActor(29, 92, 0, 0, assets.chuAtlas.findRegion("eye_border")));
        eyeBorder.setTouchable(Touchable.disabled);
        effectsGroup.addActor(closedEye = new RegionActor(23, 87, assets.chuAtlas.findRegion("eyes_close")));
        closedEye.setTouchable(Touchable.disabled);
        closedEye.setVisible(false);
        // The dirt sprites are children of the closed and happy overlays, so they show, hide and
        // move with them.
        closedEye.addActor(dirtLeft = new RegionActor(0, 10, assets.chuAtlas.findRegion("eyes_dirt")));
        dirtLeft.setTouchable(Touchable.disabled);
        effectsGroup.addActor(happyEye = new RegionActor(26, 89, assets.chuAtlas.findRegion("eyes_happy")));
        happyEye.setTouchable(Touchable.disabled);
        happyEye.setVisible(false);
        happyEye.addActor(dirtRight = new RegionActor(0, 10, assets.chuAtlas.findRegion("eyes_dirt")));
        dirtRight.setTouchable(Touchable.disabled);
        // Rest positions are taken from the pupils as placed, and setStyle below resets them to
        // per-skin values.
        leftOrigin = new Vector2(leftEye.getX(), leftEye.getY());
        rightOrigin = new Vector2(rightEye.getX(), rightEye.getY());
        leftTarget = leftOrigin;
        rightTarget = rightOrigin;
        // setStyle reloads the textures just created for the chosen skin.
        setStyle(settings.curEyes);
    }

    public void update() {
        // The post-release delay runs down only while nothing is held. hold freezes it, and
        // release restarts it at 1 s.
        if (trackDelay > 0 && !tracking) trackDelay -= Gdx.graphics.getDeltaTime();
        // While held in status 0, both pupils aim at the last touch point every frame.
        if (tracking && gameState.getCurrentStatus() == 0) {
            leftTarget = computeTarget(leftOrigin.x, leftOrigin.y, chuConfig.touchX, chuConfig.touchY, 10);
            rightTarget = computeTarget(rightOrigin.x, rightOrigin.y, chuConfig.touchX, chuConfig.touchY, 10);
        }
        // While any of these statuses is current, both pupils are pinned to rest each frame. This
        // overrides touch tracking, and any target a later handler set in the previous frame is
        // reset here before it is drawn.
        if (gameState.getCurrentStatus()==1 || gameState.getCurrentStatus()==2 || gameState.getCurrentStatus()==4 ||
                gameState.getCurrentStatus()==10 || gameState.getCurrentStatus()==12 || gameState.getCurrentStatus()==14 ||
                gameState.getCurrentStatus()==15 || gameState.getCurrentStatus()==16 || gameState.getCurrentStatus()==20 ||
                gameState.getCurrentStatus()==21 || gameState.getCurrentStatus()==22 || gameState.getCurrentStatus()==23 ||
                gameState.getCurrentStatus()==24 || gameState.getCurrentStatus()==34 || gameState.getCurrentStatus()==41 ||
                gameState.getCurrentStatus()==42 || gameState.getCurrentStatus()==43 || gameState.getCurrentStatus()==44 ||
                gameState.getCurrentStatus()==47 || gameState.getCurrentStatus()==56) {
            leftTarget = leftOrigin; rightTarget = rightOrigin;
        }
        // Positions are applied before the handlers below run, so targets they set appear one
        // frame later.
        leftEye.setPosition(leftTarget.x, leftTarget.y);
        rightEye.setPosition(rightTarget.x, rightTarget.y);
        // hideOnStates runs before the show handlers, so a status start it hides lids for can
        // still show them in its own handler this frame. hideHalfOnState2 runs after
        // updateHalfClosed and can undo its show.
        updateLook(); hideOnStates(); updateClose();
        showClosedEye(); updateHalfClosed(); updateBottomClosed();
        updateHalfOnState7(); updateBottomOnState13(); updateHalfOnState14();
        updateHappyOnState6(); updateHappyOnState17(); flashHappyOnGlow();
        updateHalfOnState1(); flashHappyOnState20(); updateAngryOnState23();
        flashHappyOnState24(); updateHalfOnState4(); updateBottomOnState32();
        flashHappyOnState33(); updateBottomOnState35(); updateIdleHalf();
        hideHalfOnState2(); hideOnState53(); updateHappyOnState38();
        flashHappyOnState55(); flashHappyOnState43(); runDropSequence();
        runSlideSequence(); runZigzagSequence(); runMoveSequence();
        updateOnState66();
    }

    /**
     * release starts a 1 s wait before idle glancing resumes; hold makes update follow the touch.
     */
    public void release() { trackDelay = 1.0f; tracking = false; }
    public void hold() { tracking = true; }
    /**
     * Disposes only the fill and pupil textures; the atlas-region actors are left alone.
     */
    public void reset() { fillEye.disposeTexture(); leftEye.disposeTexture(); rightEye.disposeTexture(); }
    /**
     * Hides every lid and expression overlay at once. Delayed actions already queued on them are
     * not cleared and may still show them later.
     */
    public void hideOverlays() {
        halfClosed.setVisible(false); closeHalfBottom.setVisible(false);
        angryEye.setVisible(false); closedEye.setVisible(false); happyEye.setVisible(false);
    }

    /**
     * Skins 6, 8, 13, 15, 16 and 17 get their own fill texture; all others use the default. For
     * example, index 16 loads the red fill, the pupil from getItem(16, 100), the plain reflection
     * and the shifted origins (45,106) and (147,106).
     */
    public void setStyle(int styleIdx) {
        if (styleIdx == -1) styleIdx = 0;
        if (styleIdx == 6) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eye_fill_neko.png");
        else if (styleIdx == 8) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eye_fill_toxic.png");
        else if (styleIdx == 13) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eye_fill_terminator.png");
        else if (styleIdx == 15) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eyefill_green.png");
        else if (styleIdx == 16) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eyefill_red.png");
        else if (styleIdx == 17) fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eyefill_blue.png");
        else fillEye.reload(30, 93, 208, 98, "img/chu/eyes/eye_fill.png");
        // The pupil texture follows the item for this index, reloaded at the default spot. The
        // origins set below become the rest position at the next update.
        GameData.RoomItem eyeItem = chuConfig.getItem(styleIdx, 100);
        leftEye.reloadAt(50, 110, "img/chu/eyes/" + eyeItem.imageName + ".png");
        rightEye.reloadAt(151, 110, "img/chu/eyes/" + eyeItem.imageName + ".png");
        // Only skin 12 swaps the static reflection for the animated one.
        if (styleIdx == 12) { reflectionAnime.setVisible(true); reflection.setVisible(false); }
        else { reflectionAnime.setVisible(false); reflection.setVisible(true); }
        if (styleIdx == 13 || styleIdx == 16 || styleIdx == 17 || styleIdx == 18) {
            leftOrigin.set(45, 106); rightOrigin.set(147, 106);
        } else { leftOrigin.set(50, 110); rightOrigin.set(151, 110); }
        // Retargets the pupils to the new rest positions, so no offset computed from the old
        // origins lingers.
        leftTarget = leftOrigin; rightTarget = rightOrigin;
    }

    /**
     * Tints only the lid and expression overlays, leaving fill, pupils, reflections and border
     * untouched.
     */
    public void setTint(Color c) {
        halfClosed.setColor(c); closeHalfBottom.setColor(c);
        closedEye.setColor(c); happyEye.setColor(c); angryEye.setColor(c);
    }

    /**
     * Both dirt sprites share one color, and they ride on the closed and happy overlays.
     */
    public void setDirtColor(Color c) { dirtLeft.setColor(c); dirtRight.setColor(c); }
    /**
     * In statuses 0 and 53, once the release delay has run out and nothing is held, the pupils
     * glance at a random point within 600 by 1024. The threshold is redrawn from randomInt(1, 6)
     * every frame, so the wait ends on the first frame the timer beats that frame's roll.
     */
    private void updateLook() {
        if (gameState.getCurrentStatus() == 0 || gameState.getCurrentStatus() == 53){
            if (trackDelay <= 0 && !tracking) {
                lookTimer += Gdx.graphics.getDeltaTime();
                if (lookTimer > random.randomInt(1, 6)) {
                    lookTimer = 0;
                    float tx = random.randomFloat(0, 600), ty = random.randomFloat(0, 1024);
                    leftTarget = computeTarget(leftOrigin.x, leftOrigin.y, tx, ty, 10);
                    rightTarget = computeTarget(rightOrigin.x, rightOrigin.y, tx, ty, 10);
                }
            }
        }
    }
    /**
     * Blink loop for statuses 0 and 53: the closed overlay shows for the last 0.2 s of each
     * interval. With closeInterval 2, it shows once closeTimer passes 1.8 s and hides when it
     * passes 2.0 s. At that point the timer resets and a new interval comes from randomInt(2, 5).
     */
    private void updateClose() {
        if (gameState.getCurrentStatus() == 0 || gameState.getCurrentStatus() == 53) {
            closeTimer += Gdx.graphics.getDeltaTime();
            if (closeTimer > closeInterval - 0.2f) closedEye.setVisible(true);
            if (closeTimer > closeInterval) { closeTimer = 0; closeInterval = random.randomInt(2, 5); closedEye.setVisible(false); }
        }
    }
    /**
     * On the frame any listed status starts, clears the closed overlay and both half-lids, so
     * later handlers start from open eyes.
     */
    private void hideOnStates() {
        if (gameState.isStatusStarted(1) || gameState.isStatusStarted(2) || gameState.isStatusStarted(4) ||
                gameState.isStatusStarted(6) || gameState.isStatusStarted(7) || gameState.isStatusStarted(10) ||
                gameState.isStatusStarted(11) || gameState.isStatusStarted(12) || gameState.isStatusStarted(13) ||
                gameState.isStatusStarted(14) || gameState.isStatusStarted(20) || gameState.isStatusStarted(21) ||
                gameState.isStatusStarted(22) || gameState.isStatusStarted(23) || gameState.isStatusStarted(24) ||
                gameState.isStatusStarted(26) || gameState.isStatusStarted(27) || gameState.isStatusStarted(28) ||
                gameState.isStatusStarted(29) || gameState.isStatusStarted(31) || gameState.isStatusStarted(32) ||
                gameState.isStatusStarted(33) || gameState.isStatusStarted(34) || gameState.isStatusStarted(15) ||
                gameState.isStatusStarted(35) || gameState.isStatusStarted(36) || gameState.isStatusStarted(37) ||
                gameState.isStatusStarted(38) || gameState.isStatusStarted(39) || gameState.isStatusStarted(40) ||
                gameState.isStatusStarted(45) || gameState.isStatusStarted(46) || gameState.isStatusStarted(47) ||
                gameState.isStatusStarted(56)) {
            closedEye.setVisible(false); halfClosed.setVisible(false); closeHalfBottom.setVisible(false);
        }
    }
    /**
     * Status 3 shows the closed overlay; nothing in this method hides it again.
     */
    private void showClosedEye() { if (gameState.isStatusStarted(3)) closedEye.setVisible(true); }
    /**
     * Shows the upper half-lid when status 2 starts and hides it when status 2 ends. Unlike the
     * other handlers, this one is public.
     */
    public void updateHalfClosed() { if (gameState.isStatusStarted(2)) halfClosed.setVisible(true); if (gameState.consumeStatusEnd(2)) halfClosed.setVisible(false); }
    private void updateBottomClosed() { if (gameState.isStatusStarted(11)) closeHalfBottom.setVisible(true); if (gameState.isStatusEnded(11, false)) closeHalfBottom.setVisible(false); }
    /**
     * Status 7 switches to the upper lid and clears the lower one.
     */
    private void updateHalfOnState7(){if(gameState.isStatusStarted(7)){halfClosed.setVisible(true);closeHalfBottom.setVisible(false);}if(gameState.consumeStatusEnd(7))halfClosed.setVisible(false);}
    private void updateBottomOnState13() {
        // Only hungerVariant 0 shows the lower lid, but the end of 13 hides it for any variant.
        if (gameState.isStatusStarted(13) && gameState.hungerVariant == 0)
            closeHalfBottom.setVisible(true);
        if (gameState.consumeStatusEnd(13))
            closeHalfBottom.setVisible(false);
    }
    private void updateBottomOnState35() {
        // Only hygieneVariant 1 shows the lower lid; the end of 35 hides it regardless.
        if (gameState.isStatusStarted(35) && gameState.hygieneVariant == 1)
            closeHalfBottom.setVisible(true);
        if (gameState.consumeStatusEnd(35))
            closeHalfBottom.setVisible(false);
    }
    private void updateHalfOnState14() {
        if (gameState.isStatusStarted(14))
            halfClosed.setVisible(true);
        if (gameState.consumeStatusEnd(14))
            halfClosed.setVisible(false);
    }
    private void updateHappyOnState6() {
        if (gameState.isStatusStarted(6))
            happyEye.setVisible(true);
        if (gameState.isStatusEnded(6, false))
            happyEye.setVisible(false);
    }
    private void updateHappyOnState17() {
        if (gameState.isStatusStarted(17))
            happyEye.setVisible(true);
        if (gameState.consumeStatusEnd(17))
            happyEye.setVisible(false);
    }
    /**
     * While shaken is set, the happy eye is shown and another hide is queued 0.8 s out on
     * every such frame. It hides 0.8 s after the last frame the flag was set.
     */
    private void flashHappyOnGlow() {
        if (gameState.shaken){
            happyEye.setVisible(true);
            happyEye.addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    happyEye.setVisible(false);
                }
            })));
        }
    }
    private void updateHalfOnState1(){
        if(gameState.isStatusStarted(1))halfClosed.setVisible(true);
        if(gameState.isStatusEnded(1,false))halfClosed.setVisible(false);
    }
    /**
     * Status 20: the happy overlay appears 0.3 s after the start and hides 0.6 s later.
     */
    private void flashHappyOnState20(){if(gameState.isStatusStarted(20)){happyEye.addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(true);}}),Actions.delay(0.6f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(false);}})));}}
    private void updateAngryOnState23(){if(gameState.isStatusStarted(23))angryEye.setVisible(true);if(gameState.consumeStatusEnd(23))angryEye.setVisible(false);}
    /**
     * Status 24: happy shows 0.75 s after the start and hides at 1.65 s.
     */
    private void flashHappyOnState24(){if(gameState.isStatusStarted(24))happyEye.addAction(Actions.sequence(Actions.delay(0.75f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(true);}}),Actions.delay(0.9f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(false);}})));}
    private void updateHalfOnState4(){if(gameState.isStatusStarted(4))halfClosed.setVisible(true);if(gameState.consumeStatusEnd(4))halfClosed.setVisible(false);}
    /**
     * Status 32 lowers the lids and aims at the fixed point (600, 750). Status 32 is not in
     * update's rest list, so these targets are not reset there.
     */
    private void updateBottomOnState32(){if(gameState.isStatusStarted(32)){closeHalfBottom.setVisible(true);leftTarget=computeTarget(leftOrigin.x,leftOrigin.y,600,750,10);rightTarget=computeTarget(rightOrigin.x,rightOrigin.y,600,750,10);}if(gameState.consumeStatusEnd(32))closeHalfBottom.setVisible(false);}
    /**
     * Status 33 replaces a closed overlay with the happy one for 1 s.
     */
    private void flashHappyOnState33(){if(gameState.isStatusStarted(33)){closedEye.setVisible(false);happyEye.setVisible(true);happyEye.addAction(Actions.sequence(Actions.delay(1.0f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(false);}})));}}
    /**
     * Happy shows 0.1 s after status 38 starts, but only when status38Index is 2. It is hidden
     * when 38 ends or when 53 starts.
     */
    private void updateHappyOnState38(){if(gameState.isStatusStarted(38)&&gameState.status38Index==2)happyEye.addAction(Actions.sequence(Actions.delay(0.1f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(true);}})));if(gameState.consumeStatusEnd(38)||gameState.isStatusStarted(53))happyEye.setVisible(false);}
    /**
     * Status 55 shows happy after a 2 s delay; the end of 55 hides it.
     */
    private void flashHappyOnState55(){if(gameState.isStatusStarted(55))happyEye.addAction(Actions.sequence(Actions.delay(2.0f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(true);}})));if(gameState.consumeStatusEnd(55))happyEye.setVisible(false);}
    /**
     * Greeting variant 0 flashes happy for 0.6 s, starting at once.
     */
    private void flashHappyOnState43(){if(gameState.isStatusStarted(43)&&gameState.greetingVariant==0){happyEye.addAction(Actions.sequence(Actions.run(new Runnable(){public void run(){happyEye.setVisible(true);}}),Actions.delay(0.6f),Actions.run(new Runnable(){public void run(){happyEye.setVisible(false);}})));}}
    /**
     * In idle status with energy below 31, room 3 on first game play shows the upper lid and
     * returns. Otherwise the lid shows only when it is not the first game play, so first play
     * outside room 3 keeps the eyes open.
     */
    private void updateIdleHalf(){if(gameState.getCurrentStatus()==0&&settings.getEnergy()<31){
        if (settings.room==3&&settings.firstGamePlay){halfClosed.setVisible(true);return;}}
        if(gameState.getCurrentStatus()==0&&settings.getEnergy()<31&&!settings.firstGamePlay){halfClosed.setVisible(true);}}
    /**
     * Runs after updateHalfClosed, so on wake-up rounds 1 and 3 the lid it showed for status 2 is
     * hidden again in the same frame.
     */
    private void hideHalfOnState2(){ if(gameState.isStatusStarted(2)){if(settings.chuWakeUpRound ==1||settings.chuWakeUpRound ==3)halfClosed.setVisible(false);} }
    /**
     * Status 53 opens the eyes. The blink loop then resumes, since updateClose also runs in 53.
     */
    private void hideOnState53(){if(gameState.isStatusStarted(53)){halfClosed.setVisible(false);closedEye.setVisible(false);}}

    /**
     * Status 59 clears happy and the upper lid. After 0.5 s it aims the pupils 50 units above the
     * fairy position as read when the step fires.
     */
    private void runDropSequence() {
        if (gameState.isStatusStarted(59)){
            happyEye.setVisible(false);
            halfClosed.setVisible(false);
            closedEye.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    leftTarget = computeTarget(leftOrigin.x, leftOrigin.y, chuConfig.fairyX, chuConfig.fairyY + 50, 10);
                    rightTarget = computeTarget(rightOrigin.x, rightOrigin.y, chuConfig.fairyX, chuConfig.fairyY + 50, 10);
                }
            })));
        }
    }

    /**
     * Status 60 timeline: after 0.5 s the lids open and the pupils aim 50 above the fairy, and 2.5
     * s later the status is ended. Meanwhile the angry overlay shows from 1 s to 3 s.
     */
    private void runSlideSequence() {
        if (gameState.isStatusStarted(60)) {
            closedEye.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    halfClosed.setVisible(false);
                    closedEye.setVisible(false);
                }
            }), Actions.run(new Runnable() {
                @Override
                public void run() {
                    leftTarget = computeTarget(leftOrigin.x, leftOrigin.y, chuConfig.fairyX, chuConfig.fairyY + 50, 10);
                    rightTarget = computeTarget(rightOrigin.x, rightOrigin.y, chuConfig.fairyX, chuConfig.fairyY + 50, 10);
                }
            }), Actions.delay(2.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // This sequence ends status 60 itself, 3 s after it starts.
                    gameState.endStatus();
                }
            })));
            blinkActor(angryEye, 1.0f, 2.0f);
        }
    }

    /**
     * Status 61 opens the eyes and swings the pupils between x 0 and x 600 at y 400, with moves
     * 0.3 s apart. After 1.5 s they last aim at (300, 300).
     */
    private void runZigzagSequence() {
        if (gameState.isStatusStarted(61)) {
            closedEye.setVisible(false);
            closeHalfBottom.setVisible(false);
            halfClosed.setVisible(false);
            closedEye.addAction(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(0, 400); }
                    }),
                    Actions.delay(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(600, 400); }
                    }),
                    Actions.delay(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(0, 400); }
                    }),
                    Actions.delay(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(600, 400); }
                    }),
                    Actions.delay(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(0, 400); }
                    }),
                    Actions.delay(0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() { moveTargets(300, 300); }
                    })
            ));
        }
    }
    /**
     * Status 65 aims at the fairy once, right away, and flashes happy from 3.3 s to 3.8 s.
     */
    private void runMoveSequence() {
        if(gameState.isStatusStarted(65)){
            closedEye.setVisible(false);closeHalfBottom.setVisible(false);halfClosed.setVisible(false);
            closedEye.addAction(Actions.sequence(Actions.run(new Runnable(){public void run(){leftTarget=computeTarget(leftOrigin.x,leftOrigin.y,chuConfig.fairyX,chuConfig.fairyY,10);rightTarget=computeTarget(rightOrigin.x,rightOrigin.y,chuConfig.fairyX,chuConfig.fairyY,10);}})));
            blinkActor(happyEye,3.3f,0.5f);
        }
    }
    /**
     * When status 66 starts, it opens the eyes and shows the lower lid from 2.5 s to 3.5 s. For as
     * long as 66 is current, the pupils follow the fairy every frame.
     */
    private void updateOnState66(){
        if(gameState.isStatusStarted(66)){
            closedEye.setVisible(false);closeHalfBottom.setVisible(false);halfClosed.setVisible(false);
            blinkActor(closeHalfBottom,2.5f,1.0f);
        }
        if(gameState.getCurrentStatus()==66){
            leftTarget=computeTarget(leftOrigin.x,leftOrigin.y,chuConfig.fairyX,chuConfig.fairyY,10);
            rightTarget=computeTarget(rightOrigin.x,rightOrigin.y,chuConfig.fairyX,chuConfig.fairyY,10);
        }
    }
    /**
     * Aims both pupils at one stage point.
     */
    private void moveTargets(float tx,float ty){leftTarget=computeTarget(leftOrigin.x,leftOrigin.y,tx,ty,10);rightTarget=computeTarget(rightOrigin.x,rightOrigin.y,tx,ty,10);}
    /**
     * Shows the actor after delayBefore seconds and hides it hideAfter seconds later. The queued
     * steps run even if the status changes meanwhile.
     */
    private void blinkActor(final Actor actor,float delayBefore,float hideAfter){
        actor.addAction(Actions.sequence(Actions.delay(delayBefore),Actions.run(new Runnable(){public void run(){actor.setVisible(true);}}),Actions.delay(hideAfter),Actions.run(new Runnable(){public void run(){actor.setVisible(false);}})));
    }
    /**
     * Returns the origin plus a step of length speed toward (tx, ty), measured from the left
     * pupil's stage centre for both eyes. Within 100 units of the target, the step shrinks in
     * proportion. Example: centre (100, 200) and target (400, 600) give dx 300, dy 400 and length
     * 500. With a distance of 100 or more the factor stays 1, the scale is 10/500 = 0.02, and
     * origin (50, 110) becomes (56, 118).
     */
    private Vector2 computeTarget(float ox, float oy, float tx, float ty, int speed) {
        // On screen 35, the target is lowered by 350 units before aiming.
        if (levelInfo.getScreenId() == 35) ty -= 350;
        float cx = random.getStagePosition(leftEye).x + leftEye.getWidth() * 0.5f, cy = random.getStagePosition(leftEye).y + leftEye.getWidth() * 0.5f;
        // angle holds the length of (dx, dy). Dividing speed by it makes the offset length equal
        // speed.
        float dx = tx - cx, dy = ty - cy, angle = (float) Math.sqrt(dx * dx + dy * dy);
        float dist = random.distance(cx, cy, tx, ty), factor = 1;
        // Near targets pull less: at a distance of 50 the factor is 0.5, which halves the offset.
        if (dist < 100) factor = dist / 100;
        float scale = speed / angle;
        return new Vector2(dx * scale * factor + ox, dy * scale * factor + oy);
    }
}
