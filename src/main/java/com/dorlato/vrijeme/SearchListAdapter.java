/*
 * Shows search results in a list, one row per map whose grad, drzava and regija entries fill the
 * row's three text views. The list is kept by reference, so its size and contents are read at each
 * getCount and getView call. getView reuses a recycled row when the list offers one and inflates a
 * new row otherwise. The inflater is static, so each construction replaces the one every instance
 * uses.
 */
package com.dorlato.vrijeme;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchListAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> podaci;
	private Activity activity;

	public SearchListAdapter(Activity passedActivity,
			ArrayList<HashMap<String, String>> lista) {
		activity = passedActivity;
		podaci = lista;

		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return podaci.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map, so callers read the data from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.redliste_search_shape, null);

		TextView title = (TextView) vi.findViewById(R.id.tvsearchCity);
		TextView subtitle = (TextView) vi.findViewById(R.id.tvsearchState);
		TextView subsubtitle = (TextView) vi.findViewById(R.id.tvsearchRegion);
		HashMap<String, String> red = podaci.get(position);

		title.setText(red.get("grad"));
		subtitle.setText(red.get("drzava"));
		subsubtitle.setText(red.get("regija"));
		return vi;
	}

}
