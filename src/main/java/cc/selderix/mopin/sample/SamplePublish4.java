/*
 * Fourth step of publishing a sample: it collects up to five uploaded sample photos plus name,
 * width, height, recommendation and sale description, writes them into the SaveSampleRequest
 * handed over by the previous step, and then adds SamplePublish5. A new photo goes from the
 * chooser dialog to onActivityResult, then to Compresspictures and UpLoadPhoto. On success it is
 * appended to PicData, and addView rebuilds the thumbnail strip. PicData, selected, photo_name and
 * imgUrl are shared across these callbacks, and selected always indexes the picture shown in the
 * large preview. When an existing sample is edited, initData prefills the pictures and fields from
 * Sample.
 */
package cc.selderix.mopin.sample;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.FileUploadApi;
import cc.selderix.mopin.api.request.SavePicRequest;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.mopin.util.view.ImageFactory;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.file.FileConstant;
import cc.selderix.utils.sdk.file.FileUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 样品发布第四步
 */
public class SamplePublish4 extends BaseFragment implements OnEditorActionListener {

    ArrayList<Bitmap> alb;
    private ImageView iv1;

    /**
     * Path of the image to upload; onActivityResult sets it to the picked or captured file,
     * Compresspictures replaces it with the compressed copy, and UpLoadPhoto reads it.
     */
    private String imgUrl = "";
    @ViewInject(R.id.iv_preview)
    ImageView iv_preview;//预览
    @ViewInject(R.id.ll_addPic)
    LinearLayout ll_addPic;//添加图片
    @ViewInject(R.id.ll_preview)
    LinearLayout ll_preview;//显示预览
    @ViewInject(R.id.ll_image)
    LinearLayout ll_image;
    @ViewInject(R.id.hsv_image)
    HorizontalScrollView hsv_image;
    @ViewInject(R.id.et_recommendation)
    EditText et_recommendation;//推荐语
    @ViewInject(R.id.et_saleDesc)
    EditText et_saleDesc;//推荐语描述
    @ViewInject(R.id.et_SampleName)
    EditText et_SampleName;
    @ViewInject(R.id.et_widSize)
    EditText et_widSize;
    @ViewInject(R.id.et_heiSize)
    EditText et_heiSize;

    @ViewInject(R.id.bt_next)
    Button bt_next;

    @ViewInject(R.id.iv_del)
    ImageView iv_del;

    /**
     * Index into PicData of the picture shown in iv_preview and highlighted red in the strip;
     * stays -1 until a picture exists.
     */
    private int selected = -1;
    /**
     * Cursor range and full text of the name field, captured by the name watcher between
     * onTextChanged and afterTextChanged.
     */
    private int selectionStart, selectionEnd;
    private CharSequence temp;
    @ViewInject(R.id.tv_sample_size)
    TextView tv_sample_size;
    private boolean isEdit = false;
    int num = 20;
    /**
     * Maximum number of characters allowed in the sample name.
     */
    int nameNum = 30;
    private SaveSampleRequest saveSampleRequest;
    private ArrayList<GetSampleAttributeListResponse> gsalr;

    public SamplePublish4() {
        super();
    }

    private SamplePublishPreviewBean sppb;
    private ArrayList<SamplePicData> PicData;
    private GetSampleDetailForEditResponse Sample;

    /**
     * Receives the request being built across steps, the attribute list, the preview bean, the
     * edit flag, the picture list carried between steps, and the sample being edited (null when
     * creating); all of them are passed on unchanged to SamplePublish5.
     */
    public SamplePublish4(SaveSampleRequest saveSampleRequest, ArrayList<GetSampleAttributeListResponse> gsalr, SamplePublishPreviewBean sppb, boolean isEdit, ArrayList<SamplePicData> spd,
                          GetSampleDetailForEditResponse Sample) {
        super();
        this.saveSampleRequest = saveSampleRequest;
        this.gsalr = gsalr;
        this.sppb = sppb;
        this.isEdit = isEdit;
        this.PicData = spd;
        this.Sample = Sample;
    }

