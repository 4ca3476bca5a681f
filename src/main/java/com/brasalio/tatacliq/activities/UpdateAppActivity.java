/*
 * Update prompt that runs in two modes: optional, with a skip button, or forced, with the skip
 * button hidden and back presses ignored. The mode comes from the IS_FORCE_UPDATE extra in
 * onCreate or onNewIntent. The update button opens the app's store page. When the user comes back
 * to the screen, onResume fetches three application properties and uses the system-down flag, the
 * force-update version range and the latest stable version to open the app-down screen, switch
 * modes, or finish.
 */
package com.brasalio.tatacliq.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpdateAppActivity extends AppCompatActivity
{

	/**
	 * False until the first onResume, so the property check is skipped when the screen first
	 * appears and runs only on later returns, such as coming back from the store.
	 */
	private boolean wasResumed;

	private boolean isForceUpdate;

	@Override protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView( R.layout.update_app_activity);

		findViewById(R.id.skip).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v)
			{
				finish();
			}
		});

		findViewById(R.id.update).setOnClickListener(new SafeClickListener() {
			@Override public void onSafeClick(View v) {
				openPlayStore();
			}
		});

		isForceUpdate = getIntent().getBooleanExtra("IS_FORCE_UPDATE", false);

		updateView(isForceUpdate);
	}

	/**
	 * When an existing instance receives a new intent, the mode is re-read from it and the texts
	 * and skip button are refreshed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isForceUpdate = intent.getBooleanExtra("IS_FORCE_UPDATE", false);
		updateView(isForceUpdate);
	}

	/**
	 * Back presses do nothing; the screen closes through the skip button or through finish() after
	 * a version check.
	 */
	@Override
	public void onBackPressed()
	{

	}

	@Override
	protected void onResume() {
		super.onResume();

		if(wasResumed) {
			checkApplicationProperties();
		}

		wasResumed = true;
	}

	private void openPlayStore() {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		try {
			startActivity(goToMarket);
		} catch(ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
		}
	}

	private void updateView(boolean isForceUpdate) {
		if(isForceUpdate) {
			findViewById(R.id.skip).setVisibility(View.GONE);
			((TextView)findViewById(R.id.title)).setText(getString(R.string.force_update_title));
			((TextView)findViewById(R.id.message)).setText(getString(R.string.force_update_message));
		} else {
			findViewById(R.id.skip).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title)).setText(getString(R.string.update_title));
			((TextView)findViewById(R.id.message)).setText(getString(R.string.update_message));
		}
	}

	private void checkApplicationProperties() {
		String[] params = new String[]{"SYSTEM_DOWN_ANDROID",
				"FORCE_UPDATE_APP_RANGE_ANDROID",
				"LATEST_STABLE_APP_VERSION_ANDROID"};

		HttpService
				.getInstance()
				.getApplicationProperties(params)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Observer<ApplicationPropertyList>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(ApplicationPropertyList applicationPropertyList) {
						if (applicationPropertyList != null) {
							if (!GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {
								try {
									boolean isSystemDown = false;
									int startNumber = 0;
									int endNumber = 0;
									int maxVersion = 0;
									// Each property name is matched to one local value; anything
									// missing keeps 0, and a range value without ":" or a
									// non-numeric number throws and is passed to handleException.
									for (ApplicationProperty property : applicationPropertyList.getApplicationProperties()) {
										switch (property.getName()) {
											case "SYSTEM_DOWN_ANDROID":
												isSystemDown = Boolean.parseBoolean(property.getValue());
												break;
											case "FORCE_UPDATE_APP_RANGE_ANDROID":
												// value is "start:end" version code range
												String[] forceUpdateRange = property.getValue().split(":");
												startNumber = Integer.parseInt(forceUpdateRange[0]);
												endNumber = Integer.parseInt(forceUpdateRange[1]);
												break;
											case "LATEST_STABLE_APP_VERSION_ANDROID":
												maxVersion = Integer.parseInt(property.getValue());
												break;
										}
									}

									int versionNumber = GeneralUtils.getPackageInfo(UpdateAppActivity.this).versionCode;

									// Order matters: system-down wins, then the forced range, then
									// the latest version. Example with range 100:120 and latest
									// 130: version 110 shows the forced mode, 125 shows the
									// optional mode, and 130 or higher finishes. With no
									// properties returned all bounds are 0, so any positive
									// version code finishes.
									if(isSystemDown) {
										startActivity(new Intent(UpdateAppActivity.this, AppDownActivity.class));
									} else if(versionNumber >= startNumber && versionNumber <= endNumber) {
										updateView(true);
									} else if(versionNumber >= maxVersion || (versionNumber >= startNumber
											&& versionNumber <= endNumber)) {
										finish();
									} else {
										updateView(false);
									}
								} catch (Exception e) {
									GeneralUtils.handleException(UpdateAppActivity.this, e);
								}
							}
						}
					}

					// Network errors are ignored, so the screen stays in its current mode.
					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
					}
				});
	}
}
