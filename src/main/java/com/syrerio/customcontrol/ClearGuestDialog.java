/*
 * Shows a title-less yes/no dialog asking whether to clear the gesture password, and forwards
 * clicks on its exit and confirm buttons to the listener supplied at construction. It overwrites
 * one text view of the layout with the question. All decision logic lives in the listener.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrerio.R;

public class ClearGuestDialog extends AlertDialog  implements android.view.View.OnClickListener {

    public interface ForgetShoushiDialogListener {
        void onClick(View v);
    }
    private Button exitBtn;
    private Button confirmBtn;
    private TextView querenphone;
    private TextView phonenumb;
    private TextView sendmsgtophone;
    private TextView title;

    private Context context;
    private ForgetShoushiDialogListener listener;
    public ClearGuestDialog(Context context) {
        super(context);
        this.context = context;
    }
    public ClearGuestDialog(Context context,ForgetShoushiDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passes the clicked view on; the listener tells exit from confirm by the view's id. Only the
     * two-argument constructor sets listener.
     */
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetshoushi_layout);
        exitBtn = (Button)findViewById(R.id.myexitBtnlj1112);
        confirmBtn = (Button)findViewById(R.id.myconfirmBtnlj1112);
        title = (TextView)findViewById(R.id.mysendmsgtophone1112);
        title.setText("确定清除手势密码?");
        exitBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }
}
