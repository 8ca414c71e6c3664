/*
 * Closes itself as soon as it is created and only logs its creation and destruction. It sends
 * nothing to Unity.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LoginActivity extends Activity
{
	private static final String TAG = "Unity Plugin";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        
        finish();
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

}
