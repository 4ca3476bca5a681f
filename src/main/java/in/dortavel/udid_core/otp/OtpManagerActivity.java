/*
 * Launch activity that reads the secret key and refresh period from its intent and the time offset
 * from OtpPreferences. It then places a new OtpFragment2 in fm_container.
 */
package in.dortavel.udid_core.otp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.dortavel.udid_core.R;
import in.dortavel.udid_core.fragment.OtpFragment2;

public class OtpManagerActivity extends AppCompatActivity {

    private String secretKey;
    private long refreshSeconds = 5L;
    private long timeDifference = 0L;

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        OtpFragment2 fragment = OtpFragment2.newInstance(secretKey, timeDifference, refreshSeconds);
        // Runs on every onCreate, including recreation, so a fresh fragment replaces any fragment
        // the system restored.
        fragmentTransaction.replace(R.id.fm_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_manager);
        Intent i = getIntent();
        // A missing extra gives 0, and a missing secret_key extra gives null; both pass straight
        // to the fragment.
        refreshSeconds = i.getLongExtra("time_to_refresh", 0);
        timeDifference = OtpPreferences.getInstance().getTimeDifference();
        secretKey = i.getStringExtra("secret_key");
        showFragment();
    }
}
