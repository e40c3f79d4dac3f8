// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (play-services-maps cannot be had
// here): one marker added to the map, with the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

	/**
	 * Fixed at creation; the library's marker can be moved and changed.
	 */
	public final LatLng position;
	public final String title;
	public final String snippet;
	public final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}
}
