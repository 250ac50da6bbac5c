// Stand-in for the Tencent IM SDK (old API): in-process, no server. Groups are created on the IM
// server by the app's backend; here the backend in this process calls putGroup and addMember.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupDetailInfo> groups = new HashMap<>();
    private final Map<String, List<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** A new group, with no members yet. */
    public synchronized void putGroup(String groupId, String owner, String name) {
        groups.put(groupId, new TIMGroupDetailInfo(groupId, owner, name));
        members.put(groupId, new ArrayList<String>());
    }

    public synchronized void addMember(String groupId, String identifier) {
        List<String> l = members.get(groupId);
        if (l != null && !l.contains(identifier)) {
            l.add(identifier);
        }
    }

    synchronized List<String> members(String groupId) {
        List<String> l = members.get(groupId);
        return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
    }

    public synchronized void getGroupFTDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfo info = groups.get(id);
            if (info == null) {
                final String desc = "group not exist: " + id;
                TIMManager.post(() -> cb.onError(10010, desc));
                return;
            }
            result.add(info);
        }
        TIMManager.post(() -> cb.onSuccess(result));
    }
}
