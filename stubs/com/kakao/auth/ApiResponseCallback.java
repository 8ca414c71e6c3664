// Stand-in for Kakao's API callback: besides success and failure, a closed session and a user
// who is not signed up to the game.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);
    public abstract void onNotSignedUp();
}
