package com.lannetec.android.main.model;

/** 入侵网络来源
 */
public class InvasionNetWorkOrigin {

}
