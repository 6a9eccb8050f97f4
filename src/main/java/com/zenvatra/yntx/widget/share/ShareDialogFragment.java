/*
 * Shows a bottom sheet of share targets and sends the chosen content to WeChat or QQ. newInstance
 * packs the share settings, object id and share type into arguments, and onCreate unpacks them.
 * onCreateDialog builds the window, hides buttons whose targets are unset, and wires every button
 * to onClick. A WeChat tap with no object id shares a link page built from local data. A tap with
 * an id fetches an image share from the server, loads the large and then the small image into
 * imageBitmap and imageSmallBitmap, and only then sends them. QQ results come back through
 * onActivityResult to the shared listener.
 */
package com.zenvatra.yntx.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.ShareBean;
import com.zenvatra.yntx.utlis.FileUtil;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.zenvatra.yntx.widget.dialog.OnShareCallback;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.dot.DotOnclickListener;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.Objects;

public class ShareDialogFragment extends RxDialogFragment implements View.OnClickListener {

    /**
     * Argument keys: newInstance writes under these and onCreate reads under the same ones, so
     * changing one side alone loses the value.
     */
    private static final String ARG_HWX_SHARE = "param1";
    private static final String ARG_OBJECT_ID = "param2";
    private static final String ARG_SHARE_TYPE = "param3";
    /**
     * Created on the first QQ share and kept, so onActivityResult forwards results only after a QQ
     * share has started.
     */
    private Tencent mTencent;
    private View mView;
    private HwxShare hwxShare;
    private IWXAPI iwxapi;
    /**
     * Set in onAttach; onCreateDialog needs it and falls back to the plain framework dialog while
     * it is still null.
     */
    private Context mContext;
    private OnShareCallback onShareCallback;
    /**
     * One instance is shared by shareToQQ and onActivityResult, so the outcome of a share reaches
     * the same logging callbacks.
     */
    private MyUiListener listener = new MyUiListener() {
        @Override
        public void onComplete(Object o) {
            super.onComplete(o);
            LogUtils.e("QQ操作成功");
        }

        @Override
        public void onError(UiError e) {
            super.onError(e);
            LogUtils.e("QQ分享异常");
        }

        @Override
        public void onCancel() {
            super.onCancel();
            LogUtils.e("QQ取消分享");
        }
    };
    private String objectId;
    private String shareType;
    /**
     * Written by the nested image loads and read together by shareWxImage. The load order
     * guarantees both are set before the send.
     */
    private android.graphics.Bitmap imageSmallBitmap;
    private android.graphics.Bitmap imageBitmap;

    public ShareDialogFragment() {
    }

    public void setOnShareCallback(OnShareCallback onShareCallback) {
        this.onShareCallback = onShareCallback;
    }

