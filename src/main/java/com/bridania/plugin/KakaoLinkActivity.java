/*
 * Sends a Kakao custom template share requested from Unity. The launching intent must carry the
 * Message, Button and TemplateId extras. If any of them is missing, the activity closes and Unity
 * gets no message. Message and Button become the template arguments under the same keys, and
 * TemplateId selects the template that KakaoLinkService sends.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class KakaoLinkActivity extends Activity
{
	private static final String TAG = "Unity Plugin Kakao";
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate - KakaoLinkActivity");

        Intent intent = getIntent();
        String strMessage = intent.getStringExtra("Message");
        String strButton = intent.getStringExtra("Button");
        String strTemplateId = intent.getStringExtra("TemplateId");

        // The three extras are checked in turn. The first null one ends the activity before any
        // Kakao call is made, so Unity never learns that the request was dropped.
        if (strMessage == null) {
            finish();
            return;
        }

        if (strButton == null) {
            finish();
            return;
        }

        if (strTemplateId == null) {
            finish();
            return;
        }

        Map<String, String> templateArgs = new HashMap<>();
        templateArgs.put("Message", strMessage);
        templateArgs.put("Button", strButton);

        // The result goes to Unity's KakaoManager.KakaoLink as "0" on success and "1" on failure.
        // Once the link is sent, the activity closes only from these callbacks, so it stays open
        // until the share result arrives.
        KakaoLinkService.getInstance().sendCustom(this, strTemplateId, templateArgs, new ResponseCallback<KakaoLinkResponse>() 
        {
            @Override
            public void onFailure(final ErrorResult errorResult) 
            {
            	// The error detail only goes to the log. Unity receives the bare failure code with
            	// no reason attached.
            	Log.d(TAG, "onFailure" + errorResult.toString());
            	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLink", "1");
            	
                finish();
            }

            @Override
            public void onSuccess(final KakaoLinkResponse result) 
            {
            	// The response object is never read, so success carries no data back to Unity
            	// beyond the code.
            	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLink", "0");
                
            	finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy - KakaoLinkActivity");
        super.onDestroy();
    }

}
