/*
 * Lets a user write a question for an expert, attach picked images and publish it. At startup the
 * expert list is fetched into a drop-down panel, and picking an expert sets expertId and
 * departmentId, which the intent extras may also preset. Each picked image is compressed to Base64
 * in imageBase64Lists, alongside imageItemLists, which feeds the photo grid. On submit,
 * checkingUserInfo validates the form and then either publishes at once or starts a chain of
 * single-image uploads. Each upload response starts the next one, and the last one publishes with
 * the collected URLs. A successful publish opens BaoLiaoActivity and finishes this screen.
 */
package com.solvodex.yuanhe.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.ExpertListAdapter;
import com.solvodex.yuanhe.adapter.PhotosAdapter;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.ExpertBean;
import com.solvodex.yuanhe.model.PhotoBean;
import com.solvodex.yuanhe.model.PublishQuestion;
import com.solvodex.yuanhe.model.PublishQuestionResult;
import com.solvodex.yuanhe.model.UploadImageBean;
import com.solvodex.yuanhe.model.User;
import com.solvodex.yuanhe.utils.ToolGlideImageLoader;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolPicture;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.ToolValidate;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.gridview.ExpandGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as the click listener for the form's buttons and as the item-click listener of the photo
 * grid; the expert list has its own anonymous listener.
 */
