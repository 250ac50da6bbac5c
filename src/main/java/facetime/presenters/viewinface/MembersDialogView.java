/*
 * View callback that receives the member list to display as MemberInfo objects.
 */
package facetime.presenters.viewinface;

import facetime.model.MemberInfo;

import java.util.ArrayList;

public interface MembersDialogView extends MvpView {

    void showMembersList(ArrayList<MemberInfo> members);

}
