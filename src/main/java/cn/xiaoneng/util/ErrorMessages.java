/*
 * Maps error codes to user-facing Chinese messages through one lazily built shared instance.
 * getInstance builds the table on first use, and getMessage then looks codes up in it, passing
 * through any text it cannot map. The public constants are some of the keys in that table.
 */
package cn.xiaoneng.util;

import java.util.HashMap;

public class ErrorMessages {

	public static final String CODE_CONNECTING = "00099";
	public static final String CODE_LOGIN_TIMEOUT = "10009";
	public static final String CODE_CLIENT_VERSION_MISMATCH = "100091";
	public static final String CODE_CONNECTION_ERROR = "00000";
	public static final String CONNECTION_EXCEPTION = "10000";
	public static final String LOGIN_EXCEPTION = "10004";

	/**
	 * Filled once in the constructor and only read after that.
	 */
	private HashMap<String, String> messages = null;
	private static ErrorMessages instance;
	private ErrorMessages(){
		messages = new HashMap<String, String>();
		
		messages.put(CONNECTION_EXCEPTION, "与服务器连接出现异常，请重新登录！");
		messages.put("10001", "当前使用的软件版本过低，请立即升级！");
		messages.put("10002", "该用户不存在！");
		messages.put("10003", "密码验证失败，可能由于未区分大小写！");
		messages.put(LOGIN_EXCEPTION, "登录异常，请稍后重试！");
		messages.put("10005", "该用户在其他地方登录！");
		messages.put("10006", "该用户已经被禁用，请联系管理员！");
		messages.put("100071", "获取服务器地址失败(100071)");
		messages.put("100072", "获取服务器地址失败(100072)");
		messages.put("100073", "获取服务器地址失败(100073)");
		messages.put("100074", "获取服务器地址失败(100074)");
		messages.put("100075", "获取服务器地址失败(100075)");
		messages.put("100076", "获取服务器地址失败(100076)");
		messages.put("100077", "获取服务器地址失败(100077)");
		messages.put("100078", "获取服务器地址失败(100078)");
		messages.put("100079", "获取服务器地址失败，可能由于企业账号输入错误！");
		messages.put("100081", "连接服务器失败，参数传输错误(100081)");
		messages.put("100082", "连接服务器失败，参数传输错误(100082)");
		messages.put("100083", "连接服务器失败，参数传输错误(100083)");
		messages.put("100084", "连接服务器失败，参数传输错误(100084)");
		messages.put(CODE_LOGIN_TIMEOUT, "登录超时，请重新登录！");
		messages.put(CODE_CLIENT_VERSION_MISMATCH, "登录异常，您使用的客户端版本与后台服务不匹配。");
		messages.put("100092", "登录超时，请稍后重试！");
		// CODE_CONNECTION_ERROR shares its message text with CONNECTION_EXCEPTION.
		messages.put(CODE_CONNECTION_ERROR, "与服务器连接出现异常，请重新登录！");
		messages.put(CODE_CONNECTING, "正在连接服务器！");
		
		messages.put("dh_error_10000", "用户名或密码错误，请重试！");
		messages.put("dh_error_10001", "用户名错误，请重试！");
		
		messages.put("30001", "更新地址出错，请联系管理员！（30001）");
		messages.put("300021", "可能由于网络原因，加载更新文件出错！（300021）");
		messages.put("300022", "加载更新文件出错，请您联系管理员或手动更新！（300022）");
		messages.put("30003", "解析更新文件出错了，请您联系管理员！(30003)");
		messages.put("30004", "您的磁盘空间不足，请清理后再进行安装！（30004）");
		messages.put("30005", "启动安装程序失败，请手动安装！（30005）");
		messages.put("30006", "下载文件出错，请手动升级!（30006）");
		messages.put("30007", "下载文件出错，请手动升级!（30007）");
		messages.put("30008", "手动升级失败，请联系管理员！（30008）");
	}
	
	/**
	 * Builds the table on the first call and returns that same instance after that.
	 */
	public static ErrorMessages getInstance(){
		if(instance == null){
			instance = new ErrorMessages();
		}
		return instance;
	}
	
	public String getMessage(String errorKey){
		if(errorKey != null){
			
			String msg = "";
			// Text containing "网站" is taken as a message already and returned unchanged.
			if(errorKey.indexOf("网站") >= 0)
			{
				msg = errorKey;
			}
			else{
				msg = messages.get(errorKey);
			}
			// A code with no entry is returned as given, so "99999" gives "99999"; a null key
			// gives the fixed "未知错误" text.
			if(msg != null)
				errorKey = msg;
		} else {
			errorKey = "未知错误";
		}
		return errorKey;
	}
}
