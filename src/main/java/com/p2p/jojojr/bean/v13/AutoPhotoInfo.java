/*
 * Holds three strings (Title, Content and Time) behind plain accessors. Time is kept as text, so
 * any parsing is left to callers, and toString quotes all three.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class AutoPhotoInfo extends Bean {

	private String Title;
	private String Content;
	private String Time;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String value) {
		this.Title = value;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String value) {
		this.Content = value;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String value) {
		this.Time = value;
	}

	@Override
	public String toString() {
		return "AutoPhotoInfo{" +
				"Title='" + Title + '\'' +
				", Content='" + Content + '\'' +
				", Time='" + Time + '\'' +
				'}';
	}
}
