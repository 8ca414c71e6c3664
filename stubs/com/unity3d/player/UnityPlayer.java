// Stand-in for Unity's player (the engine is not here): a plain view that records the activity it
// was made for, and UnitySendMessage, which logs each message to the game under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "Unity";
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /**
     * Does nothing here; Unity's quit shuts the player down.
     */
    public void quit() {
    }

    /** The game's scripts receive this; here it is logged as "gameObject.method: message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
