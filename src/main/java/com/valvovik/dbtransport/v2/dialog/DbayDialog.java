/*
 * Dialog that shows a title and an HTML body passed in through newInstance. The two strings travel
 * in the fragment's arguments bundle, are read back in onCreateView after the views are bound, and
 * are rendered into the title view and the HtmlTextView. The scroll area holding the HTML is sized
 * to half the screen height, and the OK button only dismisses.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class DbayDialog extends AppCompatDialogFragment {


    String htmltext, titletext;
    @BindView(R.id.html)
    HtmlTextView html;
    @BindView(R.id.dialog_title)
    TextView title;
    @BindView(R.id.htmlscroll)
    ScrollView htmlscroll;
    View root;

    /**
     * The strings go into the arguments under fixed keys, which onCreateView must read back with
     * exactly the same names.
     */
    public static final DbayDialog newInstance(String title, String html) {
        DbayDialog dbayDialog = new DbayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_htmltext", html);
        bundle.putString("bundle_pop_title", title);
        dbayDialog.setArguments(bundle);

        return dbayDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dbay_popup_window, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.8f);
        // Touches outside do not dismiss the dialog, leaving the OK button or the back key to
        // close it.
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, root);

        Bundle bundle = getArguments();
        // Missing keys fall back to an empty string; with no arguments bundle at all, both fields
        // stay null.
        if (bundle != null) {
            htmltext = bundle.getString("bundle_htmltext", "");
            titletext = bundle.getString("bundle_pop_title", "");

        }
        // Needs the bound htmlscroll, so it has to run after ButterKnife.bind.
        scrollSetHeight();
        html.setHtml(htmltext);
        title.setText(titletext);

        return root;
    }

    private void scrollSetHeight() {
        // The cast requires htmlscroll's parent in the layout to be a RelativeLayout, and the next
        // line requires the hosting context to be a MainActivity.
        RelativeLayout.LayoutParams htmlscrolllayoutParams = (RelativeLayout.LayoutParams) htmlscroll.getLayoutParams();
        // A screen height of 1920 gives a scroll area of 960; longer HTML scrolls inside it.
        htmlscrolllayoutParams.height = Util.getScreenHeight((MainActivity) getContext()) / 2;
        htmlscroll.setLayoutParams(htmlscrolllayoutParams);
    }

    @OnClick(R.id.ok_btn)
    public void close() {
        dismiss();
    }
}
