// Stand-in for Tencent's IM demo presentation module (only used as a field type).
package com.tencent.qcloud.presentation.presenter;

public class SplashPresenter {
}
