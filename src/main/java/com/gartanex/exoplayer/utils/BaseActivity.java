package com.gartanex.exoplayer.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every screen names itself; the screen view is logged each time it comes to the front.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs it again.
        AnalyticsManager.Companion.getInstance(this).logScreenView(getScreenName());
    }
}
