/*
 * Two helpers for chat text: one cuts the server part off a jid-style account, and the other turns
 * bracketed face tokens in a message into image spans, looking each token up in the app's face
 * map.
 */
package com.syrerio.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.syrerio.app.XXApp;

/**
 * XMPP 相关的小工具
 */
public class XMPPHelper {
	// 表情的文字形式，如 [微笑]
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	// 去掉 jid 中 @ 及其后面的服务器部分，得到邻邻号
	public static String splitJidAndServer(String account) {
		// An account with no '@' comes back as it is.
		if (!account.contains("@"))
			return account;
		String[] res = account.split("@");
		// Only the part before the first '@' is kept, so "100001@host" gives "100001".
		return res[0];
	}

	/**
	 * 把文字中的表情标记换成表情图片，message 已有的样式（如关键字高亮）保留
	 * @param small true 用小图标（列表、预览），false 用聊天气泡里的大小
	 */
	public static CharSequence convertNormalStringToSpannableString(Context context,
			CharSequence message, boolean small) {
		// Wrapping the message in a SpannableString keeps the spans it already carries, so
		// highlights stay next to the face images.
		SpannableString value = new SpannableString(message);
		Map<String, Integer> faceMap = XXApp.getInstance().getFaceMap();
		// Faces are square, 18dp for small and 24dp otherwise, converted to pixels for the screen
		// density.
		int size = DensityUtils.dp2px(context, small ? 18 : 24);
		Matcher faceMatcher = FACE_PATTERN.matcher(value);
		while (faceMatcher.find()) {
			String key = faceMatcher.group(0);
			Integer faceId = faceMap.get(key);
			// Bracketed text that is not in the face map, such as "[abc]", stays plain text.
			if (faceId == null) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(faceId);
			d.setBounds(0, 0, size, size);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// The span covers the whole token, brackets included, so those characters are drawn as
			// the image.
			value.setSpan(span, faceMatcher.start(), faceMatcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return value;
	}
}
