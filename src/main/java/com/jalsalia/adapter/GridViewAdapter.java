/*
 * Binds DoctorMo items to grid cells built from the grid_olditem layout, showing position, age,
 * distance, location, a shortened time, name and a network photo. Each inflated cell keeps its
 * views in a ViewHolder tag, so recycled cells are only refilled.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalsalia.R;
import com.jalsalia.mo.DoctorMo;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context con;
	private List list;
	private LayoutInflater inflater;
	/**
	 * Loader supplied by the caller and passed to every NetworkImageView, so all cells load their
	 * photos through this one instance.
	 */
	private ImageLoader imageLoader;

	public GridViewAdapter(Context con, List list, ImageLoader imageLoader) {
		this.con = con;
		this.list = list;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) this.con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, or null past the end, not the DoctorMo.
		return position < getCount() ? position : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DoctorMo mo = (DoctorMo) list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.grid_olditem, null);
			holder.age = (TextView) convertView.findViewById(R.id.local_age);
			holder.distance = (TextView) convertView.findViewById(R.id.local_distance);
			holder.local = (TextView) convertView.findViewById(R.id.local_info);
			holder.name = (TextView) convertView.findViewById(R.id.local_name);
			holder.time = (TextView) convertView.findViewById(R.id.local_time);
			holder.photo = (NetworkImageView) convertView.findViewById(R.id.local_photo);
			holder.position = (TextView) convertView.findViewById(R.id.local_position);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.position.setText(mo.getPosition());
		holder.age.setText(mo.getAge());
		holder.distance.setText(mo.getDistance());
		holder.local.setText(mo.getLocal());
		// Drops the first five characters of the time string; a string shorter than five
		// characters makes substring throw.
		holder.time.setText(mo.getTime().substring(5));
		holder.name.setText(mo.getName());
		// Lets Volley load this item's photo URL through imageLoader; doing it on every bind keeps
		// a recycled cell from holding the previous doctor's URL.
		holder.photo.setImageUrl(mo.getPhotoUrl(), imageLoader);

		return convertView;
	}

	public static class ViewHolder {

		public TextView position;
		public TextView age;
		public TextView distance;
		public TextView local;
		public TextView time;
		public TextView name;
		public NetworkImageView photo;
		final GridViewAdapter adapter;

		public ViewHolder(GridViewAdapter gridviewadapter)
		{
			adapter = gridviewadapter;
		}
	}
}
