/*
 * Declares the native callback through which Java returns result codes and strings.
 */
package com.solrara.sirenmajiang.egame;

public class jniHelper {
	
    public static native void JavaReturnCode(int iData,String s); //由CPP端实现

}
