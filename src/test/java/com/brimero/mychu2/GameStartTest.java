/*
 * Checks that starting the shared game leads from the splash to the rooms screen.
 */
package com.brimero.mychu2;

import static org.junit.Assert.assertTrue;

import com.brimero.mychu2.bathroom.RoomScene;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void splashLeadsToTheRooms() throws Exception {
        GameHarness.startInRooms();
        assertTrue(GameHarness.screen() instanceof RoomScene);
    }
}
