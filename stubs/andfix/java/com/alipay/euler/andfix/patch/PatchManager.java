package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndFix's PatchManager (the hot-patch library, not served by any registry): it keeps
 * the list of patch files it is given for the app version, and applies nothing.
 */
public class PatchManager {

	private final Context context;
	private String appVersion;
	private final List<File> patches = new ArrayList<File>();

	public PatchManager(Context context) {
		this.context = context;
	}

	public void init(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * loadPatch is empty in this stub, while AndFix's loadPatch applies the patches it has loaded.
	 */
	public void loadPatch() {
	}

	public void addPatch(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			throw new IOException("patch not found: " + path);
		}
		patches.add(file);
	}

	public void removeAllPatch() {
		patches.clear();
	}
}
