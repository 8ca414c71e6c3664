/*
 * Passes the JSON string in the launching intent's "Result" extra to the Unity object
 * GPGSManager's GPGSLogin method and then closes. When that extra is missing, it closes without
 * sending Unity anything.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GPGSLoginActivity extends Activity
{
	private static final String TAG = "Unity Plugin";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate - GPGSLoginActivity");

        Intent intent = getIntent();
        String strJson = intent.getStringExtra("Result");

        if (strJson == null) {
            finish();
            return;
        }

        UnityPlayer.UnitySendMessage("GPGSManager", "GPGSLogin", strJson);

        finish();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy - GPGSLoginActivity");
        super.onDestroy();
    }

}
