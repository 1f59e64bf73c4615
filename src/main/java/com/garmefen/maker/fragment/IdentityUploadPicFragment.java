/*
 * Lets the user pick the front and back images from the gallery, re-encodes each as a Base64 JPEG,
 * and hands it to IdentityVerifyActivity for upload. The activity's upload result comes back into
 * setImageResult, which shows the returned picture in whichever view was tapped and records its
 * aid. The next button turns on only once both aids exist, and pressing it builds the final
 * request through the activity. The host must be an IdentityVerifyActivity, because mContext is
 * cast to that class without a check. The fragment needs no presenter and loads no data of its
 * own.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.Base64;
import com.garmefen.maker.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证第2步：上传证件正反面照片，上传后合并前两步的参数提交认证
 */
public class IdentityUploadPicFragment extends BaseFragment implements GetMapRequestFragment {

    @ViewInject(R.id.imgPicFront)
    private ImageView imgPicFront;
    @ViewInject(R.id.imgPicBack)
    private ImageView imgPicBack;
    @ViewInject(R.id.btnNext)
    private Button btnNext;

    // 正在选择的图片框
    private ImageView imgCurPick;
    // 上传后的附件id
    private String aidFront, aidBack;

    /**
     * Takes no arguments, so both aids start null on each new instance.
     */
    public static IdentityUploadPicFragment newInstance() {
        return new IdentityUploadPicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_identity_upload_pic, container, false);
        // Injection must run on the inflated root before any click handler or @ViewInject field is
        // used; without it, those fields stay null.
        ViewUtils.inject(this, root);
        return root;
    }

    @OnClick({R.id.imgPicFront, R.id.imgPicBack})
    public void onPicClick(View view) {
        // Remembers the tapped view so the later upload result lands in the right slot. If the
        // user taps the other side before that result arrives, the result goes to the newer view
        // instead.
        imgCurPick = (ImageView) view;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 1002 is the only one that onActivityResult accepts.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty results are ignored, so nothing is
        // uploaded and imgCurPick keeps its last value.
        if (requestCode != 1002 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        try {
            InputStream in = mContext.getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for undecodable data; the null then fails in compress and
            // lands in the catch, which shows the read-failure toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes at JPEG quality 90 whatever the source format, so a PNG pick is also
            // uploaded as a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // 结果经 IdentityVerifyActivity.uploadPicSuccess 回到 setImageResult
            ((IdentityVerifyActivity) mContext).uploadPic(Base64.encode(baos.toByteArray()));
        } catch (Exception e) {
            showToast("图片读取失败");
        }
    }

    public void setImageResult(UploadPicInfo uploadPicInfo) {
        // With no tapped view there is no slot for the result, so the result is dropped.
        if (imgCurPick == null) return;
        ImageUtils.loadImage(mContext, uploadPicInfo.getPicUrl(), imgCurPick);
        // Reference comparison: only the front view sets aidFront, and any other tapped view,
        // which can only be imgPicBack, fills aidBack.
        if (imgCurPick == imgPicFront) {
            // The int aid becomes a string, so for example 57 is stored as "57" for the request
            // map.
            aidFront = uploadPicInfo.getAid() + "";
        } else {
            aidBack = uploadPicInfo.getAid() + "";
        }
        // Both aids must be non-null. Picking a side again replaces its aid and keeps the button
        // enabled.
        btnNext.setEnabled(aidFront != null && aidBack != null);
    }

    @OnClick(R.id.btnNext)
    public void onBtnClick(View view) {
        IdentityVerifyActivity activity = (IdentityVerifyActivity) mContext;
        // Page 0, then page 1, then this page's map are merged in that order, so when two maps
        // share a key, the later map's value is kept.
        Map<String, String> params = activity.getPageRequestMap(0);
        params.putAll(activity.getPageRequestMap(1));
        params.putAll(getRequestParams());
        activity.submitVerify(params);
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        // The values are the stored aids, which stay null until setImageResult fills them.
        requestParams.put("a_id_one", aidFront);
        requestParams.put("a_id_two", aidBack);
        return requestParams;
    }

    @Override
    public void bindPageInfo(StudentInfo mStudentInfo) {
        // 学生信息中没有证件照片，无需回显
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: uploading and submitting both go through IdentityVerifyActivity.
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentInVisible() {
    }
}
