// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (play-services-maps cannot be had
// here): it draws nothing. It keeps the markers, the camera and the listeners it is given, so that the
// app's code runs and its results can be read, and with my-location on it passes the device position
// from Android's LocationManager to the my-location listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public final List<Marker> markers = new ArrayList<>();
	public CameraUpdate camera;
	public OnMarkerClickListener onMarkerClickListener;
	public OnInfoWindowClickListener onInfoWindowClickListener;
	public OnMyLocationChangeListener onMyLocationChangeListener;

	private final Context context;
	private LocationListener locationListener;

	GoogleMap(Context context) {
		this.context = context;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (enabled && locationListener == null) {
			locationListener = location -> {
				if (onMyLocationChangeListener != null) {
					onMyLocationChangeListener.onMyLocationChange(location);
				}
			};
			for (String provider : manager.getAllProviders()) {
				manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			}
		} else if (!enabled && locationListener != null) {
			manager.removeUpdates(locationListener);
			locationListener = null;
		}
	}

	public final void moveCamera(CameraUpdate update) {
		// Only stores the update; the library's moveCamera with bounds throws before the map has
		// been laid out, which never happens here.
		camera = update;
	}

	public final Marker addMarker(MarkerOptions options) {
		// A marker without a position is accepted here; the library's addMarker throws for it.
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public final void clear() {
		markers.clear();
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
	}
}
