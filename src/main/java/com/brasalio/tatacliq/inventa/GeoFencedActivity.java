/*
 * Hosts one geofence fragment chosen from the notification intent's extras. For an "Exit" action
 * whose store was visited, init adds a feedback fragment. Otherwise it adds a zone fragment when a
 * geozone id is present, or a store-list fragment when an ezone id is present, and an "Exit"
 * without a visit closes the screen. init runs on first creation and on each new intent, and every
 * added fragment goes on the back stack, which onBackPressed uses to decide between popping and
 * finishing.
 */
package com.brasalio.tatacliq.inventa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.util.Logger;

import in.dortarix.hypersdk.R;

public class GeoFencedActivity extends BaseActivity implements ZoneTitleListener {
    private FragmentManager fragmentManager;

    private void init() {
        Intent intent = getIntent();
        Logger.logVerbose("Inventa Intent Extras", "Action type " +
                intent.getStringExtra("NOTIFICATION_ACTION_TYPE") + " IS_INSTORE_VISITED " +
                intent.getBooleanExtra("NOTIFICATION_IS_INSTORE_VISITED", false) + " GEOZONE_ID " +
                intent.getStringExtra("NOTIFICATION_GEOZONE_ID") + " EZONE_ID " +
                intent.getStringExtra("NOTIFICATION_EZONE_ID"));
        // The Exit check wins over the id checks, so an Exit intent never shows the zone or
        // store-list fragment even when those ids are set. If no branch matches, nothing is added
        // and the layout stays empty.
        if ("Exit".equals(intent.getStringExtra("NOTIFICATION_ACTION_TYPE"))) {
            if (intent.getBooleanExtra("NOTIFICATION_IS_INSTORE_VISITED", false)) {
                String eZoneId = intent.getStringExtra("NOTIFICATION_EZONE_ID");
                String storeIds = intent.getStringExtra("NOTIFICATION_IS_INSTORE_VISITED_LIST");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.root_layout, GeoFeedbackFragment.newInstance(eZoneId, storeIds));
                // Putting the first fragment on the back stack makes the count at least one, which
                // onBackPressed relies on.
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                finish();
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_GEOZONE_ID"))) {
            String gZoneId = intent.getStringExtra("NOTIFICATION_GEOZONE_ID");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout, GeofenceZoneFragment.newInstance(gZoneId));
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFICATION_EZONE_ID"))) {
            String eZoneId = intent.getStringExtra("NOTIFICATION_EZONE_ID");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout, GeoStoreListFragment.newInstance(eZoneId));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_geo_fenced;
    }

    @Override
    public void setTitle(String title) {
        setToolBarTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The first fragment is itself a back-stack entry, so popping at a count of one would
        // leave an empty container; finishing closes the screen instead. A second entry only
        // arrives through onNewIntent calling init again.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        this.fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores its own fragments, so running init again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes init read the new extras instead of the ones that first started the
        // activity.
        setIntent(intent);
        init();
    }

    @Override
    protected void doOnOfflineTasks() {
        // do nothing
    }

    @Override
    protected void doOnOnlineTasks() {
        // do nothing

    }
}
