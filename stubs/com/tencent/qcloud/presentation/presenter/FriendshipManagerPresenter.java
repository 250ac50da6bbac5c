// Stand-in for Tencent's IM demo presentation module (over the in-process IM stand-in). No friend
// requests exist in-process, so the view is never called.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

public class FriendshipManagerPresenter {
    private final FriendshipMessageView view;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.view = view;
    }
}
