/*
 * Holds one visit-trail entry: page title, URL and referrer, order data and the visitor's VIP
 * flag.
 */
package cn.xiaoneng.api;

/**
 * 访客轨迹
 */
public class VisitData {
	public String ttl;
	public String url;
	public String sellerId;
	public String ref;
	public String orderId;
	public String orderPrice;
	public String ntalkerParam;
	public int isVip;
}
