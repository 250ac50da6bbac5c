// Stand-in for the Tencent IM SDK (old API): in-process, no server. Groups are created on the IM
// server by the app's backend; here putGroup plays that part.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupDetailInfo> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void putGroup(String groupId, String owner, String name) {
        groups.put(groupId, new TIMGroupDetailInfo(groupId, owner, name));
    }

    public void getGroupFTDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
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
