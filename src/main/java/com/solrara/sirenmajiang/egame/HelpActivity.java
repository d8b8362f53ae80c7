/*
 * Shows the help page bundled in the app's assets in a WebView, with a button whose click calls
 * finish() to close this screen and go back to the one that started it.
 */
package com.solrara.sirenmajiang.egame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class HelpActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		WebView webView=findViewById(R.id.webView1);
		webView.loadUrl("file:///android_asset/help.html");
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
