/*
 * Times the random events of the pet with one shared timer. getPendingCount both advances the
 * timer and reports whether an event waits, so it has to be called every frame to keep time. The
 * caller clears eventPending when it takes the event, and only then does the next delay start
 * counting.
 */
package com.brimero.mychu2.events;

import com.brimero.mychu2.GameUtils;
import com.badlogic.gdx.Gdx;

/**
 * Random-event timer for the pet in the rooms, timed like BubbleStatus's random event: the first
 * event comes due after 10 s, each later one 1 to 60 s after the previous was taken. StatusManager
 * asks once per idle frame; a due event stays pending until it clears eventPending (status 66),
 * and while none is pending the pet may play its idle giggle (status 65).
 */
public class EventManager {

	private static EventManager instance = null;
	private GameUtils rng = GameUtils.getInstance();
	public boolean eventPending;
	private float eventTimer, eventDelay = 10;

	private EventManager(){}

	public static synchronized EventManager getInstance()
	{
		if (instance == null)
			instance = new EventManager();
		return instance;
	}

	// Advances the timer by this frame's time while nothing is pending: 1 while an event waits, else 0.
	public int getPendingCount()
	{
		if (!eventPending) {
			eventTimer += Gdx.graphics.getDeltaTime();
			if (eventTimer > eventDelay) {
				// The timer restarts from 0, so whatever went past the delay is dropped and not
				// carried into the next wait.
				eventTimer = 0;
				eventDelay = rng.randomFloat(1, 60);
				eventPending = true;
			}
		}
		return eventPending ? 1 : 0;
	}
}
