/*
 * Turns an A/B test response of the shape datas.infos.{abtest_id, cfgs} into scene configs, each
 * with up to three filtered price entries. A process-wide instance lives in a static field. update
 * replaces that instance from fresh JSON and, unless byRep is true, persists the JSON to a file
 * and records the fetch time and params. getInstance and loadFromFile rebuild the instance from
 * that file. A second static, repJson, can be read into a detached cache by fromRepJson or
 * promoted to the instance by updateByRepJson.
 */
package app.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.subscribe.SubscribeSdk;
import app.subscribe.cache.AbTestConfig;
import app.subscribe.log.Logger;
import app.subscribe.stat.SubscribeStatReporter;

public class AbTest610Cache {

	private final static String cacheFileName = "Subscribe" + File.separator + "AbTest610.data";	
	
	/**
	 * Chosen instead of cacheFileName when splash resources are disabled at the moment the path is
	 * first resolved.
	 */
	private final static String cacheFileWithoutSr = "Subscribe" + File.separator + "AbTest610_without_SR.data";	
	
	
	/**
	 * Raw response stored by setRepJson and read by fromRepJson and updateByRepJson; nothing here
	 * clears it.
	 */
	private static JSONObject repJson;										
	/**
	 * Stays -1 when datas or infos is missing or abtest_id is absent.
	 */
	private int abtestId = -1;
	private List<AbTest610Cfg> cfgs = new ArrayList<>();					
	/**
	 * Resolved once by getCachePath and then reused for the life of the process.
	 */
	private static String cachePath = null;
			
	public static class AbTest610Cfg {
		private boolean subscribeSwitch;									
		private int appearScene;											
		private int showStyle;												
		private int customStyle;  											
		private List<PriceInfo> prices;					    				
		private int defaultPrice;															 			
		private int defaultButtonEffect;									
		private int closeButtonPosition;									
		private int hijackReturnKey;									    
		private boolean ifHijackReturnKey;									
		private boolean ifHijackHomeKey;									
		private int userProperty;  											
		
		/**
		 * appear_scene, show_style, custom_style, default_button_effect and close_button_position
		 * go straight to Integer.parseInt, so a missing or non-numeric value throws
		 * NumberFormatException, which the caller's JSONException handler does not catch.
		 * default_price, hijack_return_key and user_property fall back to 0 when empty. The flags
		 * are true only for the exact string "1".
		 */
		AbTest610Cfg(JSONObject cfg){       								
			int cfgId =  cfg.optInt("cfg_tb_id");							
			int _id =  cfg.optInt("cfg_id");								
			this.subscribeSwitch = cfg.optString("subscribe_switch").equals("1");												
			this.appearScene = Integer.parseInt(cfg.optString("appear_scene"));
			this.showStyle = Integer.parseInt(cfg.optString("show_style"));
			this.customStyle = Integer.parseInt(cfg.optString("custom_style"));
			this.defaultPrice = cfg.optString("default_price").isEmpty() ? 0 : Integer.parseInt(cfg.optString("default_price"));		
			this.defaultButtonEffect = Integer.parseInt(cfg.optString("default_button_effect"));
			this.closeButtonPosition = Integer.parseInt(cfg.optString("close_button_position"));
			this.ifHijackReturnKey = cfg.optString("if_hijack_return_key").equals("1");
			this.ifHijackHomeKey = cfg.optString("if_hijack_home_key").equals("1");							
			this.hijackReturnKey = cfg.optString("hijack_return_key").isEmpty() ? 0 : Integer.parseInt(cfg.optString("hijack_return_key"));
			this.userProperty = cfg.optString("user_property").isEmpty() ? 0 : Integer.parseInt(cfg.optString("user_property"));
			
			
			// Collect price1..price3, keeping only entries with a price module and a subscribe id
			this.prices = new ArrayList<>();								
			for (int i = 1; i <= 3; i++) {									
				JSONArray priceTemp = cfg.optJSONArray("price" + i);
				if (priceTemp == null || priceTemp.length() == 0) {
					continue;
				}
				// Only the first object of each priceN array is used; any further entries are
				// ignored.
				JSONObject price = priceTemp.optJSONObject(0);								
				if (price == null) {										
					continue;											
				} else {												
					PriceInfo pi = new PriceInfo(price);					
					
					
					
					
					// The index records the slot, so if price2 is dropped the kept prices carry
					// indices 1 and 3, not 1 and 2.
					pi.setIndex(i);											
					
					// A price_module of 0, which includes an empty value, or an empty subscribe_id
					// drops the entry.
					if (pi.getPriceModule() == 0 || pi.getSubscribeId() == null || pi.getSubscribeId().isEmpty()) {
						continue;
					} else {
						prices.add(pi);
					}
				}
			}
		}
		
