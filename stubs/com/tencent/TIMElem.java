// Stand-in for the Tencent IM SDK (old API): in-process, no server.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
