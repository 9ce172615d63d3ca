// Stand-in for the SMS payment SDK: the answer to smsPayEntry.
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack
{
	void OnResult(int resultCode, String resultMsg);
}
