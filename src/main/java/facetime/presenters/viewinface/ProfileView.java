/*
 * Callbacks delivering one TIM user profile, or a return code with a list of profiles; unlike most
 * views here it does not extend MvpView.
 */
package facetime.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface ProfileView {

    void updateProfileInfo(TIMUserProfile profile);

    void updateUserInfo(int retcode, List<TIMUserProfile> data);

}
