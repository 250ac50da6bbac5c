// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
