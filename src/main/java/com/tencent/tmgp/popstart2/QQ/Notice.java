/*
 * Shows a full-screen dialog with a WebView that loads a fixed page with JavaScript enabled, and
 * hides a progress bar once the page finishes. The close image dismisses the dialog and clears
 * webView, noticeDialog and progressBar, so the next show() builds a new dialog. The inner client
 * checks progressBar for null because it may fire after that reset.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.tmgp.popstar2sns.R;

public class Notice {
	Activity mActivity = null;
	Dialog noticeDialog = null;
	WebView webView;
	ProgressBar progressBar;
	
	public Notice(Activity activity){
		mActivity = activity;
	}
	
	public void show(){
		if(noticeDialog == null){
			noticeDialog = new Dialog(mActivity, R.style.dialogStyleWindow);
		}
		View view = mActivity.getLayoutInflater().inflate(R.layout.notice, null);
		ImageView closeBtn = (ImageView) view.findViewById(R.id.imageView1);
		closeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				noticeDialog.dismiss();
				webView = null;
				noticeDialog = null;
				progressBar = null;
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		webView = (WebView) view.findViewById(R.id.webView1);
		webView.loadUrl("http://service.example/activity/index_popstar2.html");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		
		noticeDialog.setContentView(view);
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
		
		 // Sizing happens after show(), on the dialog window's current attributes, and sets them
		 // to the display's full width and height.
		 WindowManager m = mActivity.getWindowManager();  
	     Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
	     WindowManager.LayoutParams p = noticeDialog.getWindow().getAttributes();  //获取对话框当前的参数值  
	     p.width = d.getWidth();
	     p.height = d.getHeight();
		 noticeDialog.getWindow().setAttributes(p);     //设置生效  
	}
	
	private class WebViewClient extends android.webkit.WebViewClient {
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Each link that is followed is loaded into this same WebView.
			 view.loadUrl(url);
			 return super.shouldOverrideUrlLoading(view, url);
		 }
		 @Override
		 public void onPageFinished(WebView view, String url) {
			 // progressBar becomes null when the close button is pressed, so a page that finishes
			 // later must not touch it.
			 if(progressBar != null)
				 progressBar.setVisibility(View.GONE);
		 }
	}
	
}
