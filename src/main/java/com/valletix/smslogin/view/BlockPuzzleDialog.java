/*
 * Modal dialog showing a slide-puzzle captcha. onCreate finds the views and shows locked
 * placeholder images, reads the cached country code, then fetches a captcha; a successful fetch
 * sets the images, unlocks the slider and registers the drag listener. The drag listener passes
 * the x offset to checkCaptcha, which sends it with the stored phone number. On success the dialog
 * calls b(), reports the captcha token and dismisses itself 1.5 s later; on failure it reports the
 * error and calls c(). setMobile validates the phone against the country's regex before show, and
 * a rejected number makes show dismiss with a toast instead.
 */
package com.valletix.smslogin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.Point;
import com.valletix.common.bean.req.CheckCaptchaReq;
import com.valletix.common.bean.rsp.CountryCode;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.bean.rsp.GetCaptcha;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.ImageUtil;
import com.valletix.common.util.InPutTextUtils;
import com.valletix.common.util.ListUtils;
import com.valletix.common.util.ToastUtils;
import com.valletix.common.util.ViewUtils;
import com.valletix.smslogin.R;
import com.valletix.smslogin.listener.MoveFailListener;
import com.valletix.smslogin.listener.OnResultsListener;
import com.google.gson.Gson;

/**
 * 类描述：滑动拼图
 */
public class BlockPuzzleDialog extends Dialog {

    private Context mContext;
    private TextView mTvDelete;
    private ImageView mIvRefresh;
    private DragImageView mDragView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog; it only delays the dismiss after success.
     */
    private Handler mHandler = new Handler();
    private String baseImageBase64;
    private String slideImageBase64;
    /**
     * Captcha token from the last successful load, sent back by checkCaptcha.
     */
    private String mToken;
    private String mKey;
    private OnResultsListener mOnResultsListener;
    /**
     * Starts true, so show works even if setMobile is never called; setMobile sets it on each
     * call.
     */
    private Boolean check = true;
    /**
     * Picks the mobile regex in setMobile; while null, the built-in default regex is used.
     */
    private CountryCode countryCode;

