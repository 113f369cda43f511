/*
 * Serializable record of four public strings mapped by Gson, which WallpaperInfoActivity reads
 * directly to fill its link templates and to open the user link.
 */
package com.cynelix.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallpaperInfo implements Serializable {

  /**
   * A fixed serialVersionUID keeps serialized instances readable when the class is recompiled.
   */
  private static final long serialVersionUID = -3924161604006705740L;

  @SerializedName("user")
  public String user;

  @SerializedName("tapeta_adres")
  public String tapeta_adres;

  @SerializedName("user_adres")
  public String user_adres;

  @SerializedName("zglos_adres")
  public String zglos_adres;
}
