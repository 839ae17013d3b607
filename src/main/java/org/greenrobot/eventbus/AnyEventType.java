/*
 * An event carrying one message string; getMsg returns whatever the constructor was given, null
 * included.
 */
package org.greenrobot.eventbus;

/**
 * EventBus传递的事件：只带一条消息字符串，订阅者按消息内容决定做什么
 */
public class AnyEventType {
	private String mMsg;

	public AnyEventType(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
