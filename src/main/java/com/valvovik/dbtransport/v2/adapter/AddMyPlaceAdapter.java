/*
 * Shows hire car locations as a selectable RecyclerView list with a text filter on the location
 * name. places holds the rows shown and allData the full list. Both start as the same list, and
 * publishing a filter replaces only places. A row click flips the chosen flag on the
 * HirecarLocation object, which both lists share, so getallItem keeps choices made while filtered.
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
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class AddMyPlaceAdapter extends RecyclerView.Adapter<AddMyPlaceAdapter.ViewHolder>
		implements Filterable {
	ArrayList<HirecarLocation> places;
	Context context;
	LayoutInflater inflater;
	ArrayList<HirecarLocation> allData;
	/**
	 * Click callback set by the first constructor; the second constructor leaves it null.
	 */
	OnRecyclerViewItemClick onRecyclerViewItemClick;

	public AddMyPlaceAdapter(Context context, ArrayList<HirecarLocation> places,
			OnRecyclerViewItemClick onRecyclerViewItemClick) {
		this.context = context;
		this.places = places;
		this.allData = places;
		this.onRecyclerViewItemClick = onRecyclerViewItemClick;
		inflater = LayoutInflater.from(context);
	}

	public AddMyPlaceAdapter(Context context, ArrayList<HirecarLocation> places) {
		this.context = context;
		this.places = places;
		this.allData = places;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.add_myplace_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		// Odd positions get the gray background and even ones white, so rows alternate.
		if (position % 2 != 0) {
			holder.add_place_item_rl.setBackgroundColor(context.getResources()
					.getColor(R.color.gray_bg));
		} else {
			holder.add_place_item_rl.setBackgroundColor(context.getResources()
					.getColor(R.color.white));

		}

		// The name follows the locale, name for English and name_zh otherwise, and is rendered as
		// HTML, so entities in it appear as characters.
		holder.location_name
				.setText(Html
						.fromHtml(localeUtil.isEnglish(context) ? places.get(
								position).getName() : places.get(position)
								.getName_zh()));
		if (places.get(position).isChoose()) {
			holder.empty_heart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.org_heart));
		} else {
			holder.empty_heart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blue_heart));
		}
		// Uses the position captured at bind time; notifyDataSetChanged rebinds all rows, so each
		// listener and heart icon is refreshed.
		holder.add_place_item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				places.get(position).setChoose(
						!places.get(position).isChoose());
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		// Counts places, the filtered list once a filter result has been published.
		return places.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.empty_heart)
		ImageView empty_heart;
		@BindView(R.id.location_name)
		TextView location_name;
		@BindView(R.id.add_place_item_rl)
		RelativeLayout add_place_item_rl;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				places = (ArrayList<HirecarLocation>) results.values; // has the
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
				ArrayList<HirecarLocation> FilteredArrList = new ArrayList<HirecarLocation>();
				// A null or empty query brings back the full list.
				if (constraint == null || constraint.length() == 0) {
					// set the Original result to return
					results.count = allData.size();
					results.values = allData;
				} else {
					// Upper-casing both the query and the name makes the substring match
					// case-insensitive, e.g. "port" matches "Airport".
					constraint = constraint.toString().toUpperCase();

					for (int i = 0; i < allData.size(); i++) {
						// The name compared is the one shown for the current locale, so the same
						// query can match different rows in English and in other locales.
						String data = localeUtil.isEnglish(context) ? allData
								.get(i).getName() : allData.get(i).getName_zh();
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

	/**
	 * Returns the full list, including rows hidden by the filter.
	 */
	public ArrayList<HirecarLocation> getallItem() {
		return allData;
	}
}
