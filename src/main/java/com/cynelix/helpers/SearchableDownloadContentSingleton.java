/*
 * Caches category lists per search text in one process-wide instance, beside a map of detailed
 * categories keyed by id. Null or empty search text is stored and looked up under the
 * DEAFULT_GLOBAL_CATEGORIES_LIST key. setCategories, getCategories and wasCategoriesDownloaded
 * each apply the same check, which keeps them agreeing on the key.
 */
package com.cynelix.helpers;

import android.text.TextUtils;

import com.cynelix.entities.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchableDownloadContentSingleton {

    /**
     * Key for the list fetched without search text; a search for this exact text would share that
     * entry.
     */
    private static final String DEAFULT_GLOBAL_CATEGORIES_LIST = "DEAFULT_GLOBAL_CATEGORIES_LIST";
    private static SearchableDownloadContentSingleton uniqInstance;

    /**
     * Keys are compared exactly, so "Cat" and "cat" are separate entries.
     */
    HashMap<String, ArrayList<Category>> items = new HashMap<>();
    private Map<Integer, Category> details = new HashMap<>();

    private SearchableDownloadContentSingleton() {
    }

    public synchronized static SearchableDownloadContentSingleton getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new SearchableDownloadContentSingleton();
        }
        return uniqInstance;
    }

    public void setCategories(String searchText, ArrayList<Category> categories) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so setCategories("",
        // list) followed by getCategories(null) returns list.
        if (TextUtils.isEmpty(searchText)) {
            items.put(DEAFULT_GLOBAL_CATEGORIES_LIST, categories);
        } else {
            items.put(searchText, categories);
        }
    }

    public ArrayList<Category> getCategories(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return items.get(DEAFULT_GLOBAL_CATEGORIES_LIST);
        } else {
            return items.get(searchText);
        }
    }

    /**
     * Uses containsKey rather than a null check, so a stored null list still counts as downloaded.
     */
    public boolean wasCategoriesDownloaded(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return items.containsKey(DEAFULT_GLOBAL_CATEGORIES_LIST);
        } else {
            return items.containsKey(searchText);
        }
    }

    public void addNewCategoryDetails(Category category) {
        details.put(category.getId(), category);
    }

    public Category getCategoryDetails(int categoryId) {
        return details.get(categoryId);
    }
}
