/*
 * View callbacks telling whether logout succeeded or failed, with no details.
 */
package facetime.presenters.viewinface;

public interface LogoutView extends MvpView {

    void logoutSucc();

    void logoutFail();

}
