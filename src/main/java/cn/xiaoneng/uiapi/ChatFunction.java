/*
 * A plain field holder that callers fill; nothing here checks or defaults its fields.
 */
package cn.xiaoneng.uiapi;

/**
 * One entry of the chat screen's "more" panel: its name, icon and the activity it opens.
 */
public class ChatFunction {
	public EPlusFunctionType type;
	public String name;
	public Class<?> activityClass;
	public int iconRes;
}
