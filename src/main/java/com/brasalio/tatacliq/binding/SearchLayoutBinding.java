/*
 * Holds the views of a search layout (input, buttons, three lists, a progress bar and texts) as
 * final fields fixed once in the constructor. A subclass resolves the views and passes them in,
 * and the first three arguments go on to ViewDataBinding.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;
import soup.neumorphism.NeumorphImageView;

public abstract class SearchLayoutBinding extends ViewDataBinding {
  public final NeumorphImageButton searchButton;

  public final EditText searchInput;

  public final NeumorphImageView clearButton;

  /**
   * Typed as a plain View, so any kind of view can fill it.
   */
  public final View divider;

  public final NeumorphCardView cardContainer;

  public final RecyclerView resultsList;

  public final RecyclerView suggestionsList;

  public final RecyclerView historyList;

  public final ProgressBar progressBar;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Three RecyclerViews and three TextViews are passed side by side, so only argument order
   * decides which view each field receives. The headerLayout and headerSubtitleText arguments sit
   * between them and must keep their positions.
   */
  protected SearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NeumorphImageButton searchButton, EditText searchInput, NeumorphImageView clearButton,
      View divider, LinearLayout headerLayout, NeumorphCardView cardContainer,
      RecyclerView resultsList, RecyclerView suggestionsList, RecyclerView historyList,
      ProgressBar progressBar, TextView titleText, TextView headerSubtitleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.divider = divider;
    this.cardContainer = cardContainer;
    this.resultsList = resultsList;
    this.suggestionsList = suggestionsList;
    this.historyList = historyList;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
