/*
 * Shows user search results in a RecyclerView, at most four rows, each with a Glide-loaded avatar
 * and the user's name with the keyword highlighted in the main colour. Callers supply the list and
 * keyword through setDatas and setKeyWord before the list is drawn. Tapping a row opens your own
 * page when the row's uid matches the "uid" in default shared preferences; otherwise it opens that
 * user's page with the uid as the "id" extra.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.bean.SearchUserDao;
import com.zenrenix.team.live.utils.wordUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchAllUserAdapter extends RecyclerView.Adapter<SearchAllUserAdapter.VH>{
    private Context mcontext;
    private List<SearchUserDao.SearchUser.SearchUserList> datas=new ArrayList<>();
    private String keyword;
    public SearchAllUserAdapter(Context context){
        mcontext=context;
    }

    public void setKeyWord(String keyWord){
        this.keyword=keyWord;
    }

    @Override
    public SearchAllUserAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(SearchAllUserAdapter.VH holder, int position) {
        final SearchUserDao.SearchUser.SearchUserList list=datas.get(position);

        String string=list.name;

        // Highlighting uses the keyword last passed to setKeyWord, and keyword is null until that
        // call.
        SpannableString spannableString=new wordUtil().matcherSearchTitle(mcontext, R.color.colorMain,string,keyword);
        holder.name.setText(spannableString);
        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing stored uid compares as an empty string.
                if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(list.uid)){
                    Intent i=new Intent(mcontext, MyPageNewActivity.class);
                    mcontext.startActivity(i);
                }else {
                    Intent i=new Intent(mcontext, OthersPageActivity.class);
                    i.putExtra("id",list.uid);
                    mcontext.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is capped at four: 2 items give 2, 9 items give 4, and a null list gives
        // 0.
        if(datas == null || datas.size()<4){
            return datas == null ? 0 :datas.size();
        }else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must request the
     * redraw themselves.
     */
    public void setDatas(List<SearchUserDao.SearchUser.SearchUserList> datas){
        this.datas=datas;
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.layout)
        LinearLayout layout;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
