/*
 * Bridges in-game purchases to the offline SMS billing API and reports successful purchases back
 * to the Unity scene object "zplayHelper". pay is the entry point: on the UI thread it makes sure
 * the shared TencentUnipayAPI instance exists (buildInstance), reads the SIM operator and
 * dispatches to one of three launch methods. Each launch method registers its own result callback
 * on the shared API and then starts the payment with item data looked up in GoodsHandler by the
 * item id. On success every callback rebuilds the same shared static record, a "|"-joined string,
 * and sends it to Unity after the plain item id.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayHEMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;
import com.unity3d.player.UnityPlayer;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class StuPayHelper
{
	private static final String		TAG				= "StuPayHelper";
	// 米大师侧的游戏编码
	private static final String		GAME_ID				= "1450001229";
	// 平台渠道号
	private static final String		CHANNEL_ID		= "2002";
	private static final String		TEL					= "4000000000";
	private static final String		CP_NAME				= "示例游戏公司";
	private static final String		GAME_NAME			= "PopStar消灭星星2官方社交版";
	/**
	 * Shared by every purchase and created only once by buildInstance. Each launch method replaces
	 * its callback before starting a payment, so only the most recently registered callback
	 * receives results.
	 */
	private static TencentUnipayAPI	smsAPI;
	private static final String		OFFER_ID			= "1450001229";
	public static final int			FAILED				= 0;
	public static final int			OK					= 1;
	public static final int			CANCEL				= 2;
	
	/**
	 * Read from QQSDK once, when this class is first initialized. They are the first two fields of
	 * every success record built below.
	 */
	static String					openid				= QQSDK.get().openid;
	static String					nickname				= QQSDK.get().nickname;
	static String					source_channel		= "zy167";
	static SimpleDateFormat			formatter			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");                        
	/**
	 * curDate and purchase_time are overwritten on each successful payment, just before the record
	 * is built.
	 */
	static Date						curDate				= new Date(System.currentTimeMillis());
	static String					purchase_time		= null;
	static String					pay_status           = "Success";
	/**
	 * Single builder reused by all callbacks. Each success path clears it with setLength(0) before
	 * appending, so a record never carries fields from an earlier purchase.
	 */
	static StringBuilder			info					= new StringBuilder();
	
	/**
	 * Creates and initializes smsAPI on the first call only; later calls return at once, so
	 * operator-specific setup made here is never redone for the life of the process.
	 */
	public static void buildInstance(Activity activity)
	{
		if (smsAPI == null)
		{
			TencentUnipayOperatorInfo tencentUnipayOperatorInfo = new TencentUnipayOperatorInfo(
					activity);
			int curOperatorInfo = tencentUnipayOperatorInfo
					.getOperator();
			// Maps getOperator results to platform codes: 0 to 11, 2 to 1, 1 to 20, and any other
			// value falls back to 11, the same as 0.
			int Operator = 11; // 移动平台
			if (curOperatorInfo == 0)
			{
				Operator = 11; // 移动平台
			}
			else if (curOperatorInfo == 2)
			{
				Operator = 1; // 联通
			}
			else if (curOperatorInfo == 1)
			{
				Operator = 20; // 电信
			}
			else
			{
				Operator = 11;
			}
			smsAPI = new TencentUnipayAPI(activity);
			// 移动平台需设置运营平台和计费参数
			if (Operator == 11||Operator==-1)
			{
				smsAPI.setMobileGameBase(11);
				smsAPI.setTencentUnipayMobileHEParams(GAME_NAME, CP_NAME, TEL);
			}
			// init runs after the optional mobile setup above.
			smsAPI.init(0);
		}
	}
	
	/**
	 * gameObject and functionName are passed through to the launch methods unchanged. The whole
	 * flow is posted with runOnUiThread, so the caller returns before payment starts.
	 */
	public static void pay(final Activity activity, final String id,
			final String gameObject, final String functionName)
	{
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				// Must come first: the launch methods below use the static smsAPI, which is null
				// until buildInstance has run once.
				buildInstance(activity);
				TencentUnipayOperatorInfo tencentUnipayOperatorInfo = new TencentUnipayOperatorInfo(
						activity);
				int curOperatorInfo = tencentUnipayOperatorInfo
						.getOperator();
				// Same mapping as in buildInstance, repeated on every payment so a change of
				// operator between payments picks a different launch method.
				int Operator = 11; // 移动平台
				if (curOperatorInfo == 0)
				{
					Operator = 11; // 移动平台
				}
				else if (curOperatorInfo == 2)
				{
					Operator = 1; // 联通
				}
				else if (curOperatorInfo == 1)
				{
					Operator = 20; // 电信
				}
				else
				{
					Operator = 11;
				}
				// Any exception thrown while starting the payment lands in the catch below,
				// including a NumberFormatException from Integer.parseInt when a point id is not
				// numeric. The user then sees a toast asking to retry.
				try
				{
					switch (Operator)
					{
						case 1:
							LaunchUnicomWoGameBase(smsAPI, activity,
									id, gameObject, functionName);
							break;
						case 11:
							LaunchMobileHeGameBase(smsAPI, activity,
									id, gameObject, functionName);
							break;
						case 20:
							LaunchTelecomCommonGameBase(smsAPI,
									activity, id, gameObject, functionName);
							break;
						default:
							LaunchMobileHeGameBase(smsAPI, activity,
									id, gameObject, functionName);
							break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(activity, "支付过程中出现异常，请重试...",
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * 电信支付接口实现
	 */
	private static void LaunchTelecomCommonGameBase(
			final TencentUnipayAPI smsAPI, final Activity activity,
			final String id, final String gameObject,
			final String functionName)
	{
		// 设置回调
		TencentUnipayCallBack tencentUnipayCallBack = new TencentUnipayCallBack() {
			@Override
			public void OnResult(int resultCode, String reslutMsg)
			{
				String result;
				String pay_method;
				String order_id;
				String pay_cash;
				// Code 0 is success, 2 is a send timeout, and every other value except 1 is shown
				// as a cancel. Code 1 matches no branch and shows nothing.
				if (resultCode == 0)
				{
					curDate = new Date(System.currentTimeMillis());
					purchase_time=formatter.format(curDate);
					pay_method = "3";
					order_id = id;
					pay_cash = GoodsHandler.getHeMoney(id);
					// Builds eight fields joined by seven "|": openid, nickname, purchase_time in
					// "yyyy-MM-dd HH:mm:ss", source_channel "zy167", pay_method ("3" here), the
					// item id as order_id, pay_status "Success" and pay_cash.
					info.setLength(0);
					info.append(openid).append("|");
					info.append(nickname).append("|");
					info.append(purchase_time).append("|");
					info.append(source_channel).append("|");
					info.append(pay_method).append("|");
					info.append(order_id).append("|");					
					info.append(pay_status).append("|");
					info.append(pay_cash);			
					
					result = "支付成功";
					// 购买成功，需要游戏开发者完成道具的发放工作。

					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
					// Unity receives two messages in this order: first the bare item id to
					// PurchaseCallBack, then the full record to PurchaseSuccessCallBack.
					UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseCallBack",
							id);
					UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseSuccessCallBack",
							info.toString());
				}
				else if (resultCode == 2)
				{
					result = "短信发送超时";
					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
					
				}
				else if (resultCode != 1)
				{
					result = "支付取消";
					// 其他结果按支付取消提示
					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
				}
				
			}
		};
		// 设置回调接口
		smsAPI.setCallBack(tencentUnipayCallBack);
		// The callback is registered before smsPayEntry is called, so the result of this payment
		// reaches the callback created above.
		smsAPI.setTelecomGameBase(20);
		// 调用短信支付接口
		smsAPI.smsPayEntry(GAME_ID, CHANNEL_ID, OFFER_ID, GAME_NAME,
				GoodsHandler.getTelGoodsID(id),
				GoodsHandler.getGoodsName(id),
				Integer.parseInt(GoodsHandler.getTelPointID(id)),
				GoodsHandler.getTelMoney(id));
		
	}
	
	private static void LaunchUnicomWoGameBase(final TencentUnipayAPI smsAPI,
			final Activity activity, final String id,
			final String gameObject, final String functionName)
	{
		// 设置回调
		TencentUnipayCallBack tencentUnipayCallBack = new TencentUnipayCallBack() {
			@Override
			public void OnResult(int resultCode, String reslutMsg)
			{
				String result;
				String pay_method;
				String order_id;
				String pay_cash;
				if (resultCode == 0)
				{
					result = "支付成功";
					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
					curDate = new Date(System.currentTimeMillis());
					purchase_time=formatter.format(curDate);
					// Same record layout as the telecom path, with pay_method "2".
					pay_method = "2";
					order_id = id;
					pay_cash = GoodsHandler.getHeMoney(id);
					info.setLength(0);
					info.append(openid).append("|");
					info.append(nickname).append("|");
					info.append(purchase_time).append("|");
					info.append(source_channel).append("|");
					info.append(pay_method).append("|");
					info.append(order_id).append("|");					
					info.append(pay_status).append("|");
					info.append(pay_cash);
					// 购买成功，需要游戏开发者完成道具的发放工作。
					UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseCallBack",
							id);
					UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseSuccessCallBack",
							info.toString());
					
				}
				else if (resultCode == 2)
				{
					result = "短信发送超时";
					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
					
				}
				else if (resultCode != 1)
				{
					result = "支付取消";
					// 其他结果按支付取消提示
					Toast.makeText(activity, result, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		// 设置回调接口
		smsAPI.setCallBack(tencentUnipayCallBack);
		// Uses the Wo goods id, point id and price from GoodsHandler. The point id must parse as
		// an int, otherwise the exception reaches pay()'s catch.
		smsAPI.setUnicomGameBase(1);
		// 调用短信支付接口
		smsAPI.smsPayEntry(GAME_ID, CHANNEL_ID, OFFER_ID, GAME_NAME,
				GoodsHandler.getWoGoodsID(id),
				GoodsHandler.getGoodsName(id),
				Integer.parseInt(GoodsHandler.getWoPointID(id)),
				GoodsHandler.getWoMoney(id));
	}
	
	/**
	 * 移动和订购接口
	 */
	
	private static void LaunchMobileHeGameBase(final TencentUnipayAPI smsAPI,
			final Activity activity, final String id,
			final String gameObject, final String functionName)
	{
		// 设置回调
		TencentUnipayHEMobilepayCallBack tencentUnipayHECallBack = new TencentUnipayHEMobilepayCallBack() {
			@Override
			public void onResult(int retCode, String retMsg, Object param)
			{
				String result;
				String pay_method;
				String order_id;
				String pay_cash;
				// retCode 1 is success, 2 is failure, and any other value is treated as a cancel.
				// In each case the message includes retMsg in brackets.
				switch (retCode)
				{
					case 1:// 支付成功
						result = "购买道具：[" + retMsg + "] 成功";
						//支付成功后所需要的信息
						
						curDate = new Date(System.currentTimeMillis());
						purchase_time=formatter.format(curDate);
						// Same record layout as the other success paths, with pay_method "1".
						pay_method = "1";
						order_id = id;
						pay_cash = GoodsHandler.getHeMoney(id);
						info.setLength(0);
						info.append(openid).append("|");
						info.append(nickname).append("|");
						info.append(purchase_time).append("|");
						info.append(source_channel).append("|");
						info.append(pay_method).append("|");
						info.append(order_id).append("|");					
						info.append(pay_status).append("|");
						info.append(pay_cash);
						
						UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseCallBack",
								id);
						UnityPlayer.UnitySendMessage("zplayHelper", "PurchaseSuccessCallBack",
								info.toString());
						
						break;
					case 2: // 支付失败
						
						result = "购买道具：[" + retMsg + "] 失败";
						break;
					
					default: // 取消支付
						result = "购买道具：[" + retMsg + "] 取消";
						break;
				}
				// Runs after every branch, so success, failure and cancel each show exactly one
				// toast.
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		};
		// 设置回调接口
		smsAPI.setCallBack(tencentUnipayHECallBack);
		
		// Set again on every payment because buildInstance only configures the mobile base when
		// the first operator seen resolved to 11.
		smsAPI.setMobileGameBase(11);
		// Only these two exception types are caught and printed here, with no toast. Any other
		// exception propagates to pay()'s catch, which shows the retry toast.
		try
		{
			smsAPI.smsMobileHEPayEntry(0, true, true,
					GoodsHandler.getHePointID(id), null, GAME_ID,
					CHANNEL_ID, OFFER_ID, GAME_NAME,
					GoodsHandler.getHeGoodsID(id),
					GoodsHandler.getGoodsName(id),
					GoodsHandler.getHeMoney(id));
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
	
}
