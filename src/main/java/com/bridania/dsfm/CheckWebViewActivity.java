/*
 * Displays a titleless web page whose address comes from the CheckWebViewUrlAddress intent extra,
 * and closes at once when no address is given. Click handlers close the page, step back or forward
 * through its history when possible, and report a checkbox's state to the Unity object
 * AndroidManager as "1" or "0".
 */
package com.bridania.dsfm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import com.unity3d.player.UnityPlayer;

public class CheckWebViewActivity extends Activity {
	private WebView mWebView = null;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    Log.d("DSFMWebView", "onCreate - CheckWebViewActivity");
		
        // Has to run before setContentView, because Android rejects feature requests once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.kcheckwebview);
	    
	    String url = getIntent().getStringExtra("CheckWebViewUrlAddress");
	    if(url==null) {
	    	finish();
	    	return;
	    }
	    
	    mWebView = findViewById(R.id.kcheckwebview);
	    mWebView.getSettings().setJavaScriptEnabled(true);  
	    mWebView.setWebViewClient(new WebViewClientClass());
	    mWebView.loadUrl(url);
	}
	
	public void onClickClose(View v){
		finish();
	}
	public void onClickBack(View v){
		if(mWebView.canGoBack())
			mWebView.goBack();
	}
	public void onClickForward(View v){
		if(mWebView.canGoForward())
			mWebView.goForward();
	}
	public void onClickCheck(View v){
		CheckBox check = findViewById(R.id.kcheckwebviewcheck);
		UnityPlayer.UnitySendMessage("AndroidManager","CheckWebViewCheck", check.isChecked() ? "1" : "0");
	}
	
	public void onDestroy(){
	    Log.d("DSFMWebView", "onDestroy - CheckWebViewActivity");
		super.onDestroy();
	}
	
	private class WebViewClientClass extends WebViewClient{
		/**
		 * Both branches return true, so the WebView never loads the URL by its default route: a
		 * URL containing DSEvent goes to an external ACTION_VIEW intent, and any other is loaded
		 * again in this view.
		 */
		public boolean shouldOverrideUrlLoading(WebView v, String url){
	        if ( url.contains("DSEvent") ){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
	        	return true;
	        }
	       	v.loadUrl(url);
	        return true;
		}
	}
	
}
