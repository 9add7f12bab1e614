/*
 * Keeps only a loaded flag in a lazily made singleton: ensureLoaded and flush set it, clear resets
 * it. No other setting is stored.
 */
package cn.xiaoneng.config;

/**
 * SDK的运行配置缓存: 登录、轨迹后写回, 会话销毁时清除, 消息状态更新前载入。
 * 这里没有要额外保存的配置, 三个调用只记录状态。
 */
public class SdkConfig {

	private static SdkConfig instance = null;

	private boolean loaded = false;

	/**
	 * Synchronized, so two threads asking first at the same time still share one instance.
	 */
	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void ensureLoaded() {
		loaded = true;
	}

	public void flush() {
		loaded = true;
	}

	public void clear() {
		loaded = false;
	}
}
