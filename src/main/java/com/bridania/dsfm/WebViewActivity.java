/*
 * Shows the URL from the "WebViewUrlAddress" extra in a WebView with JavaScript enabled, with
 * close, back and forward handlers for its buttons. WebViewClientClass keeps links inside the
 * view, except URLs containing "DSEvent", which go to an external app through ACTION_VIEW.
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

public class WebViewActivity extends Activity
{
    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("DSFMWebView", "onCreate - WebViewActivity");
        // requestFeature has to come before setContentView, which throws otherwise.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kwebview);

        Intent intent = getIntent();
        String strUrlAddress = intent.getStringExtra("WebViewUrlAddress");

        if(strUrlAddress == null)
            finish();

        mWebView = findViewById(R.id.kwebview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.loadUrl(strUrlAddress);
    }

    /**
     * A public method taking one View is the signature a layout onClick attribute needs; the same
     * holds for onClickBack and onClickForward.
     */
    public void onClickClose(View v)
    {
        finish();
    }

    public void onClickBack(View v)
    {
        if(mWebView.canGoBack())
        {
            mWebView.goBack();
        }
    }

    public void onClickForward(View v)
    {
        if(mWebView.canGoForward())
        {
            mWebView.goForward();
        }
    }

    @Override
    public void onDestroy()
    {
        Log.d("DSFMWebView", "onDestroy - WebViewActivity");
        super.onDestroy();
    }

    private class WebViewClientClass extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if(url.contains("DSEvent"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            view.loadUrl(url);
            return true;
        }
    }
}
