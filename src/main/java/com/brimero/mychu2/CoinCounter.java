/*
 * Shows the player's coin balance. It builds a pressable money frame that opens the coins screen
 * when released, a coin icon, and a label inside the frame that shows the money value from
 * GamePreferences with no decimals. The label is set once in the constructor and changes only when
 * refresh is called.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class CoinCounter extends Group
{
    GamePreferences progress = GamePreferences.getInstance();
    GameAssets renderer = GameAssets.getInstance();

    PressableGroup coinFrame;
   private TextLabel coinLabel;

    public CoinCounter(float y)
    {
        setPosition(0, y);
        // The frame is placed at (6, 843) inside this group, whose own y comes from the
        // constructor argument; zero width and height are passed to PressableGroup.
        addActor(coinFrame = new PressableGroup(6, 843, 0, 0, renderer.commonAtlas.findRegion("money_frame"))
        {
            @Override
            public void onTouchUp()
            {
                ScreenManager.getInstance().show(ScreenManager.ScreenType.COINS);
            }
        });
        addActor(new RegionActor(17, 901, 30,30, renderer.commonAtlas.findRegion("coin")));
        // The label is a child of the frame, so it moves with it. "%.0f" rounds to a whole number,
        // so a balance of 12.6 shows as 13.
        coinLabel = new TextLabel(50,58, 0.8f, String.format("%.0f",progress.getMoney()), renderer.font52, Color.DARK_GRAY);
        coinFrame.addActor(coinLabel);
    }

    public CoinCounter()
    {
        this(0);
    }

    public void refresh()
    {
        coinLabel.setText(String.format("%.0f",progress.getMoney()));
    }
    public void dispose()
    {
        coinLabel.clearCache();
    }
}
