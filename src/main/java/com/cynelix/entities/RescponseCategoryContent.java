/*
 * Gson wrapper for a response whose "Items" array holds categories, offering its size and first
 * element.
 */
package com.cynelix.entities;

import com.google.gson.annotations.SerializedName;

public class RescponseCategoryContent {

  @SerializedName("polaczenie")
  private String connectionStatus;

  @SerializedName("Items")
  private Category[] categories;

  public Category getFirstItem() {
    // Returns null for an empty array instead of throwing.
    return categories.length > 0 ? categories[0] : null;
  }

  public int getSize() {
    return categories.length;
  }
}
