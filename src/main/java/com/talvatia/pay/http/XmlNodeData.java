/*
 * Holds a gateway XML reply flattened into element name and text; put is package-private, so only
 * code in the http package fills it.
 */
package com.talvatia.pay.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关XML应答：元素名到文本
 */
public final class XmlNodeData {

	private final Map<String, String> nodes = new HashMap<String, String>();

	void put(String tagName, String text) {
		// A repeated tag name keeps only its last text.
		nodes.put(tagName, text);
	}

	/** 元素文本，元素不存在时为null */
	public String getText(String tagName) {
		return nodes.get(tagName);
	}
}
