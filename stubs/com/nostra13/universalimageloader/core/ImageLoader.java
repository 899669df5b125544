// Stands in for Universal Image Loader's ImageLoader (holds the one instance).
// Downloads with HttpURLConnection off the main thread, decodes with BitmapFactory, sets the bitmap on the main thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "image-loader");
			t.setDaemon(true);
			return t;
		}
	});

	private static ImageLoader instance;

	private volatile ImageLoaderConfiguration config;
	/** The URL each view waits for; a recycled row only gets the image it last asked for. Main thread only. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	protected ImageLoader() {
	}

	/** The one loader of the process. */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Initialises (or re-initialises) the loader. */
	public void init(ImageLoaderConfiguration configuration) {
		this.config = configuration;
	}

	/** Loads the image at url into view; an empty or failed URL leaves the view as it is. */
	public void displayImage(final String url, final ImageView view) {
		if (view == null) {
			return;
		}
		synchronized (pending) {
			pending.remove(view);
		}
		if (url == null || url.trim().length() == 0) {
			return;
		}
		final ImageLoaderConfiguration cfg = config;
		final LruMemoryCache cache = cacheOf(cfg);
		if (cache != null) {
			Bitmap cached = cache.get(url);
			if (cached != null) {
				view.setImageBitmap(cached);
				return;
			}
		}
		synchronized (pending) {
			pending.put(view, url);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (cache != null) {
					cache.put(url, bitmap);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!url.equals(pending.get(view))) {
								return;
							}
							pending.remove(view);
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static LruMemoryCache cacheOf(ImageLoaderConfiguration cfg) {
		if (cfg == null || cfg.memoryCache == null) {
			return null;
		}
		if (cfg.options != null && !cfg.options.cacheInMemory) {
			return null;
		}
		return cfg.memoryCache;
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
