/*
 * Builds the screen where a user rates and reviews one order, then submits the review through the
 * presenter. initView reads the order passed by startActivity, fills the order summary, wires the
 * star rating, tag grid, photo grid, text box and submit button, and asks the presenter for the
 * comment tags. State from these widgets collects in the fields level, checkedTagMap and
 * selectList, and addSubmitcommet reads them when the user submits. The presenter calls back
 * onCommentTags to fill the tag grid and onSubmitcommet after a submit, which clears the picker's
 * cache files and closes the screen.
 */
package com.zenvatra.yntx.module.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.adapter.EvaluateOrderAdapter;
import com.zenvatra.yntx.module.adapter.FullyGridLayoutManager;
import com.zenvatra.yntx.module.adapter.GridImageAdapter;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.contract.EvaluateOrderContract;
import com.zenvatra.yntx.module.presenter.EvaluateOrderPresener;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tendcloud.dot.DotOnclickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description : 评价晒单
 * <p>
 */
public class EvaluateOrderActivity extends BaseMvpActivity<EvaluateOrderPresener> implements EvaluateOrderContract.View {


    private static final String TAG = "EvaluateOrderActivity";

    /**
     * Extra key shared by startActivity, which stores the order under it, and initView, which
     * reads it back.
     */
    private static String GOODSID = "Goodsid";

    int _talking_data_codeless_plugin_modified;

    /**
     * Order being reviewed, taken from the launching intent; dataView and addSubmitcommet read it
     * without a null check, so the screen must be started with an order.
     */
    private  OrderListBean bean;

    private RecyclerView grid_evaluate_order;
    private RecyclerView recycler_evaluate_order;

    private AppCompatRatingBar ratingBar_evaluate;
    private QMUIRadiusImageView iv_evaluate_order;
    private TextView tv_evaluate_order_name;
    private TextView tv_evaluate_order_basan;
    private TextView tv_evaluate_order_date;
    private TextView tv_evaluate_order_price;
    private TextView tv_evaluate_limit;


    private CheckBox radio_evaluate;
    private EditText et_evaluate_context;

    private List<HwxTags> mDatas = new ArrayList<>();
    private EvaluateOrderAdapter mEvaluateOrderAdapter;

    private GridImageAdapter mGridImageAdapter;
    private List<LocalMedia> selectList = new ArrayList<>();


    /**
     * Star level sent on submit, kept as a whole-number string; it stays "5" unless the user moves
     * the rating bar.
     */
    private String level = "5";

    /**
     * Maps a tag id to its last checked state from adapter clicks; unchecking stores false rather
     * than removing the entry.
     */
    private Map<Integer, Boolean> checkedTagMap = new HashMap<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //创建presenter
        mPresenter = new EvaluateOrderPresener(this);
        //注册view
        mPresenter.attachView(this);
        statusBar(this);
        headView();
        setTitle("评价晒单");
        if(getIntent()!=null){
           // The bean is read before dataView, which depends on it for every summary field.
           bean = getIntent().getParcelableExtra(GOODSID);
        }
        ratingBar_evaluate = findViewById(R.id.ratingBar_evaluate);
        grid_evaluate_order = findViewById(R.id.grid_evaluate_order);
        recycler_evaluate_order = findViewById(R.id.recycler_evaluate_order);
        iv_evaluate_order = findViewById(R.id.iv_evaluate_order);
        tv_evaluate_order_name = findViewById(R.id.tv_evaluate_order_name);
        tv_evaluate_order_basan = findViewById(R.id.tv_evaluate_order_basan);
        tv_evaluate_order_date = findViewById(R.id.tv_evaluate_order_date);
        tv_evaluate_order_price = findViewById(R.id.tv_evaluate_order_price);

