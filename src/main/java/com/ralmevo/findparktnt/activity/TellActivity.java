/*
 * Shows a paged list of TellAbout posts, newest first, each filled with its TellPics before the
 * adapter displays it. onCreate injects views, registers a broadcast receiver, shows a loading
 * dialog and calls initData for the first page; pull-down resets paging and reloads, and pull-up
 * advances currentPage and calls getMore. Both loads count finished per-post picture queries in
 * the shared init_num and act only when it reaches the page's post count. The receiver starts a
 * refresh on a new-post broadcast, and on a like broadcast it raises a post's good count and saves
 * it.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.appx.BDBannerAd;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.adapter.TellAdapter;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.TellAbout;
import com.ralmevo.findparktnt.bean.TellPics;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.listview.ylist.PullToRefreshBase;
import com.tnt.technology.view.listview.ylist.PullToRefreshListView;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽
 *
 */
public class TellActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These three fields are filled by ButterKnife.inject in onCreate, so they are only usable
     * after that call.
     */
    @InjectView(R.id.appx_banner_container)
    RelativeLayout appx_banner_container;
    // 吐槽
    @InjectView(R.id.tell)
    ImageView tell;
    // 下拉刷新
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    // ==============动态========================
    private ListView dataListView;
    /**
     * Created in initData only after every picture query of the first page has returned; refresh
     * and the like callback then redraw through it.
     */
    private TellAdapter tAdapter = null;
    // 分页第几页
    private int currentPage = 0;
    // 一页大小
    private int onepage = 20;
    // 是否发动了下来动作
    private boolean isXiaLa = false;
    // 数据集
    private List<TellAbout> talist = new ArrayList<>();
    // 返回次数
    int init_num = 0;
    /**
     * Created in onCreate before initData, which dismisses it when the first page is shown, when
     * that page is empty, or when any of its queries fails.
     */
    private Dialog dialog;
    // ==============广播接收器======================
    // 发表说说广播接收器
    private TellReciver treciver;
    // ====================百度AD=====================
    private BDBannerAd bannerAdView;

    /**
     * Does the same exit as the hardware back key: finish plus the exit animation.
     */
    @OnClick(R.id.left_lay)
    void backListener() {
        closeThis();
    }

    @OnClick(R.id.tell)
    void tellListener() {
        // Logged-in users go to TellAddActivity to write a post, and everyone else goes to
        // LoginActivity; both paths play the enter animation.
        if (FindParkApplication.fpa.isLogin) {
            Intent intent = new Intent(TellActivity.this, TellAddActivity.class);
            TellActivity.this.startActivity(intent);
            new AminActivity(TellActivity.this).EnderActivity();
        } else {
            Intent it = new Intent(TellActivity.this, LoginActivity.class);
            TellActivity.this.startActivity(it);
            new AminActivity(TellActivity.this).EnderActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tell_activity);
        // Must come before initView and initAD, which both use injected fields.
        ButterKnife.inject(this);
        initTransparentStrut();
        initView();
        initReciver();
        // The dialog has to exist before initData runs, because initData's callbacks dismiss it.
        dialog = LoadDialog.createProgressDialog(this, R.string.loading);
        initData();
        initAD();
    }

    // 初始化广告
    private void initAD() {
        // 创建广告条
        bannerAdView = new BDBannerAd(this, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_ID");
        // 设置广告条的尺寸
        bannerAdView.setAdSize(1);
        // 设置广告条的监听器
        bannerAdView.setAdListener(new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementViewWillStartNewIntent() {
            }

            @Override
            public void onAdvertisementViewDidShow() {

            }

            @Override
            public void onAdvertisementViewDidClick() {
            }

            @Override
            public void onAdvertisementDataDidLoadSuccess() {
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
            }
        });
        // 将广告条添加到布局中以完成展示
        appx_banner_container.addView(bannerAdView);
    }

    // 初始化view
    private void initView() {
        // BOTH enables pull-down refresh and pull-up paging; the mode drops to PULL_FROM_START
        // once a page comes back empty.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(this);
        // The inner ListView is what later receives the adapter and the scroll listener.
        dataListView = mPullRefreshListView.getRefreshableView();
    }

    // =============广播接收器=================
    // 广播接收器
    private void initReciver() {
        treciver = new TellReciver();
        IntentFilter filter = new IntentFilter();
        // 发表说说
        filter.addAction("com.ralmevo.findpark.send.tell.action");
        // 点赞
        filter.addAction("com.ralmevo.findpark.zan.action");
        // Stays registered until onDestroy unregisters it.
        registerReceiver(treciver, filter);
    }


    // 初始化动态数据
    private void initData() {
        // Requests the first page: up to onepage (20) posts, newest first, with the user pointer
        // included.
        BmobQuery<TellAbout> query = new BmobQuery<TellAbout>();
        query.order("-createdAt");
        query.include("user");
        query.setLimit(onepage);
        query.findObjects(this, new FindListener<TellAbout>() {
            @Override
            public void onSuccess(List<TellAbout> object) {
                if (object.size() > 0) {
                    for (final TellAbout tab : object) {
                        talist.add(tab);
                        // num is this page's post count. With 20 posts, the adapter is built when
                        // the 20th picture callback raises init_num to 20, whatever order the
                        // callbacks arrive in.
                        final int num = object.size();
                        //1.执行第一次查询，并获取第一次查询的结果
                        BmobQuery<TellPics> query = new BmobQuery<TellPics>();
                        query.addWhereEqualTo("tabout", tab);
                        query.findObjects(TellActivity.this, new FindListener<TellPics>() {
                            @Override
                            public void onSuccess(List<TellPics> arg0) {
                                tab.setTplist(arg0);
                                init_num++;
                                if (init_num == num) {
                                    // 将动在界面中展示
                                    LoadDialog.dissmis(dialog);
                                    tAdapter = new TellAdapter(talist,
                                            TellActivity.this);
                                    dataListView.setAdapter(tAdapter);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                LoadDialog.dissmis(dialog);
                            }
                        });
                    }
                } else {
                    LoadDialog.dissmis(dialog);
                    // An empty first page turns off pull-up, since there is no further page to
                    // load.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // 绑定监听器
                dataListView.setOnScrollListener(new PauseOnScrollListener(
                        FindParkApplication.imageLoader, false, true));
                // isXiaLa is true only for a load started by pull-down, so the header is closed
                // and the flag is cleared only in that case.
                if (isXiaLa) {
                    isXiaLa = !isXiaLa;
                    mPullRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(int arg0, String arg1) {
                if (isXiaLa) {
                    isXiaLa = !isXiaLa;
                    mPullRefreshListView.onRefreshComplete();
                }
                LoadDialog.dissmis(dialog);
                ToastStandard.toast(TellActivity.this, "数据加载失败...");
            }
        });
    }

    // 获取更多数据
    private void getMore() {
        BmobQuery<TellAbout> query = new BmobQuery<TellAbout>();
        query.order("-createdAt");
        query.include("user");
        query.setLimit(onepage);
        // Skips currentPage * onepage posts; onPullUpToRefresh has already incremented
        // currentPage, so the first pull-up gives 1 * 20 = 20 skipped.
        query.setSkip((currentPage) * onepage);
        query.findObjects(this, new FindListener<TellAbout>() {
            @Override
            public void onSuccess(List<TellAbout> object) {
                if (object.size() > 0) {
                    for (final TellAbout tab : object) {
                        // onPullUpToRefresh reset init_num to 0, so counting starts over for this
                        // page.
                        final int num = object.size();
                        //1.执行第一次查询，并获取第一次查询的结果
                        BmobQuery<TellPics> query = new BmobQuery<TellPics>();
                        query.addWhereEqualTo("tabout", tab);
                        query.findObjects(TellActivity.this, new FindListener<TellPics>() {
                            @Override
                            public void onSuccess(List<TellPics> arg0) {
                                tab.setTplist(arg0);
                                init_num++;
                                if (init_num == num) {
                                    // 按本页的顺序（新的在前）加入，而不是按图片查询返回的先后
                                    talist.addAll(object);
                                    // Redraws the list with the appended page and closes the
                                    // pull-up footer.
                                    refresh();
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                } else {
                    // An empty page ends paging. Pull-up stays off until a pull-down sets BOTH
                    // again.
                    ToastStandard.toast(TellActivity.this, "没有更多吐槽了！");
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(int arg0, String arg1) {
                // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the
                // same page again.
                currentPage--;
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Resets the page and the picture counter so initData counts from zero.
        currentPage = 0;
        init_num = 0;
        // 从第一页重新加载，可以再上拉加载更多
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Marks the load as a pull-down so that initData's callbacks close the header.
        isXiaLa = !isXiaLa;
        // initData fills a fresh list and builds a new adapter over it once the pictures arrive.
        talist = new ArrayList<>();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        init_num = 0;
        currentPage++;
        getMore();
    }

    // refresh界面
    private void refresh() {
        // Empties the adapter's lmap before telling it the data changed.
        tAdapter.lmap.clear();
        tAdapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
    }

    private void initRefresh() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.onRefreshComplete();
        // Closes any running refresh first, then puts the list back into its refreshing state
        // after a new post is broadcast.
        mPullRefreshListView.setRefreshing(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeThis();
        }
        // Returns false for every key, so the event is always reported as not handled.
        return false;
    }

    private void closeThis() {
        finish();
        // The exit animation is played after finish.
        new AminActivity(TellActivity.this).ExitActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; onResume and onPause are reported in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initReciver registered.
        unregisterReceiver(treciver);
        super.onDestroy();
    }

    // =====================广播接收器===========================
    private class TellReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralmevo.findpark.send.tell.action")) {
                initRefresh();
            } else if (intent.getAction().equals("com.ralmevo.findpark.zan.action")) {
                // A like broadcast without an obj_id extra is ignored.
                String id = intent.getStringExtra("obj_id");
                if (id == null) {
                    return;
                }
                TellAbout ta = null;
                // Adds one to good on every post whose objectId matches; ta keeps the last match,
                // and with no match nothing is saved.
                for (TellAbout bean : talist) {
                    if (id.equals(bean.getObjectId())) {
                        ta = bean;
                        bean.setGood(bean.getGood()+1);
                    }
                }
                if (ta == null) {
                    return;
                }
                // A final copy is needed so the anonymous listener can reach the post.
                final TellAbout liked = ta;
                ta.update(TellActivity.this, new UpdateListener() {
                    @Override
                    public void onSuccess() {
                        // After the save succeeds, the list redraws with the new count.
                        tAdapter.lmap.clear();
                        tAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Reverts the local count when the save fails, e.g. 5 raised to 6 returns
                        // to 5; the list is not redrawn here.
                        liked.setGood(liked.getGood() - 1);
                    }
                });
            }
        }
    }
}
