/*
 * Category record, either filled by Gson from the keys IdKat, Name, ListaId and szukaj, or built
 * directly from an id, a name and a comma-separated item list. count has no JSON key, so only the
 * three-argument constructor or setItemsCount set it.
 */
package com.cynelix.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category extends ModelBase implements Serializable {

  @SerializedName("IdKat")
  private int idKat;

  @SerializedName("Name")
  private String name;

  @SerializedName("ListaId")
  private String items;

  @SerializedName("szukaj")
  private String searchAt;

  private int count;

  public Category() {
  }

  public Category(int id, String name, String items) {
    super.setId(id);
    this.setName(name);
    this.setItems(items);
    if (items != null) {
      // Counts comma-separated entries, for example "1,2,3" gives 3; trailing empty entries are
      // dropped by split, so "1,2," gives 2.
      this.setItemsCount(items.split(",").length);
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getItemsCount() {
    return count;
  }

  public void setItemsCount(int count) {
    this.count = count;
  }

  public String getItems() {
    return items;
  }

  public void setItems(String items) {
    this.items = items;
  }

  @Override
  public int getId() {
    // A base id of 0 with idKat 7 yields 7; a nonzero base id, such as 3, wins whatever idKat
    // holds.
    return super.getId() == 0 && idKat > 0 ? idKat : super.getId();
  }

  public String getSearchAt() {
    // Never returns null, so callers can use the result directly.
    return searchAt == null ? "" : searchAt;
  }

  public void setSearchAt(String searchAt) {
    this.searchAt = searchAt;
  }
}
