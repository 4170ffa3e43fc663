/*
 * Parses an A/B test response of the shape datas.infos.cfgs into per-entry settings plus the set
 * of distinct ad_module_id values. update is the entry point. It reports whether cfgs is empty and
 * starts a SubscribeRequestManager request when it is not. It then writes the JSON to a fixed
 * cache file and, unless byRep is true, records the fetch time and data params in shared
 * preferences.
 */
package app.subscribe.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.subscribe.cache.AbTestConfig;
import app.subscribe.log.Logger;
import app.subscribe.request.SubscribeRequestManager;
import app.subscribe.SubscribeSdk;
import app.subscribe.stat.SubscribeStatReporter;

public class AbTest634Cache {

	private final static String cacheFileName = "Subscribe" + File.separator + "AbTest634.data";	

	/**
	 * Filled in array order by the constructor; stays empty when datas, infos or cfgs is missing.
	 */
	private List<AbTest634Cfg> cfgs = new ArrayList<>();			
	
	/**
	 * Distinct calneNorId values, where entries lacking ad_module_id contribute 0.
	 */
	private Set<Integer> calneNorIds = new HashSet<>();             
	private static String cachePath = null;
	/**
	 * Holds one cfgs entry. Only calneNorId has a getter; subscribeScene is read directly by the
	 * enclosing constructor, and the rest appears only in toString.
	 */
	private static class AbTest634Cfg {

		private int cfgTbId;										
		private int cfgId;											
		private String subscribeScene;								
		
		private int subscribeTimesOnline; 							
		private int adTimesOnline; 									
		private String interfacePriority; 							
		private int ejectSplitTime; 								
		private String interface1; 									
		private String interface2; 									
		private int calneNorId; 									
		
		/**
		 * An ad_module_id that is not an integer reads as 0.
		 * Missing numeric fields read as 0. The scene defaults to "0" and the priority to "1".
		 */
		AbTest634Cfg(JSONObject cfg){
			this.cfgTbId =  cfg.optInt("cfg_tb_id");				
			this.cfgId =  cfg.optInt("cfg_id");						
			
			this.interface1 = cfg.optString("interface1","");		
			this.interface2 = cfg.optString("interface2","");		
			this.subscribeScene = cfg.optString("subscribe_scene", "0");	
			this.calneNorId = cfg.optInt("ad_module_id", 0);            
			this.subscribeTimesOnline = cfg.optInt("subscribe_times_online");	
			this.adTimesOnline = cfg.optInt("ad_times_online");			
			this.ejectSplitTime = cfg.optInt("eject_split_time");		
			this.interfacePriority = cfg.optString("interface_priority", "1");   
		}
		
		public int getCalneNorId() {
			return calneNorId;
		}

		@Override
		public String toString() {
			return "AbBean634Cfg{" +
					"cfgTbId=" + cfgTbId +
					", cfgId=" + cfgId +
					", interface1='" + interface1 + '\'' +
					", interface2='" + interface2 + '\'' +
					", subscribeScene='" + subscribeScene + '\'' +
					", calneNorId=" + calneNorId +
					", subscribeTimesOnline=" + subscribeTimesOnline +
					", adTimesOnline=" + adTimesOnline +
					", ejectSplitTime=" + ejectSplitTime +
					", interfacePriority='" + interfacePriority + '\'' +
					'}';
		}
	}
	
	/**
	 * A JSONException is logged, keeping whatever entries were parsed before it.
	 */
	AbTest634Cache(JSONObject abtestCache){							
		try {
			int abtestId = abtestCache.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id");
			JSONArray cfgsArray = abtestCache.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");	
			StringBuilder sb = new StringBuilder();
			
			
			
			
			
			for(int i=0;i<cfgsArray.length();i++){
				AbTest634Cfg cfg = new AbTest634Cfg(cfgsArray.getJSONObject(i));
				cfgs.add(cfg);
				// A set ignores duplicates, so two entries with the same ad_module_id add a single
				// value.
				if (!calneNorIds.contains(cfg.getCalneNorId())) {
					calneNorIds.add(cfg.getCalneNorId());
				}
				sb.append(", " + cfg.subscribeScene);
			}
			Logger.i("SAbBean 634 support Sence -> " + sb.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing datas, infos or cfgs aborts before any report, request or save, and a missing
	 * abtest_id is reported as "0". The file is written in both modes; only the preference
	 * timestamp and params depend on byRep.
	 */
	public static void update(Context context, JSONObject abtestCache, boolean byRep){	
		try {	
			JSONArray cfgsArray = abtestCache.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs");	
			if (cfgsArray.toString().equals("[]")) {
				SubscribeStatReporter.reportBussIdQuery(context, "2", "0");
			} else {
				SubscribeStatReporter.reportBussIdQuery(context, "1", String.valueOf(abtestCache.getJSONObject("datas").getJSONObject("infos").optInt("abtest_id")));
				
				// Started only for a non-empty cfgs array, and before the response is saved.
				SubscribeRequestManager.getInstance(context).startRequest();
			}

			new AbTest634Cache(abtestCache);	
			saveToFile (context, abtestCache);							
			if (!byRep) {											
				AbTestConfig cfg = SubscribeSdk.getInstance(context).getConfigCache();	
				// Remember when and with which parameters the config was fetched
				SharedPreferences.Editor sp = MPSPImpl.getSharedPreferences(context, "subscribeSdkCfg", Context.MODE_PRIVATE).edit();
				sp.putLong("SAbBean634_last_request_time", System.currentTimeMillis());            
				sp.putString("SAbBean634_data_prams", cfg.getDataParams().getFirstParam() + "&" + cfg.getDataParams().getSecondParam());	
				sp.apply();
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}	
	
	
	private static void saveToFile(Context context, JSONObject cache){		

		Logger.i("SAbBean634.saveToFile() -> " + cache.toString());		
		byte[] bytes = cache.toString().getBytes();						
		FileUtil.saveByteToSDFile(bytes, getCachePath(context));
	}
	
	/**
	 * Resolved once and reused; unlike the 610 cache, the path does not depend on splash-resource
	 * settings.
	 */
	private static String getCachePath(Context context){					
		if (cachePath == null) {
			cachePath = context.getFilesDir() + File.separator + cacheFileName;
		}
		Logger.d("SAbBean634.保存数据的文件路径 -> " + cachePath);
		return cachePath;
	}
}
