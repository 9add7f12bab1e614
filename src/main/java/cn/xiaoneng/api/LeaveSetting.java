/*
 * Describes one leave-form field: its title and its required and shown flags.
 */
package cn.xiaoneng.api;

/**
 * 留言表单的一项设置
 */
public class LeaveSetting {
	public String title;
	public int required;
	public int show;
}
