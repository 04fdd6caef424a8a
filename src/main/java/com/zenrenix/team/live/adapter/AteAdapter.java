/*
 * Lists users in a RecyclerView, each with an avatar, a name and a follow-state button. Tapping a
 * row posts that user's Login object on the default EventBus for a subscriber to handle. Tapping
 * the button sends the user's uid and current focusStatus to the userFocus endpoint and restyles
 * the button from the status in the reply. On success the Login object is updated in place, so a
 * later rebind shows the new state; setDatas replaces the list without notifying.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.FocusDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.request.FocusInPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AteAdapter extends RecyclerView.Adapter<AteAdapter.VH> {
    private Context mcontext;
    /**
     * Empty by default so getItemCount returns 0 before any data is set.
     */
    private List<LoginDao.Login> datas = new ArrayList<>();

    public AteAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final LoginDao.Login info = datas.get(position);
        // Glide shows empty_photo in the avatar circle when the image fails to load.
        Glide.with(mcontext).load(info.avatar).error(R.mipmap.empty_photo).into(holder.civ);
        holder.name.setText(info.name);

        // Statuses 1 and 2 share the grey shape_focus1 style with different labels; any other
        // value, 0 included, gets shape_focus with white text.
        if (info.focusStatus == 1) {
            holder.isFocus.setText("已关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
        } else if (info.focusStatus == 2) {
            holder.isFocus.setText("互相关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
        } else {
            holder.isFocus.setText("+关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.white));
        }
        // The stored uid defaults to an empty string, and since equals is called on it, a null
        // info.uid never matches and keeps the button visible at this step.
        String uid = PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "");
        if (uid.equals(info.uid)) {
            holder.isFocus.setVisibility(View.GONE);
        } else {
            holder.isFocus.setVisibility(View.VISIBLE);
        }
        // the focus button is hidden regardless of the user
        holder.isFocus.setVisibility(View.GONE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Login object is the event payload, so subscribers must accept
                // LoginDao.Login to receive row taps.
                EventBus.getDefault().post(info);
            }
        });
        holder.isFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over both the holder and the item so the reply can restyle this button and
                // record the new status on the item.
                focusAction(holder, info);
            }
        });

    }

    /**
     * Sends the current status rather than a wanted one; the client applies whatever status the
     * reply carries instead of toggling locally.
     */
    private void focusAction(final VH holder, final LoginDao.Login info) {
        FocusInPost focusPost = new FocusInPost();
        focusPost.focusUid = info.uid;
        focusPost.focusStatus = info.focusStatus;
        // Serialized with Gson to JSON and wrapped by Object2Body.body, while the category
        // adapters pass their request object to body2 instead.
        String data = new Gson().toJson(focusPost);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(data))
                .enqueue(new WrapperCallback<FocusDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(FocusDao model, Response response) {
                        // Replies of 1 or 2 restyle the button grey and 0 restores the
                        // white-on-shape_focus style; for example, sending 0 and getting 1 sets
                        // info.focusStatus to 1. Any other returned value leaves both the item and
                        // the button unchanged.
                        if (model.getEntity().focusStatus == 1) {
                            info.focusStatus = 1;
                            holder.isFocus.setText("已关注");
                            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
                            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
                        } else if (model.getEntity().focusStatus == 0) {
                            info.focusStatus = 0;
                            holder.isFocus.setText("+关注");
                            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus));
                            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.white));
                        } else if (model.getEntity().focusStatus == 2) {
                            info.focusStatus = 2;
                            holder.isFocus.setText("相互关注");
                            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
                            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        // Server-side failures and transport failures are both shown to the user
                        // as a toast.
                        ToastUtils.showFailedToast(message);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Covers a null list passed to setDatas.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * ButterKnife.bind fills these fields through AteAdapter$VH_ViewBinding, so the annotated ids
     * must exist in item_focus.
     */
    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.is_focus)
        TextView isFocus;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up after the next
     * refresh.
     */
    public void setDatas(List<LoginDao.Login> datas) {
        this.datas = datas;
    }

}