public class PublishQuestionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private GridView gridView;
    private PhotosAdapter adapter;
    private RelativeLayout departmentLayout;
    private ListView listView;
    private EditText etTitle,etUsername,etMobileNumber,etQuestion;
    private TextView tv_question;
    private TextView tv_selectlist_arrow;
    /**
     * True while the expert panel is open; only showDepartmentList and hideDepartmentList change
     * it.
     */
    private boolean isShowing = false;
    private LinearLayout departmentList;
    private LinearLayout publishQuestion;
    private ExpertListAdapter expertListAdapter;
    /**
     * Base64 strings of the compressed picked images in pick order; the upload chain reads them by
     * index and a photo deletion removes the same index here as in imageItemLists.
     */
    private ArrayList<String> imageBase64Lists;
    private View viewMaskBg;
    /**
     * Upper bound for the picker: with 1 image already picked, selectImage allows 3 more.
     */
    public static final int IMAGE_COUNT = 4;

    private Button btnMyQuestion;
    /**
     * Paging values copied from the expert list response.
     */
    private int currentPage;
    private int totalCount;
    private int totalPage;
    private ImageButton btnTakePhoto;
    private TextView checkbox,tv_link;
    private Activity activity;
    private List<ExpertBean.DataBean.UserListBean.Expert> expertListDatas;

    private List<PhotoBean>imageItemLists;
    private ArrayList<ImageItem> selectImages;
    private int pageSize = 10;
    /**
     * Starts true, so the agreement box counts as ticked until the user taps it.
     */
    private boolean agreed = true;
    /**
     * Stays 0 unless the intent supplies an id or the user picks an expert.
     */
    private int expertId;

    private String expertNickName,name,mobileNumber,department,title,content;
    private String firstBase64 = "";
    private String userId;
    /**
     * Number of finished uploads in the current chain, which is also the index of the next image
     * to send.
     */
    private int uploadImageCount = 0;
    private Context mContext;
    /**
     * imageUrlLists gathers server URLs in upload order; base64Lists is reused as the one-item
     * files payload of each upload request.
     */
    private ArrayList<String>imageUrlLists,base64Lists;
    /**
     * Measured in showDepartmentList after layout; hideDepartmentList slides the panel up by this
     * distance.
     */
    private int panelHeight;
    /**
     * Group id of the chosen expert; it stays 0 when the expert comes only from the intent.
     */
    private int departmentId;

    /**
     * Creates every list up front so the lifecycle callbacks and click handlers never meet a null
     * collection.
     */
    public PublishQuestionActivity() {
        this.expertListDatas = new ArrayList<>();
        this.imageBase64Lists = new ArrayList<>();
        this.imageItemLists = new ArrayList<>();
        this.selectImages = new ArrayList<>();
        this.firstBase64 = "";
        this.uploadImageCount = 0;
        this.base64Lists = new ArrayList<>();
        this.imageUrlLists = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_publish_question;
    }

    @Override
    public void initParms(Bundle parms) {
         userId = getIntent().getStringExtra("userId");
         // The id arrives as a string and is parsed only when non-empty; Integer.parseInt throws
         // NumberFormatException on non-numeric text.
         String eId = getIntent().getStringExtra("expertId");
         if(!TextUtils.isEmpty(eId) && !"".equals(eId)){
             expertId = Integer.parseInt(eId);
         }
        expertNickName = getIntent().getStringExtra("expertNickName");
    }

    @Override
    public void initView(View view) {
        mContext = this;
        activity = this;
        initBackTitleBar("有问题要帮忙",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);

        btnMyQuestion = (Button) findViewById(R.id.btn_myquestion);
        btnMyQuestion.setText("我的提问");
        btnMyQuestion.setVisibility(View.VISIBLE);
        btnMyQuestion.setOnClickListener(this);

        gridView = (ExpandGridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);

        adapter = new PhotosAdapter(activity,mContext,gridView);
        departmentLayout = (RelativeLayout) findViewById(R.id.departmentLayout);
        etTitle = (EditText)findViewById(R.id.et_titile);
        etUsername = (EditText)findViewById(R.id.et_username);
        tv_question = (TextView) findViewById(R.id.tv_question);
        // The string form of expertId is never empty, as 0 gives "0", so only the nickname
        // decides; filling the label also satisfies the expert check in checkingUserInfo.
        if(!"".equals(expertNickName) && !TextUtils.isEmpty(expertNickName)
                && !"".equals("" + expertId) && !TextUtils.isEmpty("" + expertId)){
            tv_question.setText(expertNickName);
        }

        checkbox = (TextView)findViewById(R.id.checkbox);
        tv_link = (TextView)findViewById(R.id.tv_link);
        tv_selectlist_arrow = (TextView) findViewById(R.id.tv_selectlist_arrow);
        etMobileNumber = (EditText)findViewById(R.id.et_mobileNumber);
        btnTakePhoto = (ImageButton)findViewById(R.id.btn_take_photo);
        etQuestion = (EditText)findViewById(R.id.et_question);
        viewMaskBg = findViewById(R.id.view_mask_bg);
        departmentList = (LinearLayout) findViewById(R.id.departmentList);
        publishQuestion = (LinearLayout) findViewById(R.id.publishQuestion);

        expertListAdapter = new ExpertListAdapter(mContext);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ExpertBean.DataBean.UserListBean.Expert info = expertListAdapter.getItem(position);
                // A tap in the list overrides any expert preset by the intent and also sets the
                // group id.
                expertId  = info.getUserId();
                departmentId = info.getGroupId();
                tv_question.setText(info.getNickName());
                tv_question.setTextColor(getResources().getColor(R.color.green));

                // Closes the panel after a pick only if it is open, so the slide-up animation does
                // not run twice.
                if(isShowing){
                    hideDepartmentList();
                }
            }
        });

        checkbox.setOnClickListener(this);
        tv_link.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        publishQuestion.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        // When statusBarLightMode returns 0, the status bar gets an explicit black colour instead.
        if(state == 0){
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }

        initData();
    }

    /**
     * Loads the expert list once with fixed parameters; the adapter is attached only when rows
     * arrive.
     */
    private void initData(){
        Map<String,Object>params = new HashMap<>();
        params.put("groupId",0);
        params.put("page",1);
        params.put("pagesize",0);
        Call<ExpertBean> call = DataEngine.getNewsApiService().getExpertList(params);
        call.enqueue(new Callback<ExpertBean>() {
            @Override
            public void onResponse(Call<ExpertBean> call, Response<ExpertBean> response) {
                // A missing body is passed to onFailure as an HttpException, which only logs the
                // error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ExpertBean expertBean = response.body();
                if(expertBean.getData() != null){
                    ExpertBean.DataBean.UserListBean userListBean = expertBean.getData().getUserList();
                    totalCount = userListBean.getTotalCount();
                    currentPage = userListBean.getPageIndex();
                    totalPage = userListBean.getTotalPages();
                    List<ExpertBean.DataBean.UserListBean.Expert>lists = userListBean.getRows();
                    // An empty row list leaves the previous adapter contents and the current list
                    // untouched.
                    if(lists.size()>0) {
                        expertListDatas.clear();
                        expertListDatas.addAll(lists);
                        expertListAdapter.bindData(expertListDatas);
                        listView.setAdapter(expertListAdapter);
                        expertListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExpertBean> call, Throwable t) {
                ToolLog.e("返回专家列表数据错误:",t.getMessage());
            }
        });
    }

    // Uploads the images one at a time; the question is published once all are uploaded
    public void uploadUserQuestion(User user){
        // Sends one Base64 image per request and calls itself from the response until every entry
        // in imageBase64Lists has been sent.
        Call<UploadImageBean> call = DataEngine.getNewsApiService().uploadImage(user);
        call.enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UploadImageBean uploadImageBean = response.body();
                if(uploadImageBean.isSuccess()){
                    if(uploadImageBean.getData() != null){
                        if(uploadImageBean.getData().size() > 0){
                            ArrayList<String> imagePathLists = uploadImageBean.getData();
                            // Worked case with 3 images: after the first reply the count is 1 and
                            // index 1 is sent, after the second index 2 is sent, and after the
                            // third 3 > 3 fails, so the question is published with 3 URLs.
                            uploadImageCount++;
                            // Only the first URL in the response is kept for each uploaded image.
                            String url = imagePathLists.get(0);
                            ToolLog.e("返回的图片网络地址====",url);
                            imageUrlLists.add(url);
                            if(imageBase64Lists.size() > uploadImageCount){
                                firstBase64 = imageBase64Lists.get(uploadImageCount);
                                // Cleared so the next request carries just the one image at index
                                // uploadImageCount.
                                base64Lists.clear();
                                base64Lists.add(firstBase64);
                                User user = new User();
                                user.setUserId(userId);
                                user.setpType("ask");
                                user.setFiles(base64Lists);
                                uploadUserQuestion(user);
                            }else{
                                // title, mobileNumber and content are the fields stored by
                                // checkingUserInfo before the chain began.
                                publishQuestionHaveImage(title,mobileNumber,content,imageUrlLists);
                            }
                        }
                    }
                }else{
                    // An unsuccessful upload ends the chain here, so nothing is published.
                    ToolToast.showShort(mContext, "上传图片失败");
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                ToolLog.e("返回上传发布问题选择的图片错误:",t.getMessage());
            }
        });
    }

    /**
     * Publishes with the given text plus the userId, expertId and departmentId fields; a reply
     * with success false gives no message.
     */
    public void publishQuestionNoImage(String title,String mobileNumber,String content){
        PublishQuestion publishQuestion = new PublishQuestion();
        publishQuestion.setTitle(title);
        publishQuestion.setMobile(mobileNumber);
        publishQuestion.setUserId(userId);
        publishQuestion.setQuestion(content);
        publishQuestion.setForUser(expertId);
        publishQuestion.setForUserGroup(departmentId);
        Call<PublishQuestionResult> call = DataEngine.getNewsApiService().publichQuestions(publishQuestion);
        call.enqueue(new Callback<PublishQuestionResult>() {
            @Override
            public void onResponse(Call<PublishQuestionResult> call, Response<PublishQuestionResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                PublishQuestionResult publishResult = response.body();
                if(publishResult.isSuccess()){
                    ToolToast.showShort(mContext, "发布成功");
                    // The request code 1 and the finish() call leave this form for the question
                    // list after a successful publish.
                    getOperation().forward(BaoLiaoActivity.class, 1);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<PublishQuestionResult> call, Throwable t) {
                ToolLog.e("返回发布问题错误:",t.getMessage());
            }
        });
    }

    /**
     * Same request as publishQuestionNoImage but with the uploaded image URLs attached as the
     * picture list.
     */
    public void publishQuestionHaveImage(String title,String mobileNumber,String content,ArrayList<String>imagePathLists){
        PublishQuestion publishQuestion = new PublishQuestion();
        publishQuestion.setTitle(title);
        publishQuestion.setMobile(mobileNumber);
        publishQuestion.setUserId(userId);
        publishQuestion.setQuestion(content);
        publishQuestion.setForUser(expertId);
        publishQuestion.setForUserGroup(departmentId);
        publishQuestion.setPictureList(imagePathLists);
        Call<PublishQuestionResult> call = DataEngine.getNewsApiService().publichQuestions(publishQuestion);
        call.enqueue(new Callback<PublishQuestionResult>() {
            @Override
            public void onResponse(Call<PublishQuestionResult> call, Response<PublishQuestionResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                PublishQuestionResult publishResult = response.body();
                if(publishResult.isSuccess()){
                    ToolToast.showShort(mContext, "发布成功");
                    getOperation().forward(BaoLiaoActivity.class, 1);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<PublishQuestionResult> call, Throwable t) {
                ToolLog.e("返回发布问题错误:",t.getMessage());
            }
        });
    }

    /**
     * Configures the ImagePicker singleton before each launch, so the selection limit always
     * reflects how many images are already attached.
     */
    public void selectImage(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ToolGlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);

        if(imageItemLists.size()>0){
            imagePicker.setSelectLimit(IMAGE_COUNT- imageItemLists.size());
        }else{
            imagePicker.setSelectLimit(IMAGE_COUNT);
        }
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        // Request code 100 is the one onActivityResult matches for the picker's result.
        startActivityForResult(intent,100);

    }

    /**
     * Moves the panel up out of view by the height measured on the last show and hides the mask;
     * the arrow icon switches to drop-down.
     */
    public void hideDepartmentList(){
        isShowing = false;
        viewMaskBg.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(departmentList, "translationY", 0, -panelHeight).setDuration(200).start();
        tv_selectlist_arrow.setBackgroundResource(R.mipmap.icon_drop_down);
    }

    /**
     * Makes the panel and the mask visible first so the panel gets laid out and can be measured.
     */
    private void showDepartmentList() {
        isShowing = true;
        viewMaskBg.setVisibility(View.VISIBLE);
        departmentList.setVisibility(View.VISIBLE);
        ViewTreeObserver vto = departmentList.getViewTreeObserver();
        // The panel height is only known after layout, so the slide-in animation starts there
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the animation run once per show; otherwise
                // every later layout pass would restart it.
                departmentList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = departmentList.getHeight();
                ObjectAnimator.ofFloat(departmentList, "translationY", -panelHeight, 0).setDuration(200).start();
                tv_selectlist_arrow.setBackgroundResource(R.mipmap.icon_drop_up);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.checkbox:
                // Toggles the agreement flag and its icon; checkingUserInfo refuses to publish
                // while the flag is false.
                if(agreed == true){
                    checkbox.setBackgroundResource(R.mipmap.icon_checkbox_off);
                    agreed = false;
                }else{
                    checkbox.setBackgroundResource(R.mipmap.icon_checkbox_on);
                    agreed = true;
                }
                break;

            case R.id.btn_myquestion:
                getOperation().forward(BaoLiaoActivity.class, 1);
                break;

            case R.id.departmentLayout:
                if(!isShowing){
                    showDepartmentList();
                }else{
                    hideDepartmentList();
                }
                break;

            case R.id.tv_link:
                // The notes page URL is Constant.SERVER plus a fixed path and is handed to
                // WebViewActivity with a type parameter.
                String url = Constant.SERVER + "//webapp/index.html#!/attentions";
                getOperation().addParameter("type", "publishQuestion");
                getOperation().addParameter("webview_url", url);
                getOperation().forward(WebViewActivity.class,1);
                break;

            case R.id.btn_take_photo:
                selectImage();
                break;

            case R.id.publishQuestion:
                checkingUserInfo();
                break;

            case R.id.view_mask_bg:
                if(isShowing){
                    hideDepartmentList();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS and EXTRA_RESULT_ITEMS are the result code and extra key the image picker
        // replies with.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if(data != null && requestCode== 100){
                // New picks are appended to the existing lists rather than replacing them, so
                // earlier images stay attached.
                selectImages =  (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for(ImageItem item : selectImages){
                    PhotoBean bean = new PhotoBean();
                    bean.setPath(item.path);
                    bean.setLocalPath(item.path);
                    imageItemLists.add(bean);
                    // Each image is compressed and then Base64-encoded; when compression returns
                    // null, no Base64 entry is added for that image.
                    Bitmap compressBitmap = ToolPicture.compressImageFromFile(item.path);
                    if(compressBitmap != null){
                        String imageBase64 = ToolPicture.getCompressedImageBase64(compressBitmap);
                        imageBase64Lists.add(imageBase64);
                    }
                }
                adapter.setData(imageItemLists);
                gridView.setAdapter(adapter);
            }else{
                ToolToast.showShort(mContext,"没有数据");
            }
        }else if(requestCode == 200){
            if (resultCode == RESULT_OK) {
                int index = data.getIntExtra("index",-1);
                if(index != -1){
                    // The same index is removed from both lists, because uploads read
                    // imageBase64Lists by the positions shown in the grid.
                    imageItemLists.remove(index);
                    imageBase64Lists.remove(index);
                    Log.e("删除后集合大小:",""+imageItemLists.size());
                    adapter.setData(imageItemLists);
                    adapter.notifyDataSetChanged();
                    ToolToast.showShort(mContext,"删除成功");
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the photo viewer with every attached path and the tapped position; a deletion
        // there comes back through request 200.
        Intent intent = new Intent(mContext, ShowPhotoDetailActivity.class);
        ArrayList<String>urlLists = new ArrayList<>();
        for(PhotoBean info : imageItemLists){
            String url = info.getPath();
            urlLists.add(url);
        }
        intent.putExtra("urls",urlLists);
        intent.putExtra("position",position);
        startActivityForResult(intent,200);

    }

    /**
     * Stores the form values in fields that the asynchronous callbacks read later, then checks
     * them in a fixed order and shows only the first failing message.
     */
    public void checkingUserInfo(){
        department = tv_question.getText().toString().trim();
        title = etTitle.getText().toString().trim();
        name = etUsername.getText().toString().trim();
        mobileNumber = etMobileNumber.getText().toString().trim();
        content = etQuestion.getText().toString().trim();

        // An empty expert label means no expert has been chosen yet.
        if("".equals(department)){
            ToolToast.showShort(mContext, "请选择专家");
        }else if("".equals(title)){
            ToolToast.showShort(mContext, "请输入标题");
        }else if("".equals(name)){
            ToolToast.showShort(mContext, "请输入姓名");
        }else if("".equals(mobileNumber)){
            ToolToast.showShort(mContext, "请输入手机号");
        }else if(!ToolValidate.isMobileNo(mobileNumber)){
            ToolToast.showShort(mContext, "手机号码不正确，请检查");
        }else if("".equals(content)){
            ToolToast.showShort(mContext, "请输入提问内容");
        }else if(agreed == false){
            ToolToast.showShort(mContext, "请同意发布问题注意事项");
        }else{
            // With no images the question is published directly; otherwise the upload chain runs
            // first.
            if(imageBase64Lists.size() == 0){
                publishQuestionNoImage(title,mobileNumber,content);
            }else if(imageBase64Lists.size() > 0){
                // Starts the upload chain at index 0 with nothing uploaded yet, also after a failed
                // earlier chain. uploadUserQuestion carries on from there using uploadImageCount.
                uploadImageCount = 0;
                imageUrlLists.clear();
                base64Lists.clear();
                firstBase64 = imageBase64Lists.get(0);
                base64Lists.add(firstBase64);
                User user = new User();
                user.setUserId(userId);
                user.setpType("ask");
                user.setFiles(base64Lists);
                uploadUserQuestion(user);
            }
        }
    }

}