    /**
     * Thumbnail ImageViews in strip order, rebuilt by addView; index i is the tile for PicData
     * index i, and the last entry is the plus tile.
     */
    List<ImageView> iv = new ArrayList<ImageView>();
    /**
     * Built in initData; reads the clicked view's String tag and opens the photo chooser only for
     * tag "0".
     */
    private View.OnClickListener tagClickListener;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.sample_publish_4, null);
        // Injection must run before initTitle and initData, because both read the @ViewInject
        // fields.
        ViewUtils.inject(this, view);
        initTitle();

        initData();

        // Only the recommendation field gets the Enter-key handling in onEditorAction.
        et_recommendation.setOnEditorActionListener(this);

        initNameNum();

        return view;
    }


    private void initNameNum() {
        et_SampleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the whole text after the change so afterTextChanged can measure how far it
                // exceeds nameNum.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_SampleName.getSelectionStart();
                selectionEnd = et_SampleName.getSelectionEnd();
                // Runs after every edit of the name. When the text exceeds 30 characters, the
                // excess just before the cursor is removed, e.g. typing a 31st character at the
                // end gives selectionStart 31 and deletes the range 30 to 31. The setText below
                // fires this watcher again, but that pass sees 30 characters and leaves the text
                // alone.
                if (temp.length() > nameNum) {
                    s.delete(selectionStart - (temp.length() - nameNum), selectionEnd);
                    int tempSelection = selectionEnd;
                    et_SampleName.setText(s);
                    et_SampleName.setSelection(tempSelection);
                    ToastUtils.showShort("样品名称不能超过30个字");
                }
            }
        });
    }


    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("发布样品");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When back returns false, the hosting activity is finished instead.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }

        });

        // Applies the bundled font to the title, the next button and the size label.
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_next,tv_sample_size);
    }

    private void initData() {
        // Edit mode: the server's pictures are appended to PicData (which may already hold
        // pictures from an earlier visit), keeping only their ID and path, and the text fields are
        // prefilled.
        if (Sample != null) {
            if (PicData == null)
                PicData = new ArrayList<SamplePicData>();

            if (Sample.getSamplePicData().size() > 0) {
                for (int i = 0; i < Sample.getSamplePicData().size(); i++) {
                    SamplePicData SPD = new SamplePicData();
                    SPD.setID(Sample.getSamplePicData().get(i).SamplePicID);
                    SPD.setImage(Sample.getSamplePicData().get(i).SamplePicPath);
                    PicData.add(SPD);
                }
            }

            et_SampleName.setText(Sample.getSampleName());
            et_widSize.setText(Sample.getSizeWidth());
            et_heiSize.setText(Sample.getSizeHighet());
            et_recommendation.setText(Sample.getRecommendation());
            et_saleDesc.setText(Sample.getSaleDesc());
        }

        // With at least one picture, the add panel is swapped for the preview, the last picture is
        // selected, and the strip is built so that its red tile matches the selection.
        if (PicData != null && PicData.size() > 0) {
            ll_addPic.setVisibility(View.GONE);
            ll_preview.setVisibility(View.VISIBLE);
            selected = PicData.size() - 1;
            addView(PicData, ll_image);
            ImageLoaderUtils.getInstance(activity).loadImage(PicData.get(selected).getImage(), iv_preview);
        }

        tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag();
                switch (type) {
                    case "0":
                        //样品图片
                        showDialogTupian();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Bound by xUtils to the delete button, the next button and the add panel.
     */
    @OnClick({R.id.iv_del, R.id.bt_next, R.id.ll_addPic})
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del://删除
                // Removes the selected picture, then selects the new last one. If none are left,
                // it swaps back to the add panel. The strip is rebuilt in both cases so tile
                // indices match PicData again.
                int index = PicData.indexOf(PicData.get(selected));
                PicData.remove(index);
                selected = PicData.size() - 1;
                if (PicData.size() > 0) {
                    ImageLoaderUtils.getInstance(activity).loadImage(PicData.get(PicData.size() - 1).getImage(), iv_preview);
                }else{
                    ll_preview.setVisibility(View.GONE);
                    ll_addPic.setVisibility(View.VISIBLE);

                }
                addView(PicData, ll_image);
                break;
            case R.id.bt_next://下一步
                // At least three pictures are required before the text fields are checked.
                if (PicData.size() < 3) {
                    ToastUtils.showShort("图片不能低于3张");
                    return;
                }

                StringBuilder sb = new StringBuilder();

                // Joins the picture IDs with commas and drops the trailing one, e.g. IDs 11, 12,
                // 13 give "11,12,13," and then "11,12,13"; the size check above guarantees the
                // builder is not empty.
                for (int i = 0; i < PicData.size(); i++) {
                    sb.append(PicData.get(i).getID()).append(",");
                }
                sb.delete(sb.length() - 1, sb.length());

                saveSampleRequest.setSamplePicID(sb.toString());

                String mm = et_SampleName.getText().toString().trim();
                if (TextUtils.isEmpty(mm)) {
                    ToastUtils.showShort("样品名称不能为空");
                    return;
                }
                saveSampleRequest.setSampleName(mm);

                // Width must parse as a non-zero integer; text such as "12.5" or "0" leaves size
                // at 0 and gets the same prompt as an empty field. Fields validated earlier have
                // already been written into the request when a later check returns.
                mm = et_widSize.getText().toString().trim();
                int size = 0;
                try {
                    size = Integer.parseInt(mm);
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(mm) || size == 0) {
                    ToastUtils.showShort("请填写尺寸宽度");
                    return;
                }
                saveSampleRequest.setSizeWidth(mm);

                // Height is validated the same way as width.
                mm = et_heiSize.getText().toString().trim();
                size = 0;
                try {
                    size = Integer.parseInt(mm);
                } catch (Exception e) {
                }

                if (TextUtils.isEmpty(mm) || size == 0) {
                    ToastUtils.showShort("请填写尺寸高度");
                    return;
                }

                saveSampleRequest.setSizeHighet(mm);


                mm = et_recommendation.getText().toString().trim();
                if (TextUtils.isEmpty(mm)) {
                    ToastUtils.showShort("推荐语不能为空");
                    return;
                }
                saveSampleRequest.setRecommendation(mm);

                // Sale description is optional and, unlike the other fields, is not trimmed.
                mm = et_saleDesc.getText().toString();

                saveSampleRequest.setSaleDesc(mm);

                ((SampleActivity) activity).hideSoftInput();

                // The same request object and picture list go to the next step, so changes made
                // there are seen here after going back.
                FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, new SamplePublish5(saveSampleRequest, gsalr, sppb, PicData, isEdit, Sample), true);
                break;
            case R.id.ll_addPic:
                showDialogTupian();
                break;

        }
    }


    /**
     * Dismisses the loading dialog shown by onActivityResult on every exit path: no network,
     * success or failure.
     */
    private void UpLoadPhoto() {//上传样品图片
        if (!NetWorkUtils.isConnectInternet(getActivity())) {
            ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
            LoadingDailog.dismiss();
        } else {
            // Upload metadata is the current user's ID serialized as JSON and sent along with the
            // file at imgUrl.
            SavePicRequest sr = new SavePicRequest(UserManager.getUserID() + "");
            FileUploadApi pruct = new FileUploadApi();
            pruct.upload(imgUrl, sr.toJsonString(sr),
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            BaseResponse response = BaseResponse.getBaseResponse(arg0.result);
                            LoadingDailog.dismiss();
                            // The message is split on '|'; when its first part is "1", the second
                            // part is shown, e.g. "1|上传成功" toasts 上传成功.
                            String[] split = response.getMsg().split("\\|");
                            if ("1".equals(split[0])) {
                                ToastUtils.showShort(split[1] + "");
                            }
                            // Code 1000 marks success; the returned picture is appended, becomes
                            // the selection, and is shown in the preview.
                            if (response.getCode() == 1000) {
                                SamplePicData SamplePic = SamplePicData.getclazz1(response.getData());
                                if (SamplePic != null) {
                                    ll_addPic.setVisibility(View.GONE);
                                    ll_preview.setVisibility(View.VISIBLE);
                                    PicData.add(SamplePic);
                                    SamplePic.setSelect(PicData.size()-1);
                                    selected=PicData.size()-1;
                                    addView(PicData, ll_image);
                                    //样品图片上传成功,设置并刷新预览
                                    ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
                                    ImageLoaderUtils.getInstance(activity).loadImage(SamplePic.getImage(), iv_preview);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            LoadingDailog.dismiss();
                            ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
                        }
                    });
        }
    }


    /**
     * Rebuilds the strip with one tile per picture plus a trailing plus tile, and clears iv
     * alongside so both stay index-aligned.
     */
    @SuppressLint("ResourceAsColor")
    private void addView(final List<SamplePicData> images, LinearLayout ll) {
        ll.removeAllViews();
        iv.clear();
        for (int i = 0; i < images.size() + 1; i++) {

            View imageview = LayoutInflater.from(activity).inflate(
                    R.layout.add_image_layout, null);
            // Three square tiles fit across the screen after 48 px of margins, e.g. a 1080 px wide
            // screen gives (1080 - 48) / 3 = 344 px tiles.
            int width = (ScreenUtils.getScreenWidth(activity) - 48) / 3;
            imageview.setLayoutParams(new LinearLayout.LayoutParams(width,
                    width));
            ImageView photo = (ImageView) imageview
                    .findViewById(R.id.image_shop_photo);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

            iv.add(photo);

            // The plus tile opens the chooser only while fewer than five pictures exist.
            if (i == images.size()) {
                photo.setImageResource(R.drawable.plus_pic);
                photo.setBackgroundColor(activity.getResources().getColor(R.color.white));
                photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (images.size() < 5) {
                            showDialogTupian();
                        } else {
                            ToastUtils.showShort("最多只能上传5张");
                        }
                    }
                });
            } else {
                RoundImageLoaderUtil.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
                // The last picture gets the red background, matching the rule that a rebuild
                // follows an upload, delete or init that selects the last picture.
                if (i == images.size() - 1) {
                    RoundImageLoaderUtil.getInstance(activity, 0).loadImage(images.get(i).getImage(), photo);
                    photo.setBackgroundColor(activity.getResources().getColor(R.color.MP_RED));
                } else {
                    RoundImageLoaderUtil.getInstance(activity, 0).loadImage(images.get(i).getImage(), photo);
                    photo.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
                photo.setOnClickListener(new MyOnClickListener(i));
            }

            ll.addView(imageview);
        }
    }


    /**
     * Index is fixed when the strip is built; addView runs again after every change to PicData, so
     * it always matches the tile's position.
     */
    class MyOnClickListener implements OnClickListener {
        private int index;

        MyOnClickListener(int i) {
            index = i;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            // Moves the selection, shows the picture in the preview, and recolors every tile so
            // only the clicked one is red; the plus tile's index equals the picture count, so it
            // never matches and turns white.
            selected = index;
            PicData.get(index).setSelect(index);
            ImageLoaderUtils.getInstance(activity).loadImage(PicData.get(index).getImage(), iv_preview);
            for (int i = 0; i < iv.size(); i++) {
                if (selected == i) {
                    iv.get(i).setBackgroundColor(activity.getResources().getColor(R.color.MP_RED));
                }else{
                    iv.get(i).setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            }
        }
    }


    private String photo_name;

    private void showDialogTupian() {
        // A fresh timestamp-based name per dialog; it is the camera output file and also the name
        // of the compressed copy, for gallery picks too.
        photo_name = System.currentTimeMillis() + ".jpg";
        View view = activity.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Button btn_tulu = (Button) view.findViewById(R.id.tuku);
        final Button btn_paizhao = (Button) view.findViewById(R.id.paizhao);
        final Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
        // 设置dialog背景色为全透明
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);

        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置show dialog show/hide的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Setting y to the screen height together with full width pins the dialog to the bottom
        // edge.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围消散(默认是false)
        dialog.setCanceledOnTouchOutside(true);
        // 显示dialog
        dialog.show();
        // 设置取消按钮
        btn_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        // 设置选图按钮
        btn_tulu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileConstant.sdCardIsExist) {
                    if (FileConstant.sdCardIsExist) {
                        // Opens a picker for images in external storage; the result arrives in
                        // onActivityResult under SAMPLE_ALUMBSDK_CODE.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent, SAMPLE_ALUMBSDK_CODE);
                    } else {
                        ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
                    }
                    dialog.dismiss();
                } else {
                    ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
                    dialog.dismiss();
                }
            }

        });

        // 设置拍照按钮
        btn_paizhao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FileConstant.sdCardIsExist) {
                    // The camera writes straight to this file, which onActivityResult checks for
                    // existence.
                    Uri uri = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name));
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, SAMPLE_PAIZHAO_CODE);
                } else {
                    ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int SAMPLE_PAIZHAO_CODE = 1;
    private static final int SAMPLE_ALUMBSDK_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The result code is ignored; an existing output file is what marks a completed
            // capture.
            case SAMPLE_PAIZHAO_CODE:
                File file = new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name);
                if (file.exists()) {
                    try {
                        imgUrl = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name)).toString();
                        imgUrl = imgUrl.substring(7);
                        // Only .jpg and .png are accepted; camera captures are always named .jpg.
                        if (!".jpg".equals(FileUtil.getFileExtensionByFilePath(imgUrl)) && !".png".equals(FileUtil.getFileExtensionByFilePath(imgUrl))) {
                            ToastUtils.showShort("请选择.jpg或.png图片");
                            break;
                        }
                        LoadingDailog.show(activity, "正在上传图片", false);
                        Compresspictures(imgUrl);
                    } catch (Exception e) {
                        ToastUtils.showLong("您的相机发生异常，请重新拍照");
                    }

                }
                break;
            case SAMPLE_ALUMBSDK_CODE:
                // A "file" URI is cut down to its path; any other URI is resolved to a file path
                // through FileUtil. A failure in either branch, or in compressing, shows the
                // gallery error toast.
                if (data != null) {
                    try {
                        if (TextUtils.equals((data.getData().toString().substring(0, 4)), "file")) {
                            imgUrl = data.getData().toString().substring(7);
                        } else {
                            imgUrl = FileUtil.uri2filePath(activity, data.getData());
                        }
                        if (!".jpg".equals(FileUtil.getFileExtensionByFilePath(imgUrl)) && !".png".equals(FileUtil.getFileExtensionByFilePath(imgUrl))) {
                            ToastUtils.showShort("请选择.jpg或.png图片");
                            break;
                        }
                        LoadingDailog.show(activity, "正在上传图片", false);
                        Compresspictures(imgUrl);
                    } catch (Exception e) {
                        ToastUtils.showLong("您的相册发生异常，请重新选择图片");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales the image with 720 by 720 as bounds, saves it under photo_name, and then uploads from
     * "/sdcard/" plus that name. If saving throws, the loading dialog is closed and no upload
     * happens.
     */
    private void Compresspictures(String imageurl) {
        Bitmap bitmap = ImageFactory.ratio(imageurl, 720f, 720f);
        try {
            ImageFactory.saveMyBitmap(photo_name, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            LoadingDailog.dismiss();
            ToastUtils.showShort("图片保存失败，请重试");
            return;
        }
        imgUrl = "/sdcard/" + photo_name;
        UpLoadPhoto();
    }

    /**
     * Applies to the recommendation field: an Enter key event is consumed, while other editor
     * actions and null events fall through to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 判断是否是回车键
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            // 返回true，保留软键盘。false，隐藏软键盘
            return true;
        } else {
            return false;
        }
    }
}
