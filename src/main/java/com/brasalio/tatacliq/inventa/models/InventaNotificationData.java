/*
 * Holds one notification's content and settings as read from JSON: display texts and their
 * resolved forms, an image and action link, a city, active days and a validity window. Gson fills
 * each field from its @SerializedName key, and the accessors read or replace values without
 * validation. A list of these sits inside InventaNotificationParent, which carries its own
 * notification_match_type next to the one here, and nothing links the two values.
 */
package com.brasalio.tatacliq.inventa.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InventaNotificationData implements Serializable {

  @Expose
  @SerializedName("action_url")
  private String actionUrl;

  @Expose
  @SerializedName("active_days")
  private String activeDays;

  @Expose
  @SerializedName("city")
  private String city;

  @Expose
  @SerializedName("image_url")
  private String imageUrl;

  /**
   * Boolean wrapper, so a missing isActive key leaves null rather than false. Unlike the other
   * keys here, this JSON key is camelCase.
   */
  @Expose
  @SerializedName("isActive")
  private Boolean isActive;

  @Expose
  @SerializedName("notification_match_type")
  private String notificationMatchType;

  @Expose
  @SerializedName("sub_text")
  private String subText;

  @Expose
  @SerializedName("sub_text_resolved")
  private String subTextResolved;

  @Expose
  @SerializedName("text")
  private String text;

  /**
   * A separate field from text. Nothing here derives one from the other, so each must come from
   * the JSON or its own setter.
   */
  @Expose
  @SerializedName("text_resolved")
  private String textResolved;

  @Expose
  @SerializedName("uuid")
  private String uuid;

  /**
   * Read as Double, as Gson maps JSON numbers. A missing key leaves null, and start and end are
   * never checked against each other.
   */
  @Expose
  @SerializedName("validity_end")
  private Double validityEnd;

  @Expose
  @SerializedName("validity_start")
  private Double validityStart;

  public String getActionUrl() {
    return actionUrl;
  }

  public String getActiveDays() {
    return activeDays;
  }

  public String getCity() {
    return city;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Boolean getIsActive() {
    return isActive;
  }

  public String getNotificationMatchType() {
    return notificationMatchType;
  }

  public String getSubText() {
    return subText;
  }

  public String getSubTextResolved() {
    return subTextResolved;
  }

  public String getText() {
    return text;
  }

  public String getTextResolved() {
    return textResolved;
  }

  public String getUuid() {
    return uuid;
  }

  public Double getValidityEnd() {
    return validityEnd;
  }

  public Double getValidityStart() {
    return validityStart;
  }

  public void setActionUrl(String actionUrl) {
    this.actionUrl = actionUrl;
  }

  public void setActiveDays(String activeDays) {
    this.activeDays = activeDays;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setIsActive(Boolean active) {
    isActive = active;
  }

  public void setNotificationMatchType(String notificationMatchType) {
    this.notificationMatchType = notificationMatchType;
  }

  public void setSubText(String subText) {
    this.subText = subText;
  }

  public void setSubTextResolved(String subTextResolved) {
    this.subTextResolved = subTextResolved;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextResolved(String textResolved) {
    this.textResolved = textResolved;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setValidityEnd(Double validityEnd) {
    this.validityEnd = validityEnd;
  }

  public void setValidityStart(Double validityStart) {
    this.validityStart = validityStart;
  }
}
