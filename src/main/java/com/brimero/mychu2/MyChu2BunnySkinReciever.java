/*
 * Service that other apps start with boolean extras to unlock bunny skins. Each recognised extra
 * sets a flag in the GamePreferences singleton and writes it to the shared preference store; the
 * service then commits and stops itself.
 */
package com.brimero.mychu2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class MyChu2BunnySkinReciever extends Service {

    private GameData gameDataStore = GameData.getInstance();
    GamePreferences gameSettings = GamePreferences.getInstance();

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // This is the same store the launcher opens through libGDX, so values written here are
        // seen by the game's preference reads.
        final SharedPreferences gamePrefs = getSharedPreferences("comapofissmychu2prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor gameEditor = gamePrefs.edit();

        // One extra unlocks two skins: mychu2_bunny_skin_key sets bunnyNewSkin and bunnyNewSkin1,
        // and mychu2_bunny_skin_key_2 sets bunnyNewSkin2 and bunnyNewSkin3. A missing extra reads
        // as false and leaves those flags untouched.
        if (intent.getBooleanExtra("mychu2_bunny_skin_key", false)){
            gameSettings.bunnyNewSkin = true;
            gameEditor.putBoolean("bunnyNewSkin", gameSettings.bunnyNewSkin);
            GameUtils.getInstance().log("MyChu2 Bunny skin Reciever - bunnyNewSkin: "+gameSettings.bunnyNewSkin);
        }
        if (intent.getBooleanExtra("mychu2_bunny_skin_key", false)){
            gameSettings.bunnyNewSkin1 = true;
            gameEditor.putBoolean("bunnyNewSkin1", gameSettings.bunnyNewSkin1);
            GameUtils.getInstance().log("MyChu2 Bunny skin Reciever - bunnyNewSkin1: "+gameSettings.bunnyNewSkin1);
        }
        if (intent.getBooleanExtra("mychu2_bunny_skin_key_2", false)){
            gameSettings.bunnyNewSkin2 = true;
            gameEditor.putBoolean("bunnyNewSkin2", gameSettings.bunnyNewSkin2);
            GameUtils.getInstance().log("MyChu2 Bunny skin Reciever - bunnyNewSkin2: "+gameSettings.bunnyNewSkin2);
        }
        if (intent.getBooleanExtra("mychu2_bunny_skin_key_2", false)){
            gameSettings.bunnyNewSkin3 = true;
            gameEditor.putBoolean("bunnyNewSkin3", gameSettings.bunnyNewSkin3);
            GameUtils.getInstance().log("MyChu2 Bunny skin Reciever - bunnyNewSkin3: "+gameSettings.bunnyNewSkin3);
        }
        // commit writes synchronously, so the values are saved before stopSelf ends the service.
        gameEditor.commit();
        stopSelf();
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