		public boolean isSubscribeSwitch() { return subscribeSwitch; }		
		public int getAppearScene() { return appearScene; }					
		public int getShowStyle() { return showStyle; }						
		public int getCustomStyle() { return customStyle; }					
		public List<PriceInfo> getPrices() { return prices; }				
		public int getDefaultPrice() { return defaultPrice; }				
		public int getDefaultButtonEffect() { return defaultButtonEffect; }
		public int getCloseButtonPosition() { return closeButtonPosition; }
		public boolean isIfHijackReturnKey() { return ifHijackReturnKey; }
		public boolean isIfHijackHomeKey() { return ifHijackHomeKey; }
		public int getHijackReturnKey() { return hijackReturnKey; }
		public int getUserProperty() {  return userProperty; }
	}
	
	/**
	 * One purchasable option from a priceN array; index stays 0 until AbTest610Cfg assigns the
	 * slot number.
	 */
	public static class PriceInfo {	
		
		private String label;											
		
		
		
		
		
		private int index;												
		
		private int serviceType;										
		private int priceModule;										
		private String subscribeId;
		private int resId;										
		
		/**
		 * price_module and service_type become 0 when empty; any other non-integer text throws
		 * NumberFormatException.
		 */
		PriceInfo(JSONObject priceJson){								
			int cfgId =  priceJson.optInt("cfg_tb_id");
			int _id =  priceJson.optInt("cfg_id");
			this.resId = _id;
			String priceName = priceJson.optString("price_name");
			this.label = priceJson.optString("label");
			this.priceModule =  priceJson.optString("price_module").isEmpty() ? 0 : Integer.parseInt(priceJson.optString("price_module"));
			this.subscribeId = priceJson.optString("subscribe_id");			
			this.serviceType =  priceJson.optString("service_type").isEmpty() ? 0 : Integer.parseInt(priceJson.optString("service_type"));
		}
		
		public String getLabel() { return label; }						
		
		
		
		
		
		public int getIndex() { return index; }							
		
		public int getServiceType() {return serviceType; }				
		public int getPriceModule() { return priceModule; }				
		public String getSubscribeId() { return subscribeId; }
		/**
		 * Returns the same slot number as getIndex.
		 */
		public int getPriceId() { return index; }
		public int getResId() { return resId; }			
		
		public void setIndex(int index) { this.index = index; }		
	}
	
