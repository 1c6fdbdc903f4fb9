/*
 * Lists VillageMo entries as two-line rows and highlights at most one selected row.
 * changeImageVisable records the selection in mLastPosition and asks the list to redraw. getView
 * then colours each row by comparing its position with that value.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.R;
import com.jalsalia.mo.VillageMo;

import java.util.List;

public class MapAddressListAdapter extends BaseAdapter {
	private Context con;
	private List lists;
	/**
	 * Index of the highlighted row; -1 means none, since it matches no position.
	 */
	private int mLastPosition = -1;
	private LayoutInflater inflater;

	public MapAddressListAdapter(Context con, List lists) {
		this.con = con;
		this.lists = lists;
		inflater = (LayoutInflater) this.con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public void changeImageVisable(int position) {
		// Picking the highlighted row again clears the highlight, and picking any other row moves
		// it there; starting from -1, calls with 3, 3, 5 leave 3, then -1, then 5.
		if (position != mLastPosition) {
			mLastPosition = position;

		} else {
			mLastPosition = -1;
		}
		notifyDataSetChanged();
		return;
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return position < getCount() ? position : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final VillageMo mo = (VillageMo) lists.get(position);
		if (convertView == null) {
			// The new holder starts empty; its two text views are looked up on every bind below,
			// for new and recycled rows alike.
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.maplist_item, null);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.name = (TextView) convertView.findViewById(R.id.map_address_name);
		holder.addressText = (TextView) convertView.findViewById(R.id.map_address_text);
		// The map_address_text view shows the village name and the map_address_name view shows the
		// district.
		holder.addressText.setText(mo.getName());
		holder.name.setText(mo.getDistrict());
		// Colours are set in both branches on every bind because a recycled row may still carry
		// the highlight it had at another position.
		if (position == mLastPosition) {
			holder.name.setTextColor(con.getResources().getColor(
					R.color.black_blue));
			holder.addressText.setTextColor(con.getResources().getColor(
					R.color.black_blue));
		} else {
			holder.name.setTextColor(con.getResources().getColor(
					R.color.black_txt));
			holder.addressText.setTextColor(con.getResources().getColor(
					R.color.gray));
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	public static class ViewHolder {

		public TextView name;
		public TextView addressText;
		final MapAddressListAdapter adapter;

		public ViewHolder(MapAddressListAdapter mapaddresslistadapter)
		{
			adapter = mapaddresslistadapter;
		}
	}
}
