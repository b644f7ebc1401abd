package com.valtador.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.valtador.data.Connector;
import com.valtador.quanlian.R;
import com.valtador.serviec.MyServiceMassage;
import com.valtador.webview.ReWebChomeClient;

/**
 * The app's start: the web app in the X5 WebView, and both message services.
 */
public class MainActivity extends Activity implements ReWebChomeClient.OpenFileChooserCallBack {
	// The page's pending upload, set by ReWebChomeClient.openFileChooser.
	public static ValueCallback<Uri> mUploadMessage;

	WebView webView;
	ReWebChomeClient chromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		chromeClient = new ReWebChomeClient(this, this, webView, webView.getSettings(),
				(FrameLayout) findViewById(R.id.video_fullView));
		webView.setWebChromeClient(chromeClient);
		webView.loadUrl(Connector.Url);
		new MyServiceMassage(this).startMyService();
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		// ReWebChomeClient has already stored uploadMsg and starts the chooser itself.
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && mUploadMessage != null) {
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (chromeClient.inCustomView()) {
			chromeClient.onHideCustomView();
		} else {
			super.onBackPressed();
		}
	}
}
