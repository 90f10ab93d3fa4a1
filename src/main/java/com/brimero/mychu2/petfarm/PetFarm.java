/*
 * Keeps a capped group of draggable pets that animate and wander, and merges two overlapping pets
 * when one is released. A pet's release goes through its body actor to the farm: indices are
 * renumbered, then mergePet looks for an overlap using the released pet's index. Each pet's index
 * must equal its position in the pets array, so every removal is followed by reindexPets.
 * centerPets is meant to be called with the pointer position so that the pet being dragged follows
 * it.
 */
package com.brimero.mychu2.petfarm;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Each pet is both an actor in this group and an entry in the pets array; the two are kept in step
 * on add, merge and clear.
 */
public class PetFarm extends Group {
    private GameUtils random = GameUtils.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private Array<Pet> pets = new Array<>();
    private TextureAtlas.AtlasRegion petRegion;
    /**
     * This farm-wide level is what mergePet checks against 18, not the kind of each pet.
     */
    private int level;

    public PetFarm(TextureAtlas.AtlasRegion petRegion, int petCount, int level) {
        this.petRegion = petRegion;
        this.level = level;

        for (int i = 0; i < petCount; i++) {
            // Starting pets get a random centre inside the field, for example x between 50 and
            // 530.
            float x = random.randomFloat(50f, 530f);
            float y = random.randomFloat(50f, 700f);
            addPet(x, y, level);
        }
    }

    /**
     * Every pet is asked to recentre, but Pet.centerOn moves only a pet whose body is being
     * dragged; pointer positions at or above 700 are ignored.
     */
    public void centerPets(float cx, float cy) {
        for (int i = 0; i < pets.size; i++) {
            if (cy < 700f) {
                pets.get(i).centerOn(cx, cy);
            }
        }
    }

    // Removes the given pet together with the first other pet it overlaps
    final void mergePet(int petId) {
        // The loop stops at the first pet that overlaps petId. For example, with petId 2 and an
        // overlap at index 5, pet 2 is removed first, so the other pet is now at index 4.
        for (int i = 0; i < pets.size; i++) {
            if (petId < pets.size && Intersector.overlaps(pets.get(petId).getBounds(), pets.get(i).getBounds()) && i != petId && level < 18) {
                // The hook runs before anything is removed, so an override still sees both pets in
                // the array.
                onPetsChanged();

                assets.playSoundWithVolume(assets.mergePetsSound, random.randomFloat(0.8f, 1.2f));
                pets.get(petId).clearActions();
                pets.get(petId).remove();
                pets.removeValue(pets.get(petId), false);

                // The overlapped pet shifts down by one only if it came after the removed one
                int id = i > petId ? i - 1 : i;
                pets.get(id).clearActions();
                pets.get(id).remove();
                pets.removeValue(pets.get(id), false);

                // Both removals shift later pets down, so indices are renumbered; the loop breaks
                // because the array changed under it.
                reindexPets();
                break;
            }
        }
    }

    public void addPet(float x, float y, int level) {
        spawnPet(x, y, level, false);
    }

    public void spawnPet(float x, float y, int level, boolean isParticle) {
        int petCount = getPetCount();
        // New pets are ignored once 30 exist, but the score is still logged.
        if (getPetCount() < 30) {
            // The new pet's index is its array position; on release it renumbers first, so
            // getIndex is current when mergePet uses it.
            pets.add(new Pet(petRegion, pets.size, level) {
                @Override
                public void onRelease() {
                    reindexPets();
                    mergePet(getIndex());
                }
            });

            int lastPetId = pets.size - 1;
            addActor(pets.get(lastPetId));
            // x and y become the pet's centre, and the origin sits at its bottom centre, so
            // rotations and squashes pivot on its base.
            pets.get(lastPetId).setPosition(x - pets.get(lastPetId).getWidth() / 2f, y - pets.get(lastPetId).getHeight() / 2f);
            pets.get(lastPetId).setOrigin(pets.get(lastPetId).getWidth() / 2f, 0);
            pets.get(lastPetId).setVisible(true);

            if (level > 0) {
                if (isParticle) {
                    addActor(pets.get(lastPetId).face);
                    // The face is added to the farm itself rather than to the pet, centred
                    // horizontally on the pet's base, and plays its four frames once placed.
                    pets.get(lastPetId).face.setPosition(pets.get(lastPetId).getX() + pets.get(lastPetId).getWidth() / 2f - pets.get(lastPetId).face.getWidth() / 2f, pets.get(lastPetId).getY());
                    pets.get(lastPetId).playFace();
                }
            }
        }

        random.log("PETFARM SCORE " + GamePreferences.getInstance().getPetValue());
    }

    /**
     * Empty hook, overridden to react to a merge.
     */
    public void onPetsChanged() {

    }

