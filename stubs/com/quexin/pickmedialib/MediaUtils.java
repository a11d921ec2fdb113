// Stand-in for the pickmedialib library: finds media files on storage, MediaStore upkeep, time text.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaUtils {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "m4v", "webm", "ts");
    private static final List<String> PICTURE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma");

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, Environment.getExternalStorageDirectory(), VIDEO, true, callback);
    }

    public static void loadVideos(Activity activity, String folder, LoadMediaCallback callback) {
        load(activity, new File(folder), VIDEO, true, callback);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, Environment.getExternalStorageDirectory(), PICTURE, false, callback);
    }

    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        load(activity, Environment.getExternalStorageDirectory(), AUDIO, true, callback);
    }

    // Scans on a worker thread, newest first, and answers on the main thread.
    private static void load(Activity activity, File root, List<String> exts, boolean timed, LoadMediaCallback callback) {
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            scan(root, exts, files);
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            ArrayList<MediaModel> list = new ArrayList<>();
            for (File f : files) {
                list.add(new MediaModel(f.getName(), f.getAbsolutePath(), timed ? duration(f.getAbsolutePath()) : "00:00"));
            }
            activity.runOnUiThread(() -> callback.callback(list));
        }).start();
    }

    private static void scan(File dir, List<String> exts, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String name = f.getName();
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, exts, out);
            } else if (exts.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US))) {
                out.add(f);
            }
        }
    }

    private static String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null) return updateTime2((int) Long.parseLong(ms));
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return "00:00";
    }

    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void deleteVideo(Context context, String path) {
        delete(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deletePicture(Context context, String path) {
        delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deleteAudio(Context context, String path) {
        delete(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }

    // Removes the MediaStore row for that file; a refused delete leaves the row alone.
    private static void delete(Context context, Uri uri, String path) {
        try {
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception ignored) {
        }
    }

    // Milliseconds -> "mm:ss".
    public static String updateTime2(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTimeUnit1(String prefix, int end, int start) {
        return prefix + (end - start) + "秒";
    }
}
