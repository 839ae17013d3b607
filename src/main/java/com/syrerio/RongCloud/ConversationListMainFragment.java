/*
 * Support Fragment whose click handler ignores every click.
 */
package com.syrerio.RongCloud;

import android.support.v4.app.Fragment;
import android.view.View;

public class ConversationListMainFragment extends Fragment implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}
}
