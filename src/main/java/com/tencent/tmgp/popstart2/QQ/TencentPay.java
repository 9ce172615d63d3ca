/*
 * Drives purchases of game coins through the unipay plug-in service and reports successful
 * payments back to Unity. The constructor configures a UnipayPlugAPI with the offer id and a
 * service callback and fills two price tables. handlePurchase looks up the price for an item,
 * fills payModel from the current login record, encodes the app icon as PNG bytes and posts a
 * message to handler. handler then makes the remote SaveGameCoins call. Results arrive in
 * unipayStubCallBack, which shows a toast and, on success, sends the remembered curItem to Unity.
 * onStart and onStop bind and unbind the service.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.popstar2sns.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class TencentPay
{
	
	UnipayPlugAPI							uniPay	= null;
	/**
	 * Passed to setEnv in the constructor; it is never changed afterwards in this class.
	 */
	String									evn		= "test";
	PayModel								payModel	= null;
	
	/**
	 * Maps a full item id to the amount string that handlePurchase sends as saveValue. Diamond ids
	 * go in snsHM and coin ids in singleHM, six entries each.
	 */
	HashMap<String, String>				snsHM	= new HashMap<String, String>(6);
	HashMap<String, String>				singleHM	= new HashMap<String, String>(6);
	
	// 调用支付ID标志
	String									curItem	= null;
	
	/**
	 * @param sessionId
	 *            分区ID
	 * @param sessionType
	 *            平台类型
	 * @param zoneid
	 *            游戏分区
	 * @param pf
	 *            用户进入充值系统的平台
	 * @param pfKey
	 *            支付密钥
	 */
	public void setPayParam(String openid, String accessToken,
			String userKey, String sessionId, String sessionType,
			String zoneid, String pf, String pfKey)
	{		
		// payModel is created in the constructor, so this must not run before construction
		// completes. Every field is overwritten, including nulls for a login platform that is
		// neither QQ nor WeChat.
		this.payModel.openid = openid;
		this.payModel.access_token = accessToken;
		this.payModel.pay_token = userKey;
		this.payModel.session_id = sessionId;
		this.payModel.session_type = sessionType;
		this.payModel.zoneid = zoneid;
		this.payModel.pf = pf;
		this.payModel.pfkey = pfKey;
	}
	
	/**
	 * The handler and callback fields are initialized before this body runs. They only read
	 * mActivity and uniPay when they are later invoked, by which time both are set.
	 */
	public TencentPay(Activity activity, String offerId)
	
	{
		this.mActivity = activity;
		uniPay = new UnipayPlugAPI(mActivity);
		payModel = new PayModel();
		// 当前使用测试环境
		uniPay.setEnv(evn);
		uniPay.setLogEnable(true);
		uniPay.setOfferId(offerId);
		uniPay.setCallBack(unipayStubCallBack);
		initOrder();
	}
	
	void initOrder()
	{
		// * 对应项目中的道具ID
		snsHM.put("com.popstar2.psaitem.diamond.1", "30");
		snsHM.put("com.popstar2.psaitem.diamond.2", "60");
		snsHM.put("com.popstar2.psaitem.diamond.3", "90");
		snsHM.put("com.popstar2.psaitem.diamond.4", "120");
		snsHM.put("com.popstar2.psaitem.diamond.5", "150");
		snsHM.put("com.popstar2.psaitem.diamond.6", "180");
		// * 对应项目中的道具ID
		singleHM.put("com.popstar2.psaitem.coin.1", "30");
		singleHM.put("com.popstar2.psaitem.coin.2", "60");
		singleHM.put("com.popstar2.psaitem.coin.3", "90");
		singleHM.put("com.popstar2.psaitem.coin.4", "120");
		singleHM.put("com.popstar2.psaitem.coin.5", "150");
		singleHM.put("com.popstar2.psaitem.coin.6", "180");
	}
	
	/**
	 * Example: "com.popstar2.psaitem.diamond.3" contains "diamond", so rmb is "90" from snsHM. An
	 * id containing neither "diamond" nor "coin" leaves rmb null and posts a null saveValue.
	 * curItem is stored so the success callback can report this item to Unity.
	 */
	public void handlePurchase(String item)
	{
		curItem = item;
		String rmb = null;
		if (item.contains("diamond"))
		{
			// 钻石
			rmb = snsHM.get(item).toString();
			
		}
		else if (item.contains("coin"))
		{
			// 金币
			rmb = singleHM.get(item).toString();
		}

		// Refreshes payModel from the latest login record before the message is posted, because
		// handler reads payModel when it makes the remote call.
		setPayParameter();
		// 应用图标转为byte[]数据
		Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.app_icon);
		// The app icon is decoded and compressed to PNG at quality 100; these bytes are passed as
		// the item icon.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		// 交给handler调用SaveGameCoinsWithNum
		Bundle bundle = new Bundle();
		bundle.putByteArray("resId", appResData);
		bundle.putString("saveValue", rmb);
		bundle.putBoolean("isCanChange", false);
		Message msg = new Message();
		// what 2 selects the SaveGameCoinsWithNum branch in handler; isCanChange is fixed to false
		// so the amount is fixed.
		msg.what = 2;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	void setPayParameter()
	{
		LoginRet loginRet = new LoginRet();
		// Fills loginRet with the stored login and returns its platform id, which picks the token
		// types and session values below.
		int plat = WGPlatform.WGGetLoginRecord(loginRet);	
		
		/**@param Openid	
		 *           用户的OpenId
		 */
		String openid = loginRet.open_id;		

		/**@param AccessToken
		 *            支付令牌1 qq或者微信的accessToken
		 */
		String accessToken = null;
		
		/**@param PayToken
		 *           支付令牌2 qq或者微信的pay_token
		 */
		String accessPayToken = null;

		/**@param SessionId
		 *           分区ID
		 *			1、QQ：qq的为openid
		 * 			2、微信：微信的为hy_gameid
		 * 		     @param SessionType
		 *			登录类型
		 *			1、QQ：kp_actoken
		 *			2、微信：wc_actoken
		 */
		String sessionId = null;
	    String sessionType = null;
	    
	    // QQ uses token types 1 and 2, WeChat uses types 3 and 5. For any other platform the two
	    // tokens and the session values stay null.
	    if(plat == WeGame.QQPLATID)
		{
			accessToken = loginRet.getTokenByType(1);
			accessPayToken = loginRet.getTokenByType(2);
			sessionId = "openid";
			sessionType = "kp_actoken";
		} else if (plat == WeGame.WXPLATID) 		{
			accessToken = loginRet.getTokenByType(3);
			accessPayToken = loginRet.getTokenByType(5);
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
		}
	    						
		/**
		 * @param Zoneid
		 *            玩家游戏区服，没有分区Id的给1
		 */
		String zoneid = "1";				
		
		/**平台
		 * 
		 * @param Pf
		 *            登录记录中的pf
		 */
		String pf = loginRet.pf;
		
		/**
		 * @param Pfkey
		 *            登录记录中的pf_key
		 */
		String pfKey = loginRet.pf_key;
	

		this.setPayParam(openid, accessToken, accessPayToken, sessionId,
				sessionType, zoneid, pf, pfKey);
	}
	
	/**
	 * Binds the unipay service; paired with onStop, which unbinds it.
	 */
	public void onStart()
	{
		// 绑定服务
		uniPay.bindUnipayService();
	}
	
	public void onStop()
	{
		// 解绑定服务
		uniPay.unbindUnipayService();
	}
	
	// 以下支付接口可根据需求选择调用。
	void saveGameCoinsWithoutNum(byte[] coinResId)
	{
		// The coinResId argument is not used; the app icon is always sent. Unlike the other paths,
		// payModel is not refreshed here, so the call uses whatever setPayParameter last stored.
		Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.app_icon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		Bundle bundle = new Bundle();
		bundle.putByteArray("resId", appResData);
		Message msg = new Message();
		msg.what = 1;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	void saveGameCoinsWithNum(String saveValue, Boolean isCanChange,
			byte[] coinResId)
	{
		// Same flow as handlePurchase but with a caller-chosen amount and isCanChange. coinResId
		// is ignored, and curItem is left unchanged, so a later success reports the last item set
		// by handlePurchase.
		setPayParameter();
		// 交给handler调用SaveGameCoinsWithNum
		Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.app_icon);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		Bundle bundle = new Bundle();
		bundle.putByteArray("resId", appResData);
		bundle.putString("saveValue", saveValue);
		bundle.putBoolean("isCanChange", isCanChange);
		Message msg = new Message();
		msg.what = 2;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	 /**
	 * @param payItem
	 *            道具信息
	 * @param goodsmeta
	 *            详细描述
	 * @param coinResId
	 *            道具图标byte[]数组
	 */
	
	void saveGoods(String payItem, String goodsmeta, byte[] coinResId)
	{
		// Calls the service directly instead of through handler, with the caller's icon bytes and
		// the current payModel. It has no pay token refresh.
		try
		{
			uniPay.SaveGoods(payModel.openid, payModel.pay_token,
					payModel.session_id, payModel.session_type, payModel.zoneid,
					payModel.pf, payModel.pfkey, payItem, coinResId, goodsmeta);
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that constructed this object.
	 */
	Handler	handler	= new Handler() {
						
						@Override
						public void handleMessage(Message msg)
						{
							
							switch (msg.what)
							{
								// Posted from the callback on result code -2 to bind the service
								// again.
								case 0:
									uniPay.bindUnipayService();
									break;
								case 1:
									byte[] resId1 = msg.getData()
											.getByteArray("resId");
									// 保存游戏币数，图标为byte[]数据
									try
									{
										uniPay.SaveGameCoinsWithoutNum(
												payModel.openid,
												payModel.pay_token,
												payModel.session_id,
												payModel.session_type,
												payModel.zoneid, payModel.pf,
												payModel.pfkey,
												payModel.acctType, resId1);
									} catch (RemoteException e)
									{
										e.printStackTrace();
									}
									break;
								// Reads back the bundle keys written by handlePurchase and
								// saveGameCoinsWithNum: "resId", "saveValue" and "isCanChange".
								case 2:
									byte[] resId = msg.getData()
											.getByteArray("resId");
									String saveValue = msg.getData().getString(
											"saveValue");
									boolean isCanChange = msg.getData()
											.getBoolean("isCanChange");
									// 按指定数额保存游戏币，图标为byte[]数据
									try
									{
										uniPay.SaveGameCoinsWithNum(
												payModel.openid,
												payModel.pay_token,
												payModel.session_id,
												payModel.session_type,
												payModel.zoneid, payModel.pf,
												payModel.pfkey,
												payModel.acctType, saveValue,
												isCanChange, resId);
									} catch (RemoteException e)
									{
										e.printStackTrace();
									}
									break;
								default:
									break;
							}
						}
						
					};
	Activity	mActivity;
	
	/**
	 * 支付结果回调
	 */
	IUnipayServiceCallBack.Stub	unipayStubCallBack	= new IUnipayServiceCallBack.Stub() {
														
														@Override
														public void UnipayNeedLogin()
																throws RemoteException
														{
															Log.i("UnipayPlugAPI",
																	"UnipayNeedLogin");
														}
														
														@Override
														public void UnipayCallBack(
																int resultCode,
																int payChannel,
																int payState,
																int providerState,
																int saveNum,
																String resultMsg,
																String extendInfo)
																throws RemoteException
														{
															// Only the first four result values are logged;
															// saveNum, resultMsg and extendInfo are not used.
															Log.e("UnipayPlugAPI",
																	"UnipayCallBack"
																			+ " \n\nresultCode = "
																			+ resultCode
																			+ "\npayChannel = "
																			+ payChannel
																			+ "\npayState = "
																			+ payState
																			+ "\nproviderState = "
																			+ providerState);
															
															// Only resultCode 0 with payState 0 counts as
															// success. Other known codes only show a toast, and
															// unlisted codes or states do nothing.
															switch (resultCode)
															{
																case -1:
																	show("支付流程失败!");
																	break;
																case 0:
																	switch (payState)
																	{
																		case -1:
																			show("支付状态!");
																			break;
																		case 0:
																			show("支付成功!");
																			// Sends the item id saved by the last handlePurchase
																			// call; if none was made, curItem is null.
																			SendMessageToUnity("PurchaseCallBack", curItem);
																			break;
																		case 1:
																			show("用户取消!");
																			break;
																		case 2:
																			show("支付出错!");
																			break;
																	}
																	break;
																case 2:
																	show("用户取消!");
																	break;
																case 3:
																	show("参数错误!");
																	break;
																case -2:
																	// Asks handler to rebind the service and shows the
																	// numeric code as the toast text, "-2".
																	handler.sendEmptyMessage(0);
																	show(resultCode
																			+ "");
																	break;
																
															}
														}
													};
	
	/**
	 * All results go to the Unity object "zplayHelper", with func as the method name and str as
	 * its argument.
	 */
	void SendMessageToUnity(String func, String str)
	{UnityPlayer.UnitySendMessage("zplayHelper", func, str);
	}
	
	public void show(final String str)
	{
		
		// Posted to the UI thread so it can be called from the service callback, which does not
		// necessarily run on the main thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
