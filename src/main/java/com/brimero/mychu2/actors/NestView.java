/*
 * Assembles the pet scene from a shadow, the hen, a fly swarm, sleep and heart effects, a coin, a
 * sparkle effect, the egg and a thought cloud, with later children drawn on top. update is called
 * repeatedly to refresh every child, to react to StatusManager status events by starting the
 * sparkle, unpausing the flies or animating the shadow, and to copy the group position into
 * GameData. The remaining methods forward appearance changes to the hen's tint and rig.
 */
package com.brimero.mychu2.actors;

import com.brimero.mychu2.Effect;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class NestView extends Group {

    private ScreenManager state = ScreenManager.getInstance();
    GamePreferences config = GamePreferences.getInstance();
    GameAssets assets = GameAssets.getInstance();
    GameData save = GameData.getInstance();
    StatusManager flags = StatusManager.getInstance();
    GameUtils resources = GameUtils.getInstance();
    RegionActor shadow;
    public ChuActor hen;
    FlySwarm eggRack;
    public SleepEffect chick;
    public HeartEffect feather;
    CoinView coin;
    Effect pickup;
    EggView eggView;
    private ThoughtCloud wobble;



    public NestView() {
        shadow = new RegionActor(0, -50, 270, 91, assets.chuAtlas.findRegion("shadow"));
        addActor(shadow);
        hen = new ChuActor();
        addActor(hen);
        // On first play the hen starts hidden and the flies paused, while the egg view added below
        // is shown in its place.
        if (config.firstGamePlay) hen.setVisible(false);
        eggRack = new FlySwarm();
        addActor(eggRack);
        eggRack.setPaused(config.firstGamePlay);
        chick = new SleepEffect();
        addActor(chick);
        feather = new HeartEffect();
        addActor(feather);
        coin = new CoinView();
        addActor(coin);
        pickup = new Effect(300, 450, assets.sparkleEffect);
        addActor(pickup);
        eggView = new EggView();
        addActor(eggView);
        eggView.setVisible(config.firstGamePlay);
        wobble = new ThoughtCloud();
        addActor(wobble);
    }

    public void update() {
        hen.refresh();
        eggRack.updateFlies();
        chick.update();
        feather.updateHearts();
        coin.showIfReady();
        // Re-applied on every update, so the egg hides as soon as firstGamePlay is cleared.
        eggView.setVisible(config.firstGamePlay);
        // Three separate triggers can start the sparkle; selectedItem must be a valid index into
        // foodItems when status 7 has started.
        if (flags.isStatusStarted(7) && save.foodItems[save.selectedItem].type == 5) pickup.startEffect();
        if (flags.sparklePending) pickup.startEffect();
        if (config.firstGamePlay && flags.isStatusStarted(26)) pickup.startEffect();
        // Flies paused on first play resume once status 28 ends.
        if (flags.isStatusEnded(28, false)) eggRack.setPaused(false);
        // Shadow scale animations run only on screen 1; several can be queued in one update and
        // then run at the same time. For example, status 20 waits 0.4 s, shrinks the shadow to
        // half over 0.5 s and returns it to the chu size scale over 0.2 s, 1.1 s in all.
        if (state.getScreenId() == 1) {
            if (flags.isStatusStarted(-1))
                shadow.addAction(Actions.scaleTo(config.getChuSizeScale(), config.getChuSizeScale()));
            if (flags.isStatusStarted(52)) shadow.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(0, 0, 0.3f)));
            if (flags.isStatusStarted(54)) shadow.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(1, 1, 0.3f)));
            if (flags.isStatusStarted(20)) shadow.addAction(Actions.sequence(Actions.delay(0.4f), Actions.scaleTo(0.5f, 0.5f, 0.5f), Actions.scaleTo(config.getChuSizeScale(), config.getChuSizeScale(), 0.2f)));
            if (flags.isStatusStarted(10)) shadow.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.5f), Actions.scaleTo(config.getChuSizeScale(), config.getChuSizeScale(), 0.2f)));
            if (flags.isStatusStarted(43) && flags.greetingVariant == 1) shadow.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f), Actions.scaleTo(config.getChuSizeScale(), config.getChuSizeScale(), 0.2f)));
            // The shadow follows the hen's visibility and is always hidden in savedStatus 3 (asleep).
            shadow.setVisible(hen.isVisible() && config.savedStatus != 3);
        }
        // On these screens the shadow copies the hen's scale directly on each update, with no
        // animation.
        if (state.getScreenId() == 44 || state.getScreenId() == 35 || state.getScreenId() == 5 || state.getScreenId() == 45) shadow.setScale(hen.getScale());
        wobble.checkHints();
        // Stored on every update so the nest position is kept in the save data.
        save.nestX = getX();
        save.nestY = getY();
    }

    public void moveToDelayed(float x, float y) {
        // Waits 0.3 s and then moves over 0.7 s, so the group arrives 1 s after the call.
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveTo(x, y, 0.7f)));
    }

    public void stopEffects() {
        pickup.releaseEffect();
        hen.resetParts();
        assets.chuPetTrack.stop();
    }

    public void holdTint() {
        hen.tint.hold();
    }

    public void releaseTint() {
        hen.tint.release();
    }

    public void updateTouch() {
        hen.updateTouch();
    }

    /**
     * Reports the hen's width instead of the group's, which centerHorizontally relies on.
     */
    @Override
    public float getWidth() {
        return hen.getWidth();
    }

    public void scaleHen(float f) {
        hen.setScaleValue(f);
    }

    public void resetHen() {
        hen.resetPose();
        hen.emptyPart.reset();
        hen.tint.hideOverlays();
        // Clearing the group's actions also cancels a pending moveToDelayed.
        clearActions();
    }



    public void centerHorizontally() {
        // Centers the hen about x 300 and keeps y; a hen 200 wide puts the group at x 200.
        setPosition(300 - hen.getWidth() / 2, getY());
    }

    /**
     * The set and apply methods below forward identically to the hen.
     */
    public void setTint(int i) {
        hen.tint.setStyle(i);
    }
    public void setBodyType(int i) {
        hen.applyBodyType(i);
    }
    public void setFirstItem(int i) {
        hen.rig.setHat(i);
    }
    public void setSecondItem(int i) {
        hen.rig.setClothes(i);
    }
    public void setFourthItem(int i) {
        hen.rig.setCostume(i);
    }
    public void setThirdItem(int i) {
        hen.rig.setGlasses(i);
    }



    public void applyTint(int i) {
        hen.tint.setStyle(i);
    }
    public void applyBodyType(int i) {
        hen.applyBodyType(i);
    }
    public void applyFirstItem(int i) {
        hen.rig.setHat(i);
    }
    public void applyThirdItem(int i) {
        hen.rig.setGlasses(i);
    }
    public void applySecondItem(int i) {
        hen.rig.setClothes(i);
    }
    public void applyFourthItem(int i) {
        hen.rig.setCostume(i);
    }


    public void setShadowVisible(boolean b) {
        shadow.setVisible(b);
    }

    // Applies the item at the given index to the part matching its kind (100-105)
    public void applyItem(int j) {
        // Each check is independent and compares the item's type with a part code, reading the
        // level with that same code; any other type leaves the hen unchanged, and j must index
        // chuItems.
        if (save.chuItems[j].type == 101) hen.applyBodyType(save.getLevelInSlot(j, 101));
        if (save.chuItems[j].type == 102) hen.rig.setHat(save.getLevelInSlot(j, 102));
        if (save.chuItems[j].type == 100) hen.tint.setStyle(save.getLevelInSlot(j, 100));
        if (save.chuItems[j].type == 104) hen.rig.setGlasses(save.getLevelInSlot(j, 104));
        if (save.chuItems[j].type == 103) hen.rig.setClothes(save.getLevelInSlot(j, 103));
        if (save.chuItems[j].type == 105) hen.rig.setCostume(save.getLevelInSlot(j, 105));
    }

    public void blink() {
        hen.blinker.hideAll();
    }

    public void setFliesPaused(boolean b) {
        eggRack.setPaused(b);
    }
}