    /**
     * Values go into arguments rather than fields because arguments are restored when the system
     * recreates the fragment.
     */
    public static ShareDialogFragment newInstance(HwxShare hwxShare, String objectId, String shareType) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_HWX_SHARE, hwxShare);
        args.putString(ARG_OBJECT_ID, objectId);
        args.putString(ARG_SHARE_TYPE, shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched whether or not arguments exist, since the WeChat paths call it without a null
        // check.
        iwxapi = BaseApplication.getWXapi();
        if (getArguments() != null) {
            hwxShare = getArguments().getParcelable(ARG_HWX_SHARE);
            objectId = getArguments().getString(ARG_OBJECT_ID);
            shareType = getArguments().getString(ARG_SHARE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the layout's own background shows through the transparent window; requireNonNull
        // throws if the dialog or its window is missing here.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext, R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //填充布局
            mView = View.inflate(mContext, R.layout.fragment_share_dialog, null);
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            //配置dialog窗口
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity with full width turns the dialog into a sheet across the bottom of
            // the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            // Both steps look views up in mView, so they must follow the inflate above.
            dataView(mView);
            setOnClickListener(this, R.id.share_wechat, R.id.share_riendcircle, R.id.share_qq, R.id.share_qqspace, R.id.share_cancel, R.id.share_download_pictures);
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Shows each button only when its share data is present. With hwxShare null, every button
     * keeps the layout's default visibility. The download button needs the flag to be exactly "Y",
     * so "y" or null hides it.
     */
    private void dataView(View mView) {
        if (hwxShare != null) {
            if (hwxShare.getWxSceneSession() != null) {
                mView.findViewById(R.id.share_wechat).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.share_wechat).setVisibility(View.GONE);
            }
            if (hwxShare.getWxSceneTimeline() != null) {
                mView.findViewById(R.id.share_riendcircle).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.share_riendcircle).setVisibility(View.GONE);
            }
            if (hwxShare.getQqTypeDefault() != null) {
                mView.findViewById(R.id.share_qq).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.share_qq).setVisibility(View.GONE);
            }
            if ("Y".equals(hwxShare.getIsPictureDownload())) {
                mView.findViewById(R.id.share_download_pictures).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.share_download_pictures).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every id must exist in mView; a null from findViewById here would throw.
     */
    private void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
    }

    @Override
    public void onClick(View v) {
        // Example: a tap on the WeChat friends button with objectId "42" and shareType
        // "share_order" calls getOrderShare("WXSceneSession"). With an empty or null objectId it
        // calls Webpage(1) instead. Any other shareType, null included, takes the goods endpoint.
        switch (v.getId()) {
            case R.id.share_wechat:
                if (TextUtils.isEmpty(objectId)) {
                    Webpage(1);
                } else {
                    if ("share_order".equals(shareType)) {
                        getOrderShare("WXSceneSession");
                    } else {
                        getGoodsShare("WXSceneSession");
                    }
                }
                break;
            case R.id.share_riendcircle:
                if (TextUtils.isEmpty(objectId)) {
                    Webpage(2);
                } else {
                    if ("share_order".equals(shareType)) {
                        getOrderShare("WXSceneTimeline");
                    } else {
                        getGoodsShare("WXSceneTimeline");
                    }
                }
                break;
            case R.id.share_qq:
                shareQq();
                break;
            case R.id.share_cancel:
                dismiss();
                break;
            case R.id.share_download_pictures:
                // The dialog closes first, and the download is left to the callback; with no
                // callback set the tap only dismisses.
                dismiss();
                if (onShareCallback != null) {
                    onShareCallback.onDownloadPictures();
                }
                break;
            // The QQ space button has a listener but falls through to do nothing.
            case R.id.share_qqspace:
            default:
                break;
        }
    }

    //微信分享
    private void Webpage(int webIndex) {
        // 1 sends to a WeChat chat and 2 to the timeline; any other value does nothing. Each case
        // checks that WeChat is installed and shows a notice instead of sending.
        switch (webIndex) {
            case 1:
                if (iwxapi.isWXAppInstalled()) {
                    WebWxFriend();
                } else {
                    ToastUtils.show("您还没有安装微信");
                }
                break;
            case 2:
                if (iwxapi.isWXAppInstalled()) {
                    WebWxMoments();
                } else {
                    ToastUtils.show("您还没有安装微信");
                }
                break;
            default:
                break;
        }
    }

    //微信分享图片
    private void shareWxImage(boolean isSession) {
        // Requires both bitmaps from the image loads. imageBitmap is recycled right after the
        // image object is built from it, so it cannot be drawn again and each tap loads a fresh
        // one.
        WXImageObject imgObj = new WXImageObject(imageBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        imageBitmap.recycle();
        // The thumbnail comes from the small image, not the full one.
        msg.thumbData = FileUtil.getBitmapByte(imageSmallBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "imgshareappdata";
        req.message = msg;
        if (isSession) {
            //好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    //微信分享好友栏
    private void WebWxFriend() {
        // Reads the session ShareVo, which dataView shows the button for only when it is set. The
        // thumbnail is decoded from the local resource bitmapId, not from bitmapUrl.
        ShareVo shareVo = hwxShare.getWxSceneSession();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareVo.getWebUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareVo.getTitle();
        msg.description = shareVo.getContent();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), shareVo.getBitmapId());
        msg.thumbData = FileUtil.getBitmapByte(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        //微信场景值：0
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    //微信朋友圈
    private void WebWxMoments() {
        // Same build as WebWxFriend, but reading the timeline ShareVo.
        ShareVo shareVo = hwxShare.getWxSceneTimeline();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareVo.getWebUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareVo.getTitle();
        msg.description = shareVo.getContent();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), shareVo.getBitmapId());
        msg.thumbData = FileUtil.getBitmapByte(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        //微信场景值：1
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    //订单图文图片分享
    private void getOrderShare(String type) {
        // Fetches the share for objectId and loads the large image; only inside its callback does
        // it load the small one, so both fields are set when shareWxImage runs. type picks the
        // scene, and any other value loads both images but sends nothing. A failed request does
        // nothing here.
        RetrofitHelper.getHwxApiService().getOrderShare(objectId, "share_order")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean response) {
                        // The loads follow this dialog: dismissing it clears them, so no callback
                        // runs after it is gone.
                        Glide.with(ShareDialogFragment.this)
                                .load(response.getImageUrl())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // The Drawable is copied into a new Bitmap and not held
                                        // afterwards, so the empty onLoadCleared has nothing to
                                        // release.
                                        imageBitmap = drawableToBitmap(resource);
                                        Glide.with(ShareDialogFragment.this)
                                                .load(response.getImageSmallUrl())
                                                .into(new CustomTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                        imageSmallBitmap = drawableToBitmap(resource);

                                                        if ("WXSceneSession".equals(type)) {//好友栏
                                                            shareWxImage(true);
                                                        } else if ("WXSceneTimeline".equals(type)) {//朋友圈
                                                            shareWxImage(false);
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    //商品图文图片分享
    private void getGoodsShare(String type) {
        // Same flow as getOrderShare, but against the goods endpoint with the fixed type
        // "share_goods".
        RetrofitHelper.getHwxApiService().getGoodsShare(objectId, "share_goods")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean response) {
                        // The loads follow this dialog: dismissing it clears them, so no callback
                        // runs after it is gone.
                        Glide.with(ShareDialogFragment.this)
                                .load(response.getImageUrl())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        imageBitmap = drawableToBitmap(resource);
                                        Glide.with(ShareDialogFragment.this)
                                                .load(response.getImageSmallUrl())
                                                .into(new CustomTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                        imageSmallBitmap = drawableToBitmap(resource);

                                                        if ("WXSceneSession".equals(type)) {
                                                            shareWxImage(true);
                                                        } else if ("WXSceneTimeline".equals(type)) {
                                                            shareWxImage(false);
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap. Opaque drawables get RGB_565 at
     * two bytes a pixel; all others get ARGB_8888 at four. A 100×100 opaque image therefore takes
     * 20,000 bytes instead of 40,000. A drawable with no intrinsic size reports -1, and
     * createBitmap throws for any size not above zero.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int opacity = drawable.getOpacity();
        Bitmap bitmap = Bitmap.createBitmap(width, height, opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //QQ分享
    private void shareQq() {
        if (hwxShare == null) return; // opened from the goods and order screens: nothing set for QQ
        // Title, summary and target URL all come from the QQ ShareVo; the result reaches listener
        // by way of onActivityResult.
        ShareVo shareVo = hwxShare.getQqTypeDefault();
        Bundle params = new Bundle();
        // Created once and reused for later shares.
        if (mTencent == null){
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", Objects.requireNonNull(getContext()).getApplicationContext());
        }
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareVo.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareVo.getContent());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareVo.getWebUrl());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getResources().getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        mTencent.shareToQQ(getActivity(), params, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once a QQ share has created mTencent; other results pass through
        // untouched.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * Empty defaults let the instance in listener override just the callbacks it needs. Being an
     * inner class, it holds a reference to this fragment.
     */
    abstract class MyUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

    }
}
