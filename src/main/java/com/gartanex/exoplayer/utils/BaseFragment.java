package com.gartanex.exoplayer.utils;

import androidx.fragment.app.Fragment;

/**
 * Every fragment screen names itself; the screen view is logged each time it comes to the front.
 */
public abstract class BaseFragment extends Fragment {
    public abstract String getScreenName();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The fragment is attached here, so requireContext does not throw.
        AnalyticsManager.Companion.getInstance(requireContext()).logScreenView(getScreenName());
    }
}
