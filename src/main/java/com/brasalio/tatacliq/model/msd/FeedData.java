/*
 * One entry of a feedback request, pairing a field name and an action with a list of string
 * values. It has no no-argument constructor, so it is built with all three at once.
 */
package com.brasalio.tatacliq.model.msd;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedData implements Serializable {

  @SerializedName("fields")
  private String fields;

  @SerializedName("action")
  private String action;

  /**
   * Serialized as a JSON array of strings under "values".
   */
  @SerializedName("values")
  private List<String> values;


  public FeedData(String fields, String action, List<String> values) {
    this.fields = fields;
    this.action = action;
    this.values = values;
  }

  public String getAction() {
    return action;
  }

  public String getFields() {
    return fields;
  }

  public List<String> getValues() {
    return values;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setFields(String fields) {
    this.fields = fields;
  }

  public void setValues(List<String> values) {
    this.values = values;
  }
}
