/*
 * findViews binds the title and web view and getData loads the page, so the web view must exist
 * before getData runs; back closes the screen through BackUtils.
 */
package com.melledex.mimaijinfu.fragmentactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melledex.mimaijinfu.base.BaseActivity;
import com.melledex.mimaijinfu.utils.BackUtils;
import com.melledex.mimaijinfusteward.R;

/**
 * 网页：在WebView中打开extra "webUrl"，标题为extra "title"
 */
public class WebViewBannerActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view_banner);
		TextView title = (TextView) findViewById(R.id.web_banner_title);
		title.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.web_banner_webview);
		// With a WebViewClient set, links the page follows load inside this WebView rather than
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void getData() {
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	protected void setListener() {

	}

	public void back(View v) {
		BackUtils.backState(v);
	}
}
