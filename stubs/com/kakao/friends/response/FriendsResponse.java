// Stand-in for Kakao's page of friends: the page, and how many friends there are in all.
package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.List;

public class FriendsResponse {
    private final String id;
    private final int totalCount;
    private final List<FriendInfo> friendInfoList;

    public FriendsResponse(String id, int totalCount, List<FriendInfo> friendInfoList) {
        this.id = id;
        this.totalCount = totalCount;
        this.friendInfoList = friendInfoList;
    }

    public String getId() { return id; }
    public int getTotalCount() { return totalCount; }
    public List<FriendInfo> getFriendInfoList() { return friendInfoList; }
}
