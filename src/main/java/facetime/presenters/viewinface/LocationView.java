/*
 * View callback reporting a result code, longitude, latitude and roomn string.
 */
package facetime.presenters.viewinface;

public interface LocationView extends MvpView{
    void onLocationChanged(int code, double lng, double lat, String roomn);
}
