// Stand-in for the SMS payment SDK's carrier lookup: the carrier from the SIM's MCC+MNC.
package com.tencent.unipay.offline.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TencentUnipayOperatorInfo
{
	private final Context	context;
	
	public TencentUnipayOperatorInfo(Context context)
	{
		this.context = context;
	}
	
	// 0 移动，1 电信，2 联通，-1 其他
	public int getOperator()
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null)
			return -1;
		switch (op)
		{
			case "46000": case "46002": case "46004": case "46007": case "46008":
				return 0;
			case "46003": case "46005": case "46011":
				return 1;
			case "46001": case "46006": case "46009":
				return 2;
			default:
				return -1;
		}
	}
}
