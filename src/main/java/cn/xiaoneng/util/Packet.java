/*
 * Wraps a JSON message made of a "method" string and a "params" array. The string constructor
 * parses incoming text and fills method and params. The other three build outgoing packets, set
 * only json, and leave getMethod and getParams null. toString needs json to be non-null, so null
 * or empty input to the parsing constructor leaves it unusable.
 */
package cn.xiaoneng.util;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Packet {
	private JSONObject json = null;
	private String method = null;
	private JSONArray params = null;
	
	/**
	 * getString and getJSONArray throw when a key is missing. The exception is caught, so method
	 * can be set while params stays null.
	 */
	public Packet(String json_str) {	
		try {
			JSONArray p = null;
			if (json_str!=null&&json_str.length()>0) {
                json = new JSONObject(json_str);
			}
	        if (json!=null) {
                method = json.getString("method");
                p = json.getJSONArray("params");
	        if (p!=null) {
                params = p;              
			}
	        }	
		} catch (Exception ex) {
			ex.printStackTrace();
		}      
	}
	
	/**
	 * method is left out when it is null or empty, and params is stored as given.
	 */
	public Packet(String method, JSONArray params) {	
		try {
			String m = method;
			json = new JSONObject();
	        if (json!=null) {
                if (m!=null&&m.length()>0) {
                    json.put("method", m);
				}
                json.put("params", params);
	        }	
		} catch (Exception ex) {
			ex.printStackTrace();
		}      
	}

	/**
	 * Wraps one string as a one-element array: ("m","x") gives {"method":"m","params":["x"]}.
	 */
	public Packet(String m, String p) {	
		try {
			 String[] ps = {p};
			json = new JSONObject();
	        if (json!=null) {
                if (m!=null&&m.length()>0) {
                    json.put("method", m);
				}
                json.put("params", new JSONArray(Arrays.asList(ps)));
	        }	
		} catch (Exception ex) {
			ex.printStackTrace();
		}      
	}

	public Packet(String m, String [] p) {	
		try {
	        json = new JSONObject();
	        if (json!=null) {
	            if (m!=null&&m.length()>0) {
	                json.put("method", m);
				}
	            json.put("params", new JSONArray(Arrays.asList(p)));
		    }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getMethod() {
		return method;
	}
	
	public JSONArray getParams() {
		return params;
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public String toString() {
        return json.toString();
	}
}
