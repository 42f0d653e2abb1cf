package com.teltetra.meetmeat.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the added items on a map, each with the given marker standing on its point.
 */
public class GoogleMapMarkerItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public GoogleMapMarkerItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}
