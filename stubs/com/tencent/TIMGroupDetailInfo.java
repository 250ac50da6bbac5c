// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

/**
 * Only id, owner and name, fewer than the SDK's fields.
 */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupOwner;
    private final String groupName;

    TIMGroupDetailInfo(String groupId, String groupOwner, String groupName) {
        this.groupId = groupId;
        this.groupOwner = groupOwner;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupName() {
        return groupName;
    }
}
