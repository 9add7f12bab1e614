/*
 * Process-wide singleton that chooses the payment gateway. The base URL and RSA public key are
 * read from Java system properties on every call, and a release flag switches the URL to the
 * release property.
 */
package com.talvatia.pay.http;

/**
 * 支付网关环境：测试/生产（MIS release）开关、网关地址与网关RSA公钥<br>
 * 地址与公钥取自设置（系统属性 {@link #KEY_URL}、{@link #KEY_RELEASE_URL}、{@link #KEY_RSA_PUBLIC_KEY}）
 */
public final class HttpEnvironment {

	public static final String KEY_URL = "talvatia.pay.url";
	public static final String KEY_RELEASE_URL = "talvatia.pay.release_url";
	public static final String KEY_RSA_PUBLIC_KEY = "talvatia.pay.rsa_public_key";

	/** 未设置时的网关地址：本机的网关 */
	private static final String DEFAULT_URL = "http://127.0.0.1:18090/";

	private static HttpEnvironment instance;

	private boolean misRelease = false;

	/**
	 * Created lazily under the class lock. The release flag is a plain field, so all callers share
	 * one setting.
	 */
	public static synchronized HttpEnvironment getInstance() {
		if (instance == null) {
			instance = new HttpEnvironment();
		}
		return instance;
	}

	public boolean isMisReleaseEnabled() {
		return misRelease;
	}

	public void setMisReleaseEnabled(boolean isRelease) {
		this.misRelease = isRelease;
	}

	/** 当前环境的网关地址，以 / 结尾 */
	public String getBaseUrl() {
		String url = System.getProperty(KEY_URL, DEFAULT_URL);
		// With release off, the result is the url property or the default. With release on, it is
		// the release property, falling back to that same value, so setting only the url property
		// covers both modes.
		return misRelease ? System.getProperty(KEY_RELEASE_URL, url) : url;
	}

	/** 网关RSA公钥（X.509, Base64） */
	public String getRsaPublicKey() {
		// Returns an empty string when the property is unset.
		return System.getProperty(KEY_RSA_PUBLIC_KEY, "");
	}
}
