/*
 * Shows a celebration overlay for a newly unlocked pet, with rotating rays, a glow, the pet image
 * and a fixed title. It starts hidden and fully transparent. showPet plays a sound, fades the
 * overlay in over 0.3 s, then fades it out after a 1.5 s delay and hides it again.
 */
package com.brimero.mychu2.petfarm;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;

public class PetUnlockPopup extends Group {

    private GameUtils utils = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();

    private NamedRegionButton petPreview;
    private TextLabel titleLabel;

    public PetUnlockPopup(){
        setVisible(false);
        setColor(1,1,1,0);

        addActor(new RegionActor(16, 233, 570, 550, assets.raysSmallTexture) {
            @Override
            public void onInit() {
                setOrigin(getWidth()/2, getHeight()/2);
                // The origin is centred first, so the endless rotation of 1 degree every 0.2 s
                // spins the rays around their middle.
                addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(1f, 0.2f)));
            }
        });

        addActor(new RegionActor(38, 262, 500, 500, assets.petFarmAtlas.findRegion("glow")));

        petPreview = new NamedRegionButton(0,0, assets.petFarmAtlas);
        addActor(petPreview);

        titleLabel = new TextLabel(176, 330, 0.8f, "", assets.grayShadowFont, Color.WHITE);
        addActor(titleLabel);
        titleLabel.setWrappedText("New Pet Unlocked!", 320, Align.center);
    }

    public void showPet(int petIndex){
        assets.playSound(assets.newPetUnlockSound);

        setVisible(true);
        addAction(Actions.alpha(1, 0.3f));
        // The preview uses the same p-plus-index region names from petFarmAtlas as the evolution
        // strip.
        petPreview.setRegionByName("p"+Integer.toString(petIndex));
        petPreview.setScale(1.5f);
        // The image is centred on x=300 using its unscaled width, so a width of 100 gives x=250.
        petPreview.setPosition(300 - petPreview.getWidth()/2, 470);
        // This sequence runs alongside the fade-in action, so the delay counts from the call and
        // the popup is hidden about 1.8 s later.
        addAction(Actions.sequence(Actions.delay(1.5f), Actions.alpha(0, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        })));
    }

    public void reset(){
        titleLabel.clearCache();
    }
}
