// Stand-in for the pickmedialib library: file naming, copy, move and delete helpers.
package com.quexin.pickmedialib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    public static String getRandomFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (new Random().nextInt(9000) + 1000);
    }

    public static boolean delFile(String path) {
        File f = new File(path);
        return f.isFile() && f.delete();
    }

    public static boolean delFile1(String path) {
        return delFile(path);
    }

    public static boolean copyFiles(String src, String dst) {
        File out = new File(dst);
        // Copying a file onto itself would empty it.
        if (out.getAbsoluteFile().equals(new File(src).getAbsoluteFile())) return false;
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean copyFolder(String src, String dst) {
        File[] children = new File(src).listFiles();
        if (children == null || !(new File(dst).isDirectory() || new File(dst).mkdirs())) return false;
        boolean ok = true;
        for (File f : children) {
            String target = dst + "/" + f.getName();
            ok &= f.isDirectory() ? copyFolder(f.getPath(), target) : copyFiles(f.getPath(), target);
        }
        return ok;
    }

    public static boolean moveFile(File src, String dstPath) {
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        if (src.renameTo(dst)) return true;
        if (src.isDirectory()) {
            return copyFolder(src.getPath(), dstPath) && deleteDirectory(src.getPath());
        }
        return copyFiles(src.getPath(), dstPath) && src.delete();
    }

    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) return false;
        for (File f : children) {
            if (f.isDirectory()) deleteDirectory(f.getPath());
            else f.delete();
        }
        return dir.delete();
    }

    public static String getModifiedTime(String path) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(new File(path).lastModified()));
    }
}
