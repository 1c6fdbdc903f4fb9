/*
 * Lists the ServiceMo services of one technician, each with a price, a name and an order button.
 * Pressing the button starts SelectTimeActivity. The intent carries the technician id given to the
 * constructor and the details of that row's service as extras.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalia.R;
import com.jalsalia.mo.ServiceMo;
import com.jalsalia.view.SelectTimeActivity;

import java.util.List;

public class OrderServiceListAdapter extends BaseAdapter {
	/**
	 * Technician id sent as the techId extra from every row's button.
	 */
	int uid;
	Context context;
	private List mos;
	private LayoutInflater inflater;
	public OrderServiceListAdapter(Context context, List mos,int uid)
    {   
        this.context = context;
        this.mos = mos;
        this.uid = uid;
        inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getCount() {
		return mos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, with no bounds check.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServiceMo mo=(ServiceMo) mos.get(position);
		ViewHolder holder = null;
		if(convertView==null)
		{
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.order_service_list_item, null);
			holder.price	=(TextView)convertView.findViewById(R.id.order_service_price);
			holder.serviceName	= (TextView)convertView.findViewById(R.id.order_service_name);
			holder.btn = (Button)convertView.findViewById(R.id.order_service_order_btn);
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder) convertView.getTag();
		}
		holder.price.setText(mo.getPrice());
		holder.serviceName.setText(mo.getName());
		// The listener is replaced on every bind so it captures this bind's mo; otherwise a
		// recycled button would start the activity with the service of the row it showed before.
		holder.btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SelectTimeActivity.class);
				intent.putExtra("techId", uid);
				intent.putExtra("price", mo.getPrice());
				intent.putExtra("serviceName", mo.getName());
				// techId and serverId are separate ids: the first is the adapter's uid, the second
				// this service's uid.
				intent.putExtra("serverId", mo.getUid());
				intent.putExtra("introduction", mo.getIntroduction());
				context.startActivity(intent);
			}
			
		});
		return convertView;
	}

	public static class ViewHolder {

		public TextView price;
		public TextView serviceName;
		public Button btn;
		final OrderServiceListAdapter adapter;

		public ViewHolder(OrderServiceListAdapter orderservicelistadapter)
		{
			adapter = orderservicelistadapter;
		}
	}
}
