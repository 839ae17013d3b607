/*
 * Lets the user choose how voice messages play and keeps the choice in PreferencesService.
 * onCreate restores the saved radio button id, falling back to the first button when no value or
 * zero is stored. Each later check change reroutes audio through setSpO, saves the new id and
 * re-checks the stored value. The RadioGroup is held in a public static field shared across
 * instances, and onDestroy clears it only when it still points at this activity's group.
 */
package com.syrerio.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.customcontrol.PreferencesService;
import com.syrerio.util.Utils;

import java.util.Map;

public class ChatReceiveActivity extends Activity {
	private RelativeLayout receiveOption1Layout;
	private RelativeLayout receiveOption2Layout;
	private RelativeLayout receiveOption3Layout;
	private RelativeLayout receiveOption4Layout;
	private AudioManager audioManager = null;
	private SensorManager sensorManager = null;
	private Sensor mSensor = null;
	private int id;
	public static RadioGroup mRadioGroup;
	private RadioButton mYsms_iv1;
	private RadioButton mYsms_iv2;
	private RadioButton mYsms_iv3;
	private TextView mTitleNameView;
	private PreferencesService mPreferencesService;
	private ImageView chat_fanhui_Btn;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_receive_options);

		// Same status-bar handling as BaseStatusBarActivity, repeated here because this class
		// extends Activity directly.
		Utils.setStatusBar(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.apptitlebar).setVisibility(View.GONE);
		}
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mYsms_iv1 = (RadioButton) findViewById(R.id.Ysms_iv1);
		mYsms_iv2 = (RadioButton) findViewById(R.id.Ysms_iv2);
		mYsms_iv3 = (RadioButton) findViewById(R.id.Ysms_iv3);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mPreferencesService = new PreferencesService(this);
		Map<String, String> params = mPreferencesService.getPerferences();
		// The null test short-circuits before Integer.valueOf, which would throw on a missing
		// value; a stored 0 is treated the same as a missing value.
		if (params.get("id") == null
				|| Integer.valueOf(params.get("id")) == 0) {
			mRadioGroup.check(R.id.Ysms_iv1);
		} else {
			mRadioGroup.check(Integer.valueOf(params.get("id")));
		}
		mTitleNameView = (TextView) findViewById(R.id.ivTitleName);
		mTitleNameView.setText("语音接受方式");
		chat_fanhui_Btn = (ImageView) findViewById(R.id.chat_fanhui_Btn2);
		// 绑定返回中监听
		chat_fanhui_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();// 返回
			}
		});
		//语音播放途径实现
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId) {
				Integer id = checkedId;
				// Ysms_iv3 routes sound to the earpiece and Ysms_iv2 to the speaker; any other id,
				// such as Ysms_iv1, is saved without changing the audio routing.
				if (checkedId == R.id.Ysms_iv3) {
					setSpO(false);
				} else if(checkedId == R.id.Ysms_iv2){
					setSpO(true);
				}

				mPreferencesService.save(id);
				Map<String, String> params = mPreferencesService.getPerferences();
				// Re-reads the saved id and checks it, so the group shows whatever the preferences
				// actually hold.
				mRadioGroup.check(Integer.valueOf(params.get("id")));
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Another instance may have replaced the static group in the meantime, so only this
		// instance's own view is cleared.
		if (mRadioGroup == findViewById(R.id.radioGroup)) {
			mRadioGroup = null;
		}
		super.onDestroy();
	}

	private void setSpO(boolean mode) {
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Speaker mode turns the speakerphone on in normal mode; earpiece mode turns it off,
		// routes output to the earpiece, binds the volume keys to the voice-call stream and sets
		// in-call mode.
		if (mode == true) {
			audioManager.setSpeakerphoneOn(true);
			Log.v("setSpO", "打开扬声器");
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			audioManager.setRouting(AudioManager.MODE_NORMAL,
					AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			Log.v("setSpO", "关闭扬声器");
		}
	}

}
