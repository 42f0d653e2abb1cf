/*
 * Stand-in for the Google Maps add-on (com.google.android.maps, Maps API v1): not the real
 * library. Keeps the items a subclass creates and draws the default marker at each item's point.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.mDefaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that its bottom centre sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads every item from createItem, 0 to size() - 1.
	 */
	protected final void populate() {
		mItems.clear();
		int size = size();
		for (int i = 0; i < size; i++) {
			mItems.add(createItem(i));
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		for (Item item : mItems) {
			Point point = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(point.x, point.y);
			// Always the default marker; the Maps library draws an item's own marker when it has
			// one, plus a shadow pass.
			mDefaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
