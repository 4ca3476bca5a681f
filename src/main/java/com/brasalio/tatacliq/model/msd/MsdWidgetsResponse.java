/*
 * Gson response holding a title and a grid of MsdData entries, along with the fields inherited
 * from BaseResponse.
 */
package com.brasalio.tatacliq.model.msd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MsdWidgetsResponse extends BaseResponse {
  @SerializedName("title")
  @Expose
  private String title;

  /**
   * A list of lists read from "data", starting empty so that a missing key gives no rows instead
   * of null.
   */
  @SerializedName("data")
  @Expose
  private List<List<MsdData>> data = new ArrayList<>(0);


  public List<List<MsdData>> getData() {
    return data;
  }

  public String getTitle() {
    return title;
  }

  public void setData(List<List<MsdData>> data) {
    this.data = data;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}
