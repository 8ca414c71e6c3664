/*
 * Keeps process-wide state for the plugin. In onCreate the Application records itself as a static
 * singleton and builds one Volley ImageLoader backed by a small in-memory bitmap cache. It also
 * holds a static reference to whichever Activity callers register. getGlobalApplicationContext
 * only returns a value after onCreate has run and before onTerminate clears the instance; at other
 * times it throws.
 */
package com.bridania.plugin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class GlobalApplication extends Application
{
	private static final String TAG = "Unity Plugin Kakao";
	
	private static volatile GlobalApplication instance = null;
	/**
	 * Holds the last Activity passed to setCurrentActivity, which may be null. It is volatile so
	 * that a write on one thread is seen by reads on another.
	 */
	private static volatile Activity currentActivity = null;
	private ImageLoader imageLoader;

	/**
	 * 현재 Activity 를 얻는다.
	 * 
	 * @return 현재 Activity
	 */
	public static Activity getCurrentActivity() 
	{
		Log.d(TAG, "getCurrentActivity");
		return currentActivity;
	}
	
	public static void setCurrentActivity(Activity _activity) 
	{
		Log.d(TAG, "setCurrentActivity");
		currentActivity = _activity;
	}
	

	/**
	 * singleton application 객체를 얻는다.
	 * 
	 * @return singleton application 객체
	 */
	public static GlobalApplication getGlobalApplicationContext() 
	{
		Log.d(TAG, "getGlobalApplicationContext");
		// check if application is retained in singleton
		if (instance == null)
			throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");

		return instance;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		Log.d(TAG, "onCreate");
		instance = this;

		RequestQueue requestQueue = Volley.newRequestQueue(this); //volley 초기화

		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache()
		{
			// LruCache counts each entry as size one by default, so this cache keeps at most three
			// bitmaps. Adding a fourth evicts the least recently used one.
			final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(3);
			
			@Override
			public void putBitmap(String key, Bitmap value) 
			{
				imageCache.put(key, value);
			}
			
			@Override
			public Bitmap getBitmap(String key) 
			{
				return imageCache.get(key);
			}
		};
		
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}

	/**
	 * 이미지 로더를 얻는다.
	 * 
	 * @return 이미지 로더
	 */
	public ImageLoader getImageLoader() 
	{
		Log.d(TAG, "getImageLoader");
		return imageLoader;
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Log.d(TAG, "onTerminate");
		instance = null;
	}
}
