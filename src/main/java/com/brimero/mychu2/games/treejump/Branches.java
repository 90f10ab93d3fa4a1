/*
 * Builds a scrolling tree: two faint trunk layers, a ring of twelve branches spaced 150 apart, a
 * solid front trunk and a grass strip. On each tap, advance() picks the next branch and copies its
 * side, coin and clock into TreeJumpScreen's static fields. It then drops the whole group 150
 * units, and when the drop ends it sets branchReady again and plays that branch's shake, coin
 * flight, clock hide and, if hitPending is set, its crack. Branches that pass below stage y -50
 * are moved above the highest one, and each Trunk leapfrogs its own two segments, so the tree
 * never ends.
 */
package com.brimero.mychu2.games.treejump;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.NamedRegionButton;
import com.brimero.mychu2.RegionActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Branches extends Group {
    private GameAssets resources = GameAssets.getInstance();
    private GameUtils random = GameUtils.getInstance();
    /**
     * Fixed set of 12 branches that are reused: passed ones are moved back to the top instead of
     * being replaced.
     */
    private Branch[] branchList;
    /**
     * A clock is shown once sinceClock exceeds this. It starts at 10 and grows by 3 per clock
     * while below 20, so it goes 10, 13, 16, 19 and stops at 22. Cracked branches can only spawn
     * once it is above 10.
     */
    private int difficulty;
    /**
     * Taps since the last clock. It is raised in advance and reset by reposition when a clock is
     * shown.
     */
    private int sinceClock;
    private int currentIndex;

    public Branches() {
        this.branchList = new Branch[12];
        this.difficulty = 10;
        this.sinceClock = 0;
        // Starts at -1 so that the first advance selects branch 0, the lowest one.
        this.currentIndex = -1;
        // Actors draw in the order they are added: trunk1 and trunk2 sit behind the branches,
        // trunk3 at full alpha sits in front of them, and the grass strip covers everything.
        Trunk trunk1 = this.new Trunk(100.0F, 40.0F, 0.3F);
        this.addActor(trunk1);
        Trunk trunk2 = this.new Trunk(420.0F, 60.0F, 0.45F);
        this.addActor(trunk2);

        for(int i = 0; i < this.branchList.length; ++i) {
            // Branch i starts at y = 315 + 150·i, so branch 0 sits at 315 and branch 11 at 1965.
            Branch branch = this.new Branch(315.0F + (float)i * 150.0F);
            this.branchList[i] = branch;
            this.addActor(branch);
        }

        Trunk trunk3 = this.new Trunk(250.0F, 100.0F, 1.0F);
        this.addActor(trunk3);
        RegionActor groundStrip = new RegionActor(-2.0F, -2.0F, 604.0F, 350.0F, this.resources.treeJumpAtlas.findRegion("grass"));
        this.addActor(groundStrip);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void advance() {
        // Wait for previous animation to complete
        if (TreeJumpScreen.branchReady) {
            // Select NEXT branch
            this.currentIndex++;
            if (this.currentIndex > 11) {
                this.currentIndex = 0;
            }

            ++this.sinceClock;
            // These fields are set before the drop starts because Playfield.update calls
            // Hud.handleTap right after this, and handleTap reads them to judge the tap.
            TreeJumpScreen.hazardSide = this.branchList[this.currentBranchIndex()].getSide();
            TreeJumpScreen.hasCoin = this.branchList[this.currentBranchIndex()].hasCoin();
            TreeJumpScreen.hasClock = this.branchList[this.currentBranchIndex()].hasClock();
            // Scrolls the group down by one branch spacing. The runnable only runs after the 0.12
            // s move finishes, so branchReady stays false and taps are ignored until then.
            this.addAction(Actions.sequence(Actions.moveBy(0.0F, -150.0F, 0.12F), Actions.run(new Runnable() {
                @Override
                public void run() {
                    TreeJumpScreen.branchReady = true;
                    if (!TreeJumpScreen.paused) {
                        Branches.this.random.log("getCurBranch " + Branches.this.currentBranchIndex());
                        Branches.this.branchList[Branches.this.currentBranchIndex()].shake();
                        if (Branches.this.branchList[Branches.this.currentBranchIndex()].hasCoin()) {
                            Branches.this.branchList[Branches.this.currentBranchIndex()].flyCoin();
                        }

                        if (Branches.this.branchList[Branches.this.currentBranchIndex()].hasClock()) {
                            Branches.this.branchList[Branches.this.currentBranchIndex()].hideClock();
                        }
                    }

                    // hitPending is set by Hud.handleTap in the same update, after this action was
                    // queued, so the crack plays at the end of this drop. Only a branch with a
                    // cracked stub falls.
                    if (TreeJumpScreen.hitPending) {
                        TreeJumpScreen.hitPending = false;
                        if (Branches.this.branchList[Branches.this.currentBranchIndex()].cracked) {
                            Branches.this.branchList[Branches.this.currentBranchIndex()].fallAway();
                            Branches.this.resources.playSound(Branches.this.resources.treeCrackWoodSound);
                        }
                    }

                }
            })));
            // Recycle passed branches
            for(int i = 0; i < this.branchList.length; ++i) {
                // This is checked before this call's drop has played. findTopBranch runs again for
                // each branch, so if several branches are recycled at once they stack 150 apart,
                // each above the last.
                if (this.random.getStagePosition(this.branchList[i]).y < -50.0F) {
                    this.branchList[i].reposition(this.branchList[this.findTopBranch()].getY() + 150.0F);
                }
            }
        }

    }

    public void onReset() {
    }

    /**
     * Returns the index of the branch with the greatest local y. On ties the lowest index wins.
     */
    private int findTopBranch() {
        int index = 0;
        float maxY = this.branchList[0].getY();

        for(int i = 0; i < this.branchList.length; ++i) {
            if (this.branchList[i].getY() > maxY) {
                maxY = this.branchList[i].getY();
                index = i;
            }
        }

        return index;
    }

    private int currentBranchIndex() {
        return this.currentIndex;
    }

    /**
     * One branch: the branch sprite, a cracked stub (fruit) on the opposite side, a coin and a
     * clock icon. reposition rolls all of them again.
     */
    private class Branch extends Group {
        private int side;
        private boolean cracked;
        private NamedRegionButton branchSprite = new NamedRegionButton(0.0F, 0.0F, Branches.this.resources.treeJump2Atlas);
        private NamedRegionButton fruit;
        private RegionActor coin;
        private RegionActor clock;

        public Branch(float yPosition) {
            this.addActor(this.branchSprite);
            this.fruit = new NamedRegionButton(0.0F, 0.0F, Branches.this.resources.treeJump2Atlas);
            this.addActor(this.fruit);
            this.coin = new RegionActor(65.0F, 65.0F, Branches.this.resources.commonAtlas.findRegion("coin"));
            this.addActor(this.coin);
            this.clock = new RegionActor(65.0F, 65.0F, Branches.this.resources.commonAtlas.findRegion("clock_icon"));
            this.addActor(this.clock);
            this.reposition(yPosition);
        }

        public void reposition(float yPosition) {
            // Side, crack, coin and clock are all rolled again here, so a recycled branch keeps
            // nothing from its last pass.
            this.side = Branches.this.random.randomInt(0, 1);
            this.cracked = false;
            this.fruit.setVisible(false);
            this.clock.setVisible(false);
            // Example: with difficulty 10, the clock appears once sinceClock reaches 11.
            // Difficulty then becomes 13 and the count starts over.
            if (Branches.this.sinceClock > Branches.this.difficulty) {
                if (Branches.this.difficulty < 20) {
                    Branches.this.difficulty += 3;
                }

                Branches.this.sinceClock = 0;
                this.clock.setVisible(true);
            }

            this.coin.setVisible(false);
            // The coin is only rolled when no clock was placed, so a branch never shows both. The
            // coin is moved back to its rest spot because flyCoin moves it away.
            if (!this.clock.isVisible()) {
                this.coin.setPosition(65.0F, 65.0F);
                this.coin.setVisible(Branches.this.random.randomInt(0, 7) == 0);
            }

            if (this.side == 0) {
                this.branchSprite.setRegionByName(Branches.this.random.randomBoolean() ? "branch_left" : "branch_left_b");
                this.setPosition(60.0F, yPosition);
                // The pivot is at the right edge for a left branch (and at the left edge below for
                // a right one), so shake swings the branch around its end nearest the trunk.
                this.branchSprite.setOrigin(this.branchSprite.getWidth(), 0.0F);
                // A cracked stub appears only once difficulty is above 10, that is after the first
                // clock. It sits 280 units across, on the side the branch is not on.
                if (Branches.this.random.randomInt(0, 5) == 0 && Branches.this.difficulty > 10) {
                    this.cracked = true;
                    this.fruit.setRotation(0.0F);
                    this.fruit.setRegionByName("branch_right_cracked");
                    this.fruit.setVisible(true);
                    this.fruit.setPosition(280.0F, 0.0F);
                }
            } else {
                this.branchSprite.setRegionByName(Branches.this.random.randomBoolean() ? "branch_right" : "branch_right_b");
                this.setPosition(340.0F, yPosition);
                this.branchSprite.setOrigin(0.0F, 0.0F);
                if (Branches.this.random.randomInt(0, 5) == 0 && Branches.this.difficulty > 10) {
                    this.cracked = true;
                    this.fruit.setRotation(0.0F);
                    this.fruit.setRegionByName("branch_left_cracked");
                    this.fruit.setVisible(true);
                    this.fruit.setPosition(-280.0F, 0.0F);
                }
            }

        }

        public void shake() {
            // Rotates around the origin set in reposition: 10° out and back, 0.1 s in total.
            this.branchSprite.addAction(Actions.sequence(Actions.rotateBy(10.0F, 0.05F), Actions.rotateBy(-10.0F, 0.05F)));
        }

        public void fallAway() {
            // The two actions run in parallel: a full turn over 1 s while the stub rises 100 and
            // then drops 500 over the same second.
            this.fruit.addAction(Actions.rotateBy(360.0F, 1.0F));
            this.fruit.addAction(Actions.sequence(Actions.moveBy(0.0F, 100.0F, 0.2F, Interpolation.sineIn), Actions.moveBy(0.0F, -500.0F, 0.8F, Interpolation.sineOut)));
        }

        public void flyCoin() {
            // Moves to a fixed spot in the branch's own coordinates. reposition later puts it back
            // at 65,65.
            this.coin.addAction(Actions.moveTo(-200.0F, 1100.0F, 0.5F));
        }

        public void hideClock() {
            this.clock.setVisible(false);
        }

        // Side of the trunk the branch grows on: 0 left, 1 right
        public int getSide() {
            return this.side;
        }

        public boolean hasCoin() {
            return this.coin.isVisible();
        }

        public boolean hasClock() {
            return this.clock.isVisible();
        }
    }

    /**
     * One endless trunk layer made from two 1100-tall segments of the same texture, at the given
     * x, width and alpha.
     */
    private class Trunk extends Group {
        private RegionActor[] trunks = new RegionActor[2];

        public Trunk(float x, float width, float alpha) {
            this.setPosition(x, 0.0F);
            RegionActor trunkSegment = new RegionActor(0.0F, 0.0F, Branches.this.resources.treeJumpAtlas.findRegion("main_tree"));
            this.trunks[0] = trunkSegment;
            this.addActor(trunkSegment);
            RegionActor twoSegment = new RegionActor(0.0F, 1100.0F, Branches.this.resources.treeJumpAtlas.findRegion("main_tree"));
            this.trunks[1] = twoSegment;
            this.addActor(twoSegment);

            for(int i = 0; i < this.trunks.length; ++i) {
                this.trunks[i].setHeight(1100.0F);
                this.trunks[i].setWidth(width);
                this.trunks[i].setColor(1.0F, 1.0F, 1.0F, alpha);
            }

        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // When a segment is fully below stage y 0, it is moved on top of the other one. For
            // example, segment 0 at local 0 jumps to 2200 once segment 1 sits at 1100.
            if (this.trunks[0].getStageY() < -this.trunks[0].getHeight()) {
                this.trunks[0].setPosition(0.0F, this.trunks[1].getY() + this.trunks[1].getHeight());
            }

            if (this.trunks[1].getStageY() < -this.trunks[1].getHeight()) {
                this.trunks[1].setPosition(0.0F, this.trunks[0].getY() + this.trunks[0].getHeight());
            }

        }
    }
}
