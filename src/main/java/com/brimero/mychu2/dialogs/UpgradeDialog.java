/*
 * Offers an upgrade to a room item for a coin price. show writes the item's name and price into
 * the labels and makes the dialog visible. The close button just hides it; the buy button hides it
 * and then calls onBuy, which does nothing unless overridden.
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

public class UpgradeDialog extends Group {
    
    private GameAssets assets = GameAssets.getInstance();
    
    private FrameStack panel;
    private TextLabel titleLabel;
    private TextLabel levelLabel;
    private TextLabel coinsLabel;
    
    public UpgradeDialog() { this(0, 0); }
    public UpgradeDialog(float x, float y) {
        setVisible(false);
        setPosition(x, y);
        addActor(new RegionActor(
            -3-x, -3-y,
            GameData.screenWidth + 6, GameData.screenHeight + 6,
            new Color(1, 1, 1, 0.9f),
            assets.commonAtlas.findRegion("blue_background")
        ));
        
        panel = new FrameStack(200, 5);
        addActor(panel);
        
        PressableGroup closeButton = new PressableGroup(458, 546, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp() {
                UpgradeDialog.this.setVisible(false);
            }
        };
        panel.addActor(closeButton);
        
        PressableGroup buyButton = new PressableGroup(222, 360, assets.commonAtlas.findRegion("button_buy")) {
            @Override
            public void onTouchUp() {
                // Hidden before onBuy runs, so the hook sees the dialog already closed.
                UpgradeDialog.this.setVisible(false);
                onBuy();
            }
        };
        panel.addActor(buyButton);
        
        RegionActor coin = new RegionActor(245, 438, 40, 40, assets.commonAtlas.findRegion("coin"));
        panel.addActor(coin);
        
        RegionActor line = new RegionActor(53, 290, assets.commonAtlas.findRegion("line"));
        panel.addActor(line);
        
        titleLabel = new TextLabel(203, 558, 0.8f, "UPGRADE TO", assets.font52, Color.DARK_GRAY);
        panel.addActor(titleLabel);
        
        // Placed at 0,0 with empty text because show repositions it after each text change.
        levelLabel = new TextLabel(0, 0, 0.7f, "", assets.font52, Color.DARK_GRAY);
        panel.addActor(levelLabel);
        
        coinsLabel = new TextLabel(292, 457, 0.7f, "", assets.font52, Color.DARK_GRAY);
        panel.addActor(coinsLabel);
    }
    
    public void refreshLabels() {
        titleLabel.clearCache();
        levelLabel.clearCache();
        coinsLabel.clearCache();
    }
    
    public void show(GameData.RoomItem item) {
        levelLabel.setText(item.name);
        // Centres the name on x = 300 at a fixed height; a name 120 units wide starts at 240.
        levelLabel.setPosition(300-levelLabel.getTextWidth()/2, 525);
        coinsLabel.setText(item.price+"");
        setVisible(true);
    }
    
    public void onBuy() {}
}
