/*
 * Carries one chat message and converts it to and from the JSON string used as its stored body.
 * toJson writes all nine fields under their own names. analyseMsgBody reads them back and fills
 * defaults for a missing type, time or file path; when the body is not a JSON object it falls back
 * to a received text message. The three string arrays hold the allowed values for type, receive
 * and from.
 */
package com.syrerio.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 一条聊天消息。发送时整条消息转成 JSON 作为消息体，收发双方都把这段 JSON 存进 ChatProvider 的
 * message 列，显示时再用 analyseMsgBody 解析回来。
 */
public class Msg {
	/** 消息类型：[0]语音 [1]商品包裹 [2]文字 [3]图片 */
	public static final String[] TYPE = { "voice", "goods", "text", "image" };
	/** 发送状态：[0]完成 [1]被拒绝 [2]出错 [3]发送中 */
	public static final String[] STATUS = { "done", "refused", "error", "sending" };
	/** 方向：[0]发出 [1]收到 */
	public static final String[] FROM_TYPE = { "send", "receive" };

	private String jid;
	private String msg;
	private String date;
	private String from;
	private String type;
	private String receive;
	/** 语音为秒数，图片为 "宽,高"，包裹为用 "*$*" 连接的包裹信息 */
	private String time;
	private String filePath;
	/** 发送人的昵称 */
	private String name;

	/** 文字消息 */
	public Msg(String jid, String msg, String date, String from, String name) {
		// A new text message starts in the sending state with an empty time and file path.
		this(jid, msg, date, from, TYPE[2], STATUS[3], "", "", name);
	}

	public Msg(String jid, String msg, String date, String from, String type,
			String receive, String time, String filePath, String name) {
		this.jid = jid;
		this.msg = msg;
		this.date = date;
		this.from = from;
		this.type = type;
		this.receive = receive;
		this.time = time;
		this.filePath = filePath;
		this.name = name;
	}

	public static String toJson(Msg m) {
		JSONObject json = new JSONObject();
		json.put("jid", m.jid);
		json.put("msg", m.msg);
		json.put("date", m.date);
		json.put("from", m.from);
		json.put("type", m.type);
		json.put("receive", m.receive);
		json.put("time", m.time);
		json.put("filePath", m.filePath);
		json.put("name", m.name);
		return json.toJSONString();
	}

	/**
	 * 解析消息体。不是 JSON 的消息体（例如别的客户端或系统账号发来的纯文本）当作一条文字消息。
	 */
	public static Msg analyseMsgBody(String body) {
		JSONObject json = null;
		try {
			// JSON.parse can return something other than an object; for example, the body "123"
			// parses to a number, and it is then treated like unparsable text.
			Object parsed = JSON.parse(body);
			if (parsed instanceof JSONObject) {
				json = (JSONObject) parsed;
			}
		} catch (Exception e) {
			json = null;
		}
		if (json == null) {
			// The whole body becomes the text, marked as received, with an empty id, date and
			// name.
			return new Msg("", body, "", FROM_TYPE[1], "");
		}
		// A missing type defaults to text, and a missing time or file path becomes an empty
		// string, while jid, msg, date, from, receive and name may stay null.
		String type = json.getString("type");
		return new Msg(json.getString("jid"), json.getString("msg"),
				json.getString("date"), json.getString("from"),
				type == null ? TYPE[2] : type, json.getString("receive"),
				json.getString("time") == null ? "" : json.getString("time"),
				json.getString("filePath") == null ? "" : json.getString("filePath"),
				json.getString("name"));
	}

	public String getType() {
		return type;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getName() {
		return name;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}
}
