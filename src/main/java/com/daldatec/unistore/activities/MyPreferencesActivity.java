/*
 * Lets the user choose the default product-listing style, the image quality, notifications and
 * whether coach marks show again. onCreate loads stored values into the controls and then attaches
 * listeners that record edits in fields. The save button writes those fields plus the checkbox
 * states to shared preferences and confirms with a snackbar. Nothing is stored until save is
 * pressed.
 */
package com.daldatec.unistore.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.brasalio.tatacliq.R;

public class MyPreferencesActivity extends BaseActivity {

  @Override
  protected String getTagName() {
    return getClass().getSimpleName();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_preferences;
  }

  /**
   * 0 grid, 1 list, 2 card, set by the radio listener.
   */
  private int selectedListingView;
  private boolean optimisedImagesSelected;
  /**
   * The changed flags keep untouched radio groups from being written on save, so stored values
   * stay as they were.
   */
  private boolean imageSettingChanged;
  private boolean listingViewChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    accountSection = true;
    drawerEnabled = false;

    super.onCreate(savedInstanceState);

    RadioButton gridView = (RadioButton) findViewById(R.id.gridViewBtn);
    RadioButton listView = (RadioButton) findViewById(R.id.listViewBtn);
    RadioButton cardView = (RadioButton) findViewById(R.id.cardViewBtn);
    RadioButton optimisedImages = (RadioButton) findViewById(R.id.optimisedImages);
    RadioButton highQualityImages = (RadioButton) findViewById(R.id.highQualityImages);
    AppCompatCheckBox registerNotifications =
        (AppCompatCheckBox) findViewById(R.id.registerNotifications);

    final SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();
    // 0 = grid, 1 = list, anything else = card
    int defaultListingStyle =
        prefs.getInt("PREFERENCE_DEFAULT_LISTING_VIEW", 0);
    // Any value other than 0 or 1 selects card. For example, a stored 5 checks the card button,
    // and if the user then picks card, 2 is saved.
    if (defaultListingStyle == 0) {
      gridView.setChecked(true);
    } else if (defaultListingStyle == 1) {
      listView.setChecked(true);
    } else {
      cardView.setChecked(true);
    }

    boolean optimisedImagesPreference =
        prefs.getBoolean("PREFERENCE_OPTIMISED_IMAGES", true);
    if (optimisedImagesPreference) {
      optimisedImages.setChecked(true);
    } else {
      highQualityImages.setChecked(true);
    }

    boolean receiveNotificationPreference =
        prefs.getBoolean("PREFERENCE_SEND_NOTIFICATIONS", true);
    if (receiveNotificationPreference) {
      registerNotifications.setChecked(true);
    } else {
      registerNotifications.setChecked(false);
    }

    RadioGroup defaultListingViewRadioGroup =
        (RadioGroup) findViewById(R.id.defaultProductListingViewRadioGroup);
    RadioGroup defaultImageSettingsRadioGroup =
        (RadioGroup) findViewById(R.id.defaultImageSettingsRadioGroup);

    // Listeners are attached only after the initial setChecked calls, so loading stored values
    // never sets the changed flags.
    defaultListingViewRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.gridViewBtn) {
          selectedListingView = 0;
        } else if (checkedId == R.id.listViewBtn) {
          selectedListingView = 1;
        } else {
          selectedListingView = 2;
        }
        listingViewChanged = true;
      }
    });

    defaultImageSettingsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        optimisedImagesSelected = (checkedId == R.id.optimisedImages);
        imageSettingChanged = true;
      }
    });

    // The coach-mark checkbox is not loaded from preferences here. Ticking it just shows a hint
    // snackbar, and its effect comes on save.
    AppCompatCheckBox cb =
        (AppCompatCheckBox) findViewById(R.id.coachMarksCB);
    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          Snackbar.make(contentView,
              getString(R.string.snackbar_coachmarks_set_show), Snackbar.LENGTH_LONG)
              .show();
        }
      }
    });

    findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SharedPreferences.Editor editor = prefs.edit();
        // Only groups the user actually touched are written. The notification checkbox is written
        // on every save.
        if (listingViewChanged) {
          editor.putInt("PREFERENCE_DEFAULT_LISTING_VIEW", selectedListingView).apply();
        }
        if (imageSettingChanged) {
          editor.putBoolean("PREFERENCE_OPTIMISED_IMAGES", optimisedImagesSelected)
              .apply();
        }
        editor.putBoolean("PREFERENCE_SEND_NOTIFICATIONS",
            ((AppCompatCheckBox) findViewById(R.id.registerNotifications)).isChecked());
        // Each of the six coach-mark "shown" keys gets the opposite of the checkbox. Ticked stores
        // false so the marks can show again; unticked stores true for all six.
        editor.putBoolean("PREFERENCE_HOME_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.putBoolean("PREFERENCE_PRODUCT_LIST_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.putBoolean("PREFERENCE_PDP_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.putBoolean("PREFERENCE_QUE_MAG_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.putBoolean("PREFERENCE_VS_LIST_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.putBoolean("PREFERENCE_VS_CAMERA_COACH_MARKS_SHOWN",
            !((AppCompatCheckBox) findViewById(R.id.coachMarksCB)).isChecked());
        editor.apply();

        Snackbar.make(contentView, getString(R.string.snackbar_my_preferences_saved), Snackbar.LENGTH_SHORT)
            .show();
        AnalyticsTracker.trackPreferencesSaved();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.trackPreferencesScreen();
  }
}
