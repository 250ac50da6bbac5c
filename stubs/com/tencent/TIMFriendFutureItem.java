// Stand-in for the Tencent IM SDK (old API): in-process, no server. A pending friend request.
package com.tencent;

public class TIMFriendFutureItem {
}
