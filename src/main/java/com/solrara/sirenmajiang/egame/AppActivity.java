/*
 * Hosts the Cocos2d-x game and carries commands between its native code and Android. Native code
 * calls the static JavaCmd, which posts message 2015 to a Handler; handleMessage copies the
 * command into static fields, and JavaCmdImp then dispatches it. Ids below 100 are purchases,
 * which are mapped to tool aliases and sent to EgamePay. Higher ids open help, vibrate, redeem a
 * code, exit, or report boot time or the device model. Results go back through
 * jniHelper.JavaReturnCode, so onCreate must run before any JavaCmd call.
 */
package com.solrara.sirenmajiang.egame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.widget.EditText;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgameExitListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	/**
	 * Set in onCreate and used by the static entry points, which therefore fail if called before
	 * the activity is created.
	 */
	public static AppActivity staticActivity;
	private static Handler handler=null;
	private Context context;
	/**
	 * The last command taken from a 2015 message, read by JavaCmdImp on the handler's thread.
	 */
	private static int javaCmd=0;
	private static String javaString="";
	/**
	 * Lists the same six aliases that surePayCode assigns to billingIndex.
	 */
	public static String[] AliasCode={
		"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6"
	};
	public String duihuancoins;
	public int pay_index	;
	/**
	 * Set by surePayCode from payId and sent to EgamePay as the toolsAlias parameter.
	 */
	public String billingIndex	;
	private String strDuihuan	="";
	public String	duihuancode="";
	private ProgressDialog mProgressDialog;
	/**
	 * Id of the purchase in flight, echoed back to native code as the result code when payment
	 * succeeds.
	 */
	private static int payId=0;
	public Context staContext;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		staContext=this;
		staticActivity=this;
		initAppinfo();
		// The handler must exist before native code can call JavaCmd, and before the SDK starts.
		initHandle();
		EgamePay.init(this);
	}
	public static void moreGame(){
		// EgamePay shows its own UI, so the call is moved onto the UI thread whatever thread the
		// caller is on.
		staticActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EgamePay.moreGame(staticActivity);
			}
		});
	}

	static void exitGame(){
		staticActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EgamePay.exit(staticActivity, new EgameExitListener() {
					
					@Override
					public void exit() {
						// Code 888 with an empty string tells native code that the player
						// confirmed exit; cancel sends nothing.
						jniHelper.JavaReturnCode(888, "");
						//Java返回数据给CPP
					}

					@Override
					public void cancel() {

					}
				});
			}
		});
	}

	
    
    public void  initAppinfo() {
		strDuihuan		= "http://promo.example/gamesetting/promo/redeem.php?pwd=REDEEM_PASSWORD&pid=PARTNER_ID&code=";
    }

    public void initHandle(){
		//Handle Msg
		handler =  new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					new AlertDialog.Builder(context).setTitle("提示").setMessage("兑换码错误或没有网络连接").
					setPositiveButton("确定", null).show();
					break;
				case 2015:
					javaCmd=msg.arg1;
					javaString=(String)msg.obj;
					JavaCmdImp();
					break;				
				}
			}
		};
    }
 
    public void doBuy(){
		// When kongAPK is true, no charge is made and the purchase is reported as successful at
		// once.
		if (JavaDefine.kongAPK) {
			jniHelper.JavaReturnCode(payId, "");//发消息到CPP	
			return;
		}
		// Must run first so billingIndex matches payId; an unmapped payId keeps the previous
		// alias.
		surePayCode();
		// 话费计费点
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", billingIndex);
		// 调起支付
		EgamePay.pay(staticActivity, payParams, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				// 支付成功，发放道具
				jniHelper.JavaReturnCode(payId, "");//发消息到CPP
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				// 支付失败
			}

			@Override
			public void payCancel(Map<String, String> params) {
				// 支付取消
			}
		});
    }

    public void surePayCode(){
		// For example, payId 5 gives TOOL3 and pay_index 2; both Cmd_Pay_10 and Cmd_Pay_GiftBig
		// map to TOOL4.
		switch (payId) {
		case JavaDefine.Cmd_Pay_2:
			billingIndex= "TOOL2";
			pay_index=1;
			break;
			
		case JavaDefine.Cmd_Pay_5:
			billingIndex = "TOOL3";
			pay_index=2;
			break;
			
		case JavaDefine.Cmd_Pay_10:
			billingIndex= "TOOL4";
			pay_index=3;
		
			break;
			
		case JavaDefine.Cmd_Pay_vip:   //vip
			billingIndex= "TOOL1";
			pay_index=0;
			break;
			
		case JavaDefine.Cmd_Pay_20:
			billingIndex = "TOOL5";
			pay_index=4; 
			break;
			
		case JavaDefine.Cmd_Pay_Gift1:
			billingIndex= "TOOL6";
			pay_index=5;
			break;
			
		case JavaDefine.Cmd_Pay_GiftBig:  //大礼包
			billingIndex= "TOOL4";
			pay_index=3;
			break;
		}
	}
	public static void JavaCmd(int cmdID,String value){
		// Throws NullPointerException if initHandle has not yet run, because handler is still
		// null.
		Message msg=handler.obtainMessage();
		msg.what=2015;
		msg.arg1=cmdID;
		msg.obj=value;
		handler.sendMessage(msg);
	}

	public void JavaCmdImp(){
		// Every id below 100, including negative ones, is taken as a purchase; for example, 18
		// buys the vip item.
		if(javaCmd<100){//Pay
			payId=javaCmd;
			doBuy();
			return;
		}
		// Ids of 100 or more that have no case here, such as 101 or 106, do nothing.
		switch (javaCmd) {
		case JavaDefine.Cmd_Help:
			onHelp();
			return ;
		case JavaDefine.Cmd_Vibration:	
			VibratorPhone();
			return ;
		case JavaDefine.Cmd_Duihuan:	
			gotoDuihuan();
			return ; 
		case JavaDefine.Cmd_Exit:	
			exitGame();
			return ; 
		case JavaDefine.Cmd_StartTime:	
			phoneOpenTime();
			break;
		case JavaDefine.Cmd_Name:	
			// Code -2 carries the device model name.
			jniHelper.JavaReturnCode(-2,Build.MODEL);//发消息到CPP
			return ; 		
		}
	}
	private void phoneOpenTime()
	{
		Time curtime=new Time();
		curtime.setToNow();
		// Seconds since boot, including time spent asleep.
		long runtime=android.os.SystemClock.elapsedRealtime()/1000;

		GregorianCalendar cal = new GregorianCalendar();

		// Time.month is zero-based like Calendar's month, so it can be passed straight through.
		cal.set(curtime.year, curtime.month, curtime.monthDay,curtime.hour,curtime.minute,curtime.second);

		// Subtracting uptime gives the boot time; at 14:30 with 7200 s uptime, the result is hour
		// 12 of the same day.
		cal.add(Calendar.SECOND, -(int)runtime); 
		
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH"); 
		String opentime = formatter.format(cal.getTime()); 
		// Code -1 carries the boot time as yyyy-MM-dd-HH.
		jniHelper.JavaReturnCode(-1, opentime);
	}
	
	public void onHelp(){
		Intent helpintent=new Intent(this,HelpActivity.class);
		startActivity(helpintent);
		
	}
	public void gotoDuihuan(){
		// The positive button passes whatever was typed, even an empty string, to DuihuanMa.
		final EditText et = new EditText(context); 

		new AlertDialog.Builder(context).setTitle("请输入兑换码").setView(et).
			setPositiveButton("兑换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String s=et.getText().toString();
				DuihuanMa(s);
			}
		}).setNegativeButton("取消", null).show();
		 
	}
	public void DuihuanMa(String code){	
		// Shown before the worker thread starts; ParseHttpString and the finally block both
		// dismiss it.
		showProgressDialog();
		duihuancode=code;
		Thread threadhttp = new Thread(){
			@Override
			public void run(){
				ConnectivityManager cwjManager =(ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no connectivity service or no active network, an empty string is parsed,
				// which shows the error dialog.
				if (cwjManager == null) {//没有网络
					ParseHttpString("");
					return;
				}
				NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
				if ((networkInfo != null) && (networkInfo.isAvailable())){
					// The code is URL-encoded and appended to the fixed query string.
					final HttpGet mHttpGet = new HttpGet(strDuihuan + Uri.encode(duihuancode));
					final DefaultHttpClient mHttpClient = new DefaultHttpClient();
					InputStream is = null;
					try{
						HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
						HttpEntity mHttpEntity = mHttpResponse.getEntity();
						is = mHttpEntity.getContent();
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String result = "";
						String line = "";
						// readLine drops line breaks, so the body arrives as one string with its
						// lines joined.
						while((line = br.readLine()) != null){
							result += line;
						}
						ParseHttpString(result);
					}catch (Exception e){
						e.printStackTrace();
						ParseHttpString("");
					}finally{
						dismissProgressDialog();//关闭等待框
						if (is != null){
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					//没有网络
					ParseHttpString("");
				}				
			}
		};
		
		threadhttp.start();	
	}
	
    public void showProgressDialog() {
        // One dialog is created lazily and reused for later redemptions.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(AppActivity.this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("加载中...");
        }

        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }
    
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        	mProgressDialog.dismiss();
    }
	/**
	 * Runs on the worker thread. A reply of "x,150)" is cut after the first comma to "150)", loses
	 * its last character and becomes 150, which is sent with "dh".
	 */
	public void ParseHttpString(String str){
		str = str.trim();
		if(str.length()==0){
			//无网络连接
			Message msg=handler.obtainMessage();
			msg.what=10;
			handler.sendMessage(msg);
		}else {
			int n=str.indexOf(",");
			if(n!=-1){
				String result=str.substring(n+1);
				int len=result.length();
				result=result.substring(0,len-1);//去掉 )
				
				jniHelper.JavaReturnCode(Integer.parseInt(result), "dh");//发消息到CPP
			}else {
				Message msg=handler.obtainMessage();
				msg.what=10;
				handler.sendMessage(msg);
			}
		}
		dismissProgressDialog();

	}
	public void VibratorPhone(){
		Vibrator vibrator = (Vibrator)context.getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 1000 ms.
		vibrator.vibrate(1000);

	}
	
	
}
