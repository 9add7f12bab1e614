/*
 * Static helpers shared by the chat client: monotonic timestamps, blank and format checks, network
 * type lookup, URL and placeholder string building, persisted guest and client ids, icon URL
 * lookup from stored JSON config, and JSON builders for seller and product data. Most methods
 * stand alone; the id and icon methods read and write through PrefsStore instances keyed by
 * account name, and readConfigValue backs getIconUrl. Mutable static state (lastTimestamp,
 * sessionToken, pollInterval) is shared by every caller in the process. Many methods catch
 * exceptions, print the stack trace and fall back to null, an empty value, their input or a random
 * id.
 */
package cn.xiaoneng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用方法类
 */
public final class ChatUtils{

	/**
	 * Last value handed out by nextTimestamp; it starts at 0, so the first call returns the clock
	 * time.
	 */
	private static long lastTimestamp = 0L;
	
	/**
	 * Returns a millisecond time strictly greater than the previous result: if the clock has not
	 * moved past lastTimestamp, the last value plus one is used. Example: last 1000 with the clock
	 * still at 1000 gives 1001; a later clock of 1005 gives 1005.
	 */
	public static long	nextTimestamp() {
		long timestamp = System.currentTimeMillis();
		if (timestamp <= lastTimestamp) {
			timestamp = lastTimestamp + 1;
		}
		lastTimestamp = timestamp;
		return lastTimestamp;
	}
	
