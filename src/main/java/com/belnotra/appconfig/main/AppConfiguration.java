package com.belnotra.appconfig.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belnotra.appconfig.common.Constants;
import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class will be used to read the configuration either from local or online
 */
public class AppConfiguration {
	private static AppConfiguration instance;
	private static ConfigJsonParser configJsonParser;
	private JSONObject config = null;
	private long lastConfigDownloadTime = 0L;
	private static Context appContext;
	private String minVersion;
	private PNSMobileLibsNotifier jsonUpdateNotifier = null;


	/**
	 * Every construction overwrites the static context and parser; CONFIG_REDOWNLOAD_INTERVAL is
	 * set here but get() uses its own two-hour literal.
	 */
	public AppConfiguration(Context context) {
		appContext = context;
		configJsonParser = ConfigJsonParser.getInstance(context);
		Constants.CONFIG_REDOWNLOAD_INTERVAL = 7200;
	}

	/**
	 * Needs getInstance(Context) to have run first, since it reuses the stored static context.
	 */
	public static void reInitiateDownload(){
		getInstance(appContext).download();
	}

	/**
	 * Returns false when no context has been stored yet, so no download is started.
	 */
	public static boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager = null;
		if(appContext != null){
			connectivityManager
					= (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		NetworkInfo activeNetworkInfo = null;
		if (connectivityManager != null) {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * @return
	 * instance of AppConfiguration class
	 */
	public static AppConfiguration getInstance(Context context) {
		// Lazily created without synchronization; later contexts passed here are ignored once an
		// instance exists.
		if(instance==null){
			instance = new AppConfiguration(context);
		}
		return instance;
	}

	/**
	 * Method will be called when initializing the AppConfiguration class, it reads the
	 * cached or bundled local configuration
	 */
	public JSONObject initialize() {
		JSONObject jsonObj = null;
		Log.d("PNSMobileLibs","Config initialize Started!!!");
		try {
			jsonObj = configJsonParser.readLocalConfiguration(appContext);
			if(jsonObj != null){
				setConfig(jsonObj);
				if(jsonUpdateNotifier !=null)
					jsonUpdateNotifier.onJSONUpdate(jsonObj);
				// Must run after setConfig, since get() reads the config just stored; a missing
				// key yields the string "null".
				Constants.CONFIG_URL =  String.valueOf(get("CONFIG_URL"));
				minVersion = jsonObj.optString("ANDROID_FORCE_VERSION");
				// Falls back to the nested SERVICES path; if any level is absent getJSONObject
				// throws and the whole initialize returns null.
				if(minVersion.equalsIgnoreCase("")) {
					minVersion = jsonObj.getJSONObject("SERVICES").getJSONObject("IOS_APP_STORE").getJSONObject("FORCE_UPGRADE").optString("ANDROID_FORCE_VERSION");
				}
				try {
					checkMinimumAppVersion();
				} catch (NumberFormatException | PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException | JSONException e) {
			jsonObj = null;
			e.printStackTrace();
		}

		return jsonObj;
	}

	public void download(){
		new LooperThread().start();
	}

	/**
	 * Method will read & download the config file from Remote server
	 * @param URL : - Remote URL from where configuration has to be downloaded
	 */
	public void download(String URL){
		JSONObject jsonObj;
		try {
			jsonObj = configJsonParser.readRemoteConfiguration(URL);
			if(jsonObj != null){
				// Merges into the current config, so config must already be set or this throws.
				setConfig(createNewJSONObject(jsonObj));
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method will be called to check current App version is lower than forced version,
	 * It notifies the observer
	 */
	public void checkMinimumAppVersion() throws NumberFormatException, PackageManager.NameNotFoundException {
		// An empty or absent minimum disables the check.
		if(TextUtils.isEmpty(minVersion))
			return;
		// versionCode is an int, so removing dots only changes minVersion; e.g. "2.1.0" becomes
		// 210 and is compared with versionCode 205.
		String curVersion = String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode).replace(".","");
		minVersion = minVersion.replace(".","");
		if(Integer.parseInt(curVersion) < Integer.parseInt(minVersion)){
			if(jsonUpdateNotifier != null)
				jsonUpdateNotifier.onMinimumVersionCheckFailure();
		}
	}

	private Runnable downloadCofig = new Runnable() {
		@Override
		public void run(){
			try {
				System.out.println("-----------------------------------------------Executing Download Config----------------------------------");
				Log.d("PNSMobileLibs","Download Config Started!!!");
				JSONObject jsonObj = configJsonParser.readRemoteConfiguration(Constants.CONFIG_URL);
				// Stamped even when the fetch returned null, so a failed download still postpones
				// the next re-download by two hours.
				lastConfigDownloadTime = System.currentTimeMillis();
				if(jsonObj != null){
					// Remote keys overwrite matching top-level keys of the existing config; keys
					// only in the old config survive.
					JSONObject newJsonObj = createNewJSONObject(jsonObj);
					setConfig(newJsonObj);
					if(jsonUpdateNotifier !=null)
						jsonUpdateNotifier.onJSONUpdate(newJsonObj);
					minVersion = newJsonObj.optString("ANDROID_FORCE_VERSION");
					if(minVersion.equalsIgnoreCase("")) {
						minVersion = newJsonObj.getJSONObject("SERVICES").getJSONObject("IOS_APP_STORE").getJSONObject("FORCE_UPGRADE").optString("ANDROID_FORCE_VERSION");
					}
					try {
						checkMinimumAppVersion();
					} catch (NumberFormatException | PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs the download on its own thread so network work stays off the caller's thread;
	 * Looper.loop() then handles what the download posted to this thread and returns, ending it.
	 */
	public class LooperThread extends Thread {
		@Override
		public void run() {
			// a PrepareLooper Thread
			Looper.prepare();
			String logMessage = "Thread ID = " + Thread.currentThread().getId()
					+ "::Thread Name ="+Thread.currentThread().getName()+"\n";
			Log.d("AppConfigurationThread", logMessage);
			downloadCofig.run();
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Mutates and returns the current config object itself rather than a copy; throws if config is
	 * null or the remote object has no keys.
	 */
	public JSONObject createNewJSONObject(JSONObject jsonObj) throws JSONException {
		JSONObject existingJSON =  config;
		JSONArray names = jsonObj.names();
		for (int i = 0; i < names.length(); ++i) {
			final String key = names.getString(i);
			Object value = jsonObj.opt(key);
			existingJSON.putOpt(key,value);
		}

		return existingJSON;
	}

	/**
	 * Method will be used to read the value from the config by each key
	 * @param key : key of which value has to be taken from the configuration
	 * @return value of the requested key
	 */
	public Object get(String key){
		// Re-download when the last download is older than two hours
		if(lastConfigDownloadTime != 0 && (System.currentTimeMillis() - lastConfigDownloadTime) > 7200000L){
			// Stamped as it starts, so the calls that follow do not start more downloads.
			lastConfigDownloadTime = System.currentTimeMillis();
			new LooperThread().start();
		}
		Object object=null;
		// JSON null values are treated as absent and fall through to the nested scan.
		if(config != null && config.has(key) && !config.isNull(key)){
			object = config.opt(key);
		}
		// Scan json, may be within a nested json object
		if(object == null){
			try {
				object=scanConfig(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * Only arrays of objects at the top level are searched; the last match wins, and getString
	 * throws when an element lacks the key.
	 */
	public Object scanConfig(String key) throws JSONException {
		Object value = null;
		if(config != null){
			for (int k = 0; k < config.names().length(); k++) {
				String tempKey = config.names().getString(k);
				Object obj = config.opt(tempKey);
				if(obj instanceof JSONObject){
					JSONObject jsonObj = (JSONObject) obj;
					//recursion need to be done
				} else if(obj instanceof JSONArray){
					JSONArray jsonArray = (JSONArray) obj;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if(jsonObject.getString(key) != null){
							value = jsonObject.getString(key);
						}
					}
				}
			}
		}


		return value;
	}

	/**
	 * Throws NullPointerException if no config has been set yet.
	 */
	public void setConfigByKey(String key, String value){
		try {
			config.putOpt(key,value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setConfig(JSONObject object){
		this.config = object;
	}

	public void setObserver(PNSMobileLibsNotifier notifier){
		this.jsonUpdateNotifier = notifier;
	}

	public JSONObject getCurrentConfigObject(){
		return config;
	}
}
