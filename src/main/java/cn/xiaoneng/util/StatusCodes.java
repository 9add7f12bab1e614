/*
 * Integer status constants numbered 0 to 2: idle, active and closed.
 */
package cn.xiaoneng.util;

public class StatusCodes {
	public static final int STATUS_IDLE = 0;	
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_CLOSED = 2;
}
