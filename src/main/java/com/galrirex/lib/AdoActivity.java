package com.galrirex.lib;

import android.app.Activity;

/**
 * The ads library's activity; its class loader serves the library's close and slide images
 * (com/galrirex/lib/*.png on the classpath).
 */
public class AdoActivity extends Activity {
}
