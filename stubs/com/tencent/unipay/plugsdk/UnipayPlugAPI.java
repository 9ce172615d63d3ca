// Stand-in for the payment service (billing, not rebuilt). It answers unpaid (user cancelled);
// only a test's own call may set paid. No open id: UnipayNeedLogin; not bound: resultCode -2.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI
{
	public static boolean			paid	= false;
	
	private IUnipayServiceCallBack	callBack;
	private boolean					bound	= false;
	String							env;
	String							offerId;
	boolean							logEnable;
	
	public UnipayPlugAPI(Context context)
	{
	}
	
	public void setEnv(String env)
	{
		this.env = env;
	}
	
	public void setLogEnable(boolean logEnable)
	{
		this.logEnable = logEnable;
	}
	
	public void setOfferId(String offerId)
	{
		this.offerId = offerId;
	}
	
	public void setCallBack(IUnipayServiceCallBack callBack)
	{
		this.callBack = callBack;
	}
	
	public void bindUnipayService()
	{
		// Only sets a flag, and no service is bound. The flag only decides whether answer reports
		// -2.
		bound = true;
	}
	
	public void unbindUnipayService()
	{
		bound = false;
	}
	
	public void SaveGameCoinsWithNum(String openid, String payToken, String sessionId,
			String sessionType, String zoneid, String pf, String pfKey, String acctType,
			String saveValue, boolean isCanChange, byte[] resData) throws RemoteException
	{
		answer("SaveGameCoinsWithNum " + saveValue, openid, pfKey, resData, Integer.parseInt(saveValue));
	}
	
	public void SaveGameCoinsWithoutNum(String openid, String payToken, String sessionId,
			String sessionType, String zoneid, String pf, String pfKey, String acctType,
			byte[] resData) throws RemoteException
	{
		answer("SaveGameCoinsWithoutNum", openid, pfKey, resData, 0);
	}
	
	public void SaveGoods(String openid, String payToken, String sessionId, String sessionType,
			String zoneid, String pf, String pfKey, String payItem, byte[] resData,
			String goodsmeta) throws RemoteException
	{
		answer("SaveGoods " + payItem, openid, pfKey, resData, 0);
	}
	
	private void answer(String request, String openid, String pfKey, byte[] resData, int saveNum)
			throws RemoteException
	{
		Log.i("Unipay", request + " openid=" + openid + " pfkey=" + pfKey + " icon="
				+ (resData == null ? 0 : resData.length));
		if (callBack == null)
			return;
		// No payment is made. The callback runs at once on the calling thread, with the checks in
		// this order: empty open id, then unbound, then paid or cancelled (payState 1).
		if (openid == null || openid.isEmpty())
			callBack.UnipayNeedLogin();
		else if (!bound)
			callBack.UnipayCallBack(-2, 0, -1, 0, 0, "service not bound", "");
		else if (paid)
			callBack.UnipayCallBack(0, 0, 0, 0, saveNum, "paid", "");
		else
			callBack.UnipayCallBack(0, 0, 1, 0, 0, "user cancelled", "");
	}
}
