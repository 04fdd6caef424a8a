/*
 * Shows categories in a RecyclerView as expandable rows, where at most one row is open at a time
 * and reveals a grid of its child tags. The select field holds the open row's position and is
 * shared by every row's click listener; each click changes it and redraws the whole list with
 * notifyDataSetChanged. A category's tags are fetched from the server the first time its row is
 * opened and stored on the category, so later opens reuse them. setDatas swaps in a new list
 * without notifying, so the caller has to refresh afterwards.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.view.MyGridView;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.CategoryChild;
import com.zenrenix.team.live.bean.CategoryChildDao;
import com.zenrenix.team.live.bean.CategoryDao;
import com.zenrenix.team.live.request.CategoryPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.VH> {
    private Context mcontext;
    /**
     * Starts empty rather than null so getItemCount gives 0 before setDatas; a null later passed
     * to setDatas is also mapped to 0.
     */
    private List<CategoryDao.Category> datas = new ArrayList<>();
    /**
     * Position of the expanded row, or -1 when every row is collapsed; it is public, so code
     * outside can read or reset it.
     */
    public int select = -1;

    public AllCategoryAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popallcate, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final CategoryDao.Category category = datas.get(position);
        holder.title.setText(category.categoryName);
        // Only the row equal to select shows its grid and the retract icon; with select 2, rows 0,
        // 1 and 3 all show the unfold icon and hide the grid.
        if (select == position) {
            holder.up.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_retract));
            holder.mgv.setVisibility(View.VISIBLE);
        } else {
            holder.up.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_unfold));
            holder.mgv.setVisibility(View.GONE);
        }
        // A new child adapter is built on every bind, so tag selection lives in the CategoryChild
        // objects themselves rather than in any adapter.
        CategoryChildAdapter adapter = new CategoryChildAdapter(mcontext);
        if (category.list != null) {
            adapter.setDatas(category.list);
            holder.mgv.setAdapter(adapter);

            // count the selected tags to show in the title
            int allSelect = 0;
            // For tags whose select values are 1, 0, 1, allSelect becomes 2 and the count is
            // appended to the name; with no selected tags the plain name stays.
            for (CategoryChild child : category.list) {
                if (child.select == 1) {
                    allSelect++;
                }
            }
            if (allSelect != 0) {
                holder.title.setText(category.categoryName + "（已选择" + allSelect + "项）");
            } else {
                holder.title.setText(category.categoryName);
            }
        } else {
            // Clearing the grid adapter keeps a recycled holder from still showing another
            // category's tags.
            holder.mgv.setAdapter(null);
            holder.title.setText(category.categoryName);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already open collapses it, leaving no row open.
                if (select == position) {
                    select = -1;
                    notifyDataSetChanged();
                } else {
                    // A null list means the tags were never loaded; the row opens only once the
                    // request answers, and it stays closed on any failure.
                    if (category.list == null) {
                        CategoryPost categoryPost = new CategoryPost();
                        categoryPost.categoryId = category.id;
                        ApiServiceSupport.getInstance().getTaylorAction().categoryTagList(Object2Body.body2(categoryPost))
                                .enqueue(new WrapperCallback<CategoryChildDao>() {
                                    @Override
                                    public void onHttpFailed(String message) {
                                        ToastUtils.showFailedToast(message);
                                    }

                                    @Override
                                    public void onSuccess(CategoryChildDao model, Response response) {
                                        // Caching the tags on the category sends later clicks down
                                        // the branch that opens the row without a request.
                                        datas.get(position).list = model.getEntity();
                                        select = position;
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(int resultCode, String message) {
                                        ToastUtils.showFailedToast(message);
                                    }

                                    @Override
                                    public void onNoMoredatas(String message) {
                                        // An empty result still opens the row, but list stays
                                        // null, so the grid is empty and the next open asks the
                                        // server again.
                                        super.onNoMoredatas(message);
                                        select = position;
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        select = position;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list handed to setDatas.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.up)
        ImageView up;
        @BindView(R.id.mgv)
        MyGridView mgv;
        @BindView(R.id.layout)
        LinearLayout layout;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setDatas(List<CategoryDao.Category> datas) {
        this.datas = datas;
    }

}
