// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps cannot be had
// here): keeps where the camera is to go, a position or bounds with their padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	/**
	 * These fields are public here, unlike the library's opaque CameraUpdate.
	 */
	public final CameraPosition position;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
	}
}
