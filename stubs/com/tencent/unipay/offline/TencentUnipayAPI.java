// Stand-in for the carriers' SMS payment SDK (billing, not rebuilt). It keeps its settings and the
// callback set last, and answers cancelled; only a test's own call may set paid.
package com.tencent.unipay.offline;

import android.content.Context;
import android.util.Log;

public class TencentUnipayAPI
{
	public static boolean						paid	= false;
	
	private TencentUnipayCallBack				callBack;
	private TencentUnipayHEMobilepayCallBack	heCallBack;
	int											gameBase;
	int											initFlag;
	String										heGameName, heCpName, heTel;
	
	/**
	 * The context is ignored, and no SDK is set up.
	 */
	public TencentUnipayAPI(Context context)
	{
	}
	
	public void init(int flag)
	{
		initFlag = flag;
	}
	
	public void setMobileGameBase(int base)
	{
		gameBase = base;
	}
	
	public void setUnicomGameBase(int base)
	{
		gameBase = base;
	}
	
	public void setTelecomGameBase(int base)
	{
		gameBase = base;
	}
	
	public void setTencentUnipayMobileHEParams(String gameName, String cpName, String tel)
	{
		heGameName = gameName;
		heCpName = cpName;
		heTel = tel;
	}
	
	public void setCallBack(TencentUnipayCallBack callBack)
	{
		this.callBack = callBack;
		heCallBack = null;
	}
	
	public void setCallBack(TencentUnipayHEMobilepayCallBack callBack)
	{
		heCallBack = callBack;
		this.callBack = null;
	}
	
	// 电信、联通短信支付；0 成功，3 取消
	public void smsPayEntry(String gameId, String channelId, String offerId, String gameName,
			String goodsId, String goodsName, int pointId, String money)
	{
		Log.i("TencentUnipay", "smsPayEntry base=" + gameBase + " goods=" + goodsId + " point="
				+ pointId + " money=" + money);
		// Answers at once with 3 (cancelled), or 0 when a test has set paid. With no callback of
		// this kind set, nothing happens.
		if (callBack != null)
			callBack.OnResult(paid ? 0 : 3, goodsName);
	}
	
	// 移动和订购；1 成功，3 取消
	public void smsMobileHEPayEntry(int type, boolean isRepeated, boolean useSms, String pointId,
			String extra, String gameId, String channelId, String offerId, String gameName,
			String goodsId, String goodsName, String money)
	{
		Log.i("TencentUnipay", "smsMobileHEPayEntry base=" + gameBase + " goods=" + goodsId
				+ " point=" + pointId + " money=" + money);
		if (heCallBack != null)
			heCallBack.onResult(paid ? 1 : 3, goodsName, null);
	}
}
