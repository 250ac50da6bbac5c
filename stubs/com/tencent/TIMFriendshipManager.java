// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * Remarks are kept only in this process's memory; no server is asked.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, String> remarks = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setFriendRemark(String identifier, String remark, final TIMCallBack cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        remarks.put(identifier, remark);
        TIMManager.post(cb::onSuccess);
    }

    public String getFriendRemark(String identifier) {
        return remarks.get(identifier);
    }
}
