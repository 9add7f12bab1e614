/*
 * Holds a structured message such as a rating. Which fields matter depends on type: a rating (53)
 * uses score, problemId, proposal and the two text fields.
 */
package cn.xiaoneng.api;

/**
 * 结构化消息(评价、邀请评价、商品、页面、转接等)
 */
public class OrderData {
	/**
	 * ValuationActivity sets 53 here to mark a rating.
	 */
	public int type;
	public int score;
	public int problemId;
	public int mode;
	public int evalType;
	public int ratingMin;
	public int ratingMax;
	public String proposal;
	public String avatarUrl;
	public String shopDesc;
	public String shopName;
	public String shopUrl;
	public String shopIcon;
	public String itemId;
	public String goodsUrl;
	public String shopTag;
	public String ownerName;
	public String inviteText;
	public boolean received;
	public boolean downloaded;
}
