// Stand-in for Kakao's user profile: the ids the game reads.
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private final long id;
    private final String uuid;
    private final long serviceUserId;

    public UserProfile(long id, String uuid, long serviceUserId) {
        this.id = id;
        this.uuid = uuid;
        this.serviceUserId = serviceUserId;
    }

    public long getId() { return id; }
    public String getUUID() { return uuid; }
    public long getServiceUserId() { return serviceUserId; }
}
