/*
 * Shows a title-less dialog with an edit field and two buttons, and hands each button click to the
 * listener supplied at construction. The dialog handles no click itself, so the listener receives
 * the clicked View and must tell the two buttons apart, for example by id.
 */
package com.syrerio.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.service.XXService;
import com.syrerio.webview.shop.HtmlParamsUtil;

public class AddFriendsGroupDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Callback that receives each click on the dialog's two buttons; their behaviour is defined
     * only here.
     */
    public interface AddFriendsGroupDialogListener {
        void onClick(View v);
    }

    private TextView xlpnikename_et;
    private Context context;
    private EditText newgroupname_et;


    private Button xlpremarksfanhui_iv;
    private Button xlpremarksave_action;

    String nikename;
    String Linlinaccountother;



    private XXService mXxService;


    private HtmlParamsUtil htmlutil;

    private AddFriendsGroupDialogListener listener;

    public AddFriendsGroupDialog(Context context) {
        super(context);
        this.context = context;

    }

    public AddFriendsGroupDialog(Context context, AddFriendsGroupDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;


    }

    /**
     * Forwards the click unchanged; only the two-argument constructor sets listener.
     */
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addfriendsgroup_layout);
        xlpremarksfanhui_iv = (Button) findViewById(R.id.xlpremarksfanhui_iv);
        xlpremarksave_action = (Button) findViewById(R.id.xlpremarksave_action);
        newgroupname_et = (EditText) findViewById(R.id.newgroupname_et);




        xlpremarksfanhui_iv.setOnClickListener(this);
        xlpremarksave_action.setOnClickListener(this);


    }

}
