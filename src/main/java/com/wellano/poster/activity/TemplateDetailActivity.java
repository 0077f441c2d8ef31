/*
 * Shows one poster template described by the launching Intent, with buttons to save the image to
 * the gallery and to share it. Saving passes through a storage-permission check: an explanation
 * dialog, then a system request whose answer arrives in onRequestPermissionsResult, and each
 * granted path ends in downloadTemplet, which on success also inserts a DownloadRecord through the
 * app's DAO session. Sharing is gated by the pay switch and VIP status, and non-free posters are
 * sent to RechangeActivity instead. Share results come back through onActivityResult, which passes
 * them to UMShareAPI.
 */
package com.wellano.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wellano.poster.App;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.config.InitAdConfig;
import com.wellano.poster.entity.DownloadRecord;
import com.wellano.poster.util.DonwloadSaveImg;
import com.wellano.poster.util.EmptyUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.Date;

import okhttp3.Call;

/**
 * description：模板详情<br>
 */
public class TemplateDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG="TemplateDetailActivity";
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int write_request_code = 0x02;
    private ImageView ivBack; // 返回
    private ImageView detail_img; //详情图片

    private TextView templ_download_btn;
    private TextView templ_share_btn;
    private Context context;
    private Activity activity;

    //传递参数
    private String videoId="0";
    private String sourceUrl="";
    private String sourceTitle="";
    private String coverImage="";
    private String sourceKeywords="";
    private String sourceDuration ="";
    private TextView txt_show_set_back;
    private Boolean showFlag=false;
    /**
     * From the "isFree" extra, false when absent; it lets a poster skip the pay check when
     * sharing.
     */
    private boolean isFree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templ_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(TemplateDetailActivity.this, R.color.color_00000000);
        context=TemplateDetailActivity.this;
        activity=TemplateDetailActivity.this;
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);

        //接参
        initParams();

        templ_download_btn = findViewById(R.id.templ_download_btn);
        templ_share_btn = findViewById(R.id.templ_share_btn);
        templ_download_btn.setOnClickListener(this);
        templ_share_btn.setOnClickListener(this);

        detail_img=findViewById(R.id.detail_img);
        detail_img.setOnClickListener(this);

        // Glide loads the full template image only when sourceUrl is non-empty; otherwise the
        // image view keeps its layout content.
        if (EmptyUtils.isNotEmpty(sourceUrl)){
            Glide.with(this).load(sourceUrl).into(detail_img);
        }

        txt_show_set_back=findViewById(R.id.txt_show_set_back);
        // Falls back to the fixed title "详情" when no title was passed.
        if (EmptyUtils.isNotEmpty(sourceTitle)){
            txt_show_set_back.setText(sourceTitle);
        }else{
            txt_show_set_back.setText("详情");
        }
    }
    //接参
    private void initParams(){
        // getStringExtra returns null for a missing key, so any of these fields can be null; only
        // sourceUrl and sourceTitle are checked before use.
        videoId=getIntent().getStringExtra("sourceId");
        sourceUrl=getIntent().getStringExtra("sourceUrl");
        coverImage=getIntent().getStringExtra("coverImage");
        sourceTitle=getIntent().getStringExtra("sourceTitle");
        sourceKeywords=getIntent().getStringExtra("sourceKeywords");
        sourceDuration=getIntent().getStringExtra("sourceDuration");
        getIntent().getStringExtra("fromType");
        isFree=getIntent().getBooleanExtra("isFree",false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // supportFinishAfterTransition lets a shared-element exit transition play where
                // one was set up; Back does the same in onBackPressed.
                supportFinishAfterTransition();
                break;
            case R.id.templ_download_btn:
                // The permission is checked twice: XXPermissions decides whether to show the
                // explanation dialog, and on confirm ContextCompat checks again before either
                // requesting it with write_request_code or downloading at once. Cancelling only
                // shows a toast.
                if (!XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                    SelectDialog.show(TemplateDetailActivity.this, "权限获取", "是否允许应用访问您的存储，保存海报？", "确定", (dialog, which) -> {
                        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, write_request_code);
                        }else{
                            downloadTemplet();
                        }
                    }, "取消", (dialog, which) -> Toast.makeText(TemplateDetailActivity.this, "请至权限中心打开本应用的读写访问权限", Toast.LENGTH_LONG).show())
                            .setCanCancel(true);
                }else{
                    downloadTemplet();
                }
                break;
            case R.id.templ_share_btn:
                // Sharing is held back only when the pay switch is on and the user is not VIP;
                // even then an isFree poster is shared, and otherwise RechangeActivity opens and
                // nothing is shared.
                if(InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()){
                    if (!isFree) {
                        Intent intent = new Intent(context, RechangeActivity.class);
                        startActivity(intent);
                    } else {
                        //免费海报直接分享
                        toShare();
                    }
                }else{
                    toShare();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }
    public void downloadTemplet(){
        try {
            // Saves the image at sourceUrl; only the success callback writes a DownloadRecord, and
            // each result shows a confirm popup whose handlers do nothing.
            DonwloadSaveImg.donwloadImg(this, sourceUrl, new DonwloadSaveImg.DownImagesListener() {
                @Override
                public void success(String msg) {
                    saveData();
                    new XPopup.Builder(activity)
                            .asConfirm("提示", "图片已保存到相册", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, null, false).show();
                }
                @Override
                public void error(String msg) {
                    new XPopup.Builder(activity)
                            .asConfirm("提示", "图片保存失败", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, null, false).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private boolean downFlag = false;
    private int shareMaxNum = 1;

    private void toShare() {
        try {
            // coverImage is sent as the shared image with sourceTitle as the text, offered on the
            // QQ, QZONE, WEIXIN and WEIXIN_CIRCLE targets; results reach shareListener.
            UMImage image = new UMImage(this, coverImage);//网络图片
            UMWeb web = new UMWeb(sourceUrl);
            web.setTitle(sourceTitle);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(sourceTitle);//描述
            new ShareAction(TemplateDetailActivity.this)
                    .withText(sourceTitle)
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * All four callbacks are empty, so share success, error and cancel cause no change on this
     * screen.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every activity result is passed on to UMShareAPI after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**保存用户记录**/
    private void saveData(){
        try{
            // Builds one history row from the Intent fields; sourceDuration goes into the desc
            // column, and null fields are stored as they are.
            DownloadRecord downloadRecord=new DownloadRecord();
            downloadRecord.setSourceId(videoId);
            downloadRecord.setCoverImage(coverImage);
            downloadRecord.setSourceUrl(sourceUrl);
            downloadRecord.setSourceTitle(sourceTitle);
            downloadRecord.setSourceDesc(sourceDuration);
            downloadRecord.setSourceKeyWords(sourceKeywords);

            // Created and updated times come from two separate Date calls, so they can differ by a
            // few milliseconds.
            downloadRecord.setCreateDate(new Date());   //创建时间
            downloadRecord.setUpdateDate(new Date());   //更新时间
            //插入表
            App.getDaoSession().getDownloadRecordDao().insert(downloadRecord);
        }catch (Exception e){
            // A database failure is only printed, so the "saved" popup still appears after a
            // successful download.
            e.printStackTrace();
        }
    }

    /**
     * Requests an "inscreen" ad for position "index" and, on success, passes the settings to
     * AdCommonUtils with no container and no listener; network errors and unsuccessful responses
     * are ignored.
     */
    private void getPlatformAd(){
        try {
            ReqPlatAdBean reqPlatAdBean=new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");                                      //获取广告类型(inscreen-弹屏广告)
            reqPlatAdBean.setAppId("poster");                                               //app的唯一标识
            reqPlatAdBean.setAdPosition("index");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));                                        //渠道编码
            reqPlatAdBean.setAppCode("1.1.1");

            reqPlatAdBean.setAdsenseCode("905128293743722496");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespPlatAdBean bean = new Gson().fromJson(response, RespPlatAdBean.class);
                        if(bean!=null && bean.getData()!=null){
                            ReqAdParamBean paramBean=bean.getData();
                            paramBean.setDownloadPopup(true);
                            AdCommonUtils.sendAdRequest(paramBean, context, activity, null, null);
                        }
                    }
               }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 权限监听
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case write_request_code:
                // Only the first result is read because one permission was requested; an empty
                // array, as when the request is interrupted, counts as denial, which records the
                // time through InitAdConfig.SavePermissionTime and shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadTemplet();
                } else {
                    InitAdConfig.SavePermissionTime();
                    Toast.makeText(TemplateDetailActivity.this, "请至权限中心打开本应用的读写访问权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:break;
        }
    }
}