	/**
	 * Structural JSON errors are logged and leave a partly filled cache. abtestId keeps -1 if
	 * datas or infos is missing, and cfgs keeps any entries parsed before a bad element. An empty
	 * JSONObject therefore yields abtestId -1 and no configs.
	 */
	AbTest610Cache(JSONObject abtestCache){								
		try {
			abtestId = abtestCache.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id", -1);
			JSONArray cfgsArray = abtestCache.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<cfgsArray.length();i++){
				AbTest610Cfg cfg = new AbTest610Cfg(cfgsArray.getJSONObject(i));
				cfgs.add(cfg);
				sb.append(", " + cfg.getAppearScene());
			}
			Logger.i("SAbBean 610 support Sence -> " + sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a cache from repJson without making it the instance or writing the file, and returns
	 * null if no repJson was set. An empty cfgs array is reported with "2" and "0"; a non-empty
	 * one with "1", the test id and the elapsed time.
	 */
	public static AbTest610Cache fromRepJson(Context context) {
		if (repJson == null) {                                                  
			return null;                                                        
		}
		Logger.i("getSAbBean610ByRepJson - >" + repJson.toString());                
		try {
			JSONArray cfgsArray = repJson.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");	
			// Comparing the serialized array to "[]" serves as the empty-array test.
			if (cfgsArray.toString().equals("[]")) {                            
				SubscribeStatReporter.reportConfig(context, "2", "0", -1L);
			} else {                                                            
				int abtestId = repJson.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");	
				// An id of 0, including a missing abtest_id, skips the report. The delta is
				// milliseconds since AbTestRequest.lastRequestTime.
				if (abtestId != 0) {            
					long delta = System.currentTimeMillis() - AbTestRequest.lastRequestTime;
					SubscribeStatReporter.reportConfig(context, "1", String.valueOf(abtestId), delta);	
				}
			}
			return new AbTest610Cache(repJson);	
		} catch (JSONException e) {
			e.printStackTrace();                                                
		}
		// Reached when datas, infos or cfgs is missing; the caller then gets an empty cache with
		// abtestId -1.
		return new AbTest610Cache(new JSONObject());						
	}

	/**
	 * Loads lazily from the file on the first call. When no usable file exists, a fresh empty
	 * cache is returned but instance stays null, so each later call tries the file again.
	 */
	public static AbTest610Cache getInstance(Context context) {
		if (instance != null) {                                             
			return instance;
		} else {
			instance = readFromFile(context);                               
			if (instance == null) {                                         
				Logger.d("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");	
				return new AbTest610Cache(new JSONObject());
			}
			return instance;
		}
	}
	
	private static AbTest610Cache instance;
	
	/**
	 * Unlike getInstance, this always rereads the file and replaces the instance, storing an empty
	 * cache when the file is absent or unparsable.
	 */
	public static void loadFromFile(Context context) {						
		instance = readFromFile(context);									
		if (instance == null) {												
			Logger.d("can't find the SAbBean610 Cache file, try to use SubscribeAbTestRequest.startRequest() first.");	
			instance = new AbTest610Cache(new JSONObject());
		}
	}
	
	/**
	 * Returns null for a missing or empty file, or for text that is not a JSON object, so each
	 * caller picks its own fallback.
	 */
	private static AbTest610Cache readFromFile(Context context){		

		String str = FileUtil.readFileToString(getCachePath(context));	
		Logger.i("SAbBean610.readFromFile() -> " + str);				
		if (str != null && !str.isEmpty()) {							
			try {
				return new AbTest610Cache(new JSONObject(str));			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * If cfgs cannot be reached, the JSONException is logged and nothing changes: no report, new
	 * instance or save. Otherwise the instance is replaced first. When byRep is false, the JSON is
	 * then saved and the time and params are stored under keys ending in _without_SR if splash
	 * resources are disabled. parseSkuTypes runs last in both modes.
	 */
	public static void update(Context context, JSONObject abtestCache, boolean byRep){	
		try { 
			JSONArray cfgsArray = abtestCache.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");	
			if (cfgsArray.toString().equals("[]")) {						
				SubscribeStatReporter.reportConfig(context, "2", "0", -1L);	
			} else {														
				int abtestId = abtestCache.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");	
				if (abtestId != 0) {		
					long delta = System.currentTimeMillis() - AbTestRequest.lastRequestTime;
					SubscribeStatReporter.reportConfig(context, "1", String.valueOf(abtestId), delta);	
				}
			}
			instance = new AbTest610Cache(abtestCache);						
			if (!byRep) {													
				saveToFile (context, abtestCache);							
				AbTestConfig cfg = SubscribeSdk.getInstance(context).getConfigCache();	
				// Remember when and with which parameters the config was fetched
				SharedPreferences.Editor sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).edit();
				if (SubscribeSdk.isSplashResourcesDisabled(context)) {
					sp.putLong("SAbBean610_last_req_time_without_SR", System.currentTimeMillis());
					sp.putString("SAbBean610_data_prams_without_SR", cfg.getDataParams().getFirstParam() + "&" + cfg.getDataParams().getSecondParam());
				} else {
					sp.putLong("SAbBean610_last_req_time", System.currentTimeMillis());
					sp.putString("SAbBean610_data_prams", cfg.getDataParams().getFirstParam() + "&" + cfg.getDataParams().getSecondParam());	
				}
				sp.apply();
			} 
			SubscribeSdk.getInstance(context).parseSkuTypes();              
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the JSON text in the platform default charset to the path given by getCachePath.
	 */
	private static void saveToFile(Context context, JSONObject cache){		

		Logger.i("SAbBean610.saveToFile() -> " + cache.toString());			
		byte[] bytes = cache.toString().getBytes();							
		FileUtil.saveByteToSDFile(bytes, getCachePath(context));
	}

	/**
	 * The file choice follows isSplashResourcesDisabled at the first call only. A later change of
	 * that setting keeps the earlier path until the process restarts.
	 */
	private static String getCachePath(Context context){						
		if (cachePath == null) {
			cachePath = context.getFilesDir() + File.separator + (SubscribeSdk.isSplashResourcesDisabled(context) ? cacheFileWithoutSr : cacheFileName);	
		}
		return cachePath;
	}
	
	public int getAbtestId() { return abtestId; }

	/**
	 * Returns the live list, so changes made by callers affect this cache.
	 */
	public List<AbTest610Cfg> getCfgs(){
		return cfgs;
	}

	public static void setRepJson(JSONObject json) {
		AbTest610Cache.repJson = json;
	}

	/**
	 * Passes byRep as false, so the stored response is also saved to the file and its fetch time
	 * recorded.
	 */
	public static void updateByRepJson(Context context) {
		if (repJson != null) {
			Logger.i("updateSAbBean610ByRepJson --> Success");
			update(context, repJson, false);                                
		} else {
			Logger.i("updateSAbBean610ByRepJson fail --> mRepJson is null");	
		}
	}
}
