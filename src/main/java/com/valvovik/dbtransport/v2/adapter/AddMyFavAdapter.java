/*
 * Shows bus lines as a selectable RecyclerView list with a text filter on the bus number. favItems
 * is the list being shown and allData the full list. Both start as the same list, and publishing a
 * filter replaces only favItems with a list of matches. A row click flips the chosen flag on the
 * BusLine object, which both lists share, so getallItem keeps choices made while a filter was
 * active.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;

import java.util.ArrayList;

public class AddMyFavAdapter extends RecyclerView.Adapter<AddMyFavAdapter.ViewHolder>
		implements Filterable {
	private boolean isCustomBg;
	ArrayList<BusLine> favItems;
	Context context;
	LayoutInflater inflater;
	ArrayList<BusLine> allData;

	public AddMyFavAdapter(Context context, ArrayList<BusLine> favItems,
			boolean isCustomBg) {
		this.context = context;
		this.favItems = favItems;
		this.allData = favItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.add_myfav_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		// Rows alternate: odd positions are gray and even ones white, e.g. the second row, at
		// position 1, is gray.
		if (position % 2 != 0) {
			holder.add_fav_item_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_bg));
		} else {
			holder.add_fav_item_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

		}

		// Type 0 gets the green number badge; every other type gets the default badge.
		if (favItems.get(position).getType() == 0) {
			holder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number_green));
		} else {
			holder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number));
		}

		// Keeps the last non-return route in the list, e.g. routes outbound A, return B, outbound
		// C give C; with no outbound route the location text is cleared.
		BusRoute busRoute = null;
		for (BusRoute route : favItems.get(position).getBusRoutes()) {
			if (!route.isreturn())
				busRoute = route;
		}

		holder.bus_number.setText(favItems.get(position).getBus_num());
		if (busRoute != null) {
			// The entities render as <> between the two end points; on phones the arrow sits on
			// its own line between line breaks.
			String arrow = " &#60;&#62; ";
			if (context.getResources().getBoolean(R.bool.isTablet)) {
				arrow = " &#60;&#62; ";
			} else {
				arrow = "<br>&#60;&#62;<br>";
			}

			// English uses the plain point names, and any other locale uses the _zh ones.
			if (localeUtil.isEnglish(context)) {
				holder.location.setText(Html.fromHtml(busRoute.getStart_point()
						+ arrow + busRoute.getEnd_point()));
			} else {
				holder.location
						.setText(Html.fromHtml(busRoute.getStart_point_zh()
								+ arrow + busRoute.getEnd_point_zh()));
			}
		} else {
			holder.location.setText("");
		}

		if (favItems.get(position).isChoose()) {

			holder.empty_heart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.org_heart));
		} else {

			holder.empty_heart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blue_heart));
		}
		// The listener uses the position captured at bind time; notifyDataSetChanged rebinds every
		// row, which refreshes both the heart and the listeners.
		holder.add_fav_item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favItems.get(position).setChoose(
						!favItems.get(position).isChoose());
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				favItems = (ArrayList<BusLine>) results.values; // has the
																// filtered
																// values
				notifyDataSetChanged(); // notifies the data with new filtered
										// values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the
																// results of a
																// filtering
																// operation in
																// values
				ArrayList<BusLine> FilteredArrList = new ArrayList<BusLine>();
				// A null or empty query brings back the full list.
				if (constraint == null || constraint.length() == 0) {
					// set the Original result to return
					results.count = allData.size();
					results.values = allData;
				} else {
					// Matching is a case-insensitive substring test on the bus number, e.g. the
					// query "1a" matches "N1A" but not "1B".
					constraint = constraint.toString().toUpperCase();

					for (int i = 0; i < allData.size(); i++) {
						String data = allData.get(i).getBus_num();
						if (data.toUpperCase().contains(constraint.toString())) {
							FilteredArrList.add(allData.get(i));
						}
					}

					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
		return filter;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.empty_heart)
		ImageView empty_heart;
		@BindView(R.id.bus_number)
		TextView bus_number;
		@BindView(R.id.location)
		TextView location;
		@BindView(R.id.add_fav_item_rl)
		RelativeLayout add_fav_item_rl;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

		}

	}

	@Override
	public int getItemCount() {
		// Counts the shown list, which is the filtered one once a filter result has been
		// published.
		return favItems.size();
	}

	/**
	 * Returns the full unfiltered list.
	 */
	public ArrayList<BusLine> getallItem() {
		return allData;
	}
}
