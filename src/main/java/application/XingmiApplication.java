/*
 * Acts as the process-wide Application, reached through getInstance() or the static context.
 * onCreate sets up the IM, push, logging, analytics and Baidu location SDKs. It loads notification
 * settings from the "star_hunter" SharedPreferences and starts requests whose raw JSON replies are
 * stored there under "jobTypes", "commentTag", "city" and "hotCity". Getters later parse those
 * strings with Gson, so they return empty data until a request has succeeded. The class also holds
 * session state (current user, sign flag, role, current activity, one-shot bridge data) and runs
 * auto-login from the saved account, password and "isLogout" flag, reporting through
 * AutoLoginCallback.
 */
package application;

import activity.home.MainActivity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import base.BaseUIActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import config.Config;

import entity.City;
import entity.CommentTagEntity;
import entity.JobTypeEntity;
import entity.LocalAccountsEntity;
import entity.MyLocationEntity;
import entity.Province;
import entity.UserEntity;
import entity.UserSettingEntity;

import facetime.LiveActivity;
import facetime.presenters.InitBusinessHelper;
import facetime.utils.RingingHelper;
import facetime.utils.SxbLogImpl;

import im.presenters.MyMessageHelper;
import im.utils.Foreground;
import im.utils.PushUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetCityCallback;
import netrequest.callbacks.GetCommentTagsCallback;
import netrequest.callbacks.GetHotCityCallback;
import netrequest.callbacks.GetJobTypesCallback;
import netrequest.callbacks.GetMySignStateCallback;
import netrequest.callbacks.LoginCallback;

import org.xutils.x;

import sqlite.SqliteHelper;

public class XingmiApplication  extends Application {
	/**
	 * Assigned in onCreate after initSDKs, so code run from within initSDKs must use the static
	 * context, not getInstance().
	 */
	private static XingmiApplication instance;
	private static final String TAG = "XingmiApplication";
	private UserEntity user;
	private Object bridgeData;
	private boolean isSign = false;
	private Config config;
	private BaseUIActivity currentActivity;
	private SharedPreferences cache;
	private UserSettingEntity userSetting;
	public LiveActivity liver;  //直播的activity
	/**
	 * Serves as the position until the Baidu listener overwrites it; the listener updates latitude
	 * and longitude only, so the city name stays as set here.
	 */
	public MyLocationEntity location = new MyLocationEntity("23.126214","113.33089","广州");
	public int role = ROLE_MODEL;
	public SqliteHelper dbHelper;
	public static final int ROLE_HUNTER = 0;
	public static final int ROLE_MODEL = 1;
	/**
	 * 判断mainactivity是否已经启动
	 */
	private boolean isMainPageStarted = false;
	/**
	 * MainActivity 启动后置为 true，LoginActivity 回到前台时据此关闭自己
	 */
	public static boolean loginFinish = false;
	/**
	 * Set at the start of initSDKs, before instance, and read by the offline-push listener and
	 * initUmengSDK.
	 */
	public static Context context;
    public static Context getContext() {
        return context;
    }
	public static XingmiApplication getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so the static context exists before initUmengSDK and the push listener need
		// it.
		initSDKs();
		instance = this;
		x.Ext.init(this);
		Log.w(TAG,"XingmiApplication  onCreate++++++++++++++++++++++++++++++++++++++++++");
		// Every persisted value in this class (accounts, login state, settings, score, cached
		// lists) lives in this one preferences file.
		cache = getSharedPreferences("star_hunter", MODE_PRIVATE);
		config = Config.create(this);
		// Each flag defaults to true when it was never saved, so all three notification options
		// start enabled.
		userSetting = new UserSettingEntity(
				cache.getBoolean("newMessageNotification",true),
				cache.getBoolean("newMessageVoice",true),
				cache.getBoolean("newMessageVibrate",true));
			// The four requests run asynchronously; each stores its reply only on success, and
			// failures are just logged, leaving any earlier cached value in place.
			getJobTypesAndSave();
		getCommentTags();
			getCities();
			getHotCities();
		RingingHelper.getInstance();



