/*
 * Declares the SDK's settings and permission calls plus visitor-trail reporting. startAction takes
 * a full VisitData, while each named startAction* call takes the fields one by one: none for the
 * plain ones, an order id and price for the order steps, and title, url, cs_url and item id for
 * the *Page ones.
 */
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.xiaoneng.api.VisitData;

/**
 * Settings, permissions and visitor-trail API.
 */
public interface SdkUtilsApi {
	/**
	 * Takes the request code that the result comes back under, plus one or more permission names.
	 */
	int requestPermissions(Activity context, int requestCode, String... permission);
	void setSkillEnabled(boolean enableSkill);
	void setHeadIconCircle(Context context, boolean show);
	void setCloseChatSessionTime(int delay);
	List<Map<String, Object>> getSettingInfoList();
	void setShowVideo(boolean show);
	int startAction(VisitData tracein);
	int startActionHome();
	int startActionGoodsList();
	int startActionGoodsDetail();
	int startActionShoppingCart();
	int startActionOrder(String orderid, String orderprice);
	int startActionPay(String orderid, String orderprice);
	int startActionPaySuccess(String orderid, String orderprice);
	int startActionHomePage(String title, String url, String cs_url);
	int startActionGoodsListPage(String title, String url, String cs_url, String itemid);
	int startActionGoodsDetailPage(String title, String url, String cs_url, String itemid);
	int startActionShoppingCartPage(String title, String url, String cs_url, String itemid);
	int startActionOrderPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice);
	int startActionPayPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice);
	int startActionPaySuccessPage(String title, String url, String cs_url, String itemid, String orderid, String orderprice);
}
