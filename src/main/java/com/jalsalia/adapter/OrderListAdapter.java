/*
 * Fills order rows from OrderMo items with address, time, doctor name, status and a doctor photo
 * loaded over the network. Each inflated row caches its views in a ViewHolder tag. The photo is
 * requested through the queue that UimmApplication provides.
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
import com.jalsalia.mo.OrderMo;
import com.jalsalia.util.BitmapCache;
import com.jalsalia.util.VolleyUtil;
import com.jalsalia.view.UimmApplication;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context con;
	private List list;
	private LayoutInflater inflater;
	private VolleyUtil volleyUtil;

	public OrderListAdapter(Context con, List list, VolleyUtil volleyUtil) {
		this.con = con;
		this.list = list;
		this.volleyUtil = volleyUtil;
		inflater = (LayoutInflater) this.con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, or null past the end.
		return position < getCount() ? position : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderMo mo = (OrderMo) list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.order_list_item, null);
			// Field names and view ids cross here: local is the order_item_status view and status
			// is the order_item_address view, so the address lands in order_item_status and the
			// status in order_item_address.
			holder.local = (TextView) convertView.findViewById(R.id.order_item_status);
			holder.name = (TextView) convertView.findViewById(R.id.order_item_doctor_name);
			holder.time = (TextView) convertView.findViewById(R.id.order_item_time);
			holder.photo = (NetworkImageView) convertView.findViewById(R.id.order_item_doctor_pic);
			holder.status = (TextView) convertView.findViewById(R.id.order_item_address);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.local.setText(mo.getOrderAddress());
		holder.time.setText(mo.getOrderTime());
		holder.name.setText(mo.getDoctorName());
		holder.status.setText(mo.getOrderStatus());
		// Builds a new ImageLoader with a new BitmapCache on each bind, on the queue from
		// UimmApplication.getQueue(), so each bind's loader starts with its own empty cache; the
		// URL comes from getPhotoResID.
		holder.photo.setImageUrl(mo.getPhotoResID(), new ImageLoader(UimmApplication.getQueue(), new BitmapCache()));
		return convertView;
	}

	public static class ViewHolder {

		public TextView local;
		public TextView name;
		public TextView status;
		public TextView time;
		public NetworkImageView photo;
		final OrderListAdapter adapter;

		public ViewHolder(OrderListAdapter orderlistadapter)
		{
			adapter = orderlistadapter;
		}
	}
}
