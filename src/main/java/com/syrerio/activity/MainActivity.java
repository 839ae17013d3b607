package com.syrerio.activity;

/**
 * 主页面的类型，FragmentCallBack.getMainActivity() 返回它；BottomMainActivity 就是主页面。
 */
public class MainActivity extends BaseLoginReceiverActivity {
}
