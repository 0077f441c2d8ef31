/*
 * Runs the membership purchase screen. It shows the current user's name, avatar and expiry, loads
 * the purchasable plans into a one-row horizontal list, and sends an order for the chosen plan
 * through the WeChat or Alipay SDK helpers. Three fields drive the flow: the server list in
 * rechageList, the selected index in currentPosition and the method code in payType, which the
 * product callback and the item-tap listener set. The confirm button calls toPay, which sends
 * users who are not logged in to authLogin. onActivityResult stores the returned token and calls
 * getUserInfo, which payments also trigger after a delay to refresh the header and the stored
 * profile.
 */
package com.wellano.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wellano.poster.R;
import com.wellano.poster.adapter.RechageProductDataAdapter;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * A single onClick serves the back arrow, the confirm button and the two payment rows; the policy,
 * agreement and auto-renew links use their own anonymous listeners set in initView.
 */
public class RechangeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RechangeActivity";
    private ImageView ivBack;
    private RecyclerView rechageRecView;
    /**
     * Built with the initial empty rechageList and later refreshed through updateData once the
     * product request answers.
     */
    private RechageProductDataAdapter rechageAapter;
    /**
     * Starts empty and is replaced by the server's plan list in getProductDataList; toPay and the
     * item listener both index into it with currentPosition.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private ImageView my_user_head;
    /**
     * Index of the selected plan in rechageList. It starts at 0, so the first plan is the one
     * ordered until the user taps another, and it keeps its value when the list is reloaded.
     */
    private int currentPosition = 0;
    private PromptDialog promptDialog;

    private TextView rechage_user_name;
    private TextView rechage_vip_desc;

    private String userNameString = "开通会员服务";
    private String vipDescString = "专享服务 会员特权";
    /**
     * Filled by String.format with the expiry date that ResponseUtils returns in yyyy-MM-dd form.
     */
    private String vipDaysString = "%s  到期";

    private FrameLayout rechage_wxpay_btn;
    private FrameLayout rechage_alipay_btn;
    private ImageView rechage_wxpay_img;
    private ImageView rechage_alipay_img;
    private TextView pay_confirm_btn;
    private TextView pay_price;
    private TextView pay_discount;

    /**
     * 1 selects WeChat and 2 selects Alipay. The payment rows set it, the plan's signType
     * overrides it, and toPay sends it with the order.
     */
    private int payType = 1; //微信支付
    private Activity activity;
    private Context mcontext;
    private ViewFlipper flipper;

    /**
     * Consent checkbox; toPay refuses to continue without it only when the selected plan has
     * signType 1.
     */
    private AppCompatCheckBox box1;
    /**
     * Shown only while a signType 1 plan is selected and hidden for every other plan.
     */
    private LinearLayout autos;
    private TextView renewalDescription;
    /**
     * Auto-renew terms text whose %s receives the plan's single amount after Double.valueOf, so an
     * amount of 15 prints as 15.0.
     */
    private String renewal = "体验结束后%s元/月，自动续期可随时取消确认购买后，将向您的支付宝账户收款。购买连续包月项目，将自动续订，您的当前账户会在到期前24小时内扣费。在此之前，您可以在系统支付宝 我的>设置>支付设置>免密支付/自动扣款>找到对应的APP里进行退订。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        // Created with a 1000 ms view animation.
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        mcontext = this;
        activity = this;

        // Must run after setContentView, because initView looks up every widget with findViewById.
        initView();

        // Registers with WeChat so that the later WXPayUtil.startPay call in toPay can open the
        // WeChat payment flow.
        WXPayUtil.registerApp(this);

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        //沉浸式状态栏
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        // Guest defaults are set first; the logged-in branch below overwrites the name and, for
        // members, the description.
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);

        //VIP用户头像
        my_user_head = findViewById(R.id.my_user_head);
        if (ResponseUtils.isLogin()) {
            rechage_user_name.setText(ResponseUtils.getUserName());
            Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(my_user_head);
            //会员用户
            if (ResponseUtils.isVipUser()) {
                // Members see the stored expiry date in place of the generic perks line.
                String vipDays = ResponseUtils.getExpiresDate("yyyy-MM-dd");
                rechage_vip_desc.setText(String.format(vipDaysString, vipDays));
            }
        } else {
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
        }


        //RecyclerView
        rechageRecView = findViewById(R.id.rechage_rec_view);
        // One span with horizontal orientation lays the plans out as a single row that scrolls
        // sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        rechageAapter = new RechageProductDataAdapter(this, rechageList);

        // The request is asynchronous, so starting it before the adapter is attached is harmless:
        // the response updates the adapter object built just above.
        getProductDataList();

        rechageRecView.setLayoutManager(staggeredGridLayoutManager);
        rechageRecView.setAdapter(rechageAapter);

        // The payment widgets this lambda touches are assigned further down in initView; this
        // works because the lambda only reads them when a tap arrives, after initView has
        // returned.
        rechageAapter.setOnItemClickListener((position) -> {
            try {
                // Positions outside the list are ignored, so a tap that arrives while the list is
                // being replaced cannot select a missing index.
                if (position >= 0 && position < rechageList.size()) {
                    //选中充值项目
                    currentPosition = position;
                    updatePriceDesc(rechageList.get(currentPosition));

                    final RechageBean rechageBean = rechageList.get(currentPosition);
                    // signType 1 marks a continuous monthly plan. The WeChat row is hidden and
                    // Alipay is forced, but only if the Alipay SDK is initialised; otherwise
                    // payType keeps its previous value.
                    if (rechageBean.getSignType() != null && rechageBean.getSignType() == 1) {
                        rechage_wxpay_btn.setVisibility(View.GONE);
                        rechage_wxpay_img.setImageResource(R.mipmap.unchecked);
                        if (InitPayConfig.ALI_INIT_FLAG) {
                            payType = 2;
                            rechage_alipay_btn.setVisibility(View.VISIBLE);
                            rechage_alipay_img.setImageResource(R.mipmap.select);
                        }

                        // Shows the auto-renew terms with the plan's amount, for example a single
                        // amount of 15 becomes 15.0 in the text.
                        renewalDescription.setText(String.format(renewal, Double.valueOf(rechageBean.getSingleAmount())));
                        autos.setVisibility(View.VISIBLE);
                    } else {
                        // Ordinary plans switch back to WeChat only when either WeChat flag is
                        // set; the Alipay row's visibility is not touched here.
                        if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                            rechage_wxpay_btn.setVisibility(View.VISIBLE);
                            rechage_wxpay_img.setImageResource(R.mipmap.select);
                            payType = 1; //微信支付
                            rechage_alipay_img.setImageResource(R.mipmap.unchecked);
                        }
                        autos.setVisibility(View.GONE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //底部支付菜单
        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        pay_discount = findViewById(R.id.pay_discount);

        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);

        //成功订单
        flipper = findViewById(R.id.flipper);
        // The ticker of recent successful orders starts hidden. SuccOrderUtils receives the
        // flipper along with a request for page 1, 20 orders, app id poster.
        flipper.setVisibility(View.GONE);
        ReqOrderBean bean = new ReqOrderBean();
        bean.setAppId("poster");
        bean.setPageIndex("1");
        bean.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(bean, mcontext, flipper);

        // Looked up last, but both toPay and the plan-selection branches depend on these three
        // views.
        box1 = findViewById(R.id.box);
        autos = findViewById(R.id.autos);
        renewalDescription = findViewById(R.id.renewalDescription);

        findViewById(R.id.ll_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommentActivity gets a display title and a keyword naming the config entry that
                // holds the page address; the agreement link below differs only in those two
                // extras.
                Intent intent2Comment = new Intent(RechangeActivity.this, CommentActivity.class).putExtra("title", "隐私政策").putExtra("keyword", "app.privacy.url");
                startActivity(intent2Comment);
            }
        });
        findViewById(R.id.ll_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2Comment = new Intent(RechangeActivity.this, CommentActivity.class).putExtra("title", "用户协议").putExtra("keyword", "app.protocol.url");
                startActivity(intent2Comment);
            }
        });
        findViewById(R.id.to_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the screen describing auto-renewal.
                Intent intent2Comment = new Intent(RechangeActivity.this, AutoActivity.class);
                startActivity(intent2Comment);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // supportFinishAfterTransition lets any shared-element transition run in reverse
                // instead of finishing abruptly; onBackPressed does the same.
                supportFinishAfterTransition();
                break;
            case R.id.pay_confirm_btn:
                //确认支付
                toPay(payType);
                break;

            case R.id.rechage_wxpay_btn:
                //微信支付
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.rechage_alipay_btn:
                //支付宝支付
                updatePayBtnCss(2);
                payType = 2;
                break;
            default:

                break;
        }
    }


    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    //更新微信或者支付宝的支付标识符
    private void updatePayBtnCss(int payType) {
        // Resource ids are boxed so Glide's load(Integer) overload treats them as drawable
        // resources.
        Integer unselected = R.mipmap.unchecked;
        Integer selected = R.mipmap.select;
        if (payType == 1) {
            Glide.with(this).load(selected).into(rechage_wxpay_img);
            Glide.with(this).load(unselected).into(rechage_alipay_img);
        } else if (payType == 2) {
            Glide.with(this).load(selected).into(rechage_alipay_img);
            Glide.with(this).load(unselected).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(selected).into(rechage_wxpay_img);
            Glide.with(this).load(unselected).into(rechage_alipay_img);
        }
    }


    //查询充值的产品数据
    public void getProductDataList() {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setAppId("poster");
            // useType "0" is sent as-is with the app id poster; the server decides which plans
            // match it.
            reqRechageBean.setUseType("0");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only shows a toast; the list stays as it was, so toPay
                    // later sees an empty list.
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    Toast.makeText(mcontext, "获取不到支付产品", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is first unwrapped by ResponseBaseUtils.getRealResponse, and
                    // only a body that ResponseUtils.isSuccess accepts is parsed.
                    String res = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(res)) {
                        RespRechageBean bean = new Gson().fromJson(res, RespRechageBean.class);
                        // A null or empty data list is ignored, leaving the previous list and
                        // price display in place.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            rechageList = bean.getData(); //设置最新的待充值列表的聚合数据
                            // The price line always describes the first plan after a load,
                            // whatever currentPosition holds.
                            RechageBean rechageBean = rechageList.get(0); //获取默认第一个充值项目作为默认的价格显示
                            /**
                             * signType: 签约类型 0 正常类型 1 连续包月类型
                             * price: 原价
                             * salePrice: 优惠价
                             * 默认展示第一个充值项目
                             */
                            updatePriceDesc(rechageBean);
                            rechageAapter.updateData(bean.getData()); //刷新数据

                            // Mirrors the selection branch in the item listener but is keyed on
                            // currentPosition, which is 0 on first load; keep both copies in step
                            // when changing the rules.
                            final RechageBean rechageBean2 = rechageList.get(currentPosition);
                            if (rechageBean2.getSignType() != null && rechageBean2.getSignType() == 1) {
                                rechage_wxpay_btn.setVisibility(View.GONE);
                                rechage_wxpay_img.setImageResource(R.mipmap.unchecked);
                                if (InitPayConfig.ALI_INIT_FLAG) {
                                    payType = 2;
                                    rechage_alipay_btn.setVisibility(View.VISIBLE);
                                    rechage_alipay_img.setImageResource(R.mipmap.select);
                                }
                                renewalDescription.setText(String.format(renewal, Double.valueOf(rechageBean2.getSingleAmount())));
                                autos.setVisibility(View.VISIBLE);
                            } else {
                                if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) {
                                    rechage_wxpay_btn.setVisibility(View.VISIBLE);
                                    rechage_wxpay_img.setImageResource(R.mipmap.select);
                                    payType = 1; //微信支付
                                    rechage_alipay_img.setImageResource(R.mipmap.unchecked);
                                }
                                autos.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only errors thrown while building or sending the request land here; exceptions
            // inside the callbacks run later and are not caught by this try.
            Log.e(TAG, "h返回:" + e);
        }
    }

    //更新原价 优惠价 待支付的描述
    private void updatePriceDesc(RechageBean rechageBean) {
        //显示优惠价
        pay_price.setText("¥" + rechageBean.getSalePrice());
        //显示优惠的钱
        BigDecimal price = new BigDecimal(rechageBean.getPrice());
        BigDecimal salePrice = new BigDecimal(rechageBean.getSalePrice());
        // BigDecimal subtraction avoids binary floating-point error before rounding to cents.
        double decimal = price.subtract(salePrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        pay_discount.setText("已优惠 ¥" + decimal);
    }


    /**
     * 充值下单的流程 包含微信SDK 支付宝SDK 支付宝H5 微信H5
     *
     * @param payType 1:微信支付 2:支付宝支付
     */
    private void toPay(int payType) {
        try {
            // With an empty list the plan is null, so the consent check is skipped and the login
            // and bounds checks decide what happens.
            final RechageBean rechageBean = rechageList.isEmpty() ? null : rechageList.get(currentPosition);
            if (rechageBean != null && rechageBean.getSignType() != null && rechageBean.getSignType() == 1) {
                if (!box1.isChecked()) {
                    // The button is re-enabled so the user can tap again after ticking the box.
                    pay_confirm_btn.setEnabled(true);
                    Toast.makeText(this, "请勾选隐私政策和用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Users who are not logged in are sent to authLogin and nothing is ordered; they must
            // tap confirm again after logging in.
            if (ResponseUtils.isLogin()) {
                // The popup does not return early; the bounds check below then skips the order
                // because the size is 0.
                if (rechageList == null || rechageList.size() == 0) {
                    new XPopup.Builder(mcontext)
                            .asConfirm("提示", "获取不到支付产品", "",
                                    "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    }, false)
                            .show();
                }

                if (currentPosition >= 0 && currentPosition < rechageList.size()) {
                    /**
                     * 支付类型: payType 1微信 2支付宝
                     * 产品ID: productId
                     * token: token
                     */
                    //获取下单信息
                    ReqOrderBean reqOrderBean = new ReqOrderBean();
                    // The order carries the method, the product, the stored user token, the app
                    // id, the channel number from preferences (default Umeng) and a fixed app code
                    // of 1.1.1.
                    reqOrderBean.setPayType(payType);
                    reqOrderBean.setProductId(rechageBean.getProductId());
                    reqOrderBean.setToken(ResponseUtils.getUserToken());
                    reqOrderBean.setAppId("poster");
                    reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                    reqOrderBean.setAppCode("1.1.1");
                    RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                            Toast.makeText(mcontext, "支付失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty unwrapped body goes to the generic payment-error popup at
                            // the end.
                            String respStr = ResponseBaseUtils.getRealResponse(response); //获取实际返回的json
                            if (EmptyUtils.isNotEmpty(respStr)) {
                                //查询下单结果 调用SDK支付
                                RespCommon resp = new Gson().fromJson(respStr, RespCommon.class);
                                // Only code "0" counts as an order created; any other code shows
                                // the server's msg text.
                                if (resp != null && "0".equals(resp.getCode())) {
                                    RespOrderBean orderBean = new Gson().fromJson(respStr, RespOrderBean.class);
                                    if (payType == 1) {
                                        // The WeChat helper reports no result here, so the profile
                                        // is refreshed after a fixed 5 s whether or not the
                                        // payment finished.
                                        WXPayUtil.startPay(orderBean, rechageBean);
                                        new Handler().postDelayed(() -> {
                                            getUserInfo();
                                        }, 5000);

                                    } else if (payType == 2) {
                                        // Alipay reports through NotifyListener; success and error
                                        // each end in a popup.
                                        new AlipayUtils(RechangeActivity.this, new NotifyListener() {
                                            @Override
                                            public void success(Object data) {
                                                //更新订单为已支付
                                                AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                                //刷新用户信息
                                                ResponseUtils.updateLogin(); //更新登陆
                                                //3秒后更新用户vip状态
                                                new Handler().postDelayed(() -> {
                                                    getUserInfo();
                                                }, 3000);

                                                new XPopup.Builder(mcontext)
                                                        .asConfirm("提示", "支付成功", "",
                                                                "确定", new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {
                                                                    }
                                                                }, false)
                                                        .show();

                                            }

                                            @Override
                                            public void error(Object data) {
                                                new XPopup.Builder(mcontext)
                                                        .asConfirm("提示", "支付失败", "",
                                                                "确定", new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {

                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {

                                                                    }
                                                                }, false)
                                                        .show();


                                            }
                                        }).startPay(orderBean, rechageBean);
                                    }
                                } else {
                                    // The message is prefixed with an empty string so a null msg
                                    // prints as the text null rather than throwing.
                                    new XPopup.Builder(mcontext)
                                            .asConfirm("提示", "" + resp.getMsg(), "",
                                                    "确定", new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                        }
                                                    }, new OnCancelListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }, false)
                                            .show();
                                }
                            } else {
                                new XPopup.Builder(mcontext)
                                        .asConfirm("提示", "支付异常,请稍微重试", "",
                                                "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                    }
                                                }, new OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, false)
                                        .show();

                            }


                        }
                    });

                }

            } else {
                //先登录
                authLogin();
            }
        } catch (Exception e) {
            // Any failure thrown while preparing the order, for example an index error, ends here
            // with a retry toast.
            e.printStackTrace();
            Toast.makeText(this, "支付失败，请稍后重试", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * 登陆认证流程
     */
    public void authLogin() {
        // Launches the shared login screen for result code 2457; onActivityResult matches that
        // same number.
        Intent intent = new Intent(RechangeActivity.this, LoginBaseActivity.class);
        intent.putExtra("myAppId", "poster"); //认证激活 注册APP
        intent.putExtra("requestCode", 2457);
        // Tells the login screen which extra key to return the token under; onActivityResult reads
        // the same key.
        intent.putExtra("resultKey", "resultKey");
        // The channel and version extras repeat the values sent with orders, so both requests
        // identify the app the same way.
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));//渠道号 默认
        intent.putExtra("appVersion", "1.1.1");//默认版本
        intent.putExtra("platform", "android");//认证激活客户端类型
        startActivityForResult(intent, 2457);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Umeng share SDK first, because its login and share
        // callbacks arrive through this method.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; any reply with data and a non-empty token extra counts
        // as a login.
        if (requestCode == 2457 && data != null) {
            try {
                String token = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(token)) {
                    //保存用户登录Token
                    ResponseUtils.setUserToken(token);
                    //登陆成功 查询用户接口
                    getUserInfo();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the profile, writes it to ResponseUtils storage and redraws the header. It is called
     * after login and after each payment attempt.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("poster");
                // The token is read straight from preferences under login_token, not through
                // ResponseUtils.getUserToken.
                reqUser.setToken(SPUtils.getInstance().getString("login_token", ""));

                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error logs the user out locally.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String res = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + res);
                        if (ResponseUtils.isSuccess(res)) {
                            RespUserInfoBean userInfoBean = new Gson().fromJson(res, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = userInfoBean.getData();
                            //设置用户昵称
                            rechage_user_name.setText(userInfo.getUserName());
                            // Stored values are written before the destroyed check below, so the
                            // saved profile updates even if this screen has already closed.
                            ResponseUtils.setUserName(userInfo.getUserName());
                            //设置用户的头像
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            //设置用户的会员等级
                            ResponseUtils.setUserType(userInfo.getUserType());
                            //设置用户的会员的到期时间
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            // The screen may be gone by the time the reply comes: Glide can't load into it then.
                            if (isDestroyed()) {
                                return;
                            }

                            // An empty avatar falls back to the bundled default image.
                            if (StringUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(RechangeActivity.this).load(R.mipmap.default_avatar)
                                        .fitCenter()
                                        .into(my_user_head);
                            } else {
                                Glide.with(RechangeActivity.this).load(userInfo.getAvatar())
                                        .fitCenter()
                                        .into(my_user_head);
                            }
                            //是否会员
                            String isVip = userInfo.getUserType();
                            //显示会员还是普通用户
                            if ("1".equals(isVip)) {
                                String endTime = ResponseUtils.getExpiresDate("yyyy-MM-dd");
                                rechage_vip_desc.setText(String.format(vipDaysString, endTime));
                            } else {
                                rechage_vip_desc.setText(vipDescString);
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
