/*
 * Represents one quick reply: an id and the reply text.
 */
package cn.xiaoneng.bean;

/**
 * 快捷回复
 */
public class FastReplyLabel {
	private String labelID;
	private String response;

	public String getLabelID() { return labelID; }
	public void setLabelID(String labelID) { this.labelID = labelID; }
	public String getResponse() { return response; }
	public void setResponse(String response) { this.response = response; }
}
