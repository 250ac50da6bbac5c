// Stand-in for the Tencent IM SDK (old API): in-process, no server. A user's IM profile.
package com.tencent;

public class TIMUserProfile {
}
