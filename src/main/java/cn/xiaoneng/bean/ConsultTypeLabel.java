/*
 * Represents one consult type inside a ConsultTypeGroup: an id, its text and its level.
 */
package cn.xiaoneng.bean;

/**
 * 咨询类型
 */
public class ConsultTypeLabel {
	private String labelID;
	private String consult;
	private int level;

	public String getLabelID() { return labelID; }
	public void setLabelID(String labelID) { this.labelID = labelID; }
	public String getConsult() { return consult; }
	public void setConsult(String consult) { this.consult = consult; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
}
