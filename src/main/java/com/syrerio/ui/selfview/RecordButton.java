/*
 * Drives a MediaRecorder from touches on the button. A down touch creates a timestamped AMR file
 * and starts recording; an up touch inside the bounds finishes it; an up touch outside, or a
 * cancelled gesture, discards it. finishRecord and cancelRecord both go through stopRecording,
 * which restores the label and releases the recorder. A null recorder means nothing is recording,
 * so both return early after a failed start. Recordings shorter than MIN_INTERVAL_TIME
 * milliseconds, or whose stop fails, are deleted instead of reported.
 */
package com.syrerio.ui.selfview;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.syrerio.activity.ChatActivity;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音文件和时长（秒）；
 * 手指移出按钮再松开则取消。录音文件存放在 ChatActivity.RECORD_ROOT_PATH 下。
 */
public class RecordButton extends Button {

	/**
	 * Minimum length in milliseconds for a recording to be kept.
	 */
	private static final int MIN_INTERVAL_TIME = 1000;

	private String mFileName = null;
	private OnFinishedRecordListener finishedListener;
	private MediaRecorder recorder;
	private long startTime;
	private CharSequence normalText;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			// Coordinates are relative to the button, so a negative value or one past its size
			// means the finger was released outside it.
			if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0
					|| event.getY() > getHeight()) {
				cancelRecord();
			} else {
				finishRecord();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		default:
			break;
		}
		// Always consumed, so the button keeps receiving the move and up events of a gesture that
		// began on it.
		return true;
	}

	private void startRecording() {
		File dir = new File(ChatActivity.RECORD_ROOT_PATH);
		dir.mkdirs();
		mFileName = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(mFileName);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			new File(mFileName).delete();
			Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
			return;
		}
		startTime = System.currentTimeMillis();
		// The label is saved only after a successful start, so that stopRecording can restore it.
		normalText = getText();
		setText("松开 结束");
	}

	private boolean stopRecording() {
		if (normalText != null) {
			setText(normalText);
		}
		if (recorder == null) {
			return false;
		}
		boolean ok = true;
		try {
			// stop throws a RuntimeException when no audio was captured, as after a very quick
			// tap; that case counts as a failed recording.
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		return ok;
	}

	private void finishRecord() {
		if (recorder == null) {
			return;
		}
		// Measured before stopping. 2999 ms passes the check and is reported as 2 seconds, because
		// the division truncates.
		long intervalTime = System.currentTimeMillis() - startTime;
		boolean ok = stopRecording();
		if (!ok || intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
			new File(mFileName).delete();
			return;
		}
		if (finishedListener != null) {
			finishedListener.onFinishedRecord(mFileName, (int) (intervalTime / 1000));
		}
	}

	private void cancelRecord() {
		if (recorder == null) {
			return;
		}
		stopRecording();
		Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
		new File(mFileName).delete();
	}

	/**
	 * 录音完成回调：audioPath 录音文件，time 时长（秒）
	 */
	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath, int time);
	}
}
