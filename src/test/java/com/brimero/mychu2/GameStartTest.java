package com.brimero.mychu2;

import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void splashLeadsToTheRooms() throws Exception {
        GameHarness.start();
        long end = System.currentTimeMillis() + 30000;
        while (!(GameHarness.screen() instanceof RoomScene) && System.currentTimeMillis() < end) {
            GameHarness.waitSeconds(0.5f);
        }
        assertTrue(GameHarness.screen() instanceof RoomScene);
    }
}