	public static boolean isBlank(String msg) {
		// Whitespace-only strings count as blank, so "  " gives true just like null and "".
		if (null == msg || msg.trim().length() == 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotBlank(String msg) {
		return !isBlank(msg);
	}

	public static String sessionToken = null;
	/**
	 * Long.MAX_VALUE marks the interval as not yet set.
	 */
	public static long pollInterval = Long.MAX_VALUE;
	public static long getPollInterval() {
		// The unset marker is reported as 0 rather than passing Long.MAX_VALUE to callers.
		if (pollInterval == Long.MAX_VALUE) {
			return 0;
		} else {
			return pollInterval;
		}
	}
	
	public static final String SENTINEL_PREFIX = "_ISME9754_";
	public static boolean isSentinel(String message) {
		// True only when the text contains the prefix followed directly by "T2D"; the prefix alone
		// does not match.
		return message != null && message.length() > 0 && message.indexOf(SENTINEL_PREFIX + "T2D") >= 0;
	}
	
	/**
	 * Icon source types accepted by getIconUrl; any other value falls through to the "input"
	 * entry.
	 */
	private static final int TYPE_ICON_DEFAULT = 0;
	private static final int TYPE_WEIXIN = 1;
	private static final int TYPE_APP = 2;
	private static final int TYPE_WAP_ICON = 3;
	private static final int TYPE_IOS = 4;
	private static final int TYPE_ANDROID = 5;
	
	public static final String SYSTEM_URL_KEY = "systemurl";
	public static final String ICON_KEY = "icon";
	public static final String WAP_ICON_KEY = "wap_icon";
	public static final String APP_SUFFIX = "_app";
	public static final String APP_KEY = "app";

	public static double randomInRange(double min, double max) {
		// Floors a uniform value in [min, max), so whole-number bounds give min up to max-1.
		// Example: min 1, max 5 gives 1, 2, 3 or 4, returned as a double.
		return Math.floor(((Math.random() * (max - min)) + min));	
	}
	
	
	/**
	 * Result codes of getNetworkType.
	 */
	public static final int CONNECTION_NONE = 0;
	
	public static final int CONNECTION_WIFI = 1;
	
	public static final int CONNECTION_MOBILE = 2;
	
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// No active network, or one that exists but is not connected, both count as no
			// connection.
			if (networkInfo == null || !networkInfo.isConnected()) {
				return CONNECTION_NONE;
			}
			
			String networkType = networkInfo.getTypeName();
			// The type name is compared without case; any other type name counts as no connection.
			if(networkType.equalsIgnoreCase("WIFI"))	
				return CONNECTION_WIFI;
			else if(networkType.equalsIgnoreCase("MOBILE"))
				return CONNECTION_MOBILE;
			else
				return CONNECTION_NONE;
		} catch (Exception ex) {
			// Any failure, including a missing system service, ends in CONNECTION_NONE below.
			ex.printStackTrace();
		}
		
		return CONNECTION_NONE;
	}
	
	
	/**
	 * Keys and values are appended as they are, not encoded, in HashMap iteration order. A null
	 * or empty map gives the url unchanged.
	 */
	public static String appendQueryParams(String url, HashMap<String, String> params){
		if(params == null || params.isEmpty()){
			return url;
		}

		StringBuffer stringBuffer = null;
		for(String key : params.keySet()){
			String value = params.get(key);
			if(stringBuffer == null){
				stringBuffer = new StringBuffer();
				stringBuffer.append("?");
			} else{
				stringBuffer.append("&");
			}
			stringBuffer.append(key);
			stringBuffer.append("=");
			stringBuffer.append(value);
		}
		
		return url + stringBuffer.toString();
	}
	
	
	public static String urlEncode(String s){
		// null becomes an empty string rather than the text "null".
		if (s == null) {
			return "";
		}
		try {
			// Form encoding: spaces become "+" and reserved characters become %XX of their UTF-8
			// bytes. If the charset were refused, the input is returned as given.
			s = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
	
    /**
     * Stores "guest" plus the id in the "XNmachineid" store; null or blank ids write nothing.
     * getMachineId reads this store only when its sdkAccount is blank.
     */
    public static void saveMachineId(Context context, String machineid){
    	if(machineid != null && machineid.trim().length() != 0){
    		PrefsStore prefsStore = new PrefsStore(context, "XNmachineid");
        	prefsStore.putString("machineid", "guest" + machineid);
    	}
    }
    
    public static String getMachineId(Context context, String sdkAccount){
    	PrefsStore prefsStore = null;
    	try{
    		// A blank account selects the shared "XNmachineid" store.
    		if(sdkAccount == null || sdkAccount.trim().length() == 0){
    			sdkAccount = "XNmachineid";
    		}
        	prefsStore = new PrefsStore(context, sdkAccount);
        	
        	String machineId = prefsStore.getString("machineid", "");
        	
        	// A stored id under 23 characters is treated as missing and replaced. The new id is
        	// "guest" followed by six random non-negative ints written without padding, so its
        	// length varies, up to 5 + 9 + 6 + 3 + 6 + 9 + 6 = 44 characters.
        	if(machineId == null || machineId.length() < 23){
        		machineId = "guest" 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d))
        					+ ((int) (Math.random() * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d));
        		prefsStore.putString("machineid", machineId);
        	}
        	return machineId;
    	} catch(Exception ex){
    		ex.printStackTrace();
    		// The fallback builds an id the same way and tries to save it.
    		String machineId = "guest" 
    						+ ((int) (Math.random() * 1000.0d * 1000.0d * 1000.0d)) 
    						+ ((int) (Math.random() * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d * 1000.0d)) 
        					+ ((int) (Math.random() * 1000.0d * 1000.0d));
    		prefsStore.putString("machineid", machineId);
    		return machineId;
    	}
    }
    
    /**
     * Concatenates three random ints of up to 9, 9 and 5 digits, so the result is at most 23
     * characters and shorter whenever a value has fewer digits.
     */
    private static String generateRandomId() {
    	String uid = null;
    	try {
    		if (uid == null || uid.length() == 0) {
    			int random0 = (int)(Math.random() * 1000.0 * 1000.0 * 1000.0);
    			int random1 = (int)(Math.random() * 1000.0 * 1000.0 * 1000.0);
    			int random2 = (int)(Math.random() * 1000.0 * 100.0);
    			uid = String.valueOf(random0) + String.valueOf(random1) + String.valueOf(random2);
			}
		} catch (Exception e) {
			int random0 = (int)(Math.random() * 1000.0 * 1000.0 * 1000.0);
			int random1 = (int)(Math.random() * 1000.0 * 1000.0 * 1000.0);
			int random2 = (int)(Math.random() * 1000.0 * 100.0);
			uid = String.valueOf(random0) + String.valueOf(random1) + String.valueOf(random2);
		}
    	
    	return uid;
    }
    
