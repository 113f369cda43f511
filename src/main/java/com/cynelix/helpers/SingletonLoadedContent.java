/*
 * Remembers the URL most recently assigned to each ImageView, in one lazily created, process-wide
 * instance. putNewImageView records the pair and getActulUrlForImageView reads it back.
 */
package com.cynelix.helpers;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class SingletonLoadedContent {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SingletonLoadedContent instance = null;

    private Map<Integer, String> categoryListCache = new HashMap<>();

    public static SingletonLoadedContent getInstance() {
        if (instance == null) {
            synchronized (SingletonLoadedContent.class) {
                if (instance == null) {
                    instance = new SingletonLoadedContent();
                }
            }
        }
        return instance;
    }

    public void putNewImageView(ImageView imageView, String url) {
        // Keyed by hashCode, so a later put for the same view replaces its URL; a view never put,
        // or put before clearCache, gives null.
        categoryListCache.put(imageView.hashCode(), url);
    }

    public String getActulUrlForImageView(ImageView imageView) {
        return categoryListCache.get(imageView.hashCode());
    }

    public void clearCache() {
        categoryListCache = new HashMap<>();
    }
}
