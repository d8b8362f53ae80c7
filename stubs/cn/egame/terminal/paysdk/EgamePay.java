// Stand-in for the Egame billing SDK: it never takes a payment (every pay answers unpaid).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import java.util.Map;

public class EgamePay {
	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Toast.makeText(activity, "unpaid: " + params.get("toolsAlias"), Toast.LENGTH_SHORT).show();
		listener.payFailed(params, -1);
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "more games", Toast.LENGTH_SHORT).show();
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setTitle("退出").setMessage("确定退出游戏吗？")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.exit();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.cancel();
				}
			}).show();
	}
}
