// Stand-in for Kakao's game API (the service is not here): one user in memory, signed up to the
// game or not, and the friends the stand-in holds, which are none until a test or the example adds
// them. Each call needs an open Session, and all but the sign-up a signed-up user.
package com.kakao.game;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameAPI {
    public static final List<FriendInfo> registeredFriends = new ArrayList<FriendInfo>();
    public static final List<FriendInfo> invitableFriends = new ArrayList<FriendInfo>();
    private static long lastUserId = 1000;
    /** The signed-up user, or null. */
    private static UserProfile user;

    private static boolean sessionOpen(ApiResponseCallback<?> callback) {
        if (Session.getCurrentSession().isOpened()) return true;
        callback.onSessionClosed(new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(), "session is closed"));
        return false;
    }

    private static boolean signedUp(ApiResponseCallback<?> callback) {
        if (!sessionOpen(callback)) return false;
        if (user != null) return true;
        callback.onNotSignedUp();
        return false;
    }

    public static void requestMe(MeResponseCallback callback) {
        if (signedUp(callback)) callback.onSuccess(user);
    }

    /**
     * The properties map is ignored in this stub and the user is made in memory with the next id,
     * unlike Kakao's service, which signs the user up on its server with those properties.
     */
    public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        if (!sessionOpen(callback)) return;
        long id = ++lastUserId;
        user = new UserProfile(id, UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).toString(), id);
        callback.onSuccess(id);
    }

    public static void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        if (!signedUp(callback)) return;
        long id = user.getId();
        user = null;
        Session.getCurrentSession().close();
        callback.onSuccess(id);
    }

    public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> callback, RegisteredFriendContext context) {
        if (signedUp(callback)) callback.onSuccess(page(registeredFriends, context.offset, context.limit));
    }

    public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> callback, InvitableFriendContext context) {
        if (signedUp(callback)) callback.onSuccess(page(invitableFriends, context.offset, context.limit));
    }

    private static FriendsResponse page(List<FriendInfo> friends, int offset, int limit) {
        int from = Math.min(offset, friends.size());
        int to = Math.min(from + limit, friends.size());
        return new FriendsResponse(String.valueOf(offset), friends.size(), new ArrayList<FriendInfo>(friends.subList(from, to)));
    }

    /**
     * Nothing is sent in this stub: message and templateArgs are ignored and the result rests only
     * on isAllowedMsg, unlike Kakao, which sends the invite through KakaoTalk.
     */
    public static void requestSendNewInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
            String message, Map<String, String> templateArgs) {
        if (!signedUp(callback)) return;
        if (friendInfo.isAllowedMsg())
            callback.onSuccess(true);
        else
            callback.onFailure(new ErrorResult(ErrorCode.MESSAGE_NOT_ALLOWED_CODE.getErrorCode(), "the friend does not allow messages"));
    }
}
