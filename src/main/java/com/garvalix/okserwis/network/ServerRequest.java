/*
 * Blocking HTTP helper built on HttpURLConnection. Every request opens a connection with 10-second
 * connect and read timeouts, reads the whole body into memory and then disconnects. request and
 * post decode the body as UTF-8 text. requestBitmap decodes it as an image and stores it in a
 * static map that loadCachedImage reads.
 */
package com.garvalix.okserwis.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** GET and POST requests to the app's server. */
public class ServerRequest {

	/** The images requestBitmap downloaded, by URL. */
	private static final Map<String, Bitmap> images = new ConcurrentHashMap<String, Bitmap>();

	/** GETs the URL and returns the body as a String (UTF-8). */
	public static String request(Context context, String url) throws IOException {
		return new String(download(url), "UTF-8");
	}

	/** POSTs the URL's query as a form body to the URL before it (keeps long or secret fields out of the
	 *  address) and returns the body as a String (UTF-8). */
	public static String post(Context context, String url) throws IOException {
		// Example: "base?x=1&y=2" is sent to "base" with the body "x=1&y=2". With no '?', the URL
		// is used as it is and an empty body is written.
		int query = url.indexOf('?');
		HttpURLConnection connection = open(query < 0 ? url : url.substring(0, query));
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// setDoOutput(true) makes the request a POST. The body must be written before read calls
		// getInputStream, which sends the request.
		try (OutputStream out = connection.getOutputStream()) {
			out.write((query < 0 ? "" : url.substring(query + 1)).getBytes("UTF-8"));
		}
		return new String(read(connection), "UTF-8");
	}

	/** GETs the image at the URL and keeps it; a failed download throws UncheckedIOException. */
	public static Bitmap requestBitmap(Context context, String url) {
		try {
			byte[] data = download(url);
			Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
			// A body that is not a decodable image gives null, which is returned but not stored,
			// so the next call downloads it again.
			if (image != null) {
				images.put(url, image);
			}
			return image;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The image an earlier requestBitmap of the URL kept, or null; nothing is downloaded. */
	public static Bitmap loadCachedImage(Context context, String url) {
		return images.get(url);
	}

	private static byte[] download(String url) throws IOException {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection) throws IOException {
		// An error status (400 or above) makes getInputStream throw IOException, so callers see
		// server errors as exceptions; finally disconnects in every case.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
