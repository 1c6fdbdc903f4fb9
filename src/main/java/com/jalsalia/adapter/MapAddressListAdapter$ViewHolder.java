package com.jalsalia.adapter;

import android.widget.TextView;

/**
 * Holds the two text views of one row. getView reassigns them on every bind.
 */
public class MapAddressListAdapter$ViewHolder {

    public TextView name;
    public TextView addressText;
    final MapAddressListAdapter adapter;

    public MapAddressListAdapter$ViewHolder(MapAddressListAdapter mapaddresslistadapter)
    {
        adapter = mapaddresslistadapter;
    }
}
