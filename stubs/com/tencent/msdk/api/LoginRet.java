// Stand-in for the sign-in/social SDK: a login answer or login record.
package com.tencent.msdk.api;

import java.util.HashMap;

public class LoginRet
{
	public int								flag		= -1;	// 0: 成功
	public int								platform	= 0;
	public String							open_id;
	public String							pf;
	public String							pf_key;
	public HashMap<Integer, String>	tokens		= new HashMap<Integer, String>();
	
	public String getTokenByType(int type)
	{
		return tokens.get(type);
	}
}
