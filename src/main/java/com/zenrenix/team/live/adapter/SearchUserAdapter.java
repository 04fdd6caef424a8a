/*
 * Shows user search results in a RecyclerView, where each row has an avatar, the user's name with
 * the search keyword highlighted, and a clickable layout. Callers store the keyword with
 * setKeyWord and the list with setDatas, and onBindViewHolder reads both whenever a row is bound.
 * setDatas does not notify the view, so any refresh is left to the caller. Tapping a row compares
 * that row's uid with the uid stored in default shared preferences, then opens either
 * MyPageActivity or OthersPageActivity.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenrenix.team.live.activity.MyPageActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.bean.SearchUserDao;
import com.zenrenix.team.live.utils.wordUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.VH> {

    private Context mcontext;
    private List<SearchUserDao.SearchUser.SearchUserList> datas = new ArrayList<>();
    /**
     * Stays null until setKeyWord is called, and it is passed as is to the highlighter on each
     * bind.
     */
    private String keyword;

    public SearchUserAdapter(Context context) {
        this.mcontext = context;
    }

    public void setKeyWord(String keyword){
        this.keyword = keyword;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while the RecyclerView still does the attaching.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false);
        // VH's constructor binds civ, name and layout through ButterKnife, so the holder's fields
        // are ready before the first bind.
        final VH holder = new VH(itemView);


        return holder;
    }


    @Override
    public void onBindViewHolder(VH holder, final int position) {
       final SearchUserDao.SearchUser.SearchUserList user = datas.get(position);
        String name=user.name;
        wordUtil word = new wordUtil();
        // The highlighter gets the context, the colorMain resource, the user's name and the
        // current keyword, and it returns the styled text set below.
        SpannableString s = word.matcherSearchTitle(mcontext,R.color.colorMain,name,keyword);
        holder.name.setText(s);
        // If the avatar fails to load, the empty_photo mipmap is shown instead.
        Glide.with(mcontext).load(user.avatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);






                 // Each bind sets a new listener, which replaces the one from the row's earlier
                 // use and captures this row's user.
                 holder.layout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         SharedPreferences userInfoUtil = PreferenceManager.getDefaultSharedPreferences(mcontext);
                         // The stored uid is read at click time, not at bind time, so a change to
                         // it is seen on the next tap.
                         String uid = userInfoUtil.getString("uid", "");
                         // Because of the default, the left side is never null. If user.uid is
                         // null, equals is false and the other-user page opens with a null id.
                         if (uid.equals(user.uid)) {
                             Intent intent = new Intent(mcontext, MyPageActivity.class);
                             mcontext.startActivity(intent);

                         } else {
                             Intent intent = new Intent(mcontext, OthersPageActivity.class);
                             intent.putExtra("id", user.uid);
                             mcontext.startActivity(intent);

                         }
                     }
                 });
    }


    @Override
    public int getItemViewType(int position) {

        // Every row uses the single default view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // datas is null only after setDatas(null), and this check treats that case as an empty
        // list.
        return datas == null ? 0 : datas.size();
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
            ButterKnife.bind(this, itemView);
        }
    }



    /**
     * The caller's list is kept by reference, so later changes to it show up on the next bind.
     */
    public void setDatas(List<SearchUserDao.SearchUser.SearchUserList> pic) {
        datas = pic;
    }
}
