/*
 * Shows a locked room item, the level that unlocks it, and a coin price to unlock it early. show
 * fills the labels from the item and makes the dialog visible. Either button hides it, and the
 * green button then calls onPurchase, which does nothing unless overridden.
 */
package com.brimero.mychu2.dialogs;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LockedLevelDialog extends Group {
    
    private GameAssets assets = GameAssets.getInstance();
    private GameData gameData = GameData.getInstance();
    
    private FrameStack panel;
    private TextLabel priceLabel;
    private TextLabel lockedLabel;
    private TextLabel levelLabel;
    private TextLabel hintLabel;
    
    public LockedLevelDialog() {
        // Starts hidden; show is the only method here that makes it visible.
        setVisible(false);
        addActor(new RegionActor(
            -2, -2,
            GameData.screenWidth + 4, GameData.screenHeight + 4,
            new Color(1, 1, 1, 0.95f),
            assets.commonAtlas.findRegion("blue_background")
        ));
        
        panel = new FrameStack(200, 4);
        addActor(panel);
        
        PressableGroup closeButton = new PressableGroup(453, 475, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                LockedLevelDialog.this.setVisible(false);
            }
        };
        panel.addActor(closeButton);
        
        PressableGroup actionButton = new PressableGroup(208, 232, assets.commonAtlas.findRegion("button_green")) {
            @Override
            public void onTouchUp() {
                // Hiding before onPurchase lets an override reopen this or another dialog without
                // it being hidden again afterwards.
                LockedLevelDialog.this.setVisible(false);
                onPurchase();
            }
        };
        panel.addActor(actionButton);
        
        RegionActor coin = new RegionActor(11, 18, 40, 40, assets.commonAtlas.findRegion("coin"));
        actionButton.addActor(coin);
        
        // The "5" texts are placeholders until show replaces them.
        priceLabel = new TextLabel(62, 12, 1, "5", assets.font52, Color.BLACK);
        actionButton.addActor(priceLabel);
        
        // These three labels are children of the dialog itself, not the panel, so their
        // coordinates are in dialog space.
        lockedLabel = new TextLabel(132, 420, 1, "Locked until level", assets.font52, Color.DARK_GRAY);
        addActor(lockedLabel);
        
        levelLabel = new TextLabel(132, 377, 1, "5", assets.font52, Color.RED);
        addActor(levelLabel);
        
        hintLabel = new TextLabel(193, 330, 1, "Can't wait?", assets.font52, Color.DARK_GRAY);
        addActor(hintLabel);
    }
    
    public void show(GameData.RoomItem item) {
        setVisible(true);
        levelLabel.setText(item.unlockLevel+"");
        // Centres the level number on x = 300; a text 40 units wide is placed at 280.
        levelLabel.setPosition(300-levelLabel.getTextWidth()/2, levelLabel.getY());
        // Unlocking early costs the item price plus GameData's unlock price; with a price of 10
        // and an extra 5 the button shows 15.
        final int price = item.price + gameData.getUnlockPrice(item);
        priceLabel.setText(price+"");
    }
    
    public void refreshLabels() {
        lockedLabel.clearCache();
        levelLabel.clearCache();
        hintLabel.clearCache();
        priceLabel.clearCache();
    }
    
    public void onPurchase() {}
}
