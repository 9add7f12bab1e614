/*
 * Prepares a payment SDK bundle on the device and offers small file helpers. installSdkFromAssets
 * drives the main path: copyAssetTo writes the bundled archive named by getSdkZipName into the
 * directory from getFilesDirPath, then the archive is extracted into getSdkDirPath and removed.
 * The path helpers return strings ending in "/" so callers can append a file name directly.
 * Separate helpers check whether a file exists, read a UTF-8 text file into one string and compare
 * dotted version strings.
 */
package com.talvatia.pay.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PayFileUtils {
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }


    /**
     * Copies the bundled SDK archive out of the assets and extracts it; the archive is deleted once extracted.
     */
    public static boolean installSdkFromAssets(Context context) {
        boolean result = false;
        try {
            // The copy and the File below must use the same directory and name, because the
            // archive is found again by joining the two.
            copyAssetTo(context, getSdkZipName(), getFilesDirPath(context));
            File file = new File(getFilesDirPath(context) + getSdkZipName());
            boolean b = ZipUtil.unzip(file, getSdkDirPath(context));
            // An IOException from the copy skips this block, so the method returns false and the
            // archive is not deleted.
            if (b) {
                file.delete();
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Uses the parent of the app's files directory, not the files directory itself, and appends a
     * trailing slash so a file name can be concatenated directly.
     */
    public final static String getFilesDirPath(Context context) {
        return context.getFilesDir().getParent() + "/";
    }


    public final static String getSdkDirPath(Context context) {
        return context.getFilesDir().getParent() + "/" + "mobilepaysdk" + "/";
    }


    public final static String getSdkZipName() {
        return "mobilepaysdk.zip";
    }


    /**
     * outPath must end with a separator because it is joined to fileName by plain concatenation;
     * the asset is copied in 1 KB chunks and an existing target file is overwritten.
     */
    public static void copyAssetTo(Context context, String fileName, String outPath) throws IOException {
        String savePath = outPath + fileName;
        OutputStream myOutput = new FileOutputStream(savePath);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput = context.getAssets().open(fileName);
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myInput.close();
        myOutput.close();
    }


    @SuppressWarnings("resource")
    public static void unzipFile(File zipFile, String outDir) throws IOException {
        InputStream is;
        String zippath;
        Log.e("check", "unZipFiles  = " + outDir);
        File dir = new File(outDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<?> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            zippath = ze.getName();
            is = zfile.getInputStream(ze);
            int readLen = 0;
            // Each entry is written under outDir by concatenation, so outDir needs a trailing
            // slash; any asterisk in the resulting path becomes a slash.
            String outPath = (outDir + zippath).replaceAll("\\*", "/");
            // Creating the parent of outPath also handles directory entries: for an entry named
            // res/ the path ends in a slash, so its parent is the res directory itself, which is
            // then skipped below as a directory.
            File f = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            if (!f.exists()) {
                f.mkdirs();
            }
            File dirs = new File(outPath);
            if (dirs.isDirectory()) {
                continue;
            }
            OutputStream out = new FileOutputStream(outPath);
            while ((readLen = is.read(buf)) > 0) {
                out.write(buf, 0, readLen);
                out.flush();
            }
            is.close();
            out.close();
        }
        zfile.close();
    }


    /**
     * Reads bathPath + fileName as UTF-8 and joins lines with no separator, so a file holding a, a
     * line break and b gives "ab"; if reading fails, the text read so far is returned, or an empty
     * string if nothing was read.
     */
    public static String readFileText(String bathPath, String fileName) {
        String Path = bathPath + fileName;
        System.out.println("Path===  " + Path);
        String Result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(Path), "UTF-8"));
            String lineTxt = null;
            while ((lineTxt = reader.readLine()) != null) {
                Result += lineTxt;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }


    /**
     * Compares two versions part by part as integers; an empty version counts as "0".
     */
    public static boolean isVersionGreater(String versionNew, String versionOld) {
        if (TextUtils.isEmpty(versionNew)) {
            versionNew = "0";
        }
        if (TextUtils.isEmpty(versionOld)) {
            versionOld = "0";
        }
        // Parts are compared by position, with a missing part counted as 0. A non-numeric part
        // throws NumberFormatException.
        String[] newParts = versionNew.split("\\.");
        String[] oldParts = versionOld.split("\\.");
        // Example: 1.2.10 against 1.2.9 first differs at index 2, where 10 > 9, so the result is
        // true; versions that are equal part by part fall through to false.
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int newInt = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
            int oldInt = i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0;
            if (newInt != oldInt) {
                return newInt > oldInt;
            }
        }
        return false;
    }
}
