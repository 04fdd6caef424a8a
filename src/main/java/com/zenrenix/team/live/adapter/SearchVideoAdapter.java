/*
 * Fills a BaseAdapter list with video search results, each row showing a cover image and the title
 * with the search keyword highlighted. setKeyWord and setDatas store the keyword and the list, and
 * getView reads both every time a row is drawn. Tapping a row puts the whole video entry into a
 * bundle as a serializable extra and opens Page2Activity.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.utils.wordUtil;
import com.zenrenix.team.live.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {
    private Context mcontext;
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
    private String keyword;

    public SearchVideoAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    public void setKeyWord(String keyword){
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null?0:datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row and replaces the incoming view, so the holder stored as
        // the tag is only ever written here.
        ViewHolder vh = new ViewHolder();
        view = View.inflate(mcontext,R.layout.item_searchvideo,null);
        vh.content = view.findViewById(R.id.content);
        vh.riv = view.findViewById(R.id.riv);
        vh.layout = view.findViewById(R.id.layout);
        view.setTag(vh);

        // info is final so that the click listener below can capture this row's entry.
        final VideoListDao.VideoData.VideoList info = datas.get(i);
        String name=info.title;
        wordUtil word = new wordUtil();
        // The title is highlighted the same way as in the user search, with colorMain and the
        // keyword last stored.
        SpannableString s = word.matcherSearchTitle(mcontext,R.color.colorMain,name,keyword);
        vh.content.setText(s);

        Glide.with(mcontext).load(info.cover).into(vh.riv);

        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent page2 = new Intent(mcontext,Page2Activity.class);
                Bundle bundle = new Bundle();
                // The receiving activity gets the entry under the key data.
                bundle.putSerializable("data",info);
                page2.putExtras(bundle);
                mcontext.startActivity(page2);
            }
        });

        return view;
    }

    class ViewHolder {
        RoundImageView riv;
        TextView content;
        LinearLayout layout;
    }

    /**
     * The given list is kept by reference; getCount and getView read it later.
     */
    public void setDatas(List<VideoListDao.VideoData.VideoList> datas) {
        this.datas = datas;
    }
}
