/*
 * Shows a title-less dialog with an exit button and two clickable text views, and forwards clicks
 * on all three to the listener supplied at construction. No action is taken here; the listener
 * receives the clicked view and must branch on its id.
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

public class ErweimaCardDialog extends AlertDialog implements android.view.View.OnClickListener {

    public interface ErweimaCardDialogListener {
        void onClick(View v);
    }
    private Button exitBtn;
    private TextView savetophone_tv;
    private TextView openerweimascan_tv;

    private Context context;
    private ErweimaCardDialogListener listener;
    public ErweimaCardDialog(Context context) {
        super(context);
        this.context = context;
    }
    public ErweimaCardDialog(Context context,ErweimaCardDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the two-argument constructor sets listener.
     */
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erweimacard_layout);
        exitBtn = (Button)findViewById(R.id.erweimaexitBtn);
        savetophone_tv = (TextView)findViewById(R.id.savetophone_tv);
        openerweimascan_tv = (TextView)findViewById(R.id.openerweimascan_tv);
        exitBtn.setOnClickListener(this);
        savetophone_tv.setOnClickListener(this);
        openerweimascan_tv.setOnClickListener(this);
    }
}