    /**
     * nType 0 adds "AS_" and 1 adds "AA_"; any other value leaves the 20-character id unprefixed.
     */
    public static String getClientId(Context context, String sdkAccount, int nType){
    	String clientId = "";
    	try{
    		if(sdkAccount == null || sdkAccount.trim().length() == 0){
    			sdkAccount = "XNclientid";
    		}
        	PrefsStore prefsStore = new PrefsStore(context, sdkAccount);
        	clientId = prefsStore.getString("clientid", "");
        	// A prefixed id is 3 + 20 = 23 characters, which passes this length check on later
        	// calls.
        	if(clientId == null || clientId.length() < 23){
    			String uuid = UUID.randomUUID().toString();
        		// A dash-free random UUID has 32 hex characters, so the first 20 are kept.
        		uuid = uuid.replaceAll("-", "");
        		if(uuid.length() < 23){
        			uuid = generateRandomId();
        		}
        		clientId = uuid.substring(0, 20);
				if (nType == 0) {
					clientId = "AS_" + clientId;
				}
				if (nType == 1) {
					clientId = "AA_" + clientId;
				}
        		prefsStore.putString("clientid", clientId);
        	}
    	} catch(Exception ex){
    		// On any failure a random id is built here instead and is not saved.
    		clientId = generateRandomId().substring(0, 20);
			if (nType == 0) {
				clientId = "AS_" + clientId;
			}
			if (nType == 1) {
				clientId = "AA_" + clientId;
			}
    	}
    	
    	return clientId;
    }
    
    public static String removeDashes(String source) {
		// null and dash-free strings come back as the same reference.
		if (source != null && source.contains("-")) {
			return source.replace("-", "");
		}
		return source;
	}
    
    
    public static String fillPlaceholders(String template, String userId, String siteid, String token) {
    	// Blank templates give null. Each placeholder is replaced wherever it appears; its
    	// argument must be non-null when the placeholder is present, since String.replace throws
    	// on a null replacement.
    	if (template == null || template.trim().length() <= 0) {
			return null;
		}
		
		if (template.contains("###USERID###")) {
			template = template.replace("###USERID###", userId);
		}
		if (template.contains("###SITEID###")) {
			template = template.replace("###SITEID###", siteid);
		}
		if (template.contains("###TOKEN###")) {
			template = template.replace("###TOKEN###", token);
		}
		
		return template;
    }
    
    
    public static String buildUrlPlaceholders(String template, String userId, String siteid, String machineId, String webSiteId, String token) {
    	return null;
    }
    
    /**
     * Chooses which entry to read from the store named by accountId: the default type and WAP
     * icons use the siteId entry, and the other types use fixed entry names.
     */
    public static String getIconUrl(Context context, String accountId, String siteId, int type){
    	String url = null;
    	switch (type) {
    	case TYPE_WEIXIN:
    		url = readConfigValue(context, accountId, "weixin", ICON_KEY);
    		break;
    	case TYPE_APP:
    		url = readConfigValue(context, accountId, APP_KEY, ICON_KEY);
    		break;
    	case TYPE_WAP_ICON:
    		url = readConfigValue(context, accountId, siteId, WAP_ICON_KEY);
    		break;
    	case TYPE_IOS:
    		url = readConfigValue(context, accountId, "ios", ICON_KEY);
    		break;
    	case TYPE_ANDROID:
    		url = readConfigValue(context, accountId, "android", ICON_KEY);
    		break;
    	case TYPE_ICON_DEFAULT:
    		url = readConfigValue(context, accountId, siteId, ICON_KEY);
    		break;
    	default:
    		url = readConfigValue(context, accountId, "input", ICON_KEY);
    		break;
    	}
    	
    	return url;
    }
    
