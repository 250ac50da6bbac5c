/*
 * View callback that receives the first page of live rooms as LiveInfoJson entries.
 */
package facetime.presenters.viewinface;

import facetime.model.LiveInfoJson;

import java.util.ArrayList;

/**
 * 直播列表的MVP的View
 */
public interface LiveListView extends MvpView {

    void showFirstPage(ArrayList<LiveInfoJson> liveList);

}
