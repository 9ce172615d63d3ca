// Stand-in for the sign-in/social SDK: the game's observer of login and profile answers.
package com.tencent.msdk.api;

public interface WGPlatformObserver
{
	void OnLoginNotify(LoginRet ret);
	
	void OnRelationNotify(RelationRet ret);
}
