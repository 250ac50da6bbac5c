/*
 * Routes a link string to a page. http and https addresses open the in-app web page, "page:id"
 * strings open the matching detail page, and anything else is ignored without a message.
 */
package utils;

import activity.temp.AnnouncementDetailActivity;
import activity.temp.GoodsDetailExchangeActivity;
import activity.temp.LottoeryActivity;
import activity.temp.StarsDetailActivity;

import android.text.TextUtils;

import base.BaseUIActivity;

/**
 * 广告位链接的跳转。网页地址（http/https）在应用内的网页页面打开（带 token）；
 * 应用内页面写成 "页面:id"：announce:通告id、goods:商品id、model:模特id。
 * from 是来源，同时作为打开页面的 requestCode。
 */
public class InnerAppJumpUtils {

    public static void jump(BaseUIActivity activity, String link, int from) {
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        // Trimmed before the prefix checks, so leading spaces do not hide a web address.
        link = link.trim();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            LottoeryActivity.comeHere(activity, link, from, LottoeryActivity.NORMAL);
            return;
        }
        // Splits only at the first colon, so "goods:a:b" gives page "goods" and id "a:b". No
        // colon, or a colon at the start or end, returns without jumping.
        int split = link.indexOf(':');
        if (split <= 0 || split == link.length() - 1) {
            return;
        }
        String page = link.substring(0, split);
        String id = link.substring(split + 1);
        if ("announce".equals(page)) {
            AnnouncementDetailActivity.comeHere(activity, id);
        } else if ("goods".equals(page)) {
            GoodsDetailExchangeActivity.comeHere(activity, id, from);
        } else if ("model".equals(page)) {
            StarsDetailActivity.comeHere(activity, id);
        }
    }
}
