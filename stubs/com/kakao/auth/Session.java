// Stand-in for Kakao's session (the sign-in service is not here): one session in memory, open
// while it holds an access token. open() stands for the user logging in.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final Session currentSession = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
    private String accessToken;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return accessToken != null;
    }

    public void open(AuthType authType, Activity activity) {
        // Opens at once with a random token, unlike Kakao, which starts a login screen first.
        accessToken = UUID.randomUUID().toString();
        notifyOpened();
    }

    /** Opens with the stored token, if there is one. */
    public boolean checkAndImplicitOpen() {
        if (accessToken == null) return false;
        notifyOpened();
        return true;
    }

    public void close() {
        accessToken = null;
    }

    /** No login screen is ever started, so there is no result to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void notifyOpened() {
        for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks))
            callback.onSessionOpened();
    }
}
