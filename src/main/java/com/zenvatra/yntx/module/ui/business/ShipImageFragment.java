/*
 * Lets the user view, add and upload the photos of one shop, keeping two lists in step: imgList
 * holds the LocalMedia shown in the grid, and urlfileList holds, at the same index, the file each
 * photo is uploaded from. init loads the server's photos through the presenter;
 * onQueryShopImageList puts each photo in both lists and downloads it on a worker thread. The
 * handler then swaps the download into its slot, or drops the photo on failure. Photos picked in
 * the gallery come back through onActivityResult and are appended to both lists, and the upload
 * button sends the adapter's file list while the grid holds at least one photo.
 */
package com.zenvatra.yntx.module.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.adapter.FullyGridLayoutManager;
import com.zenvatra.yntx.module.adapter.GridImageFilesAdapter;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.module.contract.ShipImageContract;
import com.zenvatra.yntx.module.presenter.ShipImagePresenter;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tendcloud.dot.DotOnclickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShipImageFragment extends BaseMvpFragment<ShipImagePresenter> implements ShipImageContract.View {

    /**
     * Bundle key shared by newInstance and onCreate for the shop id.
     */
    private static final String ARG_SHOP_ID = "param1";
    private static final String TAG = "ShipImageFragment";


    private RecyclerView recyc_ship_image;
    private Button but_ship_image_upload;

    private GridImageFilesAdapter mGridImageAdapter;
    /**
     * Parallel lists: index i in each refers to the same photo, so every add or remove must touch
     * both at the same position.
     */
    private List<LocalMedia> imgList = new ArrayList<>();
    private List<File> urlfileList = new ArrayList<>();
    private String mShopId;


    public ShipImageFragment() {
        // Required empty public constructor
    }

    public static ShipImageFragment newInstance(String shopId) {
        ShipImageFragment fragment = new ShipImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShopId = getArguments().getString(ARG_SHOP_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ship_image;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a shop id there is nothing to load or upload, so the host activity is closed;
        // requireNonNull throws if the fragment is no longer attached.
        if (TextUtils.isEmpty(mShopId)){
            Objects.requireNonNull(getActivity()).finish();
            return;
        }

        // The presenter is attached before queryShopImageList runs at the end of init; its reply
        // arrives through onQueryShopImageList.
        mPresenter = new ShipImagePresenter(this);
        mPresenter.attachView(this); //关联View

        recyc_ship_image = rootView.findViewById(R.id.recyc_ship_image);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);//横向5个
        recyc_ship_image.setLayoutManager(manager);
        mGridImageAdapter = new GridImageFilesAdapter(getContext(), onAddPicClickListener);
        // Ten is also the total the gallery picker works against, since it asks for at most 10
        // minus the photos already in the grid.
        mGridImageAdapter.setSelectMax(10);//限制10张
        mGridImageAdapter.setList(imgList);
        mGridImageAdapter.setUrlfileList(urlfileList);
        recyc_ship_image.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageFilesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty list; only images are previewed, and other media types
                // are ignored.
                if (imgList.size() > 0) {
                    LocalMedia media = imgList.get(position);
                    String pictureType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ShipImageFragment.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .openExternalPreview(position, imgList);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClick() {
                // Re-reads the adapter's list after it reports a change, so the upload button and
                // the next picker limit use the grid's current photos.
                imgList = mGridImageAdapter.getList();
                refreshUploadButton();
            }
        });

        but_ship_image_upload=rootView.findViewById(R.id.but_ship_image_upload);
        // Before any data arrives imgList is empty, so the button starts disabled.
        refreshUploadButton();
        but_ship_image_upload.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                uploadShopImage();
            }
        }));

        mPresenter.queryShopImageList(mShopId);


    }

    /**
     * 点击添加图片
     */
    private GridImageFilesAdapter.onAddPicClickListener onAddPicClickListener = new GridImageFilesAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Refreshed from the adapter so the limit below counts the grid's photos: with 3
            // shown, up to 7 more can be picked.
            imgList = mGridImageAdapter.getList();
            // 进入相册
            PictureSelector.create(ShipImageFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(10 - imgList.size())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)//glide 加载宽高
                    .cropCompressQuality(90) // 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
        }
    };

    /**
     * Called after every change to imgList; an empty or null list disables the button and greys it
     * out.
     */
    private void refreshUploadButton() {
        if (imgList == null || imgList.isEmpty()) {
            but_ship_image_upload.setEnabled(false);
            but_ship_image_upload.setBackgroundResource(R.drawable.bg_gray_fillet_1);
        } else {
            but_ship_image_upload.setEnabled(true);
            but_ship_image_upload.setBackgroundResource(R.drawable.bg_blue_fillet);

        }
    }
    /**
     * 上传验船图片
     */
    private void uploadShopImage(){
        // Sends the adapter's file list in grid order: compressed paths for gallery picks, and for
        // server photos the downloaded file once the handler has put it in place.
        List<File> fileList = mGridImageAdapter.getUrlfileList();
        Log.e(TAG, "uploadShopImage: fileList=" + fileList.size() + ":  list=" + imgList.size());
        mPresenter.uploadShopImage(mShopId,fileList);

    }
    /**
     * 清除缓存
     */
    private void getDeleteCacheDirFile() {
        // Runs after a successful upload and clears the picture library's cache directory, which
        // needs storage permission at runtime; if permission is refused, only a toast is shown and
        // the files stay.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        PictureFileUtils.deleteAllCacheDirFile(Objects.requireNonNull(getContext()));
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Storage permission are not allowed.
                ToastUtils.show( getString(R.string.picture_jurisdiction));
            }
        })
                .start();
    }
    /**
     * The no-arg constructor ties this handler to the looper of the thread that creates the
     * fragment, which is where the download results are applied to the lists.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // what == 1 is posted by downloadImage with the photo's URL file and its downloaded file.
            // The download takes the place its photo holds in the list, on the main thread, so the
            // files stay in the grid's order whatever order the downloads finish in; a photo
            // deleted meanwhile has no place left.
            if (msg.what==1){
                File[] files = (File[]) msg.obj;
                // File.equals compares paths, so the new File(url) sent by downloadImage finds the
                // placeholder made from the same URL. Example: server images A and B give
                // [File(A), File(B)]; if B finishes first, index 1 becomes B's download and index
                // 0 waits.
                int index = urlfileList.indexOf(files[0]);
                if (index >= 0) urlfileList.set(index, files[1]);
                mGridImageAdapter.setUrlfileList(urlfileList);
                mGridImageAdapter.notifyDataSetChanged();
            } else if (msg.what==2){
                // what == 2 is posted by downloadImage with the URL file of a photo it could not
                // download. The photo leaves the grid with its place, so the upload sends the
                // photos the grid shows.
                int index = urlfileList.indexOf(msg.obj);
                if (index >= 0) {
                    urlfileList.remove(index);
                    imgList.remove(index);
                    mGridImageAdapter.notifyDataSetChanged();
                    refreshUploadButton();
                }
                showToast("图片下载失败");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Picks are appended to the end of both lists in the same order, keeping index i of
            // imgList paired with index i of urlfileList; each pick is uploaded from its
            // compressed path.
            imgList.addAll(PictureSelector.obtainMultipleResult(data));
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            File file=new File(media.getCompressPath());
                LogUtils.w("压缩---->" + media.getCompressPath());
                LogUtils.w("原图---->" + media.getPath());
                LogUtils.w("裁剪---->" + media.getCutPath());
                urlfileList.add(file);
            }
            mGridImageAdapter.setUrlfileList(urlfileList);
            mGridImageAdapter.setList(imgList);
            mGridImageAdapter.notifyDataSetChanged();
            refreshUploadButton();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onUploadShopImage(String result) {
        getDeleteCacheDirFile();
        showToast("上传成功");
    }

    @Override
    public void onQueryShopImageList(final List<Images> imageList) {
        imgList.clear();
        for (Images image : imageList) {
            // Server photos are wrapped as LocalMedia with the URL as both path and compressed
            // path, the same fields that gallery picks fill.
            LocalMedia media = new LocalMedia();
            media.setCompressPath(image.getImageUrl());
            media.setPath(image.getImageUrl());
            imgList.add(media);

            // Each server image is also fetched to a local file, which replaces the URL holding
            // its place in urlfileList, alongside new picks.
            urlfileList.add(new File(image.getImageUrl()));
            downloadImage(image.getImageUrl());

        }
        // The adapter is given imgList again and redrawn; the downloads finish later and update
        // urlfileList through the handler.
        mGridImageAdapter.setList(imgList);
        mGridImageAdapter.notifyDataSetChanged();
        refreshUploadButton();
    }

    /**
     * This runs on a worker thread because Glide's submit().get() blocks. An image that fails to
     * download is reported to the main thread, which takes it out of the grid and the upload list.
     */
    private void downloadImage(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File image = Glide.with(Objects.requireNonNull(getContext()))
                            .asFile() //只是获取图片文件
                            .load(url)
                            .submit().get();

                    LogUtils.e("显示图片的大小："+image.length());

                    // The pair [URL placeholder, downloaded file] lets the handler find the
                    // photo's slot by the first and store the second there.
                    Message message = new Message();
                    message.what=1;
                    message.obj=new File[]{new File(url), image};
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception, including a null context after the fragment is detached,
                    // the URL placeholder is posted with what 2 so the handler can remove that
                    // photo.
                    handler.obtainMessage(2, new File(url)).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops download results still queued, so they are not applied to the grid after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