    // Reads the JSON entry stored under userId (falling back to "input") and returns its field named key.
    private static String readConfigValue(Context context, String accountId, String userId, String key) {
		PrefsStore store = new PrefsStore(context, accountId);
		// No store for the account means no config and a null result.
		if (!store.hasStore(context, accountId)) {
			return null;
		}
		
		// Blank entry names, or names the store does not contain, fall back to the "input" entry.
		if (userId == null || userId.trim().length() <= 0  || !store.contains(userId)) {
			userId = "input";
		}
		
		if (key == null || key.trim().length() <= 0) {
			key = ICON_KEY;
		}
		
		String value = store.readString(userId);
		
		try {
			// A missing field, or text that is not a JSON object, raises JSONException and yields
			// null.
			JSONObject json = new JSONObject(value);
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
    
    public static String truncateAtLastOccurrence(String template, String illegalUrl, String flag) {
		if (template == null) {
			return null;
		}
		
		// flag must occur in template, because lastIndexOf gives -1 otherwise and substring then
		// throws. The cut drops the last flag and everything after it.
		template = template.substring(0,
				template.lastIndexOf(flag, template.length()));
		if (illegalUrl != null) {
			String result = illegalUrl.substring(0,
					illegalUrl.lastIndexOf(flag, illegalUrl.length()));
			template = illegalUrl.replace(result, template);
		}
		
		return template;
	}
    
    
    /**
     * Blank or null arguments are left out of the object; a JSONException gives null instead of a
     * partly filled object.
     */
    public static JSONObject buildSellerInfo(String sellerId, String name, String customerid, String customername, String customericon) {
    	JSONObject sellerinfo = new JSONObject();
    	try {
			if (isNotBlank(sellerId)) {
				sellerinfo.put("sellerid", sellerId);
			}
			if (isNotBlank(name)) {
				sellerinfo.put("id", name);
			}
			if (isNotBlank(customerid)) {
				sellerinfo.put("name", customerid);
			}
			if (isNotBlank(customername)) {
				sellerinfo.put("imageurl", customername);
			}
			if (isNotBlank(customericon)) {
				sellerinfo.put("url", customericon);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			sellerinfo = null;
		}
    	return sellerinfo;
    }
    
    public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0) {
			return false;
		} else {
			// Any non-blank text containing "@" passes, so "a@" gives true.
			if (email.contains("@")) {
				return true;
			} else {
				return false;
			}
		}
	}
    
    public static boolean isNumeric(String str){
    	boolean isNumber = false;
    	
    	try {
			if (str == null || str.trim().length() == 0) {
				return false;
			} else {
				str = str.trim();
				// The whole trimmed text must be digits: " 42 " gives true, while "-1" and "4.2"
				// give false.
				isNumber = str.matches("[0-9]*");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
    	return isNumber;
    }
    
    /**
     * Adds each non-null attribute to the given object in place and returns that same object;
     * empty strings are still written. A JSONException keeps the keys written before it.
     */
    public static JSONObject addProductAttributes(JSONObject product, String marketprice,
			String siteprice, String score, String sizelist, String colorlist,
			String category, String brand) {
    	if (product == null) {
			return null;
		}
		
		try {
			if (marketprice != null) {
				product.put("marketprice", marketprice);
			}
			if (siteprice != null) {
				product.put("siteprice", siteprice);
			}
			if (score != null) {
				product.put("score", score);
			}
			if (sizelist != null) {
				product.put("sizelist", sizelist);
			}
			if (colorlist != null) {
				product.put("colorlist", colorlist);
			}
			if (category != null) {
				product.put("category", category);
			}
			if (brand != null) {
				product.put("brand", brand);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return product;
	}
    
    public static JSONObject putAllPairs(JSONObject jo, String... cv){
    	if(jo == null){
    		return null;
    	}
		if (cv == null || cv.length == 0) {
			return jo;
		}
		// Arguments are read as key, value pairs, and an odd count would leave a key without a
		// value, so the object is returned untouched. Example: ("a","1","b","2") adds a=1 and b=2.
		if (cv.length % 2 != 0) {
			return jo;
		}
		try {
			for (int i = 0; i < cv.length - 1; i += 2) {
				// A null key raises JSONException; pairs already put stay in the object.
				jo.put(cv[i + 0], cv[i + 1]);
			}
		} catch (JSONException jsonex) {
			jsonex.printStackTrace();
		}
    	return jo;
    }
    
    /**
     * Wraps the product as {"item": product} and returns its JSON text, or null on JSONException.
     */
    public static String toItemJson(JSONObject product) {
    	String jsString = null;
    	JSONObject item = new JSONObject();
		try {
			item.put("item", product);
			jsString = item.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsString;
	}
    
    public static String toItemsJson(List<JSONObject> products) {
    	if (products == null) {
			return null;
		}
    	JSONObject jsonObject = new JSONObject();
		try {
			JSONArray productsList = new JSONArray();
			for (JSONObject product : products) {
				productsList.put(product);
			}
			// The array is stored as its JSON text, so the result holds a quoted string such as
			// {"items":"[{...}]"} rather than a nested array.
			jsonObject.put("items", productsList.toString());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
