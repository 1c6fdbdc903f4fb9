package com.jalsalia.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches the five views of one order row, filled once when the row is inflated.
 */
public class OrderListAdapter$ViewHolder {

    public TextView local;
    public TextView name;
    public TextView status;
    public TextView time;
    public NetworkImageView photo;
    final OrderListAdapter adapter;

    public OrderListAdapter$ViewHolder(OrderListAdapter orderlistadapter)
    {
        adapter = orderlistadapter;
    }
}
