// Stand-in for Tencent's TLS login library: the in-process IM stand-in needs no TLS setup.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {
    public static void init(Context context) {
    }
}
