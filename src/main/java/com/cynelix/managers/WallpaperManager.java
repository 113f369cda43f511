/*
 * Opens the system chooser to hand an image file to another app, through an ACTION_ATTACH_DATA
 * intent carrying a file URI and a MIME type taken from the file's extension. The file is either
 * passed in directly or built from a directory and a name resolved through getDir.
 */
package com.cynelix.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

import pl.netplus.corewallpapers.R;

public class WallpaperManager {

    private final Context context;

    public WallpaperManager(Context c) {
        context = c;
    }

    public void showSetFileAsWallpaper(String dir, String filename) {
        File directory = getDir(dir);

        if (directory != null) {
            File f = new File(directory, filename);
            showIntent(f);
        }
    }

    public void showSetFileAsWallpaper(File f) {
        showIntent(f);
    }

    private void showIntent(File f) {
        if (f != null) {
            Uri uri = Uri.fromFile(f);
            String u = uri.toString();

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Takes the text after the last dot, so a URI ending in 42.jpg gives jpg and the type
            // image/jpeg. With no dot, the whole URI string is used as the extension.
            // getMimeTypeFromExtension returns null for an unknown extension.
            String ext = u.substring(u.lastIndexOf('.') + 1);
            String type = mime.getMimeTypeFromExtension(ext);

            intent.setDataAndType(uri, type);
            intent.putExtra("mimeType", type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // context must be an Activity; any other Context throws ClassCastException here.
            Activity a = (Activity) context;
            a.startActivity(Intent.createChooser(intent, context.getString(R.string.dialog_title_setas)));
        }
    }

    /**
     * With storage mounted, path is resolved under the external storage root; otherwise the app's
     * cache directory is returned and path is ignored.
     */
    private File getDir(String path) {
        File fullPath;

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            fullPath = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            fullPath = context.getCacheDir();
        }

        return fullPath;
    }
}
