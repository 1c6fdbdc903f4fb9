/*
 * Fills each row of an evaluation list from an EvaluationMo: a masked phone number, the comment
 * text and five star images that show the score. Each inflated row keeps its child views in a
 * ViewHolder stored as its tag, so recycled rows skip the lookups and only have their content
 * reset.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.R;
import com.jalsalia.mo.EvaluationMo;

import java.util.List;

public class EvaluationListAdapter extends BaseAdapter {
	private Context con;
	/**
	 * Raw list whose elements getView casts to EvaluationMo; any other element type fails with
	 * ClassCastException when its row is bound.
	 */
	private List list;
	private LayoutInflater inflater;

	public EvaluationListAdapter(Context con, List list) {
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
		// Returns the position itself as an Integer rather than the EvaluationMo, and null for
		// positions at or past the end.
		return position < getCount() ? position : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EvaluationMo mo = (EvaluationMo) list.get(position);
		ViewHolder holder = null;
		// A null convertView means no row can be reused, so a new one is inflated and its child
		// views are cached in a fresh holder; otherwise the holder set by an earlier bind is read
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.evaluation_list_item, null);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.evaluation_iv1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.evaluation_iv2);
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.evaluation_iv3);
			holder.imageView4 = (ImageView) convertView
					.findViewById(R.id.evaluation_iv4);
			holder.imageView5 = (ImageView) convertView
					.findViewById(R.id.evaluation_iv5);
			holder.phone = (TextView) convertView
					.findViewById(R.id.evaluation_phone);
			holder.comment = (TextView) convertView
					.findViewById(R.id.evaluation_comment);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.comment.setText(mo.getComment());
		String phone = mo.getPhone();
		// Keeps the first two characters and everything from index 9 on, with five asterisks
		// between; an 11-character number shows as its first two characters, five asterisks and
		// its last two. The phone needs at least 9 characters or substring throws.
		holder.phone.setText(phone.substring(0, 2) + "*****"
				+ phone.substring(9));
		// Score n gives the first n images the evaluation_star_sg drawable and the rest
		// evaluation_star_s; score 3, for example, gives three of the first and two of the second.
		switch (mo.getScore()) {
		case 1:
			holder.imageView1.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView2.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView3.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView4.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView5.setImageResource(R.drawable.evaluation_star_s);
			break;
		case 2:
			holder.imageView1.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView2.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView3.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView4.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView5.setImageResource(R.drawable.evaluation_star_s);
			break;
		case 3:
			holder.imageView1.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView2.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView3.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView4.setImageResource(R.drawable.evaluation_star_s);
			holder.imageView5.setImageResource(R.drawable.evaluation_star_s);
			break;
		case 4:
			holder.imageView1.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView2.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView3.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView4.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView5.setImageResource(R.drawable.evaluation_star_s);
			break;
		case 5:
			holder.imageView1.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView2.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView3.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView4.setImageResource(R.drawable.evaluation_star_sg);
			holder.imageView5.setImageResource(R.drawable.evaluation_star_sg);
			break;

		// Scores outside 1 to 5 leave all five images as they were.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of one inflated row so a recycled row needs no findViewById
	 * calls.
	 */
	public static class ViewHolder {

		public ImageView imageView1;
		public ImageView imageView2;
		public ImageView imageView3;
		public ImageView imageView4;
		public ImageView imageView5;
		public TextView phone;
		public TextView comment;
		final EvaluationListAdapter adapter;

		public ViewHolder(EvaluationListAdapter evaluationlistadapter)
		{
			adapter = evaluationlistadapter;
		}
	}
}
