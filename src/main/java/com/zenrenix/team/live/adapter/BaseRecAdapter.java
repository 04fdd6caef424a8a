package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller keeps and changes; subclasses create holders with
 * onCreateHolder and bind items in onHolder.
 */
public abstract class BaseRecAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private List<T> datas;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> datas) {
        this.datas = datas;
    }

    public void setNewData(List<T> datas) {
        this.datas = datas;
    }

    public abstract VH onCreateHolder();

    public abstract void onHolder(VH holder, T item, int position);

    /** Inflates a layout for a new holder; only valid inside onCreateHolder. */
    public View getViewByRes(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onHolder(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
