// Stand-in for Umeng share (social SDK): a share service that can't be had. open() records the
// share with UMShareAPI instead of showing the platforms' share board.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    /** The platforms of the share board; with no board shown, nothing is kept of them. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public UMWeb getMedia() {
        return media;
    }

    public void open() {
        UMShareAPI.get(activity).shares.add(this);
    }
}
