package com.jalsalia.adapter;

import android.widget.TextView;

/**
 * Holds the two text views of one slot cell. getView reassigns them on every bind.
 */
public class TimeGridViewAdapter$ViewHolder {

    public TextView timeSlot;
    public TextView timeSlotStatus;
    final TimeGridViewAdapter adapter;

    public TimeGridViewAdapter$ViewHolder(TimeGridViewAdapter timegridviewadapter)
    {
        adapter = timegridviewadapter;
    }
}
