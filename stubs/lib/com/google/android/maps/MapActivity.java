/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. The activity a MapView lives in.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
