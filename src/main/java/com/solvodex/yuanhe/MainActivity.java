/*
 * Main screen: five fragments sit in a pager with swiping turned off, under a bottom bar of five
 * tabs whose text color and icon follow the selected page. Tab clicks and two home-menu items only
 * set the pager's current item; the page-change listener then repaints the bar through
 * showFragment, so pages 0–4 must keep the order of fragmentList. doBusiness stores the context,
 * creates the download folder, asks the server for version data, starts location updates and sets
 * up ToolNetwork. A newer server version opens an update dialog that installs an APK already on
 * disk or downloads it with xUtils and then installs it, but only when the archive's package name
 * and signatures match the running app. Location results feed the home fragment, and the back key
 * opens an exit confirmation.
 */
package com.solvodex.yuanhe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.solvodex.yuanhe.adapter.MyFragmentPagerAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.UpdateVersionBean;
import com.solvodex.yuanhe.ui.fragment.ActivityFragment;
import com.solvodex.yuanhe.ui.fragment.HomeFragment;
import com.solvodex.yuanhe.ui.fragment.NewsFragment;
import com.solvodex.yuanhe.ui.fragment.QuestionFragment;
import com.solvodex.yuanhe.ui.fragment.ServiceFragment;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLocation;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolNetwork;
import com.solvodex.yuanhe.utils.ToolPhone;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.dialog.AppExitDialog;
import com.solvodex.yuanhe.widget.dialog.RegisterDialog;
import com.solvodex.yuanhe.widget.progressbar.MyProgressBar;
import com.solvodex.yuanhe.widget.viewpager.DisableSlideViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Besides click handling, it receives location results through onLocationSuccess and
 * NewsFragment's bottom-bar callback through setBottomVisbile; its own onClick is empty, and the
 * tabs use MyOnClickListener instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ToolLocation.InterfaceBDLocation,NewsFragment.ShowDialogCallBack{

    private LinearLayout homeLayout,newsLayout,serviceLayout,activityLayout,questionLayout;//底部导航栏选项
    private ImageView ivHome,ivNews,ivService,ivActivity,ivQuestion;//底部导航栏图标
    private TextView tvHome,tvNews,tvService,tvActivity,tvQuestion;//底部导航栏标题

    private FragmentManager fragmentManager;
    /**
     * A fragment's index in this list is its page number everywhere: 0 home, 1 news, 2 service, 3
     * activity, 4 question.
     */
    private List<Fragment> fragmentList;
    private HomeFragment homeFragment;
    private NewsFragment newsFragment;
    private ServiceFragment serviceFragment;
    private ActivityFragment activityFragment;
    private QuestionFragment questionFragment;

    private MyFragmentPagerAdapter pagerAdapter;

    private DisableSlideViewPager disableViewPager;

    private ToolNetwork network;
    /**
     * Set by doBusiness; the exit dialog, version check, update dialog, download callbacks and
     * install all read it, so they depend on doBusiness having run first.
     */
    private Context mContext;

    @Override
    public int bindLayout() {
        return R.layout.activity_main2;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        hiddeTitleBar();

        disableViewPager = (DisableSlideViewPager)findViewById(R.id.disableViewPager);

        //关闭手势滑动
        disableViewPager.setNoScroll(true);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        // The home tab is painted here directly because the pager already starts on page 0, so
        // setCurrentItem(0) below reports no page change and showFragment is not reached for it.
        ivHome.setImageResource(R.mipmap.home_selected);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvHome.setTextColor(getResources().getColor(R.color.green));
        newsLayout = (LinearLayout) findViewById(R.id.newsLayout);
        ivNews = (ImageView) findViewById(R.id.iv_news);
        tvNews = (TextView) findViewById(R.id.tv_news);
        serviceLayout = (LinearLayout) findViewById(R.id.serviceLayout);
        ivService = (ImageView) findViewById(R.id.iv_service);
        tvService = (TextView) findViewById(R.id.tv_service);
        activityLayout = (LinearLayout) findViewById(R.id.activityLayout);
        ivActivity = (ImageView) findViewById(R.id.iv_activity);
        tvActivity = (TextView) findViewById(R.id.tv_activity);
        questionLayout = (LinearLayout) findViewById(R.id.questionLayout);
        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        tvQuestion = (TextView) findViewById(R.id.tv_question);

        // Each listener carries its tab's page index, which must match the order fragments are
        // added to fragmentList below.
        homeLayout.setOnClickListener(new MyOnClickListener(0));
        newsLayout.setOnClickListener(new MyOnClickListener(1));
        serviceLayout.setOnClickListener(new MyOnClickListener(2));
        activityLayout.setOnClickListener(new MyOnClickListener(3));
        questionLayout.setOnClickListener(new MyOnClickListener(4));

        fragmentList =  new ArrayList<>();
        homeFragment = new HomeFragment();
        newsFragment = new NewsFragment();
        // Registers this activity so NewsFragment can show or hide the bottom cover view through
        // setBottomVisbile.
        newsFragment.setDialogCallBack(this);
        serviceFragment = new ServiceFragment();
        activityFragment = new ActivityFragment();
        questionFragment = new QuestionFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(newsFragment);
        fragmentList.add(serviceFragment);
        fragmentList.add(activityFragment);
        fragmentList.add(questionFragment);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter= new MyFragmentPagerAdapter(fragmentManager,fragmentList);
        disableViewPager.setAdapter(pagerAdapter);

        // The only place the bar is repainted: clicks and menu items change the page, and
        // onPageSelected then calls showFragment.
        disableViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        //默认显示首页
        disableViewPager.setCurrentItem(0);

        // setBottomVisbile dereferences this view, so it must be assigned before NewsFragment
        // calls back.
        mBottomDisabileView = view.findViewById(R.id.main2_activity_bottom_disabile_view);
    }


    /**
     * Each branch turns one tab green with its selected icon and sets the other four gray with
     * unselected icons; e.g. position 2 highlights service only. Any position outside 0–4 leaves
     * the bar unchanged.
     */
    public void showFragment(int position){
        if(position==0){
            tvHome.setTextColor(getResources().getColor(R.color.green));
            tvNews.setTextColor(getResources().getColor(R.color.gray));
            tvService.setTextColor(getResources().getColor(R.color.gray));
            tvActivity.setTextColor(getResources().getColor(R.color.gray));
            tvQuestion.setTextColor(getResources().getColor(R.color.gray));
            ivHome.setImageResource(R.mipmap.home_selected);
            ivNews.setImageResource(R.mipmap.news_unselected);
            ivService.setImageResource(R.mipmap.service_unselected);
            ivActivity.setImageResource(R.mipmap.activity_unselected);
            ivQuestion.setImageResource(R.mipmap.question_unselected);

        }else if(position == 1){
            tvNews.setTextColor(getResources().getColor(R.color.green));
            tvHome.setTextColor(getResources().getColor(R.color.gray));
            tvService.setTextColor(getResources().getColor(R.color.gray));
            tvActivity.setTextColor(getResources().getColor(R.color.gray));
            tvQuestion.setTextColor(getResources().getColor(R.color.gray));
            ivHome.setImageResource(R.mipmap.home_unselected);
            ivNews.setImageResource(R.mipmap.news_selected);
            ivService.setImageResource(R.mipmap.service_unselected);
            ivActivity.setImageResource(R.mipmap.activity_unselected);
            ivQuestion.setImageResource(R.mipmap.question_unselected);

        }else if(position==2){
            tvHome.setTextColor(getResources().getColor(R.color.gray));
            tvNews.setTextColor(getResources().getColor(R.color.gray));
            tvService.setTextColor(getResources().getColor(R.color.green));
            tvActivity.setTextColor(getResources().getColor(R.color.gray));
            tvQuestion.setTextColor(getResources().getColor(R.color.gray));
            ivHome.setImageResource(R.mipmap.home_unselected);
            ivService.setImageResource(R.mipmap.service_selected);
            ivNews.setImageResource(R.mipmap.news_unselected);
            ivActivity.setImageResource(R.mipmap.activity_unselected);
            ivQuestion.setImageResource(R.mipmap.question_unselected);

        }else if(position==3){
            tvHome.setTextColor(getResources().getColor(R.color.gray));
            tvNews.setTextColor(getResources().getColor(R.color.gray));
            tvService.setTextColor(getResources().getColor(R.color.gray));
            tvActivity.setTextColor(getResources().getColor(R.color.green));
            tvQuestion.setTextColor(getResources().getColor(R.color.gray));
            ivHome.setImageResource(R.mipmap.home_unselected);
            ivActivity.setImageResource(R.mipmap.activity_selected);
            ivNews.setImageResource(R.mipmap.news_unselected);
            ivService.setImageResource(R.mipmap.service_unselected);
            ivQuestion.setImageResource(R.mipmap.question_unselected);

        }else if(position==4){
            tvHome.setTextColor(getResources().getColor(R.color.gray));
            tvNews.setTextColor(getResources().getColor(R.color.gray));
            tvService.setTextColor(getResources().getColor(R.color.gray));
            tvActivity.setTextColor(getResources().getColor(R.color.gray));
            tvQuestion.setTextColor(getResources().getColor(R.color.green));
            ivHome.setImageResource(R.mipmap.home_unselected);
            ivQuestion.setImageResource(R.mipmap.question_selected);
            ivNews.setImageResource(R.mipmap.news_unselected);
            ivService.setImageResource(R.mipmap.service_unselected);
            ivActivity.setImageResource(R.mipmap.activity_unselected);
        }
    }


    @Override
    public void doBusiness(Context mContext) {

        // Stored before checkUpdateVersion, whose response handler reads mContext for the local
        // version name.
        this.mContext = mContext;
        int state = ToolStatusBar.statusBarLightMode(this);
        if(state ==0){
            ToolStatusBar.setStatusBarColor(this,R.color.black);
        }

        // The trailing slash lets a bare file name be appended: for storage root R, an APK named
        // app.apk is saved as R/yuanhe_down/app.apk. mkdirs, which also creates missing parents,
        // runs only when the folder is absent.
        apkAdress = Environment.getExternalStorageDirectory()+"/yuanhe_down/";
        File file = new File(apkAdress);
        if(!file.exists()){
            file.mkdirs();
        }

        // Must follow the apkAdress assignment, since showUpdateDialog builds the save path from
        // it when the response arrives. The call only enqueues the request, so location setup
        // below starts without waiting for it.
        checkUpdateVersion();

        //开启百度定位
        ToolLocation.requestLocation(this,true);

        network = ToolNetwork.getInstance()
                .init(mContext);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Back opens the exit confirmation instead of finishing the activity. The method returns true
     * for every key code, so every key press is treated as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitApp();
        }
        return true;
    }

    /**
     * Builds a new dialog on each call. Cancel only dismisses it; confirm dismisses it and then
     * calls MyApplication.exit().
     */
    public void exitApp(){
        new AppExitDialog(mContext)
                .setContentText("你确定要退出吗?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new AppExitDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(AppExitDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new AppExitDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(AppExitDialog sDialog) {
                        sDialog.dismiss();
                        ((MyApplication)getApplication()).exit();
                    }
                })
                .show();
    }

    @Override
    public void onLocationSuccess(BDLocation location) {

        ToolLog.e("详细地址=", location.getAddrStr());
        ToolLog.e("省份=", location.getProvince());
        ToolLog.e("城市=", location.getCity());
        ToolLog.e("地区=", location.getDistrict());
        ToolLog.e("街道=", location.getStreet());
        // getDirection() returns a float; appending "" turns it into a String for the logger.
        ToolLog.e("方向=", location.getDirection()+"");



        /////////////////////////////////////////
        ///设置主页城市地图地址以及其他数据
        //////////////////////////////////////////
        if(location.getCity()!=null) {
            // Location data reaches the home page only when a city is present and the home
            // fragment is added (the pager adds it); otherwise it is just logged.
            if(homeFragment.isAdded()){
                homeFragment.setData(location);
            }
        }
    }

    @Override
    public void destroy() {
        // Stops the location updates requested in doBusiness.
        ToolLocation.stopLocation();
    }

    /**
     * Cover view assigned in initView and changed only by setBottomVisbile.
     */
    private View mBottomDisabileView;



    /**
     * Holds a fixed page index; a click only moves the pager, and the bar repaint follows from
     * onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener{
        private int mPosition =0;
        public MyOnClickListener(int position){
            mPosition=position;
        }
        @Override
        public void onClick(View v) {
            disableViewPager.setCurrentItem(mPosition);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Runs once the current item actually changes, whether a tab or a home-menu item set it.
         */
        @Override
        public void onPageSelected(int position) {
            showFragment(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }



    ///////////////////////////////////////////////////////////////////
    ///处理主页菜单点击
    ///////////////////////////////////////////////////////////////////

    public void onMenuItemClick(View view){
        // Only two home-menu ids are handled: news goes to page 1 and the other to page 3
        // (activity); any other id does nothing.
        switch (view.getId()){
            case R.id.rl_fragment_home_menu_news://新闻公告
                //选中新闻公告menu
                disableViewPager.setCurrentItem(1);
                break;
            case R.id.rl_fragment_home_menu_top_two:
                //选中活动
                disableViewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void setBottomVisbile(boolean visbile) {
        // The flag is inverted for the cover view: true hides it (GONE) and false makes it
        // VISIBLE.
        mBottomDisabileView.setVisibility(visbile?View.GONE:View.VISIBLE);
    }




    ////////////////////////////
    ///////////////////////////////////////////////////////////
    ///////  版本更新
    //////////////////////////////////////////////////////////
    private Button update_btn;
    /**
     * These dialog views are looked up only when showUpdateDialog first builds the dialog, then
     * reused.
     */
    private MyProgressBar update_progress;

    private RelativeLayout update_close;
    private TextView update_current_version;
    private TextView update_new_version;
    private TextView update_content;
    /**
     * Handle of the current xUtils download, which the close button cancels through; null until
     * the first download starts.
     */
    private Callback.Cancelable updateVersionCancle;
    /**
     * Built by the first showUpdateDialog call; later calls only reset and reshow it.
     */
    private RegisterDialog dialog_update;
    private UpdateVersionBean updateVersionEntity;
    private String apkAdress;
    /**
     * Server file path of the APK and the local save path built from it; both are rewritten on
     * each showUpdateDialog call and read by the button handler and download callback.
     */
    private String updateUrl;
    private String updatePath;


    /**
     * Asynchronous: enqueue returns at once and the result arrives in onResponse or onFailure. A
     * null body or one whose isSuccess() is false is ignored; a failure is only logged.
     */
    public void checkUpdateVersion(){
        Call<UpdateVersionBean> call = DataEngine.getNewsApiService().updateVersion();
        call.enqueue(new retrofit2.Callback<UpdateVersionBean>() {
            @Override
            public void onResponse(Call<UpdateVersionBean> call, Response<UpdateVersionBean> response) {
                UpdateVersionBean body = response.body();
                if(body != null && body.isSuccess()){
                    UpdateVersionBean.VersionBean version = body.getData();

                    String localversionCode = ToolPhone.getVersionName(mContext);
                    String versionCode = version.getVersionCode();
                    // Compared part by part as numbers (a longer digit run is larger). The dialog
                    // appears only when the server name is newer, e.g. "1.10.0" after "1.9.0";
                    // equal names show nothing.
                    String[] server = versionCode.split("\\."), local = localversionCode.split("\\.");
                    int order = 0;
                    // The loop stops at the first part that differs. Trace for server "2.0" and
                    // local "1.9.9": part 0 is "2" vs "1", same length, compareTo gives 1, so
                    // order is positive. Missing parts count as "0", so "1.2" and "1.2.0" are
                    // equal; a leading zero counts, since "01" is longer than "1".
                    for (int i = 0; order == 0 && i < Math.max(server.length, local.length); i++) {
                        String s = i < server.length ? server[i] : "0", l = i < local.length ? local[i] : "0";
                        order = s.length() != l.length() ? s.length() - l.length() : s.compareTo(l);
                    }
                    // Only a positive order opens the dialog, so an older server version is
                    // ignored as well.
                    if(order>0){
                        showUpdateDialog(version);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateVersionBean> call, Throwable t) {
                ToolLog.e("返回版本更新错误:",t.getMessage());
            }
        });
    }


    //显示更新，进行下载
    public void showUpdateDialog(UpdateVersionBean.VersionBean version){
        //apk更新弹出框
        if(dialog_update ==null){
            // First call: build the dialog, look up its views and wire the close and update
            // buttons once; the else branch only refreshes an existing dialog.
            dialog_update = new RegisterDialog(mContext);
            dialog_update.setCanceledOnTouchOutside(true);
            // Order matters: setCanceledOnTouchOutside(true) also marks the dialog cancelable, and
            // setCancelable(false) then clears that, so neither back nor outside touches close it;
            // update_close or a successful download dismisses it.
            dialog_update.setCancelable(false);
            // Shown before its content is set; every window.findViewById below depends on
            // setContentView having run.
            dialog_update.show();
            Window window = dialog_update.getWindow();
            window.setWindowAnimations(R.style.sex_dialog_anim_style);
            window.setContentView(R.layout.dialog_update);
            window.setGravity(Gravity.CENTER);
            // A BitmapDrawable with no bitmap draws nothing, so the window behind the layout stays
            // transparent.
            window.setBackgroundDrawable(new BitmapDrawable());
            // Clearing these flags lets the dialog window take focus and work with the soft
            // keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            //获取最新版本号
            update_new_version = (TextView) window.findViewById(R.id.update_new_version);
            update_new_version.setText(version.getVersionCode());
            //获取当前版本号
            update_current_version = (TextView) window.findViewById(R.id.update_current_version);
            update_current_version.setText(ToolPhone.getVersionName(mContext));
            //获取更新内容
            update_content = (TextView) window.findViewById(R.id.update_content);
            update_content.setText(version.getContents().trim());

            update_btn = (Button) window.findViewById(R.id.update_btn);
            update_progress = (MyProgressBar) window.findViewById(R.id.update_progress);
            update_close = (RelativeLayout) window.findViewById(R.id.update_close);

            // Cancels the download, if one was ever started, before dismissing.
            update_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(updateVersionCancle!=null){

                        updateVersionCancle.cancel();
                    }
                    dialog_update.dismiss();
                }
            });

            updateUrl = version.getFilePath();
            // Save path is the download folder plus the text after the last '/'; e.g.
            // "files/apk/app.apk" gives apkAdress + "app.apk". With no '/', lastIndexOf returns
            // -1, so the whole string is used.
            updatePath = apkAdress+updateUrl.substring(updateUrl.lastIndexOf("/")+1);
            // Final so the click listener can capture it; existence is checked again at click
            // time, so a file present by then is installed rather than downloaded again.
            final File file = new File(updatePath);

            // The progress bar stays hidden until a download starts; the button text says whether
            // the APK is already on disk.
            update_progress.setVisibility(View.GONE);
            if(file.exists()){
                update_btn.setText("安装");
            }else{
                update_btn.setText("立即更新");
            }
            update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ToolHttp.checkNetwork()){
                        int netState = ToolNetwork.getConnectedType(mContext);
                        // Only WIFI and mobile connections go on, and both branches act the same:
                        // install if the file is already there, otherwise swap the button for the
                        // progress bar and download. Any other type, or checkNetwork() false, does
                        // nothing.
                        if(netState==ConnectivityManager.TYPE_WIFI){
                            if(file.exists()){
                                install(mContext,updatePath);
                            }else{

                                // The button is replaced by the progress bar until onSuccess or
                                // onError swaps them back.
                                update_btn.setVisibility(View.GONE);
                                update_progress.setVisibility(View.VISIBLE);
                                downloadFile(updateUrl,updatePath);
                            }
                        }else if(netState==ConnectivityManager.TYPE_MOBILE){
                            if(file.exists()){
                                install(mContext,updatePath);
                            }else{
                                update_btn.setVisibility(View.GONE);
                                update_progress.setVisibility(View.VISIBLE);
                                downloadFile(updateUrl,updatePath);
                            }
                        }
                    }
                }
            });
        }else{

            // Reused dialog: recompute the path fields read by the download callback, reset the
            // button and progress bar, and reshow it; the text views keep what the first call set.
            updateUrl = version.getFilePath();
            updatePath = apkAdress+updateUrl.substring(updateUrl.lastIndexOf("/")+1);
            final File file = new File(updatePath);

            update_progress.setVisibility(View.GONE);
            update_btn.setVisibility(View.VISIBLE);
            if(file.exists()){
                update_btn.setText("安装");
            }else{
                update_btn.setText("立即更新");
            }

            dialog_update.show();
        }
    }


    //下载文件
    private void downloadFile(String url,String path){
        // xUtils GET that writes the response to path; the returned Cancelable is kept so
        // update_close can stop it.
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        updateVersionCancle = x.http().get(requestParams,callback);
    }

    /**
     * Shared by every download; it touches the update dialog's views, so it relies on
     * showUpdateDialog having built them.
     */
    private Callback.CommonCallback<File> callback = new Callback.ProgressCallback<File>() {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Max is the total size and progress the amount so far, so total 5,000,000 and current
            // 1,250,000 shows a quarter-full bar.
            update_progress.setMax((int) total);
            update_progress.setProgress((int) current);
        }

        @Override
        public void onSuccess(File result) {

            // Restores the button as "安装", then installs from the updatePath field, not from
            // result; install deletes the file instead when its package or signatures differ.
            update_btn.setVisibility(View.VISIBLE);
            update_progress.setVisibility(View.GONE);
            update_btn.setText("安装");
            install(mContext,updatePath);
            Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
            dialog_update.dismiss();

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Shows the button again labeled "继续"; pressing it runs the same handler, which
            // downloads again when no file exists at the path.
            ex.printStackTrace();
            update_btn.setVisibility(View.VISIBLE);
            update_btn.setText("继续");
            update_progress.setVisibility(View.GONE);
            Toast.makeText(mContext, "亲，您的网络状况不太好哦！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cancelledException) {

        }

        @Override
        public void onFinished() {

        }
    };

    //安装apk
    public static void install(Context context, String filePath) {
        if (!hasSameSigner(context, filePath)) {
            new File(filePath).delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    //校验安装包与当前应用包名及签名一致
    private static boolean hasSameSigner(Context context, String filePath) {
        // False when the archive cannot be parsed, carries no signatures, or names another package
        // than the running app; otherwise the signature arrays must match element by element in
        // the same order. E.g. the same package signed with another key gives false, and so does a
        // NameNotFoundException.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
