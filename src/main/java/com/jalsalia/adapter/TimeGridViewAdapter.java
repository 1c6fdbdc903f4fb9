/*
 * Shows a grid of TimeSlotMo slots and marks each as bookable or not. getView first sets any slot
 * whose start is already past to status 1, writing that into the model, and then colours the cell
 * by status. setSeclection keeps at most one selected position in clickTemp and redraws.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.R;
import com.jalsalia.mo.TimeSlotMo;
import com.jalsalia.util.VolleyUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimeGridViewAdapter extends BaseAdapter {
	private Context con;
	private List list;
	private LayoutInflater inflater;
	/**
	 * Selected position, or -1 for none; toggled by setSeclection.
	 */
	private int clickTemp = -1;
	private VolleyUtil volleyUtil;

	public TimeGridViewAdapter(Context con, List list) {
		this.con = con;
		this.list = list;
		inflater = (LayoutInflater) this.con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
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
		final TimeSlotMo mo = (TimeSlotMo) list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder is created empty; both text views are looked up again on every bind
			// below.
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.timeslot_grid_item, null);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeSlot = (TextView) convertView.findViewById(R.id.timeslot);
		holder.timeSlotStatus = (TextView) convertView.findViewById(R.id.timeslot_status);
		holder.timeSlot.setText(mo.getTimeSlot());

		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定义时间格式
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		try {
			// The start is the part of the slot text before the first '-', joined to getData()
			// with ':00' seconds, so a slot "09:00-10:00" parses as that day at 09:00:00.
			calendar1.setTime(format1.parse(((TimeSlotMo) this.list.get(position)).getData() + " "
			        + mo.getTimeSlot().split("-")[0] + ":00"));
		} catch (ParseException e) {
			Log.e("uimm", "时间格式不正确");
		}
		// A slot that starts before now can no longer be booked
		switch (calendar1.compareTo(calendar2)) {
		case -1:
			// setStatus writes into the list's model object, so the slot stays status 1 after this
			// bind.
			mo.setStatus(1);
			break;
		}
		// Statuses other than 0 and 1 leave both views' text and colours as the layout or an
		// earlier bind set them.
		switch (mo.getStatus()) {
		case 0:
			holder.timeSlotStatus.setText("可预约");
			holder.timeSlot.setTextColor(con.getResources().getColor(R.color.black_blue));
			// Only a bookable slot shows the selection colour. Status 1 shows the layout's gray.
			if (clickTemp == position) {
				holder.timeSlotStatus.setBackgroundColor(con.getResources().getColor(R.color.black_blue));
			} else {
				holder.timeSlotStatus.setBackgroundColor(con.getResources().getColor(R.color.black_txt));
			}
			break;
		case 1:
			holder.timeSlotStatus.setText("不可预约");
			holder.timeSlot.setTextColor(con.getResources().getColor(R.color.black_txt));
			holder.timeSlotStatus.setBackgroundColor(con.getResources().getColor(R.color.gray));
			break;
		}
		return convertView;
	}

	public void setSeclection(int position) {
		// Selecting the current position again clears the selection: selecting 2 and then 2 leaves
		// -1.
		if (position != clickTemp) {
			clickTemp = position;
		} else {
			clickTemp = -1;
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {

		public TextView timeSlot;
		public TextView timeSlotStatus;
		final TimeGridViewAdapter adapter;

		public ViewHolder(TimeGridViewAdapter timegridviewadapter)
		{
			adapter = timegridviewadapter;
		}
	}
}
