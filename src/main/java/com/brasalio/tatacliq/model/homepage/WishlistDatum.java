/*
 * Holds the "items" array of a wishlist payload as SubItems, and stays null when the key is
 * absent.
 */
package com.brasalio.tatacliq.model.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WishlistDatum implements Serializable {
  @SerializedName("items")
  @Expose
  private List<SubItems> items = null;

  public List<SubItems> getItems() {
    return items;
  }

  public void setItems(List<SubItems> items) {
    this.items = items;
  }
}
