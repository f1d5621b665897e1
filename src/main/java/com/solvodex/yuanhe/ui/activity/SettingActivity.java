/*
 * Shows the user's profile settings (avatar, nickname, sex, password and cache size) and sends
 * each edit to the server through Retrofit calls from DataEngine's API service. doBusiness stores
 * the context, reads the saved userId, hides the account rows when that id is empty, and otherwise
 * loads the profile via initData. An avatar change takes three steps: selectImage opens the
 * picker, onActivityResult compresses the chosen file to Base64 and calls uploadUserHeader, and
 * only when the upload returns a path does updateUserHeader write it to the user record. The
 * mContext and userId fields are read by the click handlers, dialogs and request callbacks.
 */
package com.solvodex.yuanhe.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.PhotoBean;
import com.solvodex.yuanhe.model.SettingsBean;
import com.solvodex.yuanhe.model.UploadImageBean;
import com.solvodex.yuanhe.model.User;
import com.solvodex.yuanhe.model.UserBean;
import com.solvodex.yuanhe.utils.ToolGlideImageLoader;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolPhone;
import com.solvodex.yuanhe.utils.ToolPicture;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.cache.DataCleanManager;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.dialog.AppExitDialog;
import com.solvodex.yuanhe.widget.togglebutton.ToggleButton;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Switch in the wifi row. initView turns it on each time the screen is built, and its listener
     * only shows a toast, so its state is neither read nor stored here.
     */
    private ToggleButton toggleButton;
    /**
     * Clickable rows. initView sends all of them to this activity's onClick, which tells them
     * apart by view id.
     */
    private RelativeLayout headerLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout updatePwdLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout wifiLayout;
    private SimpleDraweeView headImage;
    private TextView tvNickname;
    /**
     * Divider views that doBusiness hides or shows together with the account rows, depending on
     * whether a userId is stored.
     */
    private TextView tv_head;
    private TextView tv_head_line;
    private TextView tv_cache_line;
    private TextView t_nickname_line;
    private TextView tv_sex;
    private TextView tv_cacheSize;
    private TextView tvSelectMan;
    private TextView tvSelectWoman;
    private RelativeLayout manLayout;
    private RelativeLayout womanLayout;
    /**
     * A new dialog is built on every showSexDialog call. onClick hides it after a choice or a
     * cancel.
     */
    private AlertDialog sexDialog;
    private Button cancelButton;
    private Button exitLoginButton;
    /**
     * Set in doBusiness and used for toasts, saved data and dialogs, so those paths rely on
     * doBusiness having run first.
     */
    private Context mContext;

    private List<PhotoBean> imageItemLists = new ArrayList<>();
    /**
     * Replaced by the picker's result list in onActivityResult; only its first item is used.
     */
    private ArrayList<ImageItem> selectImages = new ArrayList<>();

    /**
     * Passed to the picker as its selection limit, so only one image can be picked.
     */
    public static final int IMAGE_COUNT = 1;// 上传图片数量
    /**
     * Used as the request code when opening the nickname, login and password screens.
     * onActivityResult matches it against the result code to read back a new nickname.
     */
    public static final int NICKNAME = 1;// 修改昵称

    /**
     * Read from saved data in doBusiness and again on an avatar click. An empty value is treated
     * as signed out, and the value is sent as UserId in every update request.
     */
    private String userId;// 用户id
    /**
     * Formatted total of the measured folders, set in doBusiness.
     */
    private String size = "";
    private ACache mCache;// 缓存

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        initBackTitleBar("设置", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        headImage = (SimpleDraweeView) findViewById(R.id.headImage);
        tv_head = (TextView) findViewById(R.id.tv_head);// 头象
        tv_head_line = (TextView) findViewById(R.id.tv_head_line);// 头像 ->线
        t_nickname_line = (TextView) findViewById(R.id.t_nickname_line);//昵称 ->线
        tv_cache_line = (TextView) findViewById(R.id.tv_cache_line);
        nicknameLayout = (RelativeLayout) findViewById(R.id.nicknameLayout);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.updatePwdLayout);
        cacheLayout = (RelativeLayout) findViewById(R.id.cacheLayout);
        wifiLayout = (RelativeLayout) findViewById(R.id.wifiLayout);
        exitLoginButton = (Button) findViewById(R.id.exitLoginButton);
        tv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        toggleButton.setToggleOn();
        //设置开关监听器
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    ToolToast.showShort(mContext, "开启了");
                } else {
                    ToolToast.showShort(mContext, "关闭了");
                }
            }
        });
        // 设置点击监听器
        headerLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        exitLoginButton.setOnClickListener(this);
    }

    /**
     * Fetches the profile for the given uid and fills the avatar, nickname and sex labels; every
     * failure ends in a single log line.
     */
    private void initData(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        Call<SettingsBean> call = DataEngine.getNewsApiService().getUserInfo(params);
        call.enqueue(new Callback<SettingsBean>() {
            @Override
            public void onResponse(Call<SettingsBean> call, Response<SettingsBean> response) {
                // A null body (for example from a non-2xx status) is routed to onFailure wrapped
                // in an HttpException, so it is logged like a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SettingsBean settings = response.body();
                SettingsBean.UserBean userInfo = settings.getData();
                // When the response has no data, the views keep whatever the layout showed.
                if (userInfo != null) {
                    String nickName = userInfo.getNickName();
                    String headPath = userInfo.getHeadImg();
                    int sex = userInfo.getSex();
                    // Only a non-empty path is loaded through Fresco, so an empty value leaves the
                    // current image in place.
                    if (!TextUtils.isEmpty(headPath) && !"".equals(headPath)) {
                        // 头像
                        ToolImage.frescoDisplayImage(headImage, headPath);
                    }
                    if (!TextUtils.isEmpty(nickName)) {
                        // 昵称
                        tvNickname.setText(nickName);
                    }
                    // 性别
                    if (sex == 1) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }
                }
            }

            @Override
            public void onFailure(Call<SettingsBean> call, Throwable t) {
                ToolLog.e("返回设置界面用户数据错误:", t.getMessage());
            }
        });
    }

    // 修改用户头像
    public void updateUserHeader(String headPath) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", 4);
        params.put("UserId", userId);
        params.put("HeadImg", headPath);
        Call<UserBean> call = DataEngine.getNewsApiService().updateUserInfo(params);
        call.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UserBean result = response.body();
                // Success needs data present and isKey true. The path returned in value, not the
                // one sent, is then saved over the one uploadUserHeader stored, and a broadcast
                // with action updateHeader is sent.
                if (result.getData() != null && result.getData().isKey()) {
                    String headPath = result.getData().getValue();
                    ToolSaveData.saveData(mContext, "headPath", headPath);
                    ToolToast.showShort(mContext, "修改成功");
                    Intent intent = new Intent();
                    intent.setAction("updateHeader");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                ToolLog.e("返回修改用户头像错误:", t.getMessage());
            }
        });
    }

    // 修改用户昵称
    public void updateUserNickName(String nickName) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", 3);
        params.put("UserId", userId);
        params.put("NickName", nickName);
        Call<UserBean> call = DataEngine.getNewsApiService().updateUserInfo(params);
        call.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UserBean result = response.body();
                if (result.getData() != null && result.getData().isKey()) {
                    ToolSaveData.saveData(mContext, "nickName", nickName);
                    ToolToast.showShort(mContext, "修改成功");
                    Intent intent = new Intent();
                    intent.setAction("updateHeader");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                ToolLog.e("返回修改用户昵称错误:", t.getMessage());
            }
        });
    }

    // 修改用户性别
    public void updateUserSex(String sex) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", 2);
        params.put("UserId", userId);
        params.put("Sex", sex);
        Call<UserBean> call = DataEngine.getNewsApiService().updateUserInfo(params);
        call.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UserBean result = response.body();
                if (result.getData() != null && result.getData().isKey()) {
                    ToolToast.showShort(mContext, "修改成功");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                ToolLog.e("返回修改用户昵称错误:", t.getMessage());
            }
        });
    }

    // 上传用户头像
    public void uploadUserHeader(User user) {
        Call<UploadImageBean> call = DataEngine.getNewsApiService().uploadImage(user);
        call.enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UploadImageBean result = response.body();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        String headPath = result.getData().get(0);
                        // 保存头像图片路径
                        ToolSaveData.saveData(mContext, "headPath", headPath);
                        // 上传图片成功之后再修改数据库用户头像
                        updateUserHeader(headPath);
                    }
                } else {
                    ToolToast.showShort(mContext, "上传头像失败");
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                ToolLog.e("返回上传用户头像错误:", t.getMessage());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        mCache = ACache.get(mContext);
        // 设置状态栏亮色模式
        int state = ToolStatusBar.statusBarLightMode(this);
        // When statusBarLightMode returns 0, the status bar is colored black instead.
        if (0 == state) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // 获取数据
        if (ToolHttp.checkNetwork()) {
            userId = ToolSaveData.getData(mContext, "userId");
            // With no saved userId, the header row becomes a login prompt and every account-only
            // row, the exit button and the dividers are hidden.
            if (TextUtils.isEmpty(userId) || "".equals(userId)) {
                tv_head.setText("登录源河");
                nicknameLayout.setVisibility(View.GONE);
                sexLayout.setVisibility(View.GONE);
                updatePwdLayout.setVisibility(View.GONE);
                exitLoginButton.setVisibility(View.GONE);
                tv_head_line.setVisibility(View.GONE);
                t_nickname_line.setVisibility(View.GONE);
                tv_cache_line.setVisibility(View.GONE);
            } else {
                tv_head.setText("头像");
                nicknameLayout.setVisibility(View.VISIBLE);
                sexLayout.setVisibility(View.VISIBLE);
                updatePwdLayout.setVisibility(View.VISIBLE);
                exitLoginButton.setVisibility(View.VISIBLE);
                tv_head_line.setVisibility(View.VISIBLE);
                t_nickname_line.setVisibility(View.VISIBLE);
                tv_cache_line.setVisibility(View.VISIBLE);
                initData(userId);
            }
        }
        // 计算缓存大小
        try {
            // sd卡应用缓存:/mnt/sdcard/android/data/包名/cache文件夹
            // 本应用体积的计算数据:/data/data/包名/cache
            long cacheSize = DataCleanManager.getFolderSize(new File("/data/data/"
                    + "com.solvodex.yuanhe" + "/cache"));
            long dbSize = DataCleanManager.getFolderSize(new File("/data/data/"
                    + "com.solvodex.yuanhe" + "/databases"));
            long sdCacheSize = DataCleanManager.getFolderSize(new File("/mnt/sdcard/android/data/"
                    + "com.solvodex.yuanhe" + "/cache"));
            long externalCacheSizes = DataCleanManager.getFolderSize(new File("SDCard/Android/data/" + "com.solvodex.yuanhe" + "/files"));
            long downSize = DataCleanManager.getFolderSize(new File(Environment.getExternalStorageDirectory() + "/yuanhe_down/"));
            // Adds four folder sizes in bytes. For example, 1,048,576 bytes of cache plus 0 for
            // the rest gives 1,048,576, which getFormatSize turns into display text.
            long total = cacheSize + dbSize + sdCacheSize + downSize;
            size = DataCleanManager.getFormatSize(total);
            // The exact text 0.0Byte is shown as 0K; any other formatted size is shown as it is.
            if ("0.0Byte".equals(size)) {
                tv_cacheSize.setText("0K");
            } else {
                tv_cacheSize.setText(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 跳出修改性别选择样式
    public void showSexDialog() {
        sexDialog = new AlertDialog.Builder(mContext).create();
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
        Window window = sexDialog.getWindow();
        window.setWindowAnimations(R.style.sex_dialog_anim_style);
        window.setContentView(R.layout.layout_sex_dialog);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams param = window.getAttributes();
        // 使背景透明
        window.setBackgroundDrawable(new BitmapDrawable());
        param.width = ToolPhone.getScreenWidth(mContext);
        window.setAttributes(param);

        manLayout = (RelativeLayout) window.findViewById(R.id.manLayout);
        tvSelectMan = (TextView) window.findViewById(R.id.tv_select_man);
        womanLayout = (RelativeLayout) window.findViewById(R.id.womanLayout);
        tvSelectWoman = (TextView) window.findViewById(R.id.tv_select_woman);
        cancelButton = (Button) window.findViewById(R.id.cancel_button);
        // The tick follows the current label: 女 marks the woman row, while 男 or any other text
        // marks the man row.
        String sex = tv_sex.getText().toString().trim();
        if ("男".equals(sex)) {
            tvSelectMan.setBackgroundResource(R.mipmap.icon_selecter_sex);
            tvSelectMan.setVisibility(View.VISIBLE);
            tvSelectWoman.setVisibility(View.GONE);
        } else if ("女".equals(sex)) {
            tvSelectWoman.setBackgroundResource(R.mipmap.icon_selecter_sex);
            tvSelectWoman.setVisibility(View.VISIBLE);
            tvSelectMan.setVisibility(View.GONE);
        } else {
            tvSelectMan.setBackgroundResource(R.mipmap.icon_selecter_sex);
            tvSelectMan.setVisibility(View.VISIBLE);
            tvSelectWoman.setVisibility(View.GONE);
        }
        // These buttons reach onClick through the manLayout, womanLayout and cancel_button cases.
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headerLayout://头像
                // userId is read again because a login may have finished after doBusiness ran. A
                // signed-out user is sent to WXEntryActivity with jumpType fromMine instead of
                // opening the picker.
                userId = ToolSaveData.getData(mContext, "userId");
                if (TextUtils.isEmpty(userId) || "".equals(userId)) {
                    ToolToast.showShort(mContext, "请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, NICKNAME);
                } else {
                    selectImage();
                }
                break;
            case R.id.nicknameLayout://修改昵称
                // The current nickname is passed in the nick extra; the edited one comes back in
                // onActivityResult under result code NICKNAME.
                Intent nickNameIntent = new Intent(this, NicknameActivity.class);
                nickNameIntent.putExtra("nick", tvNickname.getText().toString().trim());
                startActivityForResult(nickNameIntent, NICKNAME);
                break;
            case R.id.sexLayout://修改性别
                showSexDialog();
                break;
            case R.id.updatePwdLayout://修改密码
                getOperation().addParameter("flag", "updatePwd");
                getOperation().forward(ForgetPasswordActivity.class, NICKNAME);
                break;
            case R.id.cacheLayout://清除缓存
                // The toast is shown as soon as clearCache returns, whatever the cleaning did.
                clearCache();
                Toast.makeText(mContext, "缓存清理完毕", Toast.LENGTH_SHORT).show();
                break;
            case R.id.exitLoginButton://退出
                exitApp();
                break;
            case R.id.cancel_button:
                // hide() keeps the dialog object, but the next showSexDialog builds a new one
                // anyway.
                sexDialog.hide();
                break;
            case R.id.manLayout:
                // The label changes before the server call, so it shows the choice even if
                // updateUserSex fails.
                tv_sex.setText("男");
                sexDialog.hide();
                updateUserSex("1");
                break;
            case R.id.womanLayout:
                tv_sex.setText("女");
                sexDialog.hide();
                updateUserSex("2");
                break;
            default:
                break;
        }
    }

    // 退出登录事件
    public void exitApp() {
        new AppExitDialog(mContext)
                .setContentText("你确定要退出登录吗?")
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
                        ToolSaveData.clearData(mContext);
                        Intent intent = new Intent();
                        intent.setAction("loginSuccess");
                        sendBroadcast(intent);
                        ToolToast.showShort(mContext, "退出成功");
                        finish();
                    }
                })
                .show();
    }

    // 选择图片
    public void selectImage() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ToolGlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSelectLimit(IMAGE_COUNT);    //选中数量限制
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    // 接收昵称、选择的图片返回信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case NICKNAME:
                // The label is updated first, then the server.
                String nickName = data.getStringExtra("nickName");
                tvNickname.setText(nickName);
                updateUserNickName(nickName);
                break;
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null && requestCode == 100) {
                    selectImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (selectImages.size() > 0) {
                        // Only the first image is used. It is shown from its local path at once,
                        // then compressed and encoded to Base64 for upload.
                        final ImageItem image = selectImages.get(0);
                        ToolImage.frescoDisplayLocalImage(headImage, image.path);
                        String imageBase64 = null;
                        Bitmap compressBitmap = ToolPicture.compressImageFromFile(image.path);
                        if (compressBitmap != null) {
                            imageBase64 = ToolPicture.getCompressedImageBase64(compressBitmap);
                        }
                        // The payload is a User with this userId, type userface and a one-item
                        // list holding the Base64 string; if compression returned null, that item
                        // is null.
                        ArrayList<String> lists = new ArrayList<>();
                        lists.add(imageBase64);
                        User user = new User();
                        user.setUserId(userId);
                        user.setpType("userface");
                        user.setFiles(lists);
                        uploadUserHeader(user);
                    }
                } else {
                    // Reached when data is null or the request code is not 100.
                    ToolToast.showShort(mContext, "没有数据");
                }
                break;
            default:
                break;
        }
    }

    // 清除缓存
    public void clearCache() {
        // 清除数据缓存
        DataCleanManager.cleanCustomCache("/data/data/com.solvodex.yuanhe/cache");
        // Cleans the app cache, database, sd cache and files folders by their fixed paths, then
        // the download folder.
        DataCleanManager.cleanCustomCache("/data/data/com.solvodex.yuanhe/databases");
        DataCleanManager.cleanCustomCache("/mnt/sdcard/android/data/com.solvodex.yuanhe/cache");
        DataCleanManager.cleanCustomCache("/SDCard/Android/data/com.solvodex.yuanhe/files");
        // 清除下载目录
        DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/yuanhe_down/");
        // After cleaning, only the download folder is measured again, so the label shows that
        // folder's remaining size, for example 0K once it is empty.
        try {
            String size = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(
                    new File(Environment.getExternalStorageDirectory() + "/yuanhe_down/")));
            if ("0.0Byte".equals(size)) {
                tv_cacheSize.setText("0K");
            } else {
                tv_cacheSize.setText(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
