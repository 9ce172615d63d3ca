/*
 * Shows a redeem-code dialog and exchanges a ten-character code with a server for coins or
 * diamonds. openCDKey records the type and target URL, then posts message 0 to a Handler so that
 * show() runs on the thread that built this object. show() validates the input and calls senddata,
 * which signs the request and posts it from a new thread. handleData reads the numeric reply and
 * forwards "type|count" to the Unity object zplayHelper. edittext_type, url and dialog are shared
 * across these steps, so openCDKey has to run before show().
 */
package com.tencent.tmgp.popstart2.QQ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.tmgp.popstar2sns.R;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitedBox {
	private Activity mActivity = null;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * running this constructor. Create this object on the UI thread so that show() runs where
	 * views may be created.
	 */
	Handler mHandler = null;
	private Dialog dialog = null;
	/**
	 * A value of 1 selects the diamond layout and the diamond toast. Any other value gets the coin
	 * layout, but only 2 gets the coin toast.
	 */
	int edittext_type = 0;
	/**
	 * If openCDKey receives a type other than 1 or 2, this keeps its previous value, which is null
	 * at first.
	 */
	String url = null;
	
	public InvitedBox(Activity activity) {
		mActivity = activity;
		mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 0:
					show();
				}
			}
		};	
	}
	
	public void openCDKey(int type){
		edittext_type = type;
		if(type ==1){
			url = "http://service.example/cdkey2/cdkey2/cdkey2in.php";
		}else if(type == 2){
			url = "http://service.example/cdkey3/cdkey3/cdkey3in.php";
		}
		// Going through mHandler lets callers on any thread trigger show(), which then runs on the
		// handler's thread.
		mHandler.sendEmptyMessage(0);
	}
	
	public void show(){
		// The Dialog object is reused across calls, but each call inflates a fresh view and
		// listener to replace the old content.
		if(dialog == null){
			dialog = new Dialog(mActivity, R.style.dialogStyleWindow);
		}
		View view = null;
		if(edittext_type ==1){
			view = mActivity.getLayoutInflater().inflate(R.layout.invited_box_diamond, null);
		}else{
			view = mActivity.getLayoutInflater().inflate(R.layout.invited_box_coin, null);
		}
		Button closeBtn = (Button) view.findViewById(R.id.call_phone_closeBtn);
		final EditText cdkeyView = (EditText) view.findViewById(R.id.call_phone_phoneView);
		Button commitBtn = (Button) view.findViewById(R.id.call_phone_commitBtn);
		View.OnClickListener listener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.call_phone_closeBtn:
					dialog.dismiss();
					break;
				case R.id.call_phone_commitBtn:
					// Checks run in order: empty, then exactly ten characters after trimming, then
					// connectivity. Only input that passes all three reaches senddata; for
					// example, " AB12CD34EF " trims to ten characters and is sent.
					String editTxt = cdkeyView.getText().toString().trim();
					if(editTxt.equals("")){
					    Log.e("WWWWW", "兑换码不能为空!");
					    ShowToast("兑换码不能为空!！");
					}else if(editTxt.length() !=10){
						ShowToast("兑换码错误!！");
						Log.e("WWWWW", "对话吗错误");
					}else if(!isNetConnected()){
						ShowToast("没有检测到网络，请保持网络连接后重试！");
						Log.e("WWWWW", "没有检测到网络，请保持网络连接后重试！");
					}else{
					    senddata(editTxt);
					}
					break;
				}
			}
		};		

		commitBtn.setOnClickListener(listener);
		closeBtn.setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Posts to the UI thread through runOnUiThread, so the background request thread can call it.
	 */
	public void ShowToast(final String msg) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mActivity.getApplicationContext(), msg,
						Toast.LENGTH_LONG).show();
				Log.e("AAAAAA", "msg=" + msg);
			}
		});

	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is connected. A missing service
	 * or a null array gives false.
	 */
	public boolean isNetConnected() {
		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (NetworkInfo ni : info) {
					if (ni.isConnected()) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	
	 /**
	  * Opens the ZplayConfig.xml asset and returns the GameID entry from the map stored under
	  * infos in XMLParser's result. Returns "unknow" if the asset cannot be opened.
	  */
	 public String getGameID() {
			InputStream inputStream = null;
			try {
				inputStream = mActivity.getAssets().open("ZplayConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream == null) {
				return "unknow";
			}

			Map pars = XMLParser.paraserXML(inputStream);
			Map infos = (Map) pars.get("infos");
			return (String) infos.get("GameID");
		}
	 
	 public String getChannelID() {
		InputStream inputStream = null;
		try {
			inputStream = mActivity.getAssets().open("ZplayConfig.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream == null) {
			return "unknow";
		}

		Map pars = XMLParser.paraserXML(inputStream);
		Map infos = (Map) pars.get("infos");
		return (String) infos.get("ChannelID");
	}
		
		public String getVersion() {
			PackageManager packageManager = mActivity.getPackageManager(); 
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}  
			String version = packInfo.versionName;
			// An empty versionName is replaced by the text "null", so the request carries a
			// non-empty value.
			if (version.isEmpty())
				version = "null";
			return version;
		}
		
		public String getDevice(){
			TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);   
			String device = tm.getDeviceId();
			// A null device ID becomes the literal text "null", so it can still be used in the
			// signature and the JSON.
			if (device == null)
				device = "null";
			return device;
		}
		
		  private void senddata(String code) {
			  String gi = getGameID();
			  String ch = getChannelID();
			  String version = getVersion();
			  String device = getDevice();
			  // The signature input is gameID, channelID, device and code joined with no
			  // separators, followed by a fixed suffix. These four values are also sent in the
			  // JSON below; the suffix is not.
			  StringBuilder sb = new StringBuilder();
			  sb.append(gi);
			  sb.append(ch);
			  sb.append(device);
			  sb.append(code);
			  sb.append("SIGN_SALT_PLACEHOLDER");
			  final String sign = stringToMD5(sb.toString());
			  
			  JSONObject all = new JSONObject();
			  JSONObject data = new JSONObject();
			  try {
					data.put("gameID", gi);
					data.put("channelID", ch);
					data.put("device", device);
					data.put("devicetype", "android");
					data.put("gameVersion", version);
					data.put("cdkey", code);
					// The current time in milliseconds, sent as a string; it is not part of the
					// signed text.
					data.put("ts", ""+System.currentTimeMillis());
					all.put("data", data);
					all.put("sign", sign);
				} catch (JSONException e) {
					Log.w("Box", e.getMessage());
				}
			  final String requestJson = all.toString();
			  // The network call runs on a new thread. Any exception from postData or handleData
			  // is logged and shown as a network-error toast.
			  new Thread(new Runnable() {
				    @Override
				    public void run() {
						try {
							String url_data = postData(url,requestJson);
							handleData(url_data);
						} catch (Exception e) {
							Log.w("Box", e);
							ShowToast("网络错误，请稍后重试!");
						}
				    }
				  }).start();
		  }
		  
		  /**
		   * The reply must parse as an integer. Unparsable text, including an empty body, and
		   * negative values both show a network error; 0 means the code is wrong or already used;
		   * a positive count closes the dialog. For example, a reply of 50 with edittext_type 1
		   * shows a toast for 50 diamonds and sends "1|50" to CDKeyCallBack.
		   */
		  private void handleData(String str) {
			int coins = 0;
			try {
				coins = Integer.parseInt(str);
			} catch (Exception e) {
				ShowToast("网络错误，请稍后重试!");
				return;
			}
			if (coins < 0) {
				ShowToast("网络错误，请稍后重试!");
			} else if (coins == 0) {
				ShowToast("兑换码错误或已被使用!");
			} else {
				dialog.dismiss();
				if (edittext_type == 1)
					ShowToast("恭喜您，获得" + coins + "个钻石!!!");
				else if (edittext_type == 2)
					ShowToast("恭喜您，获得" + coins + "个星星币!!!");
				Log.e("Enter into CDKeyCallBack", "!!!XXXXXXX");
				StringBuilder sb = new StringBuilder();
				sb.append(edittext_type).append("|").append(coins);
				Log.e("Enter into CDKeyCallBack coinsInfo.toString() is :", sb.toString());
				UnityPlayer.UnitySendMessage("zplayHelper", "CDKeyCallBack",sb.toString());
				Log.e("Enter into CDKeyCallBack", "555XXXXXXX");
			}
		}

		/**
		 * Sends the JSON as one form-encoded field named para. Returns the trimmed response body,
		 * or an empty string when the response has no entity. The client's connection manager is
		 * shut down in every case.
		 */
		public String postData(String URL, String requestJson) throws Exception {
			String result = "";
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("para", requestJson));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			try {
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					InputStream in = httpEntity.getContent();
					result = convertStreamToString(in);
					result = result.trim();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		}

		public String convertStreamToString(InputStream in) throws IOException {
			String result = "";
			if (in != null) {
				StringBuilder total = new StringBuilder();
				String line = null;
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, "UTF-8"));
					// Each line gets a trailing newline, so a body of 12 becomes "12\n". postData
					// trims it back to "12" before handleData parses it.
					while ((line = reader.readLine()) != null) {
						total.append(line).append('\n');
					}
				} finally {
					in.close();
				}
				result = total.toString();
			}
			return result;
		}
		
		/**
		 * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters long, or null if the
		 * digest algorithm or the encoding is unavailable.
		 */
		public String stringToMD5(String plainText) {
			String retStr = null;
			byte[] secretBytes = null;
			try {
				secretBytes = MessageDigest.getInstance("MD5").digest(
						plainText.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return retStr;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return retStr;
			}
			StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
			for (byte b : secretBytes) {
				// Masking turns a signed byte into a value from 0 to 255, so -1 becomes 255 and
				// prints as ff. Values below 16 get a leading 0, so 10 prints as 0a and every byte
				// takes two digits.
				int bi = b & 0xff;
				if (bi < 16)
					md5code.append("0");
				md5code.append(Integer.toHexString(bi));
			}
			retStr = md5code.toString();
			return retStr;
		}
		
}