    public BlockPuzzleDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        setContentView(R.layout.dialog_block_puzzle_smslogin);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //获取窗口对象及参数对象
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // The context must be an Activity, because the display comes from its WindowManager and a
        // plain Context fails the cast; integer math gives 90% width, for example 1080 * 9 / 10 =
        // 972 px.
        dialogParams.width = display.getWidth() * 9 / 10; //宽度设置为屏幕的0.9
        getWindow().setAttributes(dialogParams); //设置生效
        // Touches outside do not close the dialog; only the delete view or a successful check
        // dismisses it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found first, because loadCaptcha and the listeners below use
        // mDragView, mTvDelete and mIvRefresh.
        initView();
        initData();
        loadCaptcha();
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        // A failed drag fetches a whole new captcha, not a retry of the same one.
        mDragView.setOnMoveFailListener(new MoveFailListener() {
            @Override
            public void MoveFail() {
                loadCaptcha();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvDelete = findViewById(R.id.tv_delete);
        mIvRefresh = findViewById(R.id.tv_refresh);
        mDragView = findViewById(R.id.dragView);
        // The same bitmap fills both layers as a placeholder, and the slider stays locked until a
        // real captcha arrives.
        Bitmap bitmap = ImageUtil.getBitmap(getContext(), R.mipmap.bg_default);
        mDragView.a(bitmap, bitmap);
        mDragView.setSBUnMove(false);
    }


    /**
     * 加载滑动验证码
     */
    private void loadCaptcha() {
        ValleTixAPI.Builder().getCaptcha(mContext, new RequestListener<GetCaptcha>() {
            @Override
            public void success(GetCaptcha data) {
                InPutTextUtils.checkStr(data.toString(), SDKCodeType.SDK_ERROE.getDes());
                baseImageBase64 = data.getOriginalImageBase64();
                slideImageBase64 = data.getJigsawImageBase64();
                mToken = data.getToken();
                mKey = data.getSecretKey();
                mDragView.a(ImageUtil.base64ToBitmap(baseImageBase64), ImageUtil.base64ToBitmap(slideImageBase64));
                // Unlocked only after both real images are set; initEvent runs on each successful
                // load and replaces the previous drag listener.
                mDragView.setSBUnMove(true);
                initEvent();
            }

            @Override
            public void error(String code, String error) {
                if (mOnResultsListener != null) {
                    mOnResultsListener.onError(code,error);
                }
                // A failed load keeps the slider locked so the user cannot drag against stale or
                // placeholder images.
                mDragView.setSBUnMove(false);
            }
        });
    }



    private void initData() {
        CountryCodeInfoRsp countryCodeInfo = JSON.parseObject(SPUtils.get(mContext, "valletix_country_code", ""),CountryCodeInfoRsp.class);
      // With several definitions the preferred area code picks the entry, with exactly one it is
      // used as is, and with none, or nothing cached, countryCode keeps its previous value.
      if (countryCodeInfo == null) return;
      if(countryCodeInfo.getPhoneAreaCodeDefinitions().size()>1) {
          countryCode = ViewUtils.setListIndex(countryCodeInfo.getPreferredAreaCode(), countryCodeInfo.getPhoneAreaCodeDefinitions()).get(0);
      }

      if(countryCodeInfo.getPhoneAreaCodeDefinitions().size()==1){
            countryCode = countryCodeInfo.getPhoneAreaCodeDefinitions().get(0);
      }
    }


    private void checkCaptcha(double x) {
        Point point = new Point();
        // Only x comes from the drag; y is always 5, and the point goes to the server as a JSON
        // string.
        point.setY(5);
        point.setX(x);
        String json = new Gson().toJson(point);
        CheckCaptchaReq req = new CheckCaptchaReq();
        req.setToken(mToken);
        // The phone saved by setMobile; an empty string if no number has been accepted yet.
        req.setSender(SPUtils.get(mContext, "valletix_user_phone_num", ""));
        req.setPoint_json(json);
        ValleTixAPI.Builder().checkCaptcha(mContext, req, new RequestListener<BaseResponse>() {
            @Override
            public void success(BaseResponse data) {
                mDragView.b();
                // After b() runs, the dialog stays visible for 1500 ms before closing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 1500);
                // The token is reported at once, before the delayed dismiss runs.
                if (mOnResultsListener != null) {
                    mOnResultsListener.onResultsClick(data.getCaptchaToken());
                }
            }

            @Override
            public void error(String code, String error) {
                if (mOnResultsListener != null) {
                    mOnResultsListener.onError(code,error);
                }
                // On a rejected or failed check the drag view is reset through c(); no new captcha
                // is requested here.
                mDragView.c();
            }
        });
    }


    public void setMobile(String mobile){
        // Re-reads the cache each call, so a country code saved after construction is used.
        this.initData();
        // Default pattern: optional "+86", optional "-", then "1" followed by ten digits, as in
        // "+86-1" plus ten digits.
        String regex = "^(\\+86){0,1}\\-?1\\d{10}$";
                if (countryCode != null){
                    regex = countryCode.getMobileRegex();
                }
                boolean mobileResult = ListUtils.mathesStr(regex, mobile);
                if (mobileResult) {
                // The untrimmed value was matched, but the trimmed value is what checkCaptcha
                // later sends as sender.
                SPUtils.put(mContext, "valletix_user_phone_num", mobile.trim());
                check = true;
            } else {
                // A rejected number leaves the previously saved phone in place and makes show()
                // refuse to open.
                check = false;
            }
    }


    @Override
    public void show() {
        // Depends on the last setMobile result; when it failed, the dialog is dismissed and a
        // toast asks for a valid number.
        if (check) {
            super.show();
        } else {
            dismiss();
            ToastUtils.ShowToast(mContext, "请输入正确的手机号");
        }
    }


    /**
     * 初始化拖动事件的监听
     */
    private void initEvent() {
        // The listener's a(x) hands the slider offset straight to checkCaptcha.
        mDragView.setDragListenner(new DragImageView.a() {
            @Override
            public void a(double x) {
                checkCaptcha(x);
            }
        });
    }

    public void setOnResultsListener(OnResultsListener listener) {
        mOnResultsListener = listener;
    }
}
