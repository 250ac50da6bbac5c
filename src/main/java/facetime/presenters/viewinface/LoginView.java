/*
 * View callbacks telling whether login succeeded or failed, with no details.
 */
package facetime.presenters.viewinface;

public interface LoginView extends MvpView {


    void loginSucc();

    void loginFail();

}
