/*
 * Callbacks reporting room enter and quit results through identifier and succ, the quit result
 * with its LiveInfoJson, plus member arrivals and departures.
 */
package facetime.presenters.viewinface;

import facetime.model.LiveInfoJson;

public interface EnterQuiteRoomView extends MvpView {


    void enterRoomComplete(int identifier, boolean succ);

    void quiteRoomComplete(int identifier, boolean succ, LiveInfoJson liveInfo);


    // 成员有变化
    void alreadyInLive(String[] members);

    void memberJoinLive(String[] members);

    void memberQuiteLive(String[] members);

}
