/*
 * Keeps a full-screen "system down" page open and lets the user leave only once the backend
 * reports the system up again. The back button is swallowed, so the only way out is finish() from
 * the status check. On each resume after the first, the SYSTEM_DOWN_ANDROID property is requested
 * on an IO thread and read on the main thread; the screen closes when that property's value does
 * not parse as true.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AppDownActivity extends AppCompatActivity {
	
	/**
	 * False until the first onResume finishes, so the resume that follows onCreate does not
	 * trigger a network check.
	 */
	private boolean resumedBefore;
	
	private void checkApplicationProperties() {
		String[] keys = {"SYSTEM_DOWN_ANDROID"};
		// Work runs on the IO scheduler and results arrive on the main thread, so finish() is
		// called from the UI thread.
		HttpService.getInstance().getApplicationProperties(keys)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ApplicationPropertyList>() {
					@Override
					public void onSubscribe(@NonNull Disposable disposable) {

					}
					
					@Override
					public void onNext(@NonNull ApplicationPropertyList applicationPropertyList) {
						if(applicationPropertyList != null && !GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {
							for (ApplicationProperty applicationProperty : applicationPropertyList.getApplicationProperties()) {
								try {
									// A property with a null name makes this String switch throw
									// NullPointerException; the catch logs it and the loop moves
									// on to the next property.
									switch (applicationProperty.getName()) {
										case "SYSTEM_DOWN_ANDROID":
											// Close this screen once the system is reported as up again
											boolean isDown = Boolean.parseBoolean(applicationProperty.getValue());
											// parseBoolean is true only for "true" in any case, so
											// "TRUE" keeps the screen open while "no", "" or null
											// closes it.
											if (!isDown) {
												finish();
											}
											break;
									}
								} catch (Exception e) {
									GeneralUtils.logError(AppDownActivity.this, e);
								}
							}
						}
					}
					
					// Errors are dropped here, so the screen stays until a later resume triggers
					// another request.
					@Override
					public void onError(@NonNull Throwable e) {
					
					}
					
					@Override
					public void onComplete() {
					
					}
				});
	}
	
	/**
	 * Leaving the body empty without calling super means pressing back does nothing on this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_down);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The status is only rechecked when returning to this screen
		if(resumedBefore) {
			checkApplicationProperties();
		}
		resumedBefore = true;
	}
}
