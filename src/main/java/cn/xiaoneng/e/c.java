package cn.xiaoneng.e;

import cn.xiaoneng.api.ChatOptions;

/**
 * The app's short name for {@link ChatOptions}; a.a and a.b are the goods card's app and client
 * show types (0 = no goods card).
 */
public class c extends ChatOptions {

	public final g a = new g();

	public static class g {
		public int a;
		public int b;
	}

	public ChatOptions toChatOptions() {
		goodsInfo.appGoodsInfoType = a.a;
		goodsInfo.clientGoodsInfoType = a.b;
		return this;
	}
}
