package com.jalsalia.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches the price, name and button of one service row.
 */
public class OrderServiceListAdapter$ViewHolder {

    public TextView price;
    public TextView serviceName;
    public Button btn;
    final OrderServiceListAdapter adapter;

    public OrderServiceListAdapter$ViewHolder(OrderServiceListAdapter orderservicelistadapter)
    {
        adapter = orderservicelistadapter;
    }
}
