/*
 * Request body for sending feedback. It carries an API key, the value for "mad_uuid" and a list of
 * FeedData entries, all given through the constructor.
 */
package com.brasalio.tatacliq.model.msd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MsdFeedBackRequest implements Serializable {


  /**
   * The Java name is mapped to the snake_case "api_key" key in the JSON.
   */
  @SerializedName("api_key")
  @Expose
  private String apiKey;

  @Expose
  @SerializedName("mad_uuid")
  private String madUuid;

  /**
   * Serialized under "data", with each FeedData producing its own fields, action and values.
   */
  @Expose
  @SerializedName("data")
  private List<FeedData> data;

  public MsdFeedBackRequest(String apiKey, String madUuid, List<FeedData> data) {
    this.apiKey = apiKey;
    this.madUuid = madUuid;
    this.data = data;
  }

  public String getApiKey() {
    return apiKey;
  }

  public List<FeedData> getData() {
    return data;
  }

  public String getMadUuid() {
    return madUuid;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public void setData(List<FeedData> data) {
    this.data = data;
  }

  public void setMadUuid(String madUuid) {
    this.madUuid = madUuid;
  }
}
