/*
 * Static helpers that turn XML text into flat String maps with the Android pull parser, test
 * content for fixed marker substrings, check message ids, shorten underscore-separated keys, map
 * numeric codes to label text, and read or convert screen measurements through DisplayMetrics. The
 * methods do not depend on each other. Only getScreenSize keeps state, in a static cache.
 */
package cn.xiaoneng.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

	/**
	 * Cached width and height; both zero means not yet measured.
	 */
	private static int[] screenSize = new int[2];

	/**
	 * 解析惯例xml
	 * 
	 * @param encode
	 * @param inputXML
	 * @param is
	 * @return
	 */
	public static Map<String, String> parseXml(String encode, String inputXML, InputStream is) {
		Map<String, String> map = null;
		// A blank encode returns null before any input is read.
		if (encode == null || encode.trim().length() == 0) {
			return null;
		}

		// Non-blank inputXML takes priority over the passed stream.
		if (inputXML != null && inputXML.trim().length() != 0) {
			is = new ByteArrayInputStream(inputXML.getBytes());
		}
		if (is != null) {
			map = new HashMap<String, String>();
			// 获取pull解析对象
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				// 用pull解析对象解析输入流
				xmlPullParser.setInput(is, "utf-8");

				// 获取xml文件开始的标签，如<china>
				xmlPullParser.nextTag();

				/*
				 * 如果存在下一个标签（即<china>下面的标签）则执行循环体
				 */
				while (xmlPullParser.nextTag() == XmlPullParser.START_TAG) {
					// 将每个步骤所获取的标签及标签数据放入map用于返回
					map.put(xmlPullParser.getName(), xmlPullParser.nextText());
					// nextText normally leaves the parser on the child's END_TAG; the following
					// nextTag reaches the next sibling or the root's end tag, which ends the loop.
					// For <r><a>1</a><b>2</b></r> the map is {a=1, b=2}. On a parse error the
					// entries read so far are returned.
					if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
						xmlPullParser.nextTag();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when there is no usable input.
		return map;
	}

	/**
	 * 解析消息xml
	 * 
	 * @param xml
	 * @return
	 */
	public static Map<String, String> parseMessage(String xml) {

		// Escapes bare ampersands so they don't stop parsing; existing entities are left as they are.
		xml = xml.replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
		int eventType = 0;
		Map<String, String> params = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		// Duplicate tags or attributes overwrite earlier keys in params.
		ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(xml.getBytes());
		try {
			parser.setInput(xmlInputStream, "utf-8"); // 设置输入流 并指明编码方式
			eventType = parser.getEventType();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				/**
				 * 如果节点名字是"msg",保存其全部属性，type不为5时再保存节点内容
				 */
				if ("msg".equals(parser.getName()))
					try {

						for (int i = 0; i < parser.getAttributeCount(); i++) {
							params.put(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
						String type = params.get("type");
						// A missing type makes parseInt throw; the attributes are kept but the
						// text is not. Otherwise the body text is stored under the key "msg".
						if (Integer.parseInt(type) != 5) {
							params.put(parser.getName(), parser.nextText());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				/**
				 * 如果节点名字是"msgtype",保存该节点的字符串
				 */
				if ("msgtype".equals(parser.getName())) {
					try {
						params.put(parser.getName(), parser.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				/**
				 * 如果节点名字是"evaluate" ,解析evaluate节点
				 */
				if ("evaluate".equals(parser.getName())) {
					try {
						params.put(parser.getName(), parser.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case XmlPullParser.END_TAG:

			}
			try {
				eventType = parser.next();
			} catch (Exception e) {
				e.printStackTrace();
				// A parse error ends the loop and returns whatever was collected so far.
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
		return params;
	}

	/**
	 * 判断消息内容中是否含有_ISME9754_标记
	 * 
	 * @param content
	 * @return
	 */
	public static boolean hasIsmeMarker(String content) {
		if (content == null)
			return false;

		// "_ISME9754_T2D_" contains "_ISME9754_", so content with the T2D marker also passes this
		// check.
		if (content.contains("_ISME9754_"))
			return true;
		else
			return false;
	}

	/**
	 * 判断消息内容中是否含有_ISME9754_T2D_标记
	 * 
	 * @param content
	 * @return
	 */
	public static boolean hasT2dMarker(String content) {
		if (content == null)
			return false;

		if (content.contains("_ISME9754_T2D_"))
			return true;
		else
			return false;
	}

	/**
	 * 判断消息内容中是否含有_ISME9754_标记，但没有_ISME9754_T2D_标记
	 * 
	 * @param content
	 * @return
	 */
	public static boolean hasIsmeMarkerOnly(String content) {
		boolean ret = false;
		if (content != null) {
			boolean hasIsme = content.contains("_ISME9754_");
			boolean hasT2d = content.contains("_ISME9754_T2D_");
			if (hasIsme && !hasT2d)
				ret = true;
		}
		return ret;
	}

	/**
	 * 消息id是否可用(非空)
	 */
	public static boolean isValidMessageId(String msgId) {
		return msgId != null && msgId.trim().length() != 0;
	}

	/**
	 * 取Key中以"_"分隔的前两段，重新以"_"连接
	 */
	public static String extractSessionKey(String alarmKey) {
		String sKey = null;
		int separator = 0;
		try {
			if (alarmKey != null && alarmKey.trim().length() != 0) {
				// For "a_b_c": sKey is "a", sNewKey is "b_c", and the result is "a_b". With one
				// underscore ("a_b"), substring(0, -1) throws and "a" is returned. With none, the
				// method returns null.
				sKey = alarmKey.substring(0, alarmKey.indexOf("_"));
				String sNewKey = alarmKey.substring(alarmKey.indexOf("_") + 1);
				separator = sNewKey.indexOf("_");
				sNewKey = sNewKey.substring(0, separator);
				sKey += ("_" + sNewKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sKey;
	}

	/**
	 * @param statusFlag
	 * @return
	 */
	public static String getProblemStatusText(int statusFlag) {
		// Codes other than 10, 20 and 30 give an empty string.
		if (statusFlag == 20) {
			return "跟进中";
		} else if (statusFlag == 10) {
			return "未解决";
		} else if (statusFlag == 30) {
			return "已解决";
		} else {
			return "";
		}
	}

	/**
	 * @param evaluateFlag
	 * @return
	 */
	public static String getSatisfactionText(int evaluateFlag) {
		// Codes outside 1 to 5 give an empty string.
		if (evaluateFlag == 5)
			return "非常满意";
		else if (evaluateFlag == 4)
			return "满意";
		else if (evaluateFlag == 3)
			return "一般";
		else if (evaluateFlag == 2)
			return "不满意";
		else if (evaluateFlag == 1)
			return "非常不满意";
		else
			return "";
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param activity
	 * @return
	 */
	public static int[] getScreenSize(Context activity) {
		// Measured once; later calls return the cache even when passed a different Context.
		if ((screenSize[0] == 0) && (screenSize[1] == 0)) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			screenSize[0] = screenWidth;
			screenSize[1] = screenHeight;
		}
		// Returns the shared cached array, so changing it changes later results.
		return screenSize;
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds non-negative results to the nearest whole number. With density 2.0,
		// 10.3 dp becomes 20.6 + 0.5, which truncates to 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// With density 1.5, 25 px becomes 16.67 + 0.5, which truncates to 17.
		return (int) (pxValue / scale + 0.5f);
	}
}
