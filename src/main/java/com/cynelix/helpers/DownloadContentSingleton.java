/*
 * Caches category data in one process-wide instance. It holds a single list of categories with a
 * flag saying whether the list has been set, plus a map of detailed categories keyed by id.
 * wasCategoriesDownloaded reports whether setCategories has run since the last clearCategories.
 */
package com.cynelix.helpers;

import com.cynelix.entities.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadContentSingleton {

    private static DownloadContentSingleton uniqInstance;
    private boolean wasCategoriesDownloaded = false;
    private ArrayList<Category> categories;
    private Map<Integer, Category> details = new HashMap<>();

    private DownloadContentSingleton() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public synchronized static DownloadContentSingleton getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new DownloadContentSingleton();
        }
        return uniqInstance;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void clearCategories() {
        categories = null;
        wasCategoriesDownloaded = false;
    }

    /**
     * Passing null still sets the flag, so wasCategoriesDownloaded can be true while getCategories
     * returns null.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        this.wasCategoriesDownloaded = true;
    }

    public boolean wasCategoriesDownloaded() {
        return wasCategoriesDownloaded;
    }

    /**
     * Keyed by getId(), so a later category with the same id replaces the earlier one; no method
     * here removes entries.
     */
    public void addNewCategoryDetails(Category category) {
        details.put(category.getId(), category);
    }

    public Category getCategoryDetails(int categoryId) {
        return details.get(categoryId);
    }
}
