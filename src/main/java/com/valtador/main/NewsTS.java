package com.valtador.main;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.valtador.data.Connector;
import com.valtador.quanlian.R;

/**
 * Opened by the message notification: shows the page of message "wenzhangId".
 */
public class NewsTS extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		WebView web = (WebView) findViewById(R.id.web);
		web.loadUrl(Connector.Url + "?msgid=" + getIntent().getStringExtra("wenzhangId"));
	}
}
