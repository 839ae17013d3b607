/*
 * Offers two option rows plus an exit button, with all three views routed to the single listener
 * supplied at construction. The dialog decides nothing itself; the listener receives the clicked
 * view and must branch on its id.
 */
package com.syrerio.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.R;

public class CooperativeDialog extends AlertDialog implements android.view.View.OnClickListener {

    public interface CooperativeDialogListener {
        void onClick(View v);
    }
    private Button exitBtn;
    private TextView savetophone_tv;
    private TextView openerweimascan_tv;

    private Context context;
    private CooperativeDialogListener listener;
    public CooperativeDialog(Context context) {
        super(context);
        this.context = context;
    }
    public CooperativeDialog(Context context,CooperativeDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every click on the three views reaches this method. Only the two-argument constructor sets
     * listener.
     */
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cooperativedialog_layout);
        Button exitBtn = (Button)findViewById(R.id.cooperativeexitBtn);
        // The two option rows are plain LinearLayouts that become clickable once this listener is
        // attached, so the whole row acts as the button.
        LinearLayout cooperative_sale = (LinearLayout)findViewById(R.id.cooperative_sale);
        LinearLayout cooperative_distribution = (LinearLayout)findViewById(R.id.cooperative_distribution);


        exitBtn.setOnClickListener(this);
        cooperative_sale.setOnClickListener(this);
        cooperative_distribution.setOnClickListener(this);
    }
}
