/*
 * Holds one named parameter of a single type: string, int, long, Boolean or File. Each constructor
 * creates only the map for its value type and puts the pair in it, leaving the other four maps
 * null, so a caller finds the held type by checking which getter returns non-null. Getters return
 * the live maps, so changes made through them show in the bundle.
 */
package cn.xiaoneng.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ParamBundle {
	
	/**
	 * Package-visible, so other code in cn.xiaoneng.util can read or replace these maps directly.
	 */
	Map<String, String> stringMap = null;
	Map<String, Integer> intMap = null;
	Map<String, Long> longMap = null;
	Map<String, Boolean> booleanMap = null;
	Map<String, File> fileMap = null;

	public ParamBundle(String name, String value) {
		stringMap = new HashMap<String, String>();
		stringMap.put(name, value);
	}

	public ParamBundle(String name, int value) {
		intMap = new HashMap<String, Integer>();
		intMap.put(name, value);
	}

	public ParamBundle(String name, long value) {
		longMap = new HashMap<String, Long>();
		longMap.put(name, value);
	}

	/**
	 * Takes a boxed Boolean, so a null value can be stored.
	 */
	public ParamBundle(String name, Boolean value) {
		booleanMap = new HashMap<String, Boolean>();
		booleanMap.put(name, value);
	}

	public ParamBundle(String name, File file) {
		fileMap = new HashMap<String, File>();
		fileMap.put(name, file);
	}
	
	public Map<String, String> getStringMap() {
		return stringMap;
	}

	public Map<String, Integer> getIntMap() {
		return intMap;
	}

	public Map<String, Long> getLongMap() {
		return longMap;
	}

	public Map<String, Boolean> getBooleanMap() {
		return booleanMap;
	}

	public Map<String, File> getFileMap() {
		return fileMap;
	}

}
