/*
 * Lets the user pick favourite hire car locations from a searchable list and save them. getData
 * loads all locations and the current place favourites and marks the matching ones as chosen.
 * setPlaces hands that list to the adapter and wires the search box to the adapter's filter. The
 * action bar's second listener merges the adapter's choices into the favourite list, replaces all
 * place favourites in the database and calls the profile API, popping back only after it answers.
 */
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
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.AddMyPlaceAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.FavItem;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddMyPlace extends RootFragment {
    @BindView(R.id.location_list)
    RecyclerView location_list;
    @BindView(R.id.edit_search)
    EditText edit_search;
    View root;
    Context context;
    View ok;
    AddMyPlaceAdapter addMyPlaceAdapter;
    ArrayList<HirecarLocation> allplace;
    ArrayList<HirecarLocation> favplace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.add_myplace_fragment, container, false);
        // Inflated without a parent so it can be handed to the activity's action bar in
        // setActionBar.
        ok = inflater.inflate(R.layout.ok, null);
        ButterKnife.bind(this, root);
        context = getContext();
        setActionBar();
        // setPlaces runs after context is set, because getData and the adapter both use it.
        setPlaces();
        return root;
    }

    public void setActionBar() {
        ((MainActivity) context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.my_place_title), ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).popBack();
            }
        }, new View.OnClickListener() {
            // A chosen place is added to favplace unless an entry with the same id already exists.
            // An unchosen place removes the first favplace entry with its id.
            @Override
            public void onClick(View v) {
                if (addMyPlaceAdapter != null) {
                    allplace = addMyPlaceAdapter.getallItem();
                }
                for (HirecarLocation hp : allplace
                     ) {
                    if (hp.isChoose()) {
                        boolean add = true;
                        for (int i = 0; i < favplace.size(); i++
                             ) {
                            if (hp.getId() == favplace.get(i).getId()) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            favplace.add(hp);
                        }
                    } else {
                        for (int i = 0; i < favplace.size(); i++
                             ) {
                            if (hp.getId() == favplace.get(i).getId()) {
                                favplace.remove(i);
                                break;
                            }
                        }
                    }
                }
                // At most 10 place favourites are saved. With 12, the toast reports 2 too many and
                // nothing is written.
                if (favplace.size() <= 10) {
                    // Place favourites are cleared from the database and then refilled from
                    // favplace, so unchosen places are removed as well.
                    DataBaseHelper.getInstance(context).DeleteAllFavourite(FavItem.TYPE_PLACE);
                    for (HirecarLocation hp : favplace
                            ) {
                        DataBaseHelper.getInstance(context).changeHirecarFavourite(true, hp);
                    }
                    // The screen closes only from the API callback, whatever result it reports.
                    APImodule.getInstance(context).editProfile(new OnApiCallBack() {
                        @Override
                        public void ApiCallBack(int requestcode, int result, JSONObject jObj) {
                            ((MainActivity) context).popBack();
                        }
                    }, true);
                } else {
                    Util.showToast(context, context.getString(R.string.fav_more, favplace.size() - 10));
                }
            }
        });
    }

    public void setPlaces() {
        getData();
        addMyPlaceAdapter = new AddMyPlaceAdapter(context, allplace);
        location_list.setAdapter(addMyPlaceAdapter);
        location_list.setLayoutManager(new LinearLayoutManager(context));

        // Each keystroke filters the adapter's list by the current text.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (addMyPlaceAdapter != null) {
                    addMyPlaceAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matches ids with a nested loop over all places and favourites. It only sets the choose flag
     * to true and never clears it.
     */
    public void getData() {
        allplace = DataBaseHelper.getInstance(context).getHireLocation();
        favplace = DataBaseHelper.getInstance(context).getFavouriteLocation();
        for (HirecarLocation place : allplace
        ) {
            for (HirecarLocation fav : favplace
            ) {
                if (place.getId() == fav.getId()) {
                    place.setChoose(true);
                }
            }
        }
    }
    @Override
    public void onPopBack() {
        super.onPopBack();
        setActionBar();
    }
    @Override
    public void onResume() {
        super.onResume();
        Util.sendScreen((MainActivity) context, "My Account Add Places ");
    }
}
