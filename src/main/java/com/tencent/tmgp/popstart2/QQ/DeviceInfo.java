/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.tencent.tmgp.popstart2.QQ;

public class DeviceInfo {

}
