// Stand-in for Kakao's link service (KakaoTalk is not here): a message with a template id is
// taken as sent, and logged under the tag "KakaoLink" with its template arguments; one without fails.
package com.kakao.kakaolink.v2;

import android.content.Context;
import android.util.Log;

import com.kakao.auth.ErrorCode;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.Map;

public class KakaoLinkService {
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void sendCustom(Context context, String templateId, Map<String, String> templateArgs,
            ResponseCallback<KakaoLinkResponse> callback) {
        if (templateId == null || templateId.isEmpty())
            callback.onFailure(new ErrorResult(ErrorCode.CLIENT_ERROR_CODE.getErrorCode(), "template id is required"));
        else {
            // Nothing is sent; Kakao's service opens KakaoTalk to share the message.
            Log.d("KakaoLink", templateId + " " + templateArgs);
            callback.onSuccess(new KakaoLinkResponse());
        }
    }
}