		/**
		 *	umeng  sdk 初始化
		 */
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		//微信 appid appsecret
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		baiduLocate();
		dbHelper = new SqliteHelper(this);
		initUmengSDK();
	}

	//百度定位
	public void baiduLocate(){
		//百度地图定位
		BaiduLocation.build(this);
		// Each fix stores latitude and longitude as decimal strings, e.g. 23.126214 becomes
		// "23.126214"; a null location leaves the previous values untouched.
		BaiduLocation.addLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				if(null != bdLocation) {
					System.err.println("-----百度已定位:"+bdLocation.getAddress().address);
					System.err.println("-----Lat:"+bdLocation.getLatitude());
					System.err.println("-----Lng:"+bdLocation.getLongitude());
					location.setLng(bdLocation.getLongitude()+"");
					location.setLat(bdLocation.getLatitude()+"");

				}

			}
		});
		BaiduLocation.start();
	}

	/**
	 * Returns the saved account names in stored order, or an empty list when nothing has been
	 * saved.
	 */
	public List<String> getHistoricAccounts(){
		String data = cache.getString("accounts", "");
		List<String> result = new ArrayList<>();
		System.err.println("-------data="+data);
		if (!TextUtils.isEmpty(data)) {
			List<LocalAccountsEntity>locs = new Gson().fromJson(data, new TypeToken<ArrayList<LocalAccountsEntity>>(){}.getType());
			for (LocalAccountsEntity loc:locs) {
				result.add(loc.getAccount());
			}
		}
		return result;
	}

	/**
	 * Keeps at most three entries. A known account causes no write, so its time is not refreshed.
	 * A new one is appended while fewer than three exist; otherwise it overwrites the first entry
	 * after sorting. Example: with three stored, a fourth account replaces the entry that sorts
	 * first.
	 */
	public void saveAccount(String account) {
		String data = cache.getString("accounts", "");
		List<LocalAccountsEntity> accounts = null;
		if (!TextUtils.isEmpty(data)) {
			accounts = new Gson().fromJson(data, new TypeToken<ArrayList<LocalAccountsEntity>>(){}.getType());
		} else {
			accounts = new ArrayList<>();
		}
		// Uses LocalAccountsEntity's own ordering, so that ordering decides which entry is
		// replaced, and the list is saved in this sorted order.
		Collections.sort(accounts);
		boolean find = false;
		for (LocalAccountsEntity loc:accounts) {
			if (loc.getAccount().equals(account)) {
				find = true;
				break;
			}
		}
		if (!find) {
			LocalAccountsEntity loc = null;
			if (accounts.size() < 3) {
				loc  = new LocalAccountsEntity();
				loc.setAccount(account);
				loc.setTime(System.currentTimeMillis());
				accounts.add(loc);
			} else {
				loc = accounts.get(0);
				loc.setAccount(account);
				loc.setTime(System.currentTimeMillis());
			}
			cache.edit().putString("accounts", new Gson().toJson(accounts)).apply();
		}
	}

	/**
	 * True on a fresh install until setIsFirstTime writes false.
	 */
	public boolean isFirstTime() {
		return cache.getBoolean("first", true);
	}

	public void setIsFirstTime() {
		cache.edit().putBoolean("first", false).apply();
	}

	public boolean isSign() {
		return isSign;
	}
	public void setSign(boolean sign) {
		isSign = sign;
	}

	public SharedPreferences getCache() {
		return cache;
	}
	public BaseUIActivity currentActivity(){
		return currentActivity;
	}
	public void setCurrentActivity(BaseUIActivity activity){
		this.currentActivity = activity;
	}
	public File cacheDir() {
		return new File(Config.cachePath);
	}

	public UserEntity getCurrentUser() {
		return user;
	}
	public void setUser(UserEntity user) {
		this.user = user;
	}
	public boolean isMainPageStarted(){
		return isMainPageStarted;
	}
	protected boolean isFaceTimeBusy;
	public boolean isFaceTimeBusy(){
		return isFaceTimeBusy;

	}
	public void setIsFaceTimeBusy(boolean FaceTimeState){
		this.isFaceTimeBusy = FaceTimeState;
	}
	/**
	 * 获取保存的用户名和密码
	 */
	public String[] getLastLoginAccount() {
		// Empty strings mean no credentials have been saved by saveAutoLogin.
		return new String[]{cache.getString("account", ""), cache.getString("password", "")};
	}
	/**
	 * 获取本次登录是否能够自动登录(false上次不能自动登录)(true上次可以自动登录)
	 */
	public boolean getLastLoginState() {
		// "isLogout" defaults to true, so with no saved flag this returns false; it becomes true
		// only after a successful auto-login writes false.
		return !cache.getBoolean("isLogout", true);
	}
	/**
	 * A null argument leaves the flag unchanged, as in mainPageEnded.
	 */
	public void mainPageStarted(MainActivity main){
		if (null != main) {
			isMainPageStarted = true;
		}
	}
	public void mainPageEnded(MainActivity main){
		if (null != main) {
			isMainPageStarted = false;
		}
	}
	/**
	 * When a user already exists, the new data is merged into that same object through update, so
	 * other holders of the reference see the change.
	 */
	public void login(UserEntity user){
		if (this.user != null) {
			this.user.update(user);
		} else {
			this.user = user;
		}
	}
	public void IMLogin(){
		MyMessageHelper.getInstance(this).loginIM();
	}
	/**
	 * Clearing the user and setting "isLogout" makes getLastLoginState return false on the next
	 * launch.
	 */
	public void IMLogout(){
		MyMessageHelper.getInstance(this).logout();
		setUser(null);
		saveLogoutState(true);
	}

	public void saveLogoutState(boolean state) {
		cache.edit().putBoolean("isLogout", state).apply();
	}
	public void saveAutoLogin(String account, String password){
		cache.edit().putString("account", account).putString("password", password).apply();
	}
	/**
	 * With open false or missing credentials the callback fires at once with a fixed prompt.
	 * Otherwise the outcome arrives later from NetRequest.login. Success clears "isLogout" and
	 * replaces the user (unlike login, which merges). An error or state change sets "isLogout".
	 * Every path calls the callback, so it must not be null.
	 */
	public void autoLogin(boolean open,final AutoLoginCallback callback) {
		if (open) {
			// Defaults are null here, and TextUtils.isEmpty treats null and "" alike.
			String account = cache.getString("account", null);
			String password = cache.getString("password", null);
			if (!TextUtils.isEmpty(account)
					&& !TextUtils.isEmpty(password)) {
				LoginCallback login =  new LoginCallback() {
					@Override
					protected void onSuccess(UserEntity user) {
						System.err.println("------自动登录成功");
						saveLogoutState(false);
						setUser(user);
						callback.onLoginSuccess();
					}
					public void error(Throwable ex) {
						System.err.println("------自动登录失败");
						saveLogoutState(true);
						callback.onLoginDefault("自动登录失败");
					};
					public void onSateChanged(String state,String error) {
						System.err.println("------自动登录状态失败");
						System.err.println("------state:"+state);
						System.err.println("------error:"+error);
						saveLogoutState(true);
						callback.onLoginDefault(error);
					};
				};
				NetRequest.login(account, password, login);
			} else {
				callback.onLoginDefault("请登录账号");
			}
		} else {
			callback.onLoginDefault("请登录账号");
		}
	}
	/**
	 * 从服务器获取可选择的职业类型
	 */
	public void getJobTypesAndSave() {
		GetJobTypesCallback getJobTypesCallback = new GetJobTypesCallback() {
			@Override
			public void success(String data) {
				cache.edit().putString("jobTypes", data).apply();
				System.err.println("------职业类型获成功");
			}
			public void error(Throwable ex) {
				System.err.println("------职业类型获失败"+ex.toString());
			};
			public void onSateChanged(String state,String error) {
				System.err.println("------职业类型获取失败:state="+state+" msg:"+error);
			};
		};
	    NetRequest.getJobTypes(getJobTypesCallback);
	}

	public void getCommentTags() {
		GetCommentTagsCallback getCommentTagsCallback = new GetCommentTagsCallback() {
			@Override
			public void success(String data) {
				System.err.println("------评论标签获取成功");
				cache.edit().putString("commentTag", data).apply();
			}
			public void error(Throwable ex) {
				System.err.println("------评论标签获取失败"+ex.toString());
			};
			public void onSateChanged(String state,String error) {
				System.err.println("------评论标签获取失败:state="+state+" msg:"+error);
			};
		};
		NetRequest.getCommentTags(getCommentTagsCallback);
	}

	public void getCities() {
		GetCityCallback getCityCallback = new GetCityCallback(){
			@Override
			public void success(String data) {
				System.err.println("------城市列表获取成功");
				cache.edit().putString("city", data).apply();
			}
			public void error(Throwable ex) {
				System.err.println("------城市列表获取失败"+ex.toString());
			};
			public void onSateChanged(String state,String error) {
				System.err.println("------城市列表获取失败:state="+state+" msg:"+error);
			};
		};
		NetRequest.getCities(getCityCallback);
	}

	public void getHotCities() {
		GetHotCityCallback getHotCityCallback = new GetHotCityCallback(){
			@Override
			public void success(String data) {
				System.err.println("------热门城市获取成功");
				cache.edit().putString("hotCity", data).apply();
			}
			public void error(Throwable ex) {
				System.err.println("------热门城市获取失败"+ex.toString());
			};
			public void onSateChanged(String state,String error) {
				System.err.println("------热门城市获取失败:state="+state+" msg:"+error);
			};
		};
		NetRequest.getHotCities(getHotCityCallback);
	}

	/**
	 * Requires a current user, because the token is read from getCurrentUser() before the request
	 * is sent.
	 */
	public void getSignState() {
		GetMySignStateCallback getMySignStateCallback = new GetMySignStateCallback(){
			@Override
			public void success(String data) {
				System.err.println("----------签到data:"+data);
				// Only a reply of exactly "1" counts as signed in; any other text, including
				// empty, sets the flag false.
				XingmiApplication.this.isSign = "1".equals(data);
				System.err.println("------签到状态:"+(isSign?"已签到":"未签到"));
			}
			public void error(Throwable ex) {
				System.err.println("------签到状态获取失败"+ex.toString());
			};
			public void onSateChanged(String state,String error) {
				System.err.println("------签到状态获取失败:state="+state+" msg:"+error);
			};
		};
		NetRequest.getMySignState(getCurrentUser().getToken(), getMySignStateCallback);
	}

	public String getScore() {
		return cache.getString("score", "0");
	}
	/**
	 * A missing or non-numeric score gives 0, e.g. "12" gives 12 and "abc" gives 0.
	 */
	public int getScoreWithInteger(){
		int i = 0;
		try {
			i = Integer.valueOf(getScore());
		} catch (Exception e) {
		}
		return i;
	}
	public void saveScore(String score) {
		cache.edit().putString("score", score).apply();
	}
	public String getFlow() {
		return cache.getString("flow", "0");
	}
	public void saveFlow(String flow) {
		cache.edit().putString("flow", flow).apply();
	}
	/**
	 * Searches every city of every cached province and returns the first name whose id matches; if
	 * none matches, or the list was never fetched, it falls back to "广州".
	 */
	public String getCityNameWithCityId(String id) {
		List<City> cities = getCitiesInList();
		for (City city : cities) {
			if (city.getId().equals(id)) {
				return city.getName();
			}
		}
		return "广州";
	}
	/**
	 * The "[]" default yields an empty list before the tag request has succeeded.
	 */
	public List<CommentTagEntity> getCommentTagsWithList() {
		return new Gson().fromJson(cache.getString("commentTag", "[]"), new TypeToken<ArrayList<CommentTagEntity>>(){}.getType());
	}

	/**
	 * Groups the cached types by getJobType, keeping their order inside each group. Example:
	 * A1(A), A2(A), B1(B) gives {A:[A1,A2], B:[B1]}. If parsing fails, the groups built so far are
	 * returned.
	 */
	public HashMap<String, List<JobTypeEntity>> getJobTypes() {
		HashMap<String, List<JobTypeEntity>> data = new HashMap<String, List<JobTypeEntity>>();
		try {
			List<JobTypeEntity> all = new Gson().fromJson(cache.getString("jobTypes", "[]"), new TypeToken<ArrayList<JobTypeEntity>>(){}.getType());
			for (int i = 0; i < all.size(); i++) {
				JobTypeEntity type = all.get(i);
				List<JobTypeEntity> subTypes = data.get(type.getJobType());
				if (subTypes == null) {
					subTypes = new ArrayList<JobTypeEntity>();
					data.put(type.getJobType(), subTypes);
				}
				subTypes.add(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("--------------职业类型解析失败");
		}
		System.err.println("--------------类型获取:"+data.toString());
		return data;
	}

	public List<JobTypeEntity> getJobTypeInList() {
		return new Gson().fromJson(cache.getString("jobTypes", "[]"), new TypeToken<ArrayList<JobTypeEntity>>(){}.getType());
	}

	/**
	 * Flattens the cached province list into one list of cities, keeping province order.
	 */
	public List<City> getCitiesInList() {
		List<Province> provinces = new Gson().fromJson(cache.getString("city", "[]"), new TypeToken<ArrayList<Province>>() { }.getType());
		List<City> cities = new ArrayList<City>();
		for (Province p : provinces) {
			cities.addAll(p.getCity());
		}
		return cities;
	}

	public List<City> getHotCitiesInList() {
		return new Gson().fromJson(cache.getString("hotCity", "[]"), new TypeToken<ArrayList<City>>() { }.getType());
	}

	/**
	 * Returns the stored object once and clears it, so a second read returns null until
	 * setBridgeData is called again.
	 */
	public Object getBridgeData() {
		Object temp = bridgeData;
		bridgeData = null;
		return temp;
	}
	public void setBridgeData(Object data) {
		this.bridgeData = data;
	}

	public void setLiver(LiveActivity liveActivity) {
		liver = liveActivity;
	}
	public UserSettingEntity getUserSetting(){
		return userSetting;
	}
	/**
	 * Replaces the in-memory settings and persists each flag, which the offline-push listener
	 * reads back from preferences.
	 */
	public void setUserSettingEntity(UserSettingEntity newUserSetting){
		userSetting =newUserSetting;
		cache.edit().putBoolean("newMessageNotification", newUserSetting.newMessageNotification).apply();
		cache.edit().putBoolean("newMessageVoice", newUserSetting.newMessageVoice).apply();
		cache.edit().putBoolean("newMessageVibrate", newUserSetting.newMessageVibrate).apply();
	}

	protected void initSDKs() {
		Foreground.init(this);
		context = getApplicationContext();
		// A local preferences handle is needed because initSDKs runs before onCreate assigns the
		// cache field.
		final SharedPreferences cache = getSharedPreferences("star_hunter", MODE_PRIVATE);
		SxbLogImpl.init(getApplicationContext());
		InitBusinessHelper.initApp(this);
		TlsBusiness.init(this);
		// The offline-push listener is registered only in the main process.
		if (MsfSdkUtils.isMainProcess(this)) {
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					// Read on each notification, so a change saved through setUserSettingEntity
					// applies without a restart.
					boolean newMessageNotification = cache.getBoolean("newMessageNotification", true);
					if (newMessageNotification) {
						// A non-empty sender other than "admin" gets the generic new-message text;
						// an empty sender or "admin" gets the system-notice text.
						if (!notification.getSenderIdentifier().isEmpty() && !notification.getSenderIdentifier().equals("admin")) {
							String name = "星觅";
							String message = "您有新消息未查看";
							PushUtil.getInstance().sendNotification(name, message, new NotificationCompat.Builder(getContext()), (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE), false);
						} else {
							PushUtil.getInstance().sendNotification("系统通知", "您有新系统通知未读，点击查看", new NotificationCompat.Builder(getContext()), (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE), false);
						}
					}
				}
			});
		}
	}
	// 初始化 umeng SDK
	protected void initUmengSDK(){
		// 友盟统计
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, "YOUR_UMENG_APP_KEY", "test", MobclickAgent.EScenarioType. E_UM_NORMAL,true));
	}
}
