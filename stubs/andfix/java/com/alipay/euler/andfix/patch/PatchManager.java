package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndFix hot-patch library's PatchManager: it keeps the list of patch files it
 * is given but applies none (patching running code needs the library's native part).
 */
public class PatchManager {

    private final Context context;
    private final List<String> patches = new ArrayList<>();
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new IOException("no patch file " + path);
        }
        patches.add(path);
    }

    public void removeAllPatch() {
        patches.clear();
    }
}
