/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. Something drawn over a MapView; draws nothing by itself.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/**
	 * Takes no shadow flag, unlike the Maps draw.
	 */
	public void draw(Canvas canvas, MapView mapView) {
	}
}
