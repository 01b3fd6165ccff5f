/*
 * Fills each row of a header-and-footer list from one Appraise using view_appraise_layout. Each
 * row shows its time text, its content and a RatingBar set to its score.
 */
package com.sydetro.user.adapter;

import android.widget.RatingBar;

import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.sydetro.user.R;
import com.sydetro.user.entity.Appraise;

import java.util.List;

public class AppraiseAdapter extends HeaderAndFooterRecyclerAdapter<Appraise> {
    public AppraiseAdapter(List<Appraise> mData) {
        super(mData, R.layout.view_appraise_layout);
    }

    @Override
    public void onBind(int position, Appraise appraise, ViewHolder holder) {
        holder.setText(R.id.tv_time, appraise.getTimeStr());
        holder.setText(R.id.tv_content, appraise.getContent());

        // holder.bind returns the view with this id, typed by the assignment.
        RatingBar rb_score = holder.bind(R.id.rb_score);
        rb_score.setRating(appraise.getScore());

    }
}
