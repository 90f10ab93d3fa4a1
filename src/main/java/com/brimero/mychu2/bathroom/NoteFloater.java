/*
 * Animates five note sprites that rise from a fixed spot, grow and fade while the room radio is
 * on. The owner calls updateNotes each frame, and it reads the shared roomRadio flag: when the
 * radio is on, faded notes respawn one at a time, and when it is off, every note fades out. A
 * note's alpha of zero marks it as free for reuse.
 */
package com.brimero.mychu2.bathroom;

import com.brimero.mychu2.GameAssets;
import com.brimero.mychu2.GameUtils;
import com.brimero.mychu2.GameData;
import com.brimero.mychu2.GamePreferences;
import com.brimero.mychu2.RegionActor;
import com.brimero.mychu2.actors.StatusManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

public class NoteFloater extends Group {
	/**
	 * Notes spawn at y 220 and x 40 to 70; y 220 plus 40 is also the height respawnNote uses to
	 * test whether the spawn area is occupied.
	 */
	private static float noteX = 40, noteFloorY = 220;
	private static float driftSpeed = 0;
	
	GamePreferences settings = GamePreferences.getInstance();
	GameAssets assets = GameAssets.getInstance();

	GameData session = GameData.getInstance();

	StatusManager preferences = StatusManager.getInstance();

	GameUtils random = GameUtils.getInstance();
	
	/**
	 * Field initializers run before this body, so notes is already a five-slot array here.
	 */
	public NoteFloater () {
		
		//************************** NOTES **********************************//

		for (int i = 0; i < notes.length; i++)
		{
			notes[i] = new Note();
			// Parked at y 2000, so these sprites never block respawnNote's occupancy test.
			addActor(notes[i].sprite = new RegionActor(250, 2000, assets.roomsAtlas.findRegion("note")));
			
			notes[i].sprite.setScale(0.5f);
			notes[i].sprite.setColor(1, 1, 1, 0.1f);
			notes[i].sprite.addAction(Actions.repeat(RepeatAction.FOREVER,
					Actions.sequence(
							Actions.rotateTo(random.randomFloat(-3,-7), random.randomFloat(0.5f, 1)),
							Actions.rotateTo(random.randomFloat(3,7), random.randomFloat(0.5f, 1)))
					));
			
			
			notes[i].sprite.setHidden(false);
		}
	}
	
	//*************************** NOTES *****************************//
		
	private class Note 
	{
		RegionActor sprite;
		float speed;
	}
	
	/**
	 * respawnNote and updateNotes loop to a literal 5, so those loops must change with this size.
	 */
	Note notes[] = new Note[5];
	
	/**
	 * A note is placed only when every note is at y 260 or above. At 35 units per second, a fresh
	 * note blocks the next one for about 1.1 seconds. Otherwise it stays at alpha 0 and is retried
	 * on the next frame.
	 */
	public void respawnNote(Note p_note)
	{
		boolean no_note_on_screen = true;

		for (int j = 0; j < 5; j++)
			if (notes[j].sprite.getY() < noteFloorY + 40)
				no_note_on_screen = false;
		
		if (no_note_on_screen)
		{
			p_note.speed = random.randomFloat(-10,10);
			
			p_note.sprite.setScale(0.0f);
			p_note.sprite.setColor(1, 1, 1, 1);
			p_note.sprite.setPosition(noteX + random.randomFloat(0,30), noteFloorY);
		}
	}
	
	/**
	 * A visible note rises at 35 units per second and grows 0.175 scale per second. Once its scale
	 * passes 0.5 (about 2.9 s after a respawn from 0) it fades, and it is reset to scale 0 and
	 * alpha 0 for reuse.
	 */
	public void updateNotes()
	{
		for (int i = 0; i < 5; i++)
		{
			if (notes[i].sprite.getColor().a == 0 && settings.roomRadio)
				respawnNote(notes[i]);
			
			if (notes[i].sprite.getColor().a > 0)
			{
				notes[i].sprite.setPosition(notes[i].sprite.getX() + 
						(notes[i].speed+driftSpeed) * Gdx.graphics.getDeltaTime(), 
						notes[i].sprite.getY() + 35 * Gdx.graphics.getDeltaTime());
				
				if (notes[i].sprite.getScaleX() < 1)
					notes[i].sprite.setScale(notes[i].sprite.getScaleX() + 0.175f * Gdx.graphics.getDeltaTime());
				
				if (notes[i].sprite.getScaleX() > 0.5f)
				{
					if (notes[i].sprite.getColor().a-17.5f * Gdx.graphics.getDeltaTime() > 0)
						notes[i].sprite.setColor(1, 1, 1, notes[i].sprite.getColor().a-1.75f * Gdx.graphics.getDeltaTime());
					else
					{
						notes[i].sprite.setScale(0.0f);
						notes[i].sprite.setColor(1, 1, 1, 0);
					}
				}
			}

			// With the radio off, alpha drops 0.35 per second, so a full note vanishes in about
			// 2.9 s.
			if (!settings.roomRadio)
			{
				if (notes[i].sprite.getColor().a-Gdx.graphics.getDeltaTime()*0.35f > 0)
					notes[i].sprite.setColor(1, 1, 1, notes[i].sprite.getColor().a-Gdx.graphics.getDeltaTime()*0.35f);
				else
				{
					notes[i].sprite.setScale(0.0f);
					
					notes[i].sprite.setColor(1, 1, 1, 0);
				}
			}
		}
	}

}
