/*
 * Marker interface extended by view callback types such as LoginView and LiveListView.
 */
package facetime.presenters.viewinface;

public interface MvpView {
// 空接口
}
