package com.jalsalia.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches the seven views of one grid cell, filled once when the cell is inflated.
 */
public class GridViewAdapter$ViewHolder {

    public TextView position;
    public TextView age;
    public TextView distance;
    public TextView local;
    public TextView time;
    public TextView name;
    public NetworkImageView photo;
    final GridViewAdapter adapter;

    public GridViewAdapter$ViewHolder(GridViewAdapter gridviewadapter)
    {
        adapter = gridviewadapter;
    }
}