        radio_evaluate = findViewById(R.id.radio_evaluate);
        et_evaluate_context = findViewById(R.id.et_evaluate_context);
        tv_evaluate_limit = findViewById(R.id.tv_evaluate_limit);
        dataView();
        mPresenter.getCommentTags();
    }

    /**
     * 初始化数据
     */
    private void dataView() {
        // Falls back to loading with an empty URL when the image list is null or empty; otherwise
        // only the first image is shown.
        if (bean.getMasterItemVo().getImageList()==null||bean.getMasterItemVo().getImageList().size() == 0) {
            ImageUtils.load(this, "",iv_evaluate_order);
        } else {
            ImageUtils.load(this, bean.getMasterItemVo().getImageList().get(0).getImageUrl(),iv_evaluate_order);
        }
        tv_evaluate_order_name.setText(TextUtils.isEmpty(bean.getMasterItemVo().getSuppGoodsName()) ? "---" : bean.getMasterItemVo().getSuppGoodsName());

        // Joins city and district with a dot, for example city "A" and district "B" give "A·B". A
        // city alone gives "A·" and a district alone gives just "B".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getMasterItemVo().getCityName())) {
            builder.append(bean.getMasterItemVo().getCityName());
            builder.append("·");
        }
        if (!TextUtils.isEmpty(bean.getMasterItemVo().getDistrictName())) {
            builder.append(bean.getMasterItemVo().getDistrictName());
        }
        tv_evaluate_order_basan.setText(builder.toString());


        String visitTime = "出行日期：" + bean.getMasterItemVo().getVisitTime();
        tv_evaluate_order_date.setText(visitTime);

        String actualAmount = "￥" + bean.getActualAmount();
        tv_evaluate_order_price.setText(actualAmount);
        ratingBar_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 最低一星
                if (rating < 1.0f) {
                    ratingBar.setRating(1.0f);
                    level = String.valueOf(1);
                } else {
                    level = String.valueOf(Math.round(rating));
                }
                showToast(level);
            }

        });

        // Tags are laid out four per row; the adapter reports each toggle with the tag's name, id
        // and new checked state.
        grid_evaluate_order.setLayoutManager(new GridLayoutManager(this, 4));
        mEvaluateOrderAdapter = new EvaluateOrderAdapter(this, mDatas);
        grid_evaluate_order.setAdapter(mEvaluateOrderAdapter);
        mEvaluateOrderAdapter.setOnItemClickListener(new EvaluateOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String tagName, int tagId, boolean isChecked) {
                Log.e(TAG, "onItemClick: " + "name=" + tagName + " ,id=" + tagId + " ,isChecked=" + isChecked);
                checkedTagMap.put(tagId, isChecked);
            }
        });


        // Five columns, matching the picker's maximum of five images, so a full selection fills
        // one row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        recycler_evaluate_order.setLayoutManager(manager);
        // Clicking the adapter's add tile runs onAddPicClickListener, which asks for permissions
        // before opening the picker.
        mGridImageAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mGridImageAdapter.setList(selectList);
        recycler_evaluate_order.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads the field selectList, so it always sees the latest picker result. Only media
                // type 1 (image) opens the preview; other types are ignored.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(EvaluateOrderActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

        // The length filter caps input at 500 characters, and the watcher updates the counter, for
        // example 120 characters show "120/500字".
        et_evaluate_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        et_evaluate_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = et_evaluate_context.getText().length();
                tv_evaluate_limit.setText(length + "/500字");

                if (length > 500) {
                    showToast("超出字数限制");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The submit button passes clicks through BaseOnClickListener's onDelayClick, which starts
        // the submit.
        findViewById(R.id.but_spell_boat_order).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                addSubmitcommet();
            }
        }));
    }

    /**
     * Collects the checked tag ids into a comma-separated string with a trailing comma, for
     * example {3: true, 7: false, 9: true} gives "3,9,". The order follows HashMap iteration. The
     * string is sent with the order id, star level, "Y" or "N" from the checkbox, the typed text
     * and the selected images.
     */
    private void addSubmitcommet() {
        StringBuilder commentLabel = new StringBuilder();
        if (checkedTagMap != null) {
            Set<Integer> tagIds = checkedTagMap.keySet();
            for (int tagId : tagIds) {
                // Entries set to false by unchecking are skipped here, so only tags currently
                // checked are sent.
                if (checkedTagMap.get(tagId)) {
                    commentLabel.append(tagId);
                    commentLabel.append(",");
                }
            }
        }
       mPresenter.addSubmitcommet(bean.getOrderId(),  level,
                radio_evaluate.isChecked() ? "Y" : "N",
                commentLabel.toString(),
                et_evaluate_context.getText().toString(),
                selectList);


    }


    /**
     * Stores the order as a Parcelable under GOODSID, the key initView reads.
     */
    public static void startActivity(Context context, OrderListBean orderListBean){
        Intent intent = new Intent(context, EvaluateOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(GOODSID,orderListBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs when the adapter's add-picture tile is clicked.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> EvaluateOrderActivity.this.getEvaluatePermission();


    /**
     * 删除裁剪的临时图片；
     */
    private void getDeleteCacheDirFile() {
        // Requests storage write permission; if granted, the picker library's cache directory for
        // this activity is cleared, and if denied, a toast shows the library's permission message.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        PictureFileUtils.deleteAllCacheDirFile(EvaluateOrderActivity.this);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(EvaluateOrderActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Requests storage, phone-state and camera permissions together; the gallery opens only if all
     * are granted, otherwise a toast is shown.
     */
    private void getEvaluatePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // selectionMedia(selectList) preselects the current photos, so reopening the
                        // picker keeps them. It allows 1 to 5 compressed images and includes the
                        // camera.
                        PictureSelector.create(EvaluateOrderActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(5)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .compress(true)
                                .glideOverride(160, 160)
                                .selectionMedia(selectList)
                                .cropCompressQuality(90)// 裁剪压缩质量
                                .minimumCompressSize(100)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast("无相关权限、调用相册失败。。。");
                    }
                })
                .start();
    }

    /**
     * Only a successful result for the picker's request code is handled; a cancelled pick leaves
     * the current selection and grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path
                // 3.media.getCompressPath();为压缩后path
                for (LocalMedia media : selectList) {
                    Log.i(TAG, "压缩---->" + media.getCompressPath());
                    Log.i(TAG, "原图---->" + media.getPath());
                    Log.i(TAG, "裁剪---->" + media.getCutPath());
                }
                mGridImageAdapter.setList(selectList);
                mGridImageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Called by the presenter after a successful submit; the cache cleanup starts first, and the
     * screen finishes 100 ms later.
     */
    @Override
    public void onSubmitcommet(String result) {
        getDeleteCacheDirFile();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();

            }
        }, 100);
    }

    /**
     * An empty result leaves the current tags in place. Otherwise mDatas is cleared and refilled
     * rather than reassigned, so the list object passed to the adapter in dataView stays the same.
     */
    @Override
    public void onCommentTags(List<HwxTags> result) {
        if (result.size() != 0) {
            mDatas.clear();
            mDatas.addAll(result);
            mEvaluateOrderAdapter.notifyDataSetChanged();
        }
    }
}
