package com.galmetra.android.defaults.app.business.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseAppFragment extends Fragment {
}
