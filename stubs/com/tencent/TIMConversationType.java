// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
