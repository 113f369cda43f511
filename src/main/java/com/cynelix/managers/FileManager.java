package com.cynelix.managers;

import android.content.Context;
import android.os.Environment;

import com.cynelix.helpers.StaticValues;

import java.io.File;

/**
 * Resolves directories under BASE_DIRECTORY on external storage.
 */
public class FileManager {
    private File cacheDir;

    /**
     * If storage is not mounted, cacheDir stays null. new File(null, child) then yields a path
     * relative to the working directory.
     */
    public FileManager(Context context) {
        //Find the dir to save cached images
        if (isExternalStorageWritable()) {
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), StaticValues.BASE_DIRECTORY);
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        }
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public File getAppDirectory() {
        // Named after APPLICATION_CATEGORY_ID at call time, e.g. 0 gives CyneLix/0. mkdir
        // creates only the last level.
        File appDir = new File(cacheDir, String.format("/%d", StaticValues.APPLICATION_CATEGORY_ID));
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        return appDir;
    }

    /**
     * Id 42 gives CyneLix/0/Downloaded/42.jpg. Only the directories are created, not the
     * file.
     */
    public File getDownloadedWallpaperFile(int wallpaperId) {
        File dir = getDownloadedDir();
        File wallpapersFile = new File(dir, String.format("%d.jpg", wallpaperId));
        return wallpapersFile;
    }

    public File getDownloadedDir() {
        File dir = new File(getAppDirectory(), "/Downloaded");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * The current generation's files: id 42 gives CyneLix/0/Downloaded/42.jpg, and the share,
     * set-as and download cache files lie in their own folders beside it.
     */
    public File getDownloadedWallpaperFile(String wallpaperId) {
        return new File(getDownloadedDir(), String.format("%s.jpg", wallpaperId));
    }

    public File getShareFile(String wallpaperId) {
        return new File(getDir("/Share"), String.format("%s.jpg", wallpaperId));
    }

    public File getSetAsFile(String wallpaperId) {
        return new File(getDir("/SetAs"), String.format("%s.jpg", wallpaperId));
    }

    public File getDownloadCacheFile(String wallpaperId) {
        return new File(getDir("/Cache"), String.format("%s.jpg", wallpaperId));
    }

    /**
     * Empties the share, set-as and download cache folders; downloaded wallpapers stay.
     */
    public void clearFilesOnStart() {
        for (String path : new String[] { "/Share", "/SetAs", "/Cache" }) {
            File[] files = getDir(path).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private File getDir(String path) {
        File dir = new File(getAppDirectory(), path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

}
