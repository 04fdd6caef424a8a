/*
 * Plain RecyclerView holder that keeps only the item view, for adapters that need no bound fields.
 */
package com.zenrenix.team.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
