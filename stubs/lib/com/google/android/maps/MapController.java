/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. Moves and zooms its MapView at once, without animation.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		this.mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mMapView.setCenter(point);
	}

	/**
	 * Zoom levels run from 1 (whole world) to 21.
	 */
	public void setZoom(int zoomLevel) {
		// Unlike the Maps setZoom, returns no new level.
		mMapView.setZoom(zoomLevel);
	}
}
