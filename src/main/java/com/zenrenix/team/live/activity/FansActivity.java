package com.zenrenix.team.live.activity;

import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.bean.FocusListDao;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Paged list of the followers of the "id" extra (or of the signed-in user): the following list's
 * screen fed by the fans endpoint.
 */
public class FansActivity extends FocusActivity {

    @Override
    protected void initView() {
        super.initView();
        title.setText("粉丝列表");
        fans.setText("还没有粉丝");
    }

    @Override
    protected Call<FocusListDao> listCall(RequestBody body) {
        return ApiServiceSupport.getInstance().getTaylorAction().FansList(body);
    }
}
