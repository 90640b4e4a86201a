/*
 * DisplayImage records the requested URL for each view and answers from a shared LRU cache when it
 * can. Otherwise it shows a placeholder while one of three pool threads fetches and decodes the
 * picture. The result is cached and posted to the main thread, where it is set only if the view
 * still wants that URL. The cache and the pool are static and shared by every ImageLoader; the
 * view map belongs to one instance.
 */
package com.pelvevia.crowdspottr.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.facebook.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from URLs in image views. The view shows a placeholder until the picture has been
 * fetched and decoded off the UI thread; decoded pictures are kept in memory for the next call.
 */
public class ImageLoader {

	private static final int CACHE_SIZE = 64;

	/**
	 * Shared by every loader, the least recently used picture leaving first.
	 */
	private static final Map<String, Bitmap> sCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(CACHE_SIZE, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > CACHE_SIZE;
				}
			});

	private static final ExecutorService sFetchers = Executors.newFixedThreadPool(3);

	/**
	 * The URL each view asks for last; a recycled list row may ask for another before a fetch ends.
	 */
	private final Map<ImageView, String> mViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler mHandler;

	public ImageLoader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The URL is recorded before the cache check, so an older fetch still running for this
		// view finds a different URL and does not overwrite the picture.
		mViews.put(imageView, url);
		Bitmap cached = sCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.dummy_50x50);
		sFetchers.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				// A failed fetch leaves the placeholder and caches nothing. Two calls for one URL
				// made before it is cached both fetch it.
				if (bitmap == null)
					return;
				sCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					public void run() {
						// Runs on the main looper, where views must be changed. url.equals gives
						// false when the map returns null.
						if (url.equals(mViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Null when the URL can't be read or decoded.
	 */
	private static Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data it can't decode, which DisplayImage treats like
				// a read failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
