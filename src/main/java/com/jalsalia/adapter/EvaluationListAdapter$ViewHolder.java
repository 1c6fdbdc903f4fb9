package com.jalsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the seven child views of one evaluation row. EvaluationListAdapter.getView fills it once
 * per inflated row.
 */
public class EvaluationListAdapter$ViewHolder {

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public TextView phone;
    public TextView comment;
    final EvaluationListAdapter adapter;

    public EvaluationListAdapter$ViewHolder(EvaluationListAdapter evaluationlistadapter)
    {
        adapter = evaluationlistadapter;
    }
}
