/*
 * Holds the command ids shared with native code. JavaCmdImp treats ids below 100 as purchases,
 * which surePayCode maps to tool aliases, and ids of 100 and up as other actions. kongAPK switches
 * doBuy to report success without charging.
 */
package com.solrara.sirenmajiang.egame;

public class JavaDefine {
	final static int Cmd_Pay_2		=2;
	final static int Cmd_Pay_5		=5;
	final static int Cmd_Pay_10		=10;
	final static int Cmd_Pay_vip		=18;//vip
	final static int Cmd_Pay_20		=20;


	final static int Cmd_Pay_Gift1		=51;
    final static int Cmd_Pay_GiftBig		=52;
	
	/**
	 * From here on the ids are non-purchase commands, because JavaCmdImp sends anything below 100
	 * to doBuy.
	 */
	final static int Cmd_Help			=100;
	final static int Cmd_Strat			=101;
	final static int Cmd_Time			=102;
	final static int Cmd_Call			=103;
	final static int Cmd_Vibration		=104;
    final static int Cmd_Duihuan        =105;
    final static int Cmd_EditName       =106;
    final static int Cmd_StartTime      =107;
    final static int Cmd_Exit			=108;
    final static int Cmd_Name			=110;


    final static   int 	Cmd_NoGoldRound	=1000;//免费金钱 离线经过多少轮
    final static  int 	Cmd_EarnRate		=1001;//按局赚钱比
    final static  int 	Cmd_RechargeForNoGold	=1002; 	//1金钱耗光充值


    static int AppDef=1;
	static int IMSI=46000;
	static boolean kongAPK=false;//TRUE:一键真空包要用这个值
}
