/*
 * Collects a complaint or feedback form and uploads it with up to five picked images as one
 * multipart request. init binds the views, fills name and phone from the stored user, maps the
 * radio choice to complaintType and the order-number fields' visibility, and sends submit taps to
 * addComplaints. dataView adds the 200-character counter and the image grid, whose add tile opens
 * PictureSelector. onActivityResult replaces the shared list with the picker result, and
 * addComplaints later reads that list to build the image parts. complaintType and list are the
 * state shared between these steps.
 */
package com.zenvatra.yntx.module.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.FullyGridLayoutManager;
import com.zenvatra.yntx.module.adapter.GridImageAdapter;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 投诉与反馈
 */
public class ComplaintsAndFeedbackFragment extends BaseFragment {

    /**
     * Key for the single string argument; newInstance writes it and onCreate reads it back into
     * mParam1, so it survives fragment recreation.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Picked media. The picker receives it as the current selection, onActivityResult replaces it
     * wholesale, and addComplaints reads each item's compressed path.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Starts as the merchant type, the only type for which addComplaints requires an order number
     * and for which getBooleView shows the order fields.
     */
    private String complaintType = "complaint_merch";
    private String mParam1;
    private EditText et_complaints_order;
    private EditText et_complaintContent;
    private EditText et_complaintUserName;
    private EditText et_contacts_phone;
    private TextView tv_complaintContent_testing;
    private TextView tv_complaints_order;
    private Button submission_complaint;
    private RecyclerView recycler_complaints;
    private GridImageAdapter mGridImageAdapter;

    public  ComplaintsAndFeedbackFragment(){}

