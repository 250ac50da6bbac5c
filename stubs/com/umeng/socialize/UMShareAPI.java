// Stand-in for Umeng share (social SDK): a share service that can't be had; keeps the shares opened.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    final List<ShareAction> shares = new ArrayList<>();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public List<ShareAction> getShares() {
        return shares;
    }

    /** No platform app runs in-process, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
