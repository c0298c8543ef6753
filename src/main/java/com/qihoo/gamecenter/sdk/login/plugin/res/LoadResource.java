package com.qihoo.gamecenter.sdk.login.plugin.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads the plugin's images, named as in Resources.drawable, from the plugin's own class path
 * folder "qihoo_login_res". One set of images serves every SDK version.
 */
public class LoadResource {
	private static final String TAG = "Plugin.LoadResource";
	/**
	 * The leading slash makes getResourceAsStream search from the class path root, not from this
	 * class's package.
	 */
	private static final String RES_DIR = "/qihoo_login_res/";
	private static LoadResource sInstance;

	private final Context mContext;
	private final HashMap<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	private LoadResource(Context context) {
		// The application context keeps the singleton from holding on to an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept, and later contexts are ignored.
	 */
	public static synchronized LoadResource getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LoadResource(context);
		}
		return sInstance;
	}

	/**
	 * A new drawable of the image each call, or null when the plugin has no such image.
	 */
	public synchronized Drawable getResourceDrawable(String file, String sdkVer) {
		// Bitmaps are cached by file name for the life of the process. Each call wraps the cached
		// bitmap in a fresh drawable, so views do not share drawable state.
		Bitmap bitmap = mBitmaps.get(file);
		if (bitmap == null) {
			InputStream in = LoadResource.class.getResourceAsStream(RES_DIR + file);
			if (in == null) {
				LogUtil.w(TAG, "no image " + file);
				return null;
			}
			bitmap = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
				LogUtil.d(TAG, "close ", file);
			}
			// A stream that fails to decode is not cached, so a later call tries again.
			if (bitmap == null) {
				return null;
			}
			mBitmaps.put(file, bitmap);
		}
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}

	@SuppressWarnings("deprecation")
	public void loadViewBackgroundDrawable(View view, String file, String sdkVer) {
		view.setBackgroundDrawable(getResourceDrawable(file, sdkVer));
	}
}
