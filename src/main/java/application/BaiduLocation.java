/*
 * Wraps one static Baidu LocationClient and its options so that any code can register listeners
 * and request a fix without holding an instance.
 */
package application;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocation {
	/**
	 * Both fields are static and set only by the private constructor, so they stay null until
	 * build runs; the guarded methods quietly do nothing before then.
	 */
	private static LocationClient locationClient;
	private static LocationClientOption locationOptions;
	/**
	 * Configures high-accuracy mode, results in bd09ll latitude/longitude, and address lookup
	 * without description or POI list, then applies the options to the client.
	 */
	private BaiduLocation(Context context){
		locationClient = new LocationClient(context);
		locationOptions = new LocationClientOption();
		locationOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationOptions.setCoorType("bd09ll");
		locationOptions.setScanSpan(0);
		locationOptions.setIsNeedAddress(true);
		locationOptions.setLocationNotify(true);
		locationOptions.setIsNeedLocationDescribe(false);
		locationOptions.setIsNeedLocationPoiList(false);
		locationOptions.setIgnoreKillProcess(false);
		locationOptions.SetIgnoreCacheException(false);
		locationClient.setLocOption(locationOptions);
	}
	/**
	 * The instance is discarded; the call exists only to run the constructor, which fills the
	 * static fields. Calling it again replaces the client, and listeners on the old client are not
	 * moved over.
	 */
	public static void build(Context context){
		new BaiduLocation(context);
	}
	public static void addLocationListener(BDLocationListener listener){
		if (locationClient != null) {
			locationClient.registerLocationListener(listener);
		}
	}
	public static void unregisterLocationListener(BDLocationListener listener) {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(listener);
		}
	}
	public static LocationClientOption getLocationOptions(){
		return locationOptions;
	}
	/**
	 * Stopping before starting lets a repeated call restart the client instead of acting on one
	 * that is already running.
	 */
	public static void start(){
		if (locationClient != null) {
			locationClient.stop();
			locationClient.start();
		}
	}
	/**
	 * 百度bd09ll坐标转火星坐标
	 * @param source
	 * @return 转换好的火星坐标
	 */
	public static BDLocation from_BD09LL_To_GCJ02(BDLocation source){
		return LocationClient.getBDLocationInCoorType(source, "bd09ll2gcj");
	}
}
