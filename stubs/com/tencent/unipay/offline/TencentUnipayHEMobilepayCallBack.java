// Stand-in for the SMS payment SDK: the answer to smsMobileHEPayEntry (China Mobile).
package com.tencent.unipay.offline;

public interface TencentUnipayHEMobilepayCallBack
{
	void onResult(int retCode, String retMsg, Object param);
}
