/*
 * Keeps the set of favourite wallpaper ids, as strings, in the default shared preferences under
 * favoriteList. The constructor loads the set. Adding or removing an id changes it and writes it
 * back at once through saveChanged, and getAppFavotires joins it into a comma-separated string.
 */
package com.cynelix.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class FavoriteManager {
    private static final String PREFS_FAVORITE = "favoriteList";
    private Context context;
    private SharedPreferences pref;

    private Set<String> favorites;

    public FavoriteManager(Context context) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);

        readFavorites();
    }

    private void readFavorites() {
        favorites = pref.getStringSet(PREFS_FAVORITE, new HashSet<String>());
    }

    /**
     * Returns false for an id already present, leaving preferences untouched.
     */
    public boolean addWallpaper(int wallpaperId) {
        if (favorites.contains(String.valueOf(wallpaperId))) {
            return false;
        }

        favorites.add(String.valueOf(wallpaperId));
        saveChanged();
        return true;
    }

    /**
     * Returns true only when the id was present and has now been removed and saved.
     */
    public boolean removedWallpaper(int wallpaperId) {
        if (favorites.contains(String.valueOf(wallpaperId))) {
            favorites.remove(String.valueOf(wallpaperId));
            saveChanged();
            return true;
        }

        return false;
    }

    public boolean isWallpaperInFavorite(int wallpaperId) {
        return favorites.contains(String.valueOf(wallpaperId));
    }

    private void saveChanged() {
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.putStringSet(PREFS_FAVORITE, favorites);
        // commit writes synchronously, so the change is stored before the set is read back from
        // preferences.
        editor.commit();
        readFavorites();
    }

    public Set<String> getFavotires() {
        return favorites;
    }

    /**
     * Joins the ids in the set's iteration order, so {"3","7"} may give "3,7"; with no ids the
     * result has length zero.
     */
    public String getAppFavotires() {
        String resultString = "";
        for (String string : favorites) {
            resultString += String.format("%s,", string);
        }

        // Drops the trailing comma: a single id 5 gives "5," of length 2, which becomes "5".
        if (resultString.length() > 1) {
            resultString = resultString.substring(0, resultString.length() - 1);
        }

        return resultString;
    }
}
