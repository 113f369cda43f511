/*
 * Holds the server address, URL templates with bracketed placeholders, storage names and
 * navigation ids as constants. Each of the three helpers builds a full URL by joining baseURL and
 * a template, then replacing [ITEMID] with the wallpaper id.
 */
package com.cynelix.helpers;

public class StaticValues {

    public static final String baseURL = "http://cdn.wallpapers.example/api/android_en_v2";

    /**
     * [LANG] and [KATID] are not filled in by any method here.
     */
    public static final String categoryList = "/[LANG],lista_kategorii,[KATID].html";
    public static final String categoryContentt = "/[LANG],lista_tapety,[KATID].html";

    public static final String downloadPreviewURL = "/pobierz_jpg_mini,[ITEMID].jpg";
    public static final String downloadWallpaperURL = "/pobierz_jpg,[ITEMID].jpg";
    public static final String downloadBigURL = "/pobierz_jpg_srednie,[ITEMID],[XxY].jpg";
    public static final String downloadWallpaperInfoURL = "/info_tapeta,[ITEMID].html";

    public static final String BASE_DIRECTORY = "CyneLix";
    public static final String SHARE_RUN_INFO = "ShareRunInfo";
    public static final String SHARE_RUN_COUNT = "ShareRunCount";
    /**
     * Not final: FileManager names the app folder after its value at call time.
     */
    public static int APPLICATION_CATEGORY_ID = 0;
    /**
     * The navigation ids are all negative.
     */
    public static final int NAVIGATION_CATEGORY_FAVORITES = -1;
    public static final int NAVIGATION_CATEGORY_ABOUT = -2;
    public static final int NAVIGATION_CATEGORY_SHARE_APP = -3;
    public static final int NAVIGATION_CATEGORY_LAST_SEARCH = -4;

    public static String getWallpaperDownlaodURL(int wallpaperId) {
        // Id 42 gives baseURL followed by /pobierz_jpg,42.jpg.
        return (baseURL + downloadWallpaperURL).replace("[ITEMID]", String.valueOf(wallpaperId));
    }

    public static String getWallpaperBigUrl(int wallpaperId) {
        return (baseURL + downloadBigURL).replace("[ITEMID]", String.valueOf(wallpaperId));
    }

    public static String getWallpaperPreviewUrl(int wallpaperId) {
        // Id 42 gives baseURL followed by /pobierz_jpg_mini,42.jpg.
        return (baseURL + downloadPreviewURL).replace("[ITEMID]", String.valueOf(wallpaperId));
    }
}
