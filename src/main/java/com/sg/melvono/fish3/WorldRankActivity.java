/*
 * Shows two web pages in one WebView, switched by two radio buttons, and closes on the image
 * button. The launching intent must carry extras holding RANKURL and ACTIVITYURL, because
 * getExtras() is used without a null check; the ranking page loads first.
 */
package com.sg.melvono.fish3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.telvavel.game.fish3.R;

public class WorldRankActivity extends Activity {
	
	/**
	 * Kept so the anonymous click listener can call finish on the activity.
	 */
	WorldRankActivity context;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.worldrank);
		webView = (WebView)this.findViewById(R.id.webview);
		button = (ImageButton)this.findViewById(R.id.closeBtn);
		rankBtn = (RadioButton)this.findViewById(R.id.rankBtn);
		activityBtn = (RadioButton)this.findViewById(R.id.activityBtn);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				context.finish();
			}
		});
		
		
		randkUrl = this.getIntent().getExtras().getString("RANKURL");
		activityUrl = this.getIntent().getExtras().getString("ACTIVITYURL");
		webView.loadUrl(randkUrl);
		
		rankBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a change to checked loads a page, so the callback fired when the other
				// button is unchecked reloads nothing.
				if(isChecked){
					webView.loadUrl(randkUrl);
				}
				
			}
		});
		
		activityBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					webView.loadUrl(activityUrl);
				}				
			}
		});
	}
	
	String randkUrl;
	String activityUrl;
	WebView webView;
	ImageButton button;
	RadioButton rankBtn;
	RadioButton activityBtn;
	
}
