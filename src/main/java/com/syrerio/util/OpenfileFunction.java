package com.syrerio.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * 打开聊天里收到的文件：语音直接用共用的 MediaPlayer 播放（返回 null），
 * 其它文件返回一个 ACTION_VIEW 的 Intent 交给调用方启动。
 */
public class OpenfileFunction {
	private static MediaPlayer mediaPlayer;

	// 停止正在播放的语音
	public static void stopAudioFile(String flag) {
		// The flag argument is ignored; the player is released and the field cleared, so a second
		// call does nothing.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * @param filePath 文件路径；"" 表示停止当前播放
	 * @param listener 语音播放完成时回调，可为 null
	 * @return 需要用其它应用打开时返回 Intent，否则返回 null
	 */
	public static Intent openFile(String filePath, MediaPlayer.OnCompletionListener listener) {
		stopAudioFile("1");
		if ("".equals(filePath)) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		String name = file.getName();
		String end = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1)
				.toLowerCase(Locale.getDefault());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		if ("amr".equals(end) || (type != null && type.startsWith("audio/"))) {
			playAudio(filePath, listener);
			return null;
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	private static void playAudio(String filePath, final MediaPlayer.OnCompletionListener listener) {
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Clears the shared field only if no newer player has replaced it, then releases
				// this one.
				if (mediaPlayer == player) {
					mediaPlayer = null;
				}
				mp.release();
				if (listener != null) {
					listener.onCompletion(mp);
				}
			}
		});
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			// On a load failure the player is released and the field cleared; openFile still
			// returns null, so the caller is not told.
			player.release();
			mediaPlayer = null;
		}
	}
}
