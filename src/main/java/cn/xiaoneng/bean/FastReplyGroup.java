/*
 * Groups quick replies under an id and name. The stored list is handed out as is, not copied, and
 * is null until set.
 */
package cn.xiaoneng.bean;

import java.util.ArrayList;

/**
 * 快捷回复分组
 */
public class FastReplyGroup {
	private String groupID;
	private String groupName;
	private ArrayList<FastReplyLabel> list;
	/**
	 * Kept as a string exactly as given; it is never checked against the list's size.
	 */
	private String total;

	public String getGroupID() { return groupID; }
	public void setGroupID(String groupID) { this.groupID = groupID; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public ArrayList<FastReplyLabel> getList() { return list; }
	public void setList(ArrayList<FastReplyLabel> list) { this.list = list; }
	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }
}
