/*
 * Shows one full-screen page of the first-run guide, decoding its image at screen size. On the
 * last page an enter button appears. If a server address is known, that button marks the guide as
 * shown and moves to the login screen, closing the host activity. The page's bitmap is recycled
 * when the fragment is destroyed.
 */
package com.syrerio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrerio.R;
import com.syrerio.activity.LoginActivity;
import com.syrerio.customcontrol.HttpUrl;
import com.syrerio.util.BitmapUtils;
import com.syrerio.util.PreferenceUtils;
import com.syrerio.util.ScreenUtils;

public class SpalshFragment extends Fragment {

	private int DrableId;
	private Bitmap mBitmap;
	private boolean isLastPage;

	/**
	 * Used when the system recreates the page; the values then come from the arguments bundle.
	 */
	public SpalshFragment() {
	}

	public SpalshFragment(int drableId, boolean isLastPage) {
		DrableId = drableId;
		this.isLastPage = isLastPage;
		Bundle args = new Bundle(); // the system keeps these when it rebuilds the page with the empty constructor
		args.putInt("DrableId", drableId);
		args.putBoolean("isLastPage", isLastPage);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Values are read back from the arguments, so arguments must have been set, as the
		// two-argument constructor does.
		DrableId = getArguments().getInt("DrableId");
		isLastPage = getArguments().getBoolean("isLastPage");
		View view = View.inflate(getActivity(), R.layout.frg_spalsh, null);
		ImageView iv =  (ImageView) view.findViewById(R.id.spalsh_iv);
		// The image is sampled down to the screen size to limit memory use.
		mBitmap= BitmapUtils.decodeSampledBitmapFromResource(getResources(), DrableId,  ScreenUtils.getScreenWidth(getActivity()),  ScreenUtils.getScreenHeight(getActivity()));
		iv.setImageBitmap(mBitmap);
		
		if(isLastPage){
			Button enterBtn = (Button) view.findViewById(R.id.spalsh_enter_btn);
			enterBtn.setVisibility(View.VISIBLE);
			enterBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// While no server address is known, the user stays on this page and sees a
					// toast.
					if(TextUtils.isEmpty(HttpUrl.getIPWEB_URL())){
						Toast.makeText(getActivity(), "连接服务器失败，请检查网络",Toast.LENGTH_LONG).show();
					}else{
						// Records is_show_spalsh as false before leaving for login.
						PreferenceUtils.setPrefBoolean(getActivity(), "is_show_spalsh", false);
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				}
			});
			
		}
		
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The bitmap is recycled only here, after the view that showed it is gone.
		BitmapUtils.recycleBitmap(mBitmap);
	}
	
	

}
