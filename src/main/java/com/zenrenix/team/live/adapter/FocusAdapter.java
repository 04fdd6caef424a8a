/*
 * Lists users with a follow button on each row, built from LoginDao.Login items. Binding styles
 * the button from focusStatus: 1 shows followed, 2 shows mutual, and any other value offers to
 * follow. The button is hidden on the signed-in user's own row. Tapping the row opens
 * OthersPageActivity. Tapping the button runs focusAction, which sends the user's uid and current
 * status and then stores the status the server returns. The button's tag holds the item it was
 * last bound to, and the callback uses it to tell whether the row has since been reused.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenrenix.team.live.activity.OthersPageActivity;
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

import retrofit2.Response;

public class FocusAdapter extends RecyclerView.Adapter<FocusAdapter.VH>{

    private Context mcontext;
    /**
     * Replaced by setDatas. focusAction writes the new focusStatus straight into these items.
     */
    private List<LoginDao.Login> datas=new ArrayList<>();

    public FocusAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public FocusAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus, parent, false);
        VH viewH = new VH(root);
        return viewH;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Status 1 and status 2 get the grey shape_focus1 style, and every other value gets the
        // white-on-shape_focus style.
        final LoginDao.Login list=datas.get(position);

        Glide.with(mcontext)
                .load(list.avatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);

        holder.name.setText(list.name);

        if (list.focusStatus==1){
            holder.isFocus.setText("已关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
        }else if (list.focusStatus==2){
            holder.isFocus.setText("互相关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
        }else {
            holder.isFocus.setText("+关注");
            holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus));
            holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.white));
        }

        // VISIBLE has to be set again because a recycled row may still be GONE from an earlier
        // binding to the user's own entry.
        String id=PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","");
        if (id.equals(list.uid)){
            holder.isFocus.setVisibility(View.GONE);
        }else {
            holder.isFocus.setVisibility(View.VISIBLE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens OthersPageActivity with the row's uid, even on the user's own row.
                Intent intent=new Intent(mcontext, OthersPageActivity.class);
                intent.putExtra("id",list.uid);
                mcontext.startActivity(intent);
            }
        });

        // Set again on every bind, so the tag always holds the item the row shows now. The
        // callback compares it by reference.
        holder.isFocus.setTag(list);
        holder.isFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusAction(holder,list);
            }
        });
    }

    private void focusAction(final VH holder, final LoginDao.Login list){
        // Sends the status from before the tap. The new state comes only from the server's reply.
        FocusInPost post=new FocusInPost();
        post.focusUid=list.uid;
        post.focusStatus=list.focusStatus;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(json)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onSuccess(FocusDao focusDao, Response response) {
                // A row since rebound to another user only gets the status written into its item.
                if (holder.isFocus.getTag()!=list){
                    // Only values 0 to 2 are stored, and anything else leaves the item unchanged.
                    int status=focusDao.getEntity().focusStatus;
                    if (status>=0&&status<=2){
                        list.focusStatus=status;
                    }
                    return;
                }
                // Each branch updates both the item and the visible button. A returned status
                // outside 0 to 2 changes neither.
                if (focusDao.getEntity().focusStatus==1){
                    list.focusStatus=1;
                    holder.isFocus.setText("已关注");
                    holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
                    holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
                }else if (focusDao.getEntity().focusStatus==0){
                    list.focusStatus=0;
                    holder.isFocus.setText("+关注");
                    holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus));
                    holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.white));
                }else if (focusDao.getEntity().focusStatus==2){
                    list.focusStatus=2;
                    holder.isFocus.setText("相互关注");
                    holder.isFocus.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_focus1));
                    holder.isFocus.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On a failure only a toast is shown, and the item and button stay as they were.
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onHttpFailed(String throwable) {
                ToastUtils.showFailedToast(throwable);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, since setDatas accepts null.
        return datas==null?0:datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type.
        return super.getItemViewType(position);
    }

    /**
     * The fields are package-private so FocusAdapter$VH_ViewBinding can assign them during
     * ButterKnife.bind.
     */
    public class VH extends RecyclerView.ViewHolder{
        @BindView(R.id.civ)CircleImageView civ;
        @BindView(R.id.name)TextView name;
        @BindView(R.id.layout)LinearLayout layout;
        @BindView(R.id.is_focus)TextView isFocus;


        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setDatas(List<LoginDao.Login> datas) {
        // Stores the caller's list without copying it and without refreshing the list view.
        this.datas = datas;
    }
}
