package com.solrara.sirenmajiang.egame;

public final class BuildConfig {
    /** 是否<b>测试模式</b> */
    public static final boolean DEBUG = true;
}
