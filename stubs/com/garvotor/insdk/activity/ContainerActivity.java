/*
 * Stand-in for the game-centre billing SDK's pay screen (billing service not available here).
 */
package com.garvotor.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
