/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. A renderer without tiles: it paints a plain area and draws its overlays on it, placing
 * points with the Web Mercator projection around its centre at its zoom level.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int TILE_SIZE = 256;
	private static final int PLAIN_AREA_COLOR = Color.rgb(0xE8, 0xE4, 0xD8);

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = MIN_ZOOM;

	/**
	 * Any context and no API key are accepted; the Maps MapView throws outside a MapActivity or
	 * without an apiKey.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/**
	 * Does nothing: this map shows no zoom buttons.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	void setCenter(GeoPoint center) {
		mCenter = center;
		invalidate();
	}

	void setZoom(int zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		invalidate();
	}

	/**
	 * The view pixel at which a point lies, the map centre being the middle of the view.
	 */
	Point toPixels(GeoPoint point) {
		double worldSize = TILE_SIZE * Math.pow(2, mZoom);
		double x = worldX(point, worldSize) - worldX(mCenter, worldSize) + getWidth() / 2.0;
		double y = worldY(point, worldSize) - worldY(mCenter, worldSize) + getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double worldX(GeoPoint point, double worldSize) {
		return (point.getLongitudeE6() / 1E6 + 180) / 360 * worldSize;
	}

	private static double worldY(GeoPoint point, double worldSize) {
		double sinLat = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
		// Clamped as Web Mercator is, so the poles stay finite.
		sinLat = Math.max(-0.9999, Math.min(0.9999, sinLat));
		return (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
	}

	/**
	 * Child views are never laid out, unlike the Maps MapView, which places them by their layout
	 * params.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(PLAIN_AREA_COLOR);
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this);
		}
	}
}
