/*
 * Passes a login result string from its launching intent to the Unity object GPGSManager, then
 * closes immediately. Without a Result extra it closes without sending anything.
 */
package com.bridania.dsfm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GPGSLoginActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    Log.d("DSFMInApp", "onCreate - GPGSLoginActivity");
		
	    String result = getIntent().getStringExtra("Result");
	    if(result==null) {
	    	finish();
	    	return;
	    }
	
	    // Forward the login result to Unity, then close this activity
	    UnityPlayer.UnitySendMessage("GPGSManager","GPGSLogin",result);
	    
	    finish();
	}
	
	/**
	 * Logs teardown under the same tag used at creation.
	 */
	public void onDestroy(){
	    Log.d("DSFMInApp", "onDestroy - GPGSLoginActivity");
		super.onDestroy();
	}
}
