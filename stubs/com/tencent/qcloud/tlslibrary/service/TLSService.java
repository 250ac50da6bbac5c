// Stand-in for Tencent's TLS login library (over the in-process IM stand-in).
package com.tencent.qcloud.tlslibrary.service;

import android.app.Activity;

import com.tencent.TIMManager;

public class TLSService {
    private static final TLSService instance = new TLSService();

    public static TLSService getInstance() {
        return instance;
    }

    /** A login is needed unless identifier is the user logged in to IM. */
    public boolean needLogin(String identifier) {
        return identifier == null || !identifier.equals(TIMManager.getInstance().getLoginUser());
    }

    /** WeChat sign-in through TLS needs the WeChat app, which is not there in-process. */
    public void loginWX(Activity activity) {
    }
}
