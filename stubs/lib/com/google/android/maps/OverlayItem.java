/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. One marked point; its title and snippet are not shown, so not kept.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint mPoint;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
