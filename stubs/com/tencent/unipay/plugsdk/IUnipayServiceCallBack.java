// Stand-in for the payment service's callback interface.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBack
{
	void UnipayNeedLogin() throws RemoteException;
	
	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState,
			int saveNum, String resultMsg, String extendInfo) throws RemoteException;
	
	/**
	 * Empty here, with no Binder behind it.
	 */
	public static abstract class Stub implements IUnipayServiceCallBack
	{
	}
}