    public int getPetCount() {
        return pets.size;
    }

    public Pet getPet(int i) {
        return pets.get(i);
    }

    final void reindexPets() {
        for (int i = 0; i < pets.size; i++) {
            pets.get(i).setIndex(i);
        }
    }

    @Override
    public void clear() {
        // Clearing the children alone would leave stale pets in the array that counts and merges
        // use.
        super.clear();
        pets.clear();
    }

    class Pet extends Group {
        private boolean dragging;
        private int index;
        public float period;
        public int kind;
        public RegionActor body;
        public NamedRegionButton face;
        public float angle;
        /**
         * A random start keeps pets from bobbing in step.
         */
        public float bobTimer = random.randomFloat(0f, 3f);
        private String[] frames = new String[4];
        private Rectangle bounds = new Rectangle();
        private float idleTime, idleDuration;

        public Pet(TextureAtlas.AtlasRegion petRegion, int index, int level) {
            this.index = index;
            this.kind = level;

            if (kind == 0) {
                // Kind 0 bobs fastest, kind 1 slowest, and the other kinds fall in between.
                this.period = random.randomFloat(0.6f, 1.2f);
            } else if (kind == 1) {
                this.period = random.randomFloat(2f, 3f);
            } else {
                this.period = random.randomFloat(1f, 2f);
            }

            this.body = new RegionActor(0f, 0f, petRegion) {
                @Override
                public void onPress() {
                    dragging = true;
                }

                @Override
                public void onRelease() {
                    // The pet's release runs while dragging is still true; only then is dragging
                    // cleared.
                    Pet.this.onRelease();
                    dragging = false;
                }
            };

            this.body.setTouchable(Touchable.enabled);

            addActor(body);
            this.face = new NamedRegionButton(0, 0, assets.petFarmAtlas);
            this.face.setVisible(false);
            this.face.setScale(2f);
            this.face.setRegionByName("a00");
            addActor(face);

            this.frames[0] = "a00";
            this.frames[1] = "a01";
            this.frames[2] = "a02";
            this.frames[3] = "a03";
        }

        public void onRelease() {

        }

        @Override
        public void act(float delta) {
            super.act(delta);

            if (idleTime < idleDuration) {
                // Both timers advance by Gdx's frame delta. On the first frame both idle values
                // are zero, so a direction is picked at once.
                idleTime += Gdx.graphics.getDeltaTime();
            } else {
                idleTime = 0;
                idleDuration = random.randomFloat(3f, 20f);
                angle = random.randomFloat(0f, 359f);
            }

            bobTimer += Gdx.graphics.getDeltaTime();
            if (bobTimer > period) {
                bobTimer = 0;
                float x = 0;
                float y = 0;

                if (kind == 0) {
                    addAction(Actions.sequence(Actions.rotateTo(-5f, period / 2f), Actions.rotateTo(5f, period / 2f)));
                } else if (kind == 1) {
                    addAction(Actions.sequence(Actions.rotateTo(-5f, period / 3f), Actions.delay(period / 3f), Actions.rotateTo(5f, period / 3f)));
                } else {
                    // Other kinds squash to 90% height and back while taking a four-unit step.
                    addAction(Actions.sequence(Actions.scaleTo(1f, 0.9f, period / 4f), Actions.scaleTo(1f, 1f, period / 4f), Actions.delay(period / 2f)));

                    // Angle 90 gives x near 0 and y = 4, a step straight up.
                    x = MathUtils.cosDeg(angle) * 4f;
                    y = MathUtils.sinDeg(angle) * 4f;

                    // Stay inside the field; pick a new direction at the edges
                    if (getX() + x < 0 || getX() + x > 550f || getY() + y < 0 || getY() + y > 700) {
                        y = 0;
                        x = 0;
                        angle = random.randomFloat(0f, 359f);
                    }

                    // The step takes a sixth of the period, so it ends while the squash is still
                    // playing.
                    addAction(Actions.moveBy(x, y, period / 6f));
                }
            }
        }

        public void centerOn(float cx, float cy) {
            if (dragging) {
                // Only a pet being dragged follows the pointer, placed so the body is centred on
                // it.
                setPosition(cx - body.getWidth() * 0.5f, cy - body.getHeight() * 0.5f);
            }
        }

        public void playFace() {
            this.face.playFrames(0.15f, frames);
        }

        @Override
        public float getWidth() {
            return body.getWidth();
        }

        @Override
        public float getHeight() {
            return body.getHeight();
        }

        public int getIndex() {
            return index;
        }

        /**
         * One Rectangle is reused and overwritten on each call, so a caller must not keep it
         * across calls.
         */
        public Rectangle getBounds() {
            bounds.x = getX();
            bounds.y = getY();
            bounds.width = body.getWidth();
            bounds.height = body.getHeight();

            return bounds;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
