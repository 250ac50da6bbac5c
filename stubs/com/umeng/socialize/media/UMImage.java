// Stand-in for Umeng share (social SDK): a share service that can't be had; the thumbnail is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
