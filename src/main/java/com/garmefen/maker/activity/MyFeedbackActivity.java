/*
 * Collects a feedback submission: a type chosen from a grid of tags, free text, and up to two
 * pictures picked from the gallery. The type list arrives from the presenter in
 * getFeedbackTypelist. Tapping a tag stores its index in selectPosition, which the inline adapter
 * reads to highlight it and getFeedbackType reads to look up its id. Picked images are compressed
 * and kept as Base64 strings in picOne and picTwo until submit, which either sends the feedback
 * directly or uploads the pictures first. submitSuccess closes the screen.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.FeedbackType;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.holder.TagFeedbackViewHolder;
import com.garmefen.maker.presenter.MyFeedbackpresenter;
import com.garmefen.maker.utils.Base64;
import com.garmefen.maker.view.IMyFeedbackView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：选择反馈类型、填写内容、可附两张图片
 */
public class MyFeedbackActivity extends BaseActivity<IMyFeedbackView, MyFeedbackpresenter> implements IMyFeedbackView {

    @ViewInject(R.id.rvType)
    private RecyclerView rvType;
    @ViewInject(R.id.etContent)
    private EditText etContent;
    @ViewInject(R.id.imgPicOne)
    private ImageView imgPicOne;
    @ViewInject(R.id.imgPicTwo)
    private ImageView imgPicTwo;

    private List<FeedbackType> types = new ArrayList<>();
    /**
     * Index into types of the chosen tag; -1 means none is chosen, and submit refuses to proceed
     * in that state.
     */
    private int selectPosition = -1;
    private RecyclerView.Adapter<TagFeedbackViewHolder> typeAdapter;
    // 两张图片的Base64内容(upload.img 的 picContent)
    private String picOne, picTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected MyFeedbackpresenter initPresenter() {
        return new MyFeedbackpresenter();
    }

    private void initView() {
        initTitle("意见反馈");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeAdapter = new RecyclerView.Adapter<TagFeedbackViewHolder>() {
            @Override
            public TagFeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TagFeedbackViewHolder(LayoutInflater.from(MyFeedbackActivity.this).inflate(R.layout.item_feedback_type, parent, false));
            }

            @Override
            public void onBindViewHolder(TagFeedbackViewHolder holder, final int position) {
                // The highlight is computed from selectPosition at bind time, so changing the
                // selection needs every tag to be rebound.
                boolean isSelect = position == selectPosition;
                holder.tvName.setText(types.get(position).getName());
                holder.tvName.setTextColor(ContextCompat.getColor(MyFeedbackActivity.this, isSelect ? R.color.colorPrimary : R.color.item_tv_color_02));
                holder.container.setBackgroundResource(isSelect ? R.drawable.stroke_blue : R.drawable.stroke_dark_grey);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index this holder was last bound to; redrawing all items
                        // moves the blue border from the old tag to the new one.
                        selectPosition = position;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return types.size();
            }
        };
        // Three tags per row.
        rvType.setLayoutManager(new GridLayoutManager(this, 3));
        rvType.setAdapter(typeAdapter);

        presenter.getSelectTypeList();
    }

    @OnClick({R.id.imgPicOne, R.id.imgPicTwo, R.id.btnSubmit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPicOne:
            case R.id.imgPicTwo:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The request code records which slot the picture is for, 1 for the first image
                // view and 2 for the second; onActivityResult uses it to pick the field.
                startActivityForResult(intent, v.getId() == R.id.imgPicOne ? 1 : 2);
                break;
            case R.id.btnSubmit:
                if (selectPosition == -1) {
                    showToast("请选择反馈类型");
                    return;
                }
                if (TextUtils.isEmpty(getFeedbackcontent())) {
                    showToast("请输入反馈内容");
                    return;
                }
                // The pictures decide the path. With none, the feedback is sent at once with null
                // images. With only the second, it is passed as the first argument with null after
                // it. Otherwise both are passed in order, and picTwo may be null.
                if (picOne == null && picTwo == null) {
                    presenter.submitFeedback(getFeedbackType(), getFeedbackcontent(), null, null);
                } else if (picOne == null) {
                    presenter.uploadPic(picTwo, null);
                } else {
                    presenter.uploadPic(picOne, picTwo);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content Uri, leaves both picture fields as they
        // were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // If the stream cannot be decoded, bitmap is null and compress throws, which lands in
            // the catch below and shows the read-failure toast.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 90 before Base64, whatever format the gallery
            // returned; picking again for the same slot overwrites the earlier string and preview.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            String content = Base64.encode(baos.toByteArray());
            if (requestCode == 1) {
                picOne = content;
                imgPicOne.setImageBitmap(bitmap);
            } else if (requestCode == 2) {
                picTwo = content;
                imgPicTwo.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            showToast("图片读取失败");
        }
    }

    @Override
    public void getFeedbackTypelist(List<FeedbackType> list) {
        types.clear();
        types.addAll(list);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getFeedbackcontent() {
        return etContent.getText().toString().trim();
    }

    @Override
    public String getFeedbackType() {
        // Precondition: selectPosition must be a valid index; onClick checks for -1 before any
        // submit.
        return types.get(selectPosition).getId();
    }

    @Override
    public void onUploadPicSuccess(UploadPicInfo info) {
    }

    @Override
    public void submitSuccess() {
        showToast("提交成功");
        finish();
    }
}
