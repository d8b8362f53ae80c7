// Stand-in for the game's C++ side, which receives jniHelper.JavaReturnCode:
// a Robolectric shadow that prints each call and keeps it for the tests.
package org.cocos2dx.lib;

import com.solrara.sirenmajiang.egame.jniHelper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(jniHelper.class)
public class ShadowJniHelper {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	public static void JavaReturnCode(int iData, String s) {
		String call = "JavaReturnCode " + iData + " " + s;
		System.out.println(call);
		calls.add(call);
	}
}
