// Stand-in for Kakao's friend: the fields the game reads. Its target id, which invites name, is
// its UUID.
package com.kakao.friends.response.model;

public class FriendInfo {
    private final long id;
    private final String uuid;
    private final long serviceUserId;
    private final boolean appRegistered;
    private final String profileNickname;
    private final String profileThumbnailImage;
    private final String talkOs;
    private final boolean allowedMsg;

    public FriendInfo(long id, String uuid, long serviceUserId, boolean appRegistered, String profileNickname,
            String profileThumbnailImage, String talkOs, boolean allowedMsg) {
        this.id = id;
        this.uuid = uuid;
        this.serviceUserId = serviceUserId;
        this.appRegistered = appRegistered;
        this.profileNickname = profileNickname;
        this.profileThumbnailImage = profileThumbnailImage;
        this.talkOs = talkOs;
        this.allowedMsg = allowedMsg;
    }

    public long getId() { return id; }
    public String getUUID() { return uuid; }
    public String getTargetId() { return uuid; }
    public long getServiceUserId() { return serviceUserId; }
    public boolean isAppRegistered() { return appRegistered; }
    public String getProfileNickname() { return profileNickname; }
    public String getProfileThumbnailImage() { return profileThumbnailImage; }
    public String getTalkOs() { return talkOs; }
    public boolean isAllowedMsg() { return allowedMsg; }
}
