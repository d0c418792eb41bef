/*
 * Shows the stops of one bus route as a vertical line of dots, followed by a single footer row,
 * and lets the user pick one stop at a time. The adapter holds the caller's list of BusStation
 * objects and writes into it. onBindViewHolder sets each stop's photo flag, and taps go through
 * onBusStopClick, which flips the chosen flag via setItemChoosed before calling the supplied click
 * listener. Binding reads those flags to decide which dot, photo icon, bubble and text color a row
 * shows, so a row only reflects a new choice once it is bound again. The footer sits at position
 * mData.size().
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.fragment.bus.BusRouteDetailPhotoFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusStation;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.List;

public class BusRouteDetailLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy; the choice and photo flags set here are visible
     * through getBusStations.
     */
    List<BusStation> mData;
    Context                  context;
    OnRecyclerViewItemClick  onRecyclerViewItemClick;
    LayoutInflater           inflater;

    /**
     * View type of the footer; stop rows get the base adapter's default type 0.
     */
    private static final int FOOTER_TYPE = 1;


    public BusRouteDetailLineAdapter(Context context, List<BusStation> mData, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.mData = mData;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than FOOTER_TYPE gets a stop row, so type 0 from getItemViewType lands
        // here.
        if (i == FOOTER_TYPE) {
            View v = inflater.inflate(R.layout.bus_route_detail_line_footer, viewGroup, false);
            return new FooterViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.bus_route_detail_line_slot, viewGroup, false);
            return new NormalViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Footer rows carry no data, so nothing is bound for them.
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            final BusStation busStation = mData.get(i);

            // First, check for Has Photo
            if(busStation.getPhoto_link() != null && !busStation.getPhoto_link().isEmpty()) {
                busStation.setHasPhoto(true);
            }
            else {
                busStation.setHasPhoto(false);
            }

            // Process "First", "Starting", "Terminal"
            if(i == mData.size() -1) {
                normalViewHolder.startSmallDotContainer.setVisibility(View.VISIBLE);
                normalViewHolder.smallDotContainer.setVisibility(View.INVISIBLE);
                normalViewHolder.endSmallDotContainer.setVisibility(View.INVISIBLE);
            }
            else {
                if(i == 0) {
                    normalViewHolder.startSmallDotContainer.setVisibility(View.INVISIBLE);
                    normalViewHolder.smallDotContainer.setVisibility(View.INVISIBLE);
                    normalViewHolder.endSmallDotContainer.setVisibility(View.VISIBLE);
                }
                else {
                    normalViewHolder.startSmallDotContainer.setVisibility(View.INVISIBLE);
                    normalViewHolder.smallDotContainer.setVisibility(View.VISIBLE);
                    normalViewHolder.endSmallDotContainer.setVisibility(View.INVISIBLE);
                }
            }
            // Process "Has Photo"
            if(busStation.isHasPhoto()) {
                normalViewHolder.icPhoto.setVisibility(View.VISIBLE);

                // Only a chosen stop with a photo shows the large dot and the bubble, swaps out
                // the small photo icon, loads the photo into bus_stop_image with Glide and turns
                // the name blue77.
                if(busStation.isChoosed()) {
                    normalViewHolder.largeDot.setVisibility(View.VISIBLE);
                    normalViewHolder.bubbleImg.setVisibility(View.VISIBLE);
                    normalViewHolder.icPhoto.setVisibility(View.GONE);
                    normalViewHolder.busName.setTextColor(ContextCompat.getColor(context, R.color.blue77));

                    Util.debugLog("BusRoute", "Photo link : " + busStation.getPhoto_link());
                    Glide.with(context).load(busStation.getPhoto_link()).into(normalViewHolder.bus_stop_image);
                }
                else {
                    normalViewHolder.largeDot.setVisibility(View.INVISIBLE);
                    normalViewHolder.bubbleImg.setVisibility(View.INVISIBLE);
                    normalViewHolder.icPhoto.setVisibility(View.VISIBLE);
                    normalViewHolder.busName.setTextColor(ContextCompat.getColor(context, R.color.black33));
                }
            }
            else {
                // Every photo-related view is GONE for a stop without a photo, and the name color
                // is reset because the recycled row may have shown a chosen stop before.
                normalViewHolder.icPhoto.setVisibility(View.GONE);
                normalViewHolder.bubbleImg.setVisibility(View.GONE);
                normalViewHolder.largeDot.setVisibility(View.GONE);
                normalViewHolder.busName.setTextColor(ContextCompat.getColor(context, R.color.black33));
            }


            // The listeners below capture i, the position at bind time, which is what
            // onBusStopClick and the callback receive.
            if(busStation.isHasPhoto()) {
                // Click for display photo dialog
                normalViewHolder.bubbleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo dialog with the whole station as a parcelable argument
                        // under bundle_bus_station; context must be a MainActivity, because its
                        // current tab supplies what show uses.
                        BusRouteDetailPhotoFragment busRouteDetailPhotoFragment = new BusRouteDetailPhotoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_bus_station", busStation);
                        busRouteDetailPhotoFragment.setArguments(bundle);
                        busRouteDetailPhotoFragment.show(((MainActivity)context).getCurrentTabFrm(), busRouteDetailPhotoFragment.getClass().getSimpleName());
                    }
                });

                normalViewHolder.icPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBusStopClick(i);
                    }
                });

                normalViewHolder.busName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBusStopClick(i);
                    }
                });

                normalViewHolder.smallDotContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBusStopClick(i);
                    }
                });

                normalViewHolder.startSmallDotContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBusStopClick(i);
                    }
                });

                normalViewHolder.endSmallDotContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBusStopClick(i);
                    }
                });
            } else {
                // A stop without a photo takes no taps, even in a row that showed one before.
                normalViewHolder.icPhoto.setOnClickListener(null);
                normalViewHolder.busName.setOnClickListener(null);
                normalViewHolder.smallDotContainer.setOnClickListener(null);
                normalViewHolder.startSmallDotContainer.setOnClickListener(null);
                normalViewHolder.endSmallDotContainer.setOnClickListener(null);
            }

            String busStopName;
            // The app locale picks the name: the English name when localeUtil reports English, the
            // zh name otherwise, and either one is parsed as HTML.
            if (localeUtil.isEnglish(context)) {
                busStopName = busStation.getName();
            } else {
                busStopName = busStation.getName_zh();
            }

            normalViewHolder.busName.setText(Html.fromHtml(busStopName));
        }

    }

    /**
     * Updates the chosen flags first so the callback already sees the new state, for instance
     * through getItemChoosed.
     */
    private void onBusStopClick(int position) {
        setItemChoosed(position);
        onRecyclerViewItemClick.OnItemClick(position);
    }

    @Override
    public int getItemCount() {
        // With no list, even the footer is not shown.
        if(mData == null)
            return 0;

        // An empty list still shows the footer alone, because position 0 equals mData.size() in
        // getItemViewType.
        if(mData.size() == 0) {
            return 1;
        }

        return mData.size() + 1;    // plus 1 for the FOOTER_TYPE
    }

    /**
     * Toggles the stop at position and clears every other one, so at most one stop is chosen
     * afterwards. With stops 0 to 2 and stop 1 chosen, a tap on 1 leaves none chosen and a tap on
     * 2 leaves only 2 chosen. A position outside the list just clears them all.
     */
    private void setItemChoosed(int position) {
        for(int i = 0; i < mData.size(); i++) {
            if(i == position) {
                mData.get(i).setChoosed(!mData.get(i).isChoosed());
            } else {
                mData.get(i).setChoosed(false);
            }
        }
    }

    /**
     * Returns the index of the first chosen stop, or 1000 when none is chosen; after
     * setItemChoosed there is at most one chosen stop.
     */
    public int getItemChoosed() {
        for(int i = 0; i < mData.size(); i++) {
            if(mData.get(i).isChoosed()) {
                return i;
            }
        }

        return 1000;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last stop is the footer; mData must not be null here.
        if (position == mData.size())
            return FOOTER_TYPE;
        return super.getItemViewType(position);
    }

    /**
     * Footer row; it declares no bound views.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }


    /**
     * Normal ViewHolder
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bus_slot_container)
        LinearLayout busSlotContainer;
        @BindView(R.id.ic_photo)
        ImageView icPhoto;
        @BindView(R.id.bubble_img)
        RelativeLayout bubbleImg;
        @BindView(R.id.start_small_dot_container)
        RelativeLayout startSmallDotContainer;
        @BindView(R.id.small_dot_container)
        RelativeLayout smallDotContainer;
        @BindView(R.id.end_small_dot_container)
        RelativeLayout endSmallDotContainer;
        @BindView(R.id.large_dot)
        View largeDot;
        @BindView(R.id.txt_bus_name)
        TextView busName;
        @BindView(R.id.bus_stop_image)
        ImageView bus_stop_image;


        public NormalViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    /**
     * Returns the same list the adapter shows, including the choice and photo flags it has set.
     */
    public List<BusStation> getBusStations() {

        return mData;
    }
}
