/*
 * Holds the leave-message form that ChatActivity fills and hands to SessionListener.setListener.
 */
package cn.xiaoneng.api;

/**
 * 留言表单
 */
public class Listener {
	/**
	 * ChatActivity copies the raw field texts here; only the content is checked for being
	 * non-blank.
	 */
	public String name;
	public String tel;
	public String email;
	public String content;
	public String parentPageTitle;
	public String parentPageUrl;
}
