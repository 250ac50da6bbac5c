// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public interface TIMUserStatusListener {
    /** The account logged in on another device, so this session was logged out. */
    void onForceOffline();
}
