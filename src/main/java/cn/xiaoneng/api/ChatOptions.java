/*
 * Carries the parameters for opening a chat window: window class, agent and title, start page,
 * referrer, head image and custom content. GoodsInfo holds the product shown with the chat.
 */
package cn.xiaoneng.api;

/**
 * 打开聊窗时的参数(聊窗类名、商品信息、起始页等)
 */
public class ChatOptions {

	public String chatWindowClassName;
	public String customerContent;
	public String erpParam;
	public String headUrl;
	public String headLocalDir;
	public int clickUrlToShowType;

	public String destId;
	public String title;
	public String startPageUrl;
	public String startPageTitle;
	public String ref;
	public int anonymous;

	/**
	 * Created with the options, so callers can set product fields without creating it first.
	 */
	public GoodsInfo goodsInfo = new GoodsInfo();

	/**
	 * 商品信息
	 */
	public static class GoodsInfo {
		public int appGoodsInfoType;
		public int clientGoodsInfoType;
		public int clickToShowType;
		public String goodsId;
		public String goodsName;
		public String goodsPrice;
		public String goodsImage;
		public String goodsUrl;
		public String goodsShowUrl;
		public String itemParam;
	}
}
