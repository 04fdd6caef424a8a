/*
 * Shows recommended items in a RecyclerView, each with a banner image, a title and a view count.
 * setDatas swaps in the list and clears the per-position height cache. onBindViewHolder sizes the
 * image from that cache or from the item's ratio, loads the banner with Glide and sets a click
 * listener. A click opens WebActivity on the item's URL and raises the shown count locally. It
 * then reports the view to the server through potViewCount, which ignores the reply.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.WebActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.HotDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.request.UpdateActivity;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.view.ScreenUtil;
import com.zenrenix.team.live.view.TextureVideoViewOutlineProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.VH> {


    /**
     * Replaced by reference in setDatas, never copied; getItemCount treats null as empty.
     */
    private List<HotDao.Hot.HotList> datas = new ArrayList<>();
    private Context mcontext;
    /**
     * Image heights in pixels keyed by adapter position, so a position keeps the height chosen on
     * its first bind. It starts null and is recreated empty in setDatas and in onCreateViewHolder.
     * onBindViewHolder reads it, so a holder must be created before any bind.
     */
    private SparseArray<Integer> heightArray;

    public HotAdapter(Context context) {
        this.mcontext = context;


    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        heightArray = new SparseArray<>();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot, parent, false);
        VH viewHolder = new VH(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final HotDao.Hot.HotList hot = datas.get(position);
        holder.title.setText(hot.title);
        holder.eye.setText(hot.viewCount + "");

        int hight;
        // SparseArray.get returns null for a position not yet cached, which selects the compute
        // branch.
        if (heightArray.get(position) == null) {
            // image height depends on the item's height/width ratio
            if (hot.hwRatio == 1.5) {
                // The test is exact double equality. Example: a ratio of 1.5 gives 225 dp
                // converted to pixels for the screen density, while 1.0 or 1.4 gives 150 dp.
                hight = ScreenUtil.dip2px(MyApplication.context, 225);
            } else {
                hight = ScreenUtil.dip2px(MyApplication.context, 150);
            }

            // The cast needs the ImageView's parent in item_hot to be a LinearLayout.
            // setLayoutParams is what makes the new height take effect.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.iv.getLayoutParams();

            layoutParams1.height = hight;
            holder.iv.setLayoutParams(layoutParams1);

            heightArray.put(position, hight);
        } else {
            // reuse the height already computed for this position
            hight = heightArray.get(position);

            // A recycled holder may still carry another item's height, so the cached height is
            // applied again on every bind.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.iv.getLayoutParams();
            layoutParams1.height = hight;
            holder.iv.setLayoutParams(layoutParams1);
        }

        // Glide cancels any earlier request on this ImageView, so a recycled row ends up showing
        // this item's banner.
        Glide.with(mcontext).load(hot.banner).into(holder.iv);

        // Outline providers and setClipToOutline exist only from API 21 (Lollipop), so earlier
        // versions skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.linMessage.setOutlineProvider(new TextureVideoViewOutlineProvider(10));
            holder.linMessage.setClipToOutline(true);
        }

        // hot is the element stored in datas, so the increment in this listener changes the list
        // item itself and survives later rebinds.
        holder.linMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                intent = new Intent(mcontext, WebActivity.class);
                intent.putExtra("title", "好物推荐");
                intent.putExtra("url", hot.url);
                mcontext.startActivity(intent);

                // The shown count goes up before the request is sent, and it stays raised whatever
                // the request's outcome.
                hot.viewCount++;
                holder.eye.setText(hot.viewCount + "");//更新一次点击

                potViewCount(hot.id);
            }
        });
    }

    /**
     * Wraps the id in an UpdateActivity, serializes it with Gson and posts it asynchronously to
     * updateActivity. All three callbacks are empty, so nothing happens on success or on either
     * kind of failure.
     */
    private void potViewCount(String id) {
        UpdateActivity updateActivity = new UpdateActivity();
        updateActivity.id = id;
        Gson gson = new Gson();
        String s = gson.toJson(updateActivity);

        ApiServiceSupport.getInstance().getTaylorAction().updateActivity(Object2Body.body(s)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
            }

            @Override
            public void onSuccess(None none, Response response) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-checked because setDatas stores whatever reference it is given.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default for every position, so all rows share the item_hot layout and
        // one holder pool.
        return super.getItemViewType(position);
    }


    /**
     * Does not notify the adapter, so rows redraw only after the caller calls a notify method. The
     * height cache is reset because its positions belonged to the old list.
     */
    public void setDatas(List<HotDao.Hot.HotList> datas) {
        this.datas = datas;
        heightArray = new SparseArray<>();
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.eye)
        TextView eye;
        @BindView(R.id.lin_message)
        LinearLayout linMessage;


        public VH(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four @BindView fields from itemView through
            // HotAdapter$VH_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }


}
