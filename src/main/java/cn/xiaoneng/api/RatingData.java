/*
 * Holds a text message with its style flags, color and font size.
 */
package cn.xiaoneng.api;

/**
 * 文本消息
 */
public class RatingData {
	public String text;
	public int fontSize;
	public String color;
	public boolean italic;
	public boolean bold;
	public boolean underline;
	public boolean hidden;
	public boolean isXnLink;
	public int code;
	public int resId;
}
