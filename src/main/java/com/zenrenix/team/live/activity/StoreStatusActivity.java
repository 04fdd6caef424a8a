/*
 * Shows whether the user meets three thresholds (browse count, video count and fan count) and lets
 * them apply for review. The first state comes from the serializable "data" extra read in
 * getIntentData and drawn by initData, so initData needs cuChuang to be set already. After an
 * application request succeeds, loadDatas fetches fresh data and redraws the same views by the
 * same rules. Each metric is reached when its count is at least its condition.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.CuChuangDao;
import com.zenrenix.team.live.bean.windowReviewDao;

import retrofit2.Response;

public class StoreStatusActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.liulan)
    TextView liulan;
    @BindView(R.id.liulanda)
    TextView liulanda;
    @BindView(R.id.fensi)
    TextView fensi;
    @BindView(R.id.fensida)
    TextView fensida;
    @BindView(R.id.shipin)
    TextView shipin;
    @BindView(R.id.shipinda)
    TextView shipinda;
    @BindView(R.id.shenqing)
    TextView shenqing;

    /**
     * Holds only the state from the intent. loadDatas draws the server's data directly and never
     * updates this field.
     */
    CuChuangDao.CuChuang cuChuang;

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_storecu);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        // The row is not reached only when the condition exceeds the count. With condition 100 and
        // count 80 the row is disabled and reads "未达成"; with count 100 it reads "已达成".
        if (cuChuang.browseCountVo.browseCondition > cuChuang.browseCountVo.browseCount) {
            liulan.setEnabled(false);
            liulanda.setEnabled(false);
            liulanda.setText("未达成");
        } else {
            liulan.setEnabled(true);
            liulanda.setEnabled(true);
            liulanda.setText("已达成");
        }
        liulan.setText("浏览数\u2265" + cuChuang.browseCountVo.browseCondition);
        shipin.setText("视频数\u2265" + cuChuang.videoCountVo.videoCondition);
        fensi.setText("粉丝数\u2265" + cuChuang.fansCountVo.fansCondition);

        if (cuChuang.videoCountVo.videoCondition > cuChuang.videoCountVo.videoCount) {
            shipin.setEnabled(false);
            shipinda.setEnabled(false);
            shipinda.setText("未达成");
        } else {
            shipin.setEnabled(true);
            shipinda.setEnabled(true);
            shipinda.setText("已达成");
        }

        if (cuChuang.fansCountVo.fansCondition > cuChuang.fansCountVo.fansCount) {
            fensi.setEnabled(false);
            fensida.setEnabled(false);
            fensida.setText("未达成");
        } else {
            fensi.setEnabled(true);
            fensida.setEnabled(true);
            fensida.setText("已达成");
        }

        // Only 0 disables the apply button; every other value enables it.
        if (cuChuang.buttonStatus == 0) {
            shenqing.setEnabled(false);
        } else {
            shenqing.setEnabled(true);
        }
        // isverify 1 shows "审核中" and 0 shows "申请开通". Any other value leaves the layout's text
        // here, or the previous text in loadDatas.
        if (cuChuang.isverify == 1) {
            shenqing.setText("审核中");
        } else if (cuChuang.isverify == 0) {
            shenqing.setText("申请开通");
        }
    }

    /**
     * Shows the shared progress dialog and fetches the review data. Every callback dismisses the
     * dialog, so it never stays open after a reply or a network failure.
     */
    private void loadDatas() {
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().auditInformation().enqueue(new WrapperCallback<CuChuangDao>() {
            @Override
            public void onSuccess(CuChuangDao cuChuangDao, Response response) {
                dialog.dismiss();

                // The entity and its three nested count objects must be non-null, because each is
                // used below without a check.
                CuChuangDao.CuChuang cu = cuChuangDao.getEntity();
                liulan.setText("浏览数\u2265" + cu.browseCountVo.browseCondition);
                shipin.setText("视频数\u2265" + cu.videoCountVo.videoCondition);
                fensi.setText("粉丝数\u2265" + cu.fansCountVo.fansCondition);

                if (cu.browseCountVo.browseCondition > cu.browseCountVo.browseCount) {
                    liulan.setEnabled(false);
                    liulanda.setEnabled(false);
                    liulanda.setText("未达成");
                } else {
                    liulan.setEnabled(true);
                    liulanda.setEnabled(true);
                    liulanda.setText("已达成");
                }

                if (cu.videoCountVo.videoCondition > cu.videoCountVo.videoCount) {
                    shipin.setEnabled(false);
                    shipinda.setEnabled(false);
                    shipinda.setText("未达成");
                } else {
                    shipin.setEnabled(true);
                    shipinda.setEnabled(true);
                    shipinda.setText("已达成");
                }

                if (cu.fansCountVo.fansCondition > cu.fansCountVo.fansCount) {
                    fensi.setEnabled(false);
                    fensida.setEnabled(false);
                    fensida.setText("未达成");
                } else {
                    fensi.setEnabled(true);
                    fensida.setEnabled(true);
                    fensida.setText("已达成");
                }

                if (cu.buttonStatus == 0) {
                    shenqing.setEnabled(false);
                } else {
                    shenqing.setEnabled(true);
                }
                if (cu.isverify == 1) {
                    shenqing.setText("审核中");
                } else if (cu.isverify == 0) {
                    shenqing.setText("申请开通");
                }

            }

            // On failure the views keep whatever state they showed before, and only a toast
            // reports the error.
            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shenqingAction();
            }
        });


    }

    /**
     * Submits the application. The response body is not read; on success the screen reloads so the
     * button shows the new review state. The dialog is dismissed before loadDatas shows it again.
     */
    private void shenqingAction() {
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction()
                .windowReview().enqueue(new WrapperCallback<windowReviewDao>() {
            @Override
            public void onSuccess(windowReviewDao windowReviewDao, Response response) {
                dialog.dismiss();
                loadDatas();
            }

            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    /**
     * A missing extra gives null here, and initData would then fail when it reads cuChuang.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        cuChuang = (CuChuangDao.CuChuang) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
