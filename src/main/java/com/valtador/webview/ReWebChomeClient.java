/*
 * Extends the X5 WebChromeClient to send file uploads to a system chooser and to show fullscreen
 * video in a separate FrameLayout. The pending upload callback lives in the static
 * MainActivity.mUploadMessage. The fullscreen view and its callback are held here between
 * onShowCustomView and onHideCustomView, and inCustomView reports whether that pair is set.
 */
package com.valtador.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valtador.main.MainActivity;
import com.valtador.quanlian.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class ReWebChomeClient extends WebChromeClient {
	public interface OpenFileChooserCallBack {
		public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
				String acceptType);
	}

	private OpenFileChooserCallBack mOpenFileChooserCallBack;

	public ReWebChomeClient(final OpenFileChooserCallBack obj, Activity context,
			WebView mWebView, WebSettings ws, FrameLayout layout) {
		this.mOpenFileChooserCallBack = obj;
		this.context = context;
		this.webView = mWebView;
		this.ws = ws;
		this.video_fullView = layout;
	}

	Activity context;
	WebView webView;
	WebSettings ws;
	private View xCustomView;
	private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout video_fullView;
	private View xprogressvideo;

	// 扩展浏览器上传文件
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType) {
		// Only one upload may be pending: while an earlier ValueCallback is still stored in the
		// shared static field, later requests return without opening a chooser.
		if (null != MainActivity.mUploadMessage) {
			return;
		}
		MainActivity.mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		this.mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg,
				acceptType);
		context.startActivityForResult(
				Intent.createChooser(i, "File Chooser"), 0);
	}

	/**
	 * The older and newer WebView signatures all lead into the two-argument version. Capture is
	 * ignored, and this one-argument form passes an empty accept type.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}

	// 扩展浏览器上传文件 end
	@Override
	public void onGeolocationPermissionsShowPrompt(String  origin,
			GeolocationPermissionsCallback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		webView.setVisibility(View.INVISIBLE);
		// Orientation and WebView visibility have already changed before this check, so a second
		// fullscreen request is refused through its callback while the first view stays shown.
		if (xCustomView != null) {
			callback.onCustomViewHidden();
		} else {
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHideCustomView() {
		if (xCustomView == null) {
			return;
		}
		// Undoes onShowCustomView in reverse: back to portrait, the view is removed and forgotten,
		// the container is hidden, the player is told it is hidden, and the WebView shows again.
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		xCustomView.setVisibility(View.GONE);
		video_fullView.removeView(xCustomView);
		xCustomView = null;
		video_fullView.setVisibility(View.GONE);
		xCustomViewCallback.onCustomViewHidden();
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated once and cached, so repeated calls return the same progress view.
		if (xprogressvideo == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			xprogressvideo = inflater.inflate(
					R.layout.video_loading_progress, null);
		}
		return xprogressvideo;
	}

	/**
	 * @return 判断是否存在自定义View 即判断是否进入全屏
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}
}
