/*
 * Opens and closes at once, doing nothing beyond logging its creation and destruction under the
 * DSFMInApp tag.
 */
package com.bridania.dsfm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LoginActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    Log.d("DSFMInApp", "onCreate - LoginActivity");
	    
	    finish();
	}
	public void onDestroy(){
	    Log.d("DSFMInApp", "onDestroy - LoginActivity");
		super.onDestroy();
	}
}
