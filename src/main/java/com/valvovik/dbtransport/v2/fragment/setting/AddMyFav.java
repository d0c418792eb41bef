package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.AddMyFavAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.FavItem;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lets the user pick up to 10 favourite bus lines from the full list, with a search filter.
 * Choices are saved when the OK view is pressed. Bus favourites are keyed by line number.
 */
public class AddMyFav extends RootFragment {
    @BindView(R.id.bus_list)
    RecyclerView bus_list;
    @BindView(R.id.edit_search)
    EditText edit_search;
    View root;
    Context context;
    View ok;
    AddMyFavAdapter addMyFavAdapter;
    ArrayList<BusLine> allbus;
    ArrayList<BusLine> favbus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.add_myfav_fragment, container, false);
        // The OK view is inflated with no parent, so the activity's action bar can host it.
        ok = inflater.inflate(R.layout.ok, null);
        ButterKnife.bind(this, root);
        context = getContext();
        setActionBar();
        setBuses();
        return root;
    }

    public void setActionBar() {
        ((MainActivity) context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.favourite), ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).popBack();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addMyFavAdapter != null) {
                    // The adapter's full item list carries the current choose flags, including
                    // rows hidden by the search filter.
                    allbus = addMyFavAdapter.getallItem();
                }
                // Line numbers are compared, not objects: chosen lines are added unless already
                // present, and unchosen ones are removed. Favourites whose line is no longer in
                // the list stay as they are.
                for (BusLine bl : allbus) {
                    if (bl.isChoose()) {
                        boolean add = true;
                        for (int i = 0; i < favbus.size(); i++) {
                            if (bl.getBus_num().equals(favbus.get(i).getBus_num())) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            favbus.add(bl);
                        }
                    } else {
                        for (int i = 0; i < favbus.size(); i++) {
                            if (bl.getBus_num().equals(favbus.get(i).getBus_num())) {
                                favbus.remove(i);
                                break;
                            }
                        }
                    }
                }
                // Same limit as the favourite button on the bus route screen.
                if (favbus.size() <= 10) {
                    // The stored bus favourites are wiped and rewritten from favbus, so the
                    // database ends up matching the list exactly.
                    DataBaseHelper.getInstance(context).DeleteAllFavourite(FavItem.TYPE_BUS);
                    for (BusLine bl : favbus) {
                        DataBaseHelper.getInstance(context).changeBusFavourite(true, bl);
                    }
                    // Returns to the previous screen on any callback, whatever result the API
                    // gives.
                    APImodule.getInstance(context).editProfile(new OnApiCallBack() {
                        @Override
                        public void ApiCallBack(int requestcode, int result, JSONObject jObj) {
                            ((MainActivity) context).popBack();
                        }
                    }, true);
                } else {
                    Util.showToast(context, context.getString(R.string.fav_more_bus));
                }
            }
        });
    }

    public void setBuses() {
        getData();
        // getData must run first so allbus already carries the choose flags.
        addMyFavAdapter = new AddMyFavAdapter(context, allbus, false);
        bus_list.setAdapter(addMyFavAdapter);
        bus_list.setLayoutManager(new LinearLayoutManager(context));

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (addMyFavAdapter != null) {
                    // Filters on every keystroke; the adapter matches on the line number.
                    addMyFavAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getData() {
        allbus = DataDatabaseHelper.getInstance(context).getBusLines();
        favbus = DataBaseHelper.getInstance(context).getFavouriteBusList();
        // Marks each line whose number is among the favourites, so the list opens with them
        // ticked.
        for (BusLine bl : allbus) {
            for (BusLine fav : favbus) {
                if (bl.getBus_num().equals(fav.getBus_num())) {
                    bl.setChoose(true);
                }
            }
        }
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // The action bar is shared by the activity, so its title and buttons are set again on
        // return to this screen.
        setActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.sendScreen((MainActivity) context, "My Account Add Buses");
    }
}
