/*
 * Constant holder: four string codes plus two integer modes, default 0 and trial 1.
 */
package cn.xiaoneng.util;

public final class SessionModes{
	public static final String CODE_10000	= "10000";
	public static final String CODE_10001	= "10001";
	public static final String CODE_20000	= "20000";
	public static final String CODE_30000	= "30000";
	public static final int	MODE_DEFAULT	= 0;
	public static final int	MODE_TRIAL		= 1;
}