    public static ComplaintsAndFeedbackFragment newInstance(String param1) {
        ComplaintsAndFeedbackFragment fragment = new ComplaintsAndFeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complaints_and_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        User user = Position.getInstance().getUser();
        RadioGroup rg_type = rootView.findViewById(R.id.rg_type);
        et_complaints_order = rootView.findViewById(R.id.et_complaints_order);
        et_complaintContent = rootView.findViewById(R.id.et_complaintContent);
        et_complaintUserName = rootView.findViewById(R.id.et_complaintUserName);
        et_contacts_phone = rootView.findViewById(R.id.et_contacts_phone);
        tv_complaintContent_testing = rootView.findViewById(R.id.tv_complaintContent_testing);
        tv_complaints_order = rootView.findViewById(R.id.tv_complaints_order);
        submission_complaint = rootView.findViewById(R.id.submission_complaint);
        recycler_complaints = rootView.findViewById(R.id.recycler_complaints);
        et_complaintUserName.setText(user.getNickName());
        et_contacts_phone.setText(user.getMobile());
        // Each branch stores the type code that addComplaints sends as complaintType. Only the
        // merchant choice shows the order label and field; the other three hide them. Ids matching
        // no case change nothing.
        rg_type.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener
                .getOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        switch (checkedId)
                        {
                            case R.id.radio_business:
                            {
                                complaintType = "complaint_merch";
                                getBooleView(false);
                                break;
                            }
                            case R.id.radio_abnormal:
                            {
                                complaintType = "complaint_dysfunction";
                                getBooleView(true);
                                break;
                            }
                            case R.id.radio_proposal:
                            {
                                complaintType = "complaint_suggest";
                                getBooleView(true);
                                break;
                            }
                            case R.id.radio_other:
                            {
                                complaintType = "complaint_other";
                                getBooleView(true);
                                break;
                            }
                        }
                    }
                }));

        // Taps go to addComplaints, which validates the form before any request is made.
        submission_complaint.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                addComplaints();
            }
        }));
        // dataView uses the views looked up above, so it must run after them.
        dataView();
    }

    private void dataView() {
        // The length filter caps the content at 200 characters, so the counter tops out at
        // "200/200字".
        et_complaintContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        et_complaintContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter text comes from the field's length, e.g. 37 characters gives "37/200字".
                // Resetting the colour also clears the warning colour that addComplaints sets for
                // content shorter than 10 characters.
                int textNumber = et_complaintContent.getText().length();
                String number=textNumber+"/200字";

                tv_complaintContent_testing.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.ff283349));
                tv_complaintContent_testing.setText(number);

                if (textNumber > 200) {
                    showToast("超出字数限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //选择图片
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(),5, GridLayoutManager.VERTICAL, false);
        // Five thumbnails per row.
        recycler_complaints.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(getContext(), new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Opens the gallery for images only, allowing 1 to 5 picks with camera and
                // compression. The current list is passed as the existing selection, so earlier
                // picks show as chosen. The result comes back through onActivityResult under
                // CHOOSE_REQUEST.
                PictureSelector.create(ComplaintsAndFeedbackFragment.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .maxSelectNum(5)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// glide 加载宽高
                        .selectionMedia(list)// 是否传入已选图片
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .minimumCompressSize(100)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The adapter holds this list object. onActivityResult assigns a new list, so it must call
        // setList again before refreshing.
        mGridImageAdapter.setList(list);

        recycler_complaints.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only items that getMimeType reports as 1 open the full-screen preview; other
                // media types do nothing on tap.
                if (list.size() > 0) {
                    LocalMedia media = list.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    // The preview opens at the tapped position and can page through the whole
                    // list.
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ComplaintsAndFeedbackFragment.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, list);
                            break;
                    }
                }
            }
        });

    }

    /**
     * true hides both the order label and its field, false shows them. The null check covers calls
     * made before init has found the views.
     */
    private void getBooleView(boolean hide) {
        if (et_complaints_order!=null)
        {
            et_complaints_order.setVisibility(hide ? View.GONE : View.VISIBLE );
            tv_complaints_order.setVisibility(hide ? View.GONE : View.VISIBLE );
        }
    }


    @SuppressLint("SetTextI18n")
    private void addComplaints() {
        // Checks run in order: empty content, then content under 10 characters, then a missing
        // order number for the merchant type. Each failure returns before the button is disabled
        // or a request is sent.
        if (TextUtils.isEmpty(et_complaintContent.getText().toString())){
            showToast("内容不能为空");
            return;
        }

        // For example, 9 characters stops here and shows the warning in the counter instead of a
        // toast, while 10 characters passes.
        if (et_complaintContent.getText().toString().length()<10)
        {
            tv_complaintContent_testing.setText("不可少于10个字");
            tv_complaintContent_testing.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.spring_tide));
            return;
        }

        // Only the merchant type needs the order number; for the other types the field is hidden
        // and may be empty.
        if (complaintType.equals("complaint_merch")&&TextUtils.isEmpty(et_complaints_order.getText().toString())){
            showToast("订单号不能为空");
            return;
        }


        // complaintObject is always read from the order field, even when that field is hidden for
        // non-merchant types.
        Map<String, String> infoMap = new HashMap<>();

        infoMap.put("compliantUserId", Position.getInstance().getUser().getUserId());
        infoMap.put("complaintUserName", et_complaintUserName.getText().toString());
        infoMap.put("complaintUserPhone",et_contacts_phone.getText().toString());
        infoMap.put("complaintType", complaintType);
        infoMap.put("complaintObject", et_complaints_order.getText().toString());
        infoMap.put("complaintContent", et_complaintContent.getText().toString());

        // Each picked image whose compressed file exists becomes an "imageList" part with an empty
        // file name, and missing files are skipped. With nothing picked, one part with an empty
        // name and value is sent instead.
        List<MultipartBody.Part> imageList = new ArrayList<>();
        if (list.size() != 0) {
            for (LocalMedia media : list) {
                File file = new File(media.getCompressPath());
                if (file.exists()) {
                    LogUtils.e("uploadShopImage: " + file.getPath());
                    imageList.add(MultipartBody.Part.createFormData("imageList", "", RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                }
            }
        } else {
            imageList.add(MultipartBody.Part.createFormData("", ""));
        }


        // Stays disabled while the request runs, so a second tap cannot send it twice; both
        // callbacks enable it again.
        submission_complaint.setEnabled(false);
        RetrofitHelper.getHwxApiService().addComplaints(infoMap,imageList)
                .compose(RxUtil.rxSchedulerHelper(ComplaintsAndFeedbackFragment.this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String t) {
                        // On success the host activity, cast to MyCommonActivity, is finished,
                        // which closes the form.
                        submission_complaint.setEnabled(true);
                        showToast("反馈成功");
                        ((MyCommonActivity) Objects.requireNonNull(getContext())).finish();
                    }

                    @Override
                    public void onFailed() {
                        submission_complaint.setEnabled(true);
                    }
                });
    }

    /**
     * Only RESULT_OK with CHOOSE_REQUEST is handled. A cancelled picker leaves the previous list
     * and grid unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    list = PictureSelector.obtainMultipleResult(data);
                    // This loop only logs each item's compressed, original and cropped paths.
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                        File file = new File(media.getCompressPath());
                        LogUtils.w("压缩---->" + media.getCompressPath());
                        LogUtils.w("原图---->" + media.getPath());
                        LogUtils.w("裁剪---->" + media.getCutPath());
                    }
                    // The adapter gets the new list reference first, then redraws the whole grid.
                    mGridImageAdapter.setList(list);
                    mGridImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


}
