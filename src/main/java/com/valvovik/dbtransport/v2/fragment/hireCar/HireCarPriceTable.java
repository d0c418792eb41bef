package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;

/**
 * Hire-car price table, shown over the tabs under the screen's own toolbar. The HTML comes
 * in "bundle_price_table_content", already in the user's language. "bundle_price_table_dont_show"
 * true hides the "don't show again" row; it is shown when the table comes up by itself before a
 * booking is confirmed. OK and Back both pop this screen, so the screen below runs onPopBack.
 */
public class HireCarPriceTable extends RootFragment {

    public HireCarPriceTable() {
        // Required empty public constructor
    }

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.dont_show_again_rl)
    RelativeLayout dont_show_again_rl;
    @BindView(R.id.dont_show)
    CheckBox dont_show;

    View root;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hire_car_price_table, container, false);
        ButterKnife.bind(this, root);
        context = getContext();
        // The toolbar stays as it is: hiding it would lay the tab strip out again, and the strip's
        // tab handling then pops this screen at once (BasicTabViewPagerAdapter.fullScreenChecking).

        String content = "";
        boolean hideDontShow = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("bundle_price_table_content", "");
            hideDontShow = bundle.getBoolean("bundle_price_table_dont_show", false);
        }
        dont_show_again_rl.setVisibility(hideDontShow ? View.GONE : View.VISIBLE);
        webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        return root;
    }

    /**
     * Ticked means the table no longer comes up by itself before confirming a booking with goods
     * or pets.
     */
    @OnCheckedChanged(R.id.dont_show)
    public void checkChange(boolean isChecked) {
        Pref.editSharedPreferences(context, Pref.boolean_type, "PriceTable", !isChecked);
    }

    @OnClick(R.id.ok_btn)
    public void ok() {
        ((MainActivity) context).popBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.sendScreen((MainActivity) context, "Price Table");
    }
}
