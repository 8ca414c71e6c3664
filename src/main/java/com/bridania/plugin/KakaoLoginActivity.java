/*
 * Runs Kakao login for Unity and reports the outcome to the KakaoManager object. onCreate
 * registers a session callback. It then either reopens a stored session silently (LoginClick "0")
 * or starts an interactive KakaoTalk login. An opened session leads to requestMe, which sends a
 * registered user's IDs as JSON with Success 0, or Success 1 with the error code on failure.
 * Closed sessions and failed opens send KakaoRelogin instead. Unregistered users are signed up,
 * and then requestMe runs again. Every path that messages Unity also finishes the activity.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLoginActivity extends Activity
{
	private static final String TAG = "Unity Plugin Kakao";
	
	/**
	 * Kept so that onDestroy can unregister the same instance it added to the shared current
	 * session.
	 */
	private SessionCallback callback;
	
	/**
	 * Runs both when a session opens and again after a successful sign-up. This way a newly
	 * registered user ends up on the onSuccess path with profile IDs.
	 */
	protected void requestMe()
	{
        GameAPI.requestMe(new MeResponseCallback()
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                Logger.d("failed to get user info. msg=" + errorResult);
                
                String strErrorCode = String.valueOf(errorResult.getErrorCode());
                
                JSONObject jsonMsg = new JSONObject();

        		try
        		{
    				jsonMsg.put("Success", 1);
    				jsonMsg.put("ErrorCode", strErrorCode);
        		} 
        		catch (JSONException e)
        		{
    				e.printStackTrace();
        		}

        		UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLogin", jsonMsg.toString());
        		finish();
            }
 
        	@Override
        	public void onSessionClosed(ErrorResult errorResult)
        	{
            	// A closed session cannot fetch the profile, so Unity is told to restart login
            	// rather than being given an error code.
            	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
            	finish();
            }
            
            /**
			* GameAPI.requestMe() 호출에 성공하고 유저가 카카오게임에 가입되어 있는 경우로 방문자 통계, 친구 목록 기능을 이용할 수 있다.
			*/
            @Override
            public void onSuccess(UserProfile userProfile)
            {
        		JSONObject jsonMsg = new JSONObject();
        		
        		// With a null profile the object stays empty. Unity then gets "{}" on KakaoLogin
        		// with no Success field.
        		if(userProfile != null)
        		{
	        		try
	        		{
	    				jsonMsg.put("Success", 0);
	    				jsonMsg.put("UserID", userProfile.getId());
	    				jsonMsg.put("UserUUID", userProfile.getUUID());
	    				jsonMsg.put("ServiceUserID", userProfile.getServiceUserId());
	        		}
	        		catch (JSONException e)
	        		{
	    				e.printStackTrace();
	        		}
        		}
    		
        		UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLogin", jsonMsg.toString());
        		finish();
            }
 
 
			/**
			* GameAPI.requestMe() 호출에 성공했으나 유저가 카카오게임에 가입되어 있지 않은 경우로 유저정보 동의와 유저 가입을 진행한다.
			*/
            @Override
            public void onNotSignedUp() 
            {
                // Sign-up outcomes reuse the same Unity messages as the profile request. A closed
                // session or a still-unsigned user sends a relogin request, and a failure sends
                // Success 1 with the error code.
                GameAPI.requestSignUp(new ApiResponseCallback<Long>()
                {
                    @Override
                    public void onSessionClosed(ErrorResult errorResult) 
                    {
                    	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
                    	finish();
                    }
 
                    @Override
                    public void onNotSignedUp() 
                    {
                    	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
                    	finish();
                    }
 
                    @Override
                    public void onFailure(ErrorResult errorResult)
                    {
                        String strErrorCode = String.valueOf(errorResult.getErrorCode());
                        
                        JSONObject jsonMsg = new JSONObject();

                		try
                		{
            				jsonMsg.put("Success", 1);
            				jsonMsg.put("ErrorCode", strErrorCode);
                		} 
                		catch (JSONException e)
                		{
            				e.printStackTrace();
                		}

 	        			UnityPlayer.UnitySendMessage("KakaoManager", "KakaoLogin", jsonMsg.toString());
	        			finish();
                    }

                    /**
					* 유저가 카카오게임에 가입 성공한 것으로 게임고유의 유저 아이디 부여 등에 이용할 수 있다.
					*/
                    @Override
                    public void onSuccess(Long userId) 
                    {
                    	//가입이 되었을경우를 다시 여기서 체크할 필요가 있습니다. ( Id 를 받아야 합니다 )
                    	requestMe();
                    }
                }, null);
            }
        });
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Log.d("DSFMInApp", "onCreate - KakaoLoginActivity");
        
        Intent intent = getIntent();
        String strLoginClick = intent.getStringExtra("LoginClick");
        
        if(strLoginClick == null)
        {
        	finish();
        	return;
        }
        
        // The callback is registered before either open attempt below, so the result of that open
        // reports back through it.
        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);

        if(strLoginClick.equals("0") == true)
        {
	        // A false result means no stored session could be reused, so Unity is told to relogin.
	        // When it returns true, the activity stays open until SessionCallback reports.
	        if (Session.getCurrentSession().checkAndImplicitOpen() == false)
	        {
	        	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
	        	finish();
	        }
        }
        else
        {
	    	// Any LoginClick value other than "0" counts as a login click and starts an
	    	// interactive KakaoTalk login from this activity.
	    	Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);
        }
    }
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// The Kakao session consumes the results of its own login screen. Only results it does not
    	// handle fall through to the default handling.
    	if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data))
        {
            return;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    } 
 
    private class SessionCallback implements ISessionCallback
    {
        @Override
        public void onSessionOpened() 
        {        	
        	Log.d(TAG, "SessionOpene");
        	requestMe();
        }
 
        @Override
        public void onSessionOpenFailed(KakaoException exception)
        {
        	Log.d(TAG, "onSessionOpenFailed");
        	// 세션 연결 실패, 로그인을 다시 요청
        	if(exception != null) 
        	{
        		Logger.e(exception);
        	}
        	
        	// A failed open is reported as a relogin request, the same signal as a closed session,
        	// so Unity cannot tell these cases apart.
        	UnityPlayer.UnitySendMessage("KakaoManager", "KakaoRelogin", "0");
        	finish();
        }
    }

	@Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy - KakaoLoginActivity");
        super.onDestroy();
        
        // This runs on every exit, so the callback added in onCreate does not stay attached to the
        // shared session after the activity is gone.
        Session.getCurrentSession().removeCallback(callback);
    }
}
