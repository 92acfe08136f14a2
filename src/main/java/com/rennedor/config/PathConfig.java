/*
 * Builds the gallery lists by scanning one directory: photos are .jpg files, videos are .mp4 files
 * plus recording folders. Every list is sorted newest first by modification time, and the root
 * comes from the storage choice that Apps restores at startup.
 */
package com.rennedor.config;

import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Storage paths of the photos and videos, and the gallery's file lists.
 */
public class PathConfig {
    public enum SdcardSelector {
        BUILT_IN, EXTERNAL
    }

    /**
     * Read by getRootPath; Apps sets it from the saved choice at startup.
     */
    public static SdcardSelector sdcardItem = SdcardSelector.BUILT_IN;

    /**
     * Root of the chosen storage; null when EXTERNAL is chosen and no removable card exists.
     */
    public static String getRootPath() {
        if (sdcardItem == SdcardSelector.EXTERNAL) {
            // 第二个目录在可移除的存储卡上, e.g. /storage/XXXX-XXXX/Android/data/<package>/files
            File[] dirs = ContextCompat.getExternalFilesDirs(Apps.mAppsContext, null);
            // The first entry is primary storage; without a second non-null entry no removable
            // card is mounted.
            if (dirs.length < 2 || dirs[1] == null) {
                return null;
            }
            String path = dirs[1].getAbsolutePath();
            int index = path.indexOf("/Android/data");
            // Cuts the app-specific tail to leave the card's root, e.g. /storage/XXXX-XXXX; if the
            // marker is missing the full path is returned.
            return index > 0 ? path.substring(0, index) : path;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Same order as getImagesList1 for an unchanged directory, so the two lists stay
     * index-aligned.
     */
    public static List<String> getImagesList(File dir) {
        List<String> list = new ArrayList<String>();
        for (File file : getImageFiles(dir)) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }

    public static List<PhotosList> getImagesList1(File dir) {
        List<PhotosList> list = new ArrayList<PhotosList>();
        for (File file : getImageFiles(dir)) {
            list.add(new PhotosList(file.getAbsolutePath(), false));
        }
        return list;
    }

    /**
     * Entries: an .mp4 file, or a recording folder <stamp>/ holding <stamp>.jpg and <stamp>.avi,
     * listed by its .jpg.
     */
    public static List<VideoList> getVideosList(File dir) {
        List<File> files = new ArrayList<File>();
        // listFiles gives null when dir is not a readable directory, which yields an empty list.
        File[] all = dir.listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    files.add(file);
                } else if (file.isDirectory()) {
                    // A folder counts only when both files named after it exist; e.g. folder abc
                    // needs abc/abc.jpg and abc/abc.avi, and it sorts by the .jpg's time.
                    File jpg = new File(file, file.getName() + ".jpg");
                    File avi = new File(file, file.getName() + ".avi");
                    if (jpg.isFile() && avi.isFile()) {
                        files.add(jpg);
                    }
                }
            }
        }
        sortNewestFirst(files);
        List<VideoList> list = new ArrayList<VideoList>();
        for (File file : files) {
            list.add(new VideoList(file.getAbsolutePath(), false));
        }
        return list;
    }

    // 递归删除文件夹
    public static void deleteFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        // Children are removed first because a directory can only be deleted once it is empty;
        // delete results are not checked.
        dir.delete();
    }

    private static List<File> getImageFiles(File dir) {
        List<File> files = new ArrayList<File>();
        File[] all = dir.listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    files.add(file);
                }
            }
        }
        sortNewestFirst(files);
        return files;
    }

    // 最新的在前
    private static void sortNewestFirst(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.lastModified() != f2.lastModified()) {
                    // Larger lastModified sorts first; equal times fall back to names in reverse
                    // order, so repeated scans give the same order.
                    return f1.lastModified() > f2.lastModified() ? -1 : 1;
                }
                return f2.getName().compareTo(f1.getName());
            }
        });
    }
}
