package com.quavevio.meteo.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: the support FragmentActivity, whose options menu shows in the
 * theme's action bar.
 */
public class SampleActivityBase extends FragmentActivity {
}
