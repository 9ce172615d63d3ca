/*
 * Creates the QQSDK singleton in onCreate, before onStart and onStop use QQSDK.get() to pass those
 * lifecycle calls on to its TencentPay.
 */
package com.tencent.tmgp.popstart2.QQ;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		QQSDK.init(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		QQSDK.get().tencentPay.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		QQSDK.get().tencentPay.onStop();
	}
}
