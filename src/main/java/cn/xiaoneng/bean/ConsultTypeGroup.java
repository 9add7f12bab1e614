/*
 * Forms a tree node of consult types: each group holds its subgroups and its labels at a level.
 * Both lists are null until set, and the getters hand out the stored list itself, so changes
 * through them change the group.
 */
package cn.xiaoneng.bean;

import java.util.ArrayList;

/**
 * 咨询类型分组
 */
public class ConsultTypeGroup {
	private String groupID;
	private String groupName;
	private int level;
	/**
	 * Child groups have the same type, so the nesting can be of any depth.
	 */
	private ArrayList<ConsultTypeGroup> groupList;
	private ArrayList<ConsultTypeLabel> labelList;

	public String getGroupID() { return groupID; }
	public void setGroupID(String groupID) { this.groupID = groupID; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public ArrayList<ConsultTypeGroup> getGroupList() { return groupList; }
	public void setGroupList(ArrayList<ConsultTypeGroup> groupList) { this.groupList = groupList; }
	public ArrayList<ConsultTypeLabel> getLabelList() { return labelList; }
	public void setLabelList(ArrayList<ConsultTypeLabel> labelList) { this.labelList = labelList; }
}
