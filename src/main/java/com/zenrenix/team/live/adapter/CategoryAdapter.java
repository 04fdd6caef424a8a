/*
 * Renders categories as expandable RecyclerView rows in the item_selectcate layout; apart from
 * that layout it behaves like AllCategoryAdapter. The public select field records the single open
 * row and every click listener reads and writes it, after which the whole list is redrawn. Opening
 * a category whose tags are unknown first requests them by category id and caches them on that
 * category. setDatas stores the list without notifying, so callers refresh afterwards.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.VH> {
    private Context mcontext;
    /**
     * Empty rather than null at start, so the list reports zero rows before any data arrives.
     */
    private List<CategoryDao.Category> datas = new ArrayList<>();
    /**
     * -1 means no row is expanded; any other value is the position of the single open row.
     */
    public int select = -1;

    public CategoryAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectcate, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final CategoryDao.Category category = datas.get(position);
        holder.title.setText(category.categoryName);
        // Only the row whose position equals select shows its grid and retract icon; with select
        // -1, every row is collapsed.
        if (select == position) {
            holder.up.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_retract));
            holder.mgv.setVisibility(View.VISIBLE);
        } else {
            holder.up.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_unfold));
            holder.mgv.setVisibility(View.GONE);
        }
        // Rebuilt on each bind, so tag state is kept in the shared CategoryChild objects rather
        // than in this adapter.
        CategoryChildAdapter adapter = new CategoryChildAdapter(mcontext);
        if (category.list != null) {
            adapter.setDatas(category.list);
            holder.mgv.setAdapter(adapter);

            // count the selected tags to show in the title
            int allSelect = 0;
            // Counts tags whose select is 1; with four tags where two are 1, the title becomes the
            // name plus the count 2, while zero keeps the bare name.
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
            // Dropping the grid adapter keeps a recycled holder from showing tags left over from
            // an earlier category.
            holder.mgv.setAdapter(null);
            holder.title.setText(category.categoryName);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click on the open row closes it and sets select back to -1.
                if (select == position) {
                    select = -1;
                    notifyDataSetChanged();
                } else {
                    // No cached tags yet, so the row opens only after the request replies;
                    // failures show a toast and leave select unchanged.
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
                                        // Saving the tags on the category means the next click on
                                        // this row skips the request.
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
                                        // With no tags returned the row still opens, but list
                                        // stays null, so reopening it requests again.
                                        super.onNoMoredatas(message);
                                        select = position;
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        // Tags are already cached, so the row opens at once without a request.
                        select = position;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setDatas was given null.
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
