/*
 * Holds the categories that Gson reads from the server's "Items" array.
 */
package com.cynelix.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The server's category list.
 */
public class ResponseCategoriesList {

  @SerializedName("Items")
  private Category[] categories;

  public Category[] getCategories() {
    return categories;
  }
}
