/*
 * Gson wrapper for a response whose "Items" array holds WallpaperInfo entries, offering its size
 * and first element.
 */
package com.cynelix.entities;

import com.google.gson.annotations.SerializedName;

public class ResponseWallpaperInfo {

  @SerializedName("polaczenie")
  private String connectionStatus;

  @SerializedName("Items")
  private WallpaperInfo[] infos;

  public WallpaperInfo getFirstItem() {
    return infos.length > 0 ? infos[0] : null;
  }

  public int getSize() {
    return infos.length;
  }
}
