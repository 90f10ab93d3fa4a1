/*
 * Dialog that starts hidden and shows the saved cactus level on a framed panel, with a close
 * button and a leaderboard button that works only on Android. Every setVisible call, showing or
 * hiding, rewrites the level text from the saved level.
 */
package com.brimero.mychu2.outdoor;

import com.brimero.mychu2.FrameStack;
import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.PressableGroup;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.ScreenManager;
import com.brimero.mychu2.TextLabel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LevelDialog extends Group
{
    // Reference.
    private ScreenManager screenManager = ScreenManager.getInstance();
    private GameAssets assets = GameAssets.getInstance();
    private GameData levels = GameData.getInstance();
    private GamePreferences save = GamePreferences.getInstance();

    // Actors.
    private FrameStack panel;
    private PressableGroup leaderboardButton;
    private TextLabel levelLabel;

    // =============================================================
    // Main methods.
    // =============================================================

    public LevelDialog()
    {
        // Visibility.
        setVisible(false);
        setPosition(220, 100);

        // Add panel.
        panel = new FrameStack(100, 3);
        addActor(panel);

        // Add close button.
        panel.addActor(new PressableGroup(497, 337, assets.commonAtlas.findRegion("button_close")) {
            @Override
            public void onTouchUp()
            {
                // Hiding through setVisible also refreshes the level text.
                LevelDialog.this.setVisible(false);
            }
        });

        // Add divider line.
        panel.addActor(new RegionActor(98, 243, 400, 3, assets.outdoorAtlas.findRegion("line_blue")));

        // Cactus Level text.
        panel.addActor(new RegionActor(150, 290, 200, 27, assets.outdoorAtlas.findRegion("text_cactus_level")));

        // Add leaderboard button.
        leaderboardButton = new PressableGroup(158, 138, assets.commonAtlas.findRegion("button_leaderboard")) {
            @Override
            public void onTouchUp()
            {
                // On other platforms the press does nothing; on Android the current level score is
                // submitted before the leaderboard opens.
                if (Gdx.app.getType() == Application.ApplicationType.Android)
                {
                    // Show level scores.
                    levels.launcher.submitCactusLevelScore();
                    levels.launcher.showCactusLevelLeaderboard();

                }
            }
        };
        panel.addActor(leaderboardButton);

        // Add level label.
        levelLabel = new TextLabel(380, 235, 2, "", assets.font52, new Color(0.42f, 0.72f, 0.96f, 1));
        // The label belongs to the dialog itself, not the panel, so its position (380, 235) is in
        // dialog coordinates.
        addActor(levelLabel);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // Set text.
        if (levelLabel != null)
        {
            levelLabel.setText("" + save.curCactusLevel);
        }
    }

    public void onOpen()
    {

    }
}
