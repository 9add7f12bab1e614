/*
 * Named HTTP status values; HttpClient compares responses against CODE_200 only.
 */
package cn.xiaoneng.http;

public class StatusCodes {

	public static final int CODE_100 = 100;
	public static final int CODE_200 = 200;

}
