/*
 * Shows the signed-in student's profile and lets the user edit it one field at a time. Each
 * onResume asks the presenter for the profile, and setStudentInfo fills the views and stores it in
 * info. Click handlers do nothing until that first load has arrived. Picker choices go to the
 * presenter's save methods, which report back through setJobState, setJobExperience,
 * setEducationSuccess and saveInfoSuccess. Text edits come back from other screens through
 * onActivityResult. A new avatar goes from the gallery (1002) or camera (1001) to the crop screen
 * (1003), and is then Base64-encoded and uploaded.
 */
package com.garmefen.maker.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.presenter.BasicInfoPresenter;
import com.garmefen.maker.utils.Base64;
import com.garmefen.maker.utils.CustomeDialog;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.ToastUtils;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.IBasicInfoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseActivity<IBasicInfoView, BasicInfoPresenter> implements IBasicInfoView {
    /**
     * Filled by ViewUtils.inject in onCreate, so these fields are null before that call.
     */
    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvNickName)
    private TextView tvNickName;
    @ViewInject(R.id.tvSex)
    private TextView tvSex;
    @ViewInject(R.id.tvBirthday)
    private TextView tvBirthday;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvEmail)
    private TextView tvEmail;
    @ViewInject(R.id.tvJobState)
    private TextView tvJobState;
    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;
    @ViewInject(R.id.tvJobExperience)
    private TextView tvJobExperience;
    @ViewInject(R.id.layoutName)
    private LinearLayout layoutName;
    @ViewInject(R.id.llNickName)
    private LinearLayout llNickName;
    @ViewInject(R.id.llMoreInfo)
    private RelativeLayout llMoreInfo;
    @ViewInject(R.id.llContactInfo)
    private RelativeLayout llContactInfo;
    @ViewInject(R.id.layoutJobState)
    private LinearLayout layoutJobState;
    @ViewInject(R.id.layoutJobExperience)
    private RelativeLayout layoutJobExperience;
    @ViewInject(R.id.layoutEducation)
    private LinearLayout layoutEducation;

    /**
     * Built lazily on the first avatar click and reused on every later click.
     */
    private Dialog dialogSelectPic;

    /**
     * Built once on the first birthday click and reused after that, so its upper date bound stays
     * at the time of that first build.
     */
    private TimePickerView pvTime;
    /**
     * The latest profile from setStudentInfo. It is null until the presenter delivers one, and
     * both click handlers return early while it is null.
     */
    private StudentInfo info;
    /**
     * The text view that a request 999 result writes into. Each click that opens EditorActivity
     * sets it just before launching.
     */
    private TextView tvCurModify;
    /**
     * Deserialized from cached strings in shared preferences, and null when nothing is cached.
     * Picker indexes map straight into this list.
     */
    private List<TagInfo> listJobExperience;
    private List<TagInfo> listEducation;
    /**
     * The file the crop screen writes to. startPhotoZoom sets it and the 1003 result reads it.
     */
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Must follow setContentView so the annotated ids resolve against the inflated layout.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("基本信息");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If either cache is missing, the matching picker shows a toast instead of opening.
        listJobExperience = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyWorkExperience"));
        listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));

        // Only the presence of extras matters, not their content. With extras, the screen shows
        // the name and job fields. Without them, it shows the nickname, more-info and contact
        // entries.
        if (getIntent().getExtras() != null) {
            layoutJobState.setVisibility(View.VISIBLE);
            layoutJobExperience.setVisibility(View.VISIBLE);
            layoutEducation.setVisibility(View.VISIBLE);
            llMoreInfo.setVisibility(View.GONE);
            llContactInfo.setVisibility(View.GONE);
            llNickName.setVisibility(View.GONE);
            layoutName.setVisibility(View.VISIBLE);
        } else {
            layoutJobState.setVisibility(View.GONE);
            layoutJobExperience.setVisibility(View.GONE);
            layoutEducation.setVisibility(View.GONE);
            llMoreInfo.setVisibility(View.VISIBLE);
            llContactInfo.setVisibility(View.VISIBLE);
            llNickName.setVisibility(View.VISIBLE);
            layoutName.setVisibility(View.GONE);
        }
    }

    @Override
    protected BasicInfoPresenter initPresenter() {
        return new BasicInfoPresenter();
    }

    @OnClick({R.id.layoutName, R.id.layoutSex})
    public void onClickVerifyMsg(View view) {
        // Clicks made before the first profile load are ignored.
        if (info == null) return;
        // An is_auth value of 1 blocks name and sex edits with a toast. The fields handled in
        // onClick are not checked against it.
        if (info.getIs_auth() == 1) {
            showToast("已认证学生信息不可修改");
            return;
        }
        switch (view.getId()) {
            case R.id.layoutName: {
                tvCurModify = tvName;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyName");
                intent.putExtra("value", tvName.getText().toString().trim());
                // Name, nickname and email all share request 999. The result handler tells them
                // apart only through tvCurModify.
                startActivityForResult(intent, 999);
            }
            break;
            case R.id.layoutSex: {
                String[] strings = getResources().getStringArray(R.array.pickview_sex);
                if (strings == null || strings.length == 0) {
                    showToast("sex array is empty");
                    return;
                }
                ArrayList<String> list = new ArrayList<>(Arrays.asList(strings));
                showPickView(list, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Picker indexes start at 0 and gender codes start at 1. Choosing the
                        // second entry (index 1) saves "2", so pickview_sex must list its entries
                        // in code order.
                        presenter.saveInfo("student_gender", "" + (options1 + 1));
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @OnClick({R.id.layoutJobState, R.id.layoutHeadportrait, R.id.layoutPhone, R.id.llBirthday,
            R.id.layoutEmail, R.id.llMoreInfo, R.id.layoutJobExperience, R.id.layoutEducation,
            R.id.llContactInfo, R.id.llNickName})
    public void onClick(View view) {
        if (info == null) return;
        switch (view.getId()) {
            case R.id.layoutHeadportrait: {
                if (dialogSelectPic == null) {
                    dialogSelectPic = CustomeDialog.createSelectPicDialog(this, 0, 0, null);
                }
                dialogSelectPic.show();
            }
            break;
            case R.id.layoutJobState: {
                String[] strings = getResources().getStringArray(R.array.pickview_job_state);
                if (strings == null || strings.length == 0) {
                    showToast("job state array is empty");
                    return;
                }
                ArrayList<String> list = new ArrayList<>(Arrays.asList(strings));
                showPickView(list, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Uses the same +1 mapping: the first entry saves "1". setJobState
                        // reverses this with -1.
                        presenter.saveJobStatus((options1 + 1) + "");
                    }
                });
            }
            break;
            case R.id.llNickName: {
                tvCurModify = tvNickName;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyNickName");
                intent.putExtra("value", tvNickName.getText().toString().trim());
                startActivityForResult(intent, 999);
            }
            break;
            case R.id.layoutPhone: {
                // The result for 1025 carries the new number under "value".
                startActivityForResult(new Intent(PersonalInfoActivity.this, ModifyPhoneActivity.class),
                        1025);
            }
            break;
            case R.id.llBirthday: {
                if (null == pvTime) {
                    pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The view is not updated here. saveInfoSuccess sets the birthday text
                            // once the presenter reports success.
                            presenter.saveInfo("student_birthday", DateConvertor.getUtilDateString(date));
                        }
                    })
                            .setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(this, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .build();
                }
                pvTime.show();
            }
            break;
            case R.id.layoutEmail: {
                tvCurModify = tvEmail;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyEmail");
                // Passes the full address from info rather than the view text, because the view
                // may hold a shortened "..." form.
                intent.putExtra("value", info.getStudent_email());
                startActivityForResult(intent, 999);
            }
            break;
            case R.id.llMoreInfo: {
                if (info != null) {
                    Bundle bundle = new Bundle();
                    // Type "1" is the only difference between this launch and the contact entry
                    // below, which sends the same profile without a type.
                    bundle.putString("type", "1");
                    bundle.putSerializable("value", info);
                    openActivity(MoreInfoActivity.class, bundle, false);
                } else {
                    ToastUtils.showShort(this, "暂无更多信息，请返回重试");
                }
            }
            break;
            case R.id.llContactInfo: {
                if (info != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", info);
                    openActivity(MoreInfoActivity.class, bundle, false);
                } else {
                    ToastUtils.showShort(this, "暂无联系信息，请返回重试");
                }
            }
            break;
            case R.id.layoutJobExperience: {
                if (listJobExperience == null || listJobExperience.isEmpty()) {
                    showToast("job experience array is empty");
                    return;
                }
                showPickView(listJobExperience, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The whole TagInfo at the chosen index is sent, so the list must not
                        // change between showing the picker and the selection.
                        presenter.saveJobExperience(listJobExperience.get(options1));
                    }
                });
            }
            break;
            case R.id.layoutEducation: {
                if (listEducation == null || listEducation.isEmpty()) {
                    showToast("education array is empty");
                    return;
                }
                showPickView(listEducation, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Same index-to-tag mapping as experience, using the education cache.
                        presenter.saveEducation(listEducation.get(options1));
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after EditorActivity, ModifyPhoneActivity
        // and MoreInfoActivity. The fresh profile then overwrites whatever the result handlers
        // set.
        presenter.getStudentInfo();
    }

    @Override
    public void setStudentInfo(StudentInfo info) {
        this.info = info;
        ImageUtils.loadImage(this, info.getStudent_avatar(), imgAvatar);
        tvName.setText(info.getStudent_realname());
        tvNickName.setText(info.getStudent_nickname());

        String sex = info.getStudent_gender();  //性别，字符串类型，1代表男性，2代表女性，3代表保密
        // If the gender matches none of the three codes, tvSex keeps its previous text.
        if (sex.equals("1")) {
            tvSex.setText("男");
        } else if (sex.equals("2")) {
            tvSex.setText("女");
        } else if (sex.equals("3")) {
            tvSex.setText("保密");
        }

        tvBirthday.setText(info.getStudent_birthday());
        tvPhone.setText(info.getStudent_mobile());
        // Addresses longer than 15 characters are shortened for display. See emailRegular.
        tvEmail.setText(emailRegular(info.getStudent_email()));
        // The stored status is a numeric string. "0" shows as empty and "2" shows the second
        // pickview_job_state entry, through judgeJobState.
        tvJobState.setText(judgeJobState(Integer.parseInt(info.getStudent_jobstatus())));
        tvJobExperience.setText(info.getStudent_work_exp_cn());
        tvEducation.setText(info.getStudent_education_cn());
    }

    @Override
    public void setJobState(String type) {
        String[] strings = getResources().getStringArray(R.array.pickview_job_state);
        // Maps the saved code back to its label: "1" reads strings[0].
        tvJobState.setText(strings[Integer.parseInt(type) - 1]);
    }

    @Override
    public void setJobExperience(TagInfo info) {
        tvJobExperience.setText(info.getTag_name());
    }

    @Override
    public void setEducationSuccess(TagInfo info) {
        tvEducation.setText(info.getTag_name());
    }

    @Override
    public void saveInfoSuccess(String key, String value) {
        // Only birthday, gender and avatar update views here. Other keys are ignored, because
        // their views are set by the dedicated callbacks.
        switch (key) {
            case "student_birthday":
                tvBirthday.setText(value);
                break;
            // "1" maps to 男 and "3" to 保密, as in setStudentInfo. Every other value shows 女.
            case "student_gender":
                if ("1".equals(value))
                    tvSex.setText("男");
                else if ("3".equals(value))
                    tvSex.setText("保密");
                else
                    tvSex.setText("女");
                break;
            case "student_avatar":
                ImageUtils.loadImage(this, value, imgAvatar);
                // Caches the new avatar URL under "avatarUrl" in shared preferences next to the
                // displayed image.
                sharedFileUtils.putString("avatarUrl", value);
                break;
            default:
                break;
        }
    }

    /**
     * 工作状态判断
     */
    private String judgeJobState(int type) {
        String[] strings = getResources().getStringArray(R.array.pickview_job_state);
        // Zero means no status and returns an empty string. Any other type t returns entry t-1, so
        // 3 reads strings[2].
        if (type != 0) {
            return strings[type - 1];
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Results that are not OK are dropped, so a cancelled crop or edit leaves the screen as it
        // was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // Gallery result: the picked image's URI is sent to the crop screen.
                uri = data.getData();
                startPhotoZoom(uri, 1002);
            } else if (requestCode == 1001) {//调取相机
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(PersonalInfoActivity.this,
                            "com.garmefen.maker", PathManager.getThumbImageFile(getBaseContext()));
                } else {
                    uri = Uri.fromFile(PathManager.getThumbImageFile(getBaseContext()));
                }
                if (uri != null) {
                    startPhotoZoom(uri, 1001);
                }
            } else if (requestCode == 1003) {
                // The crop result is read from cropFile, not from data. decodeFile returns null
                // for a missing or unreadable file, and saveImageToServer ignores null.
                Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                saveImageToServer(bitmap);
            } else if (requestCode == 999) {
                Bundle bundle = data.getExtras();
                if ((bundle != null) && bundle.containsKey("value")) {
                    // Every 999 result passes through emailRegular, so a name or nickname longer
                    // than 15 characters is also shortened here.
                    tvCurModify.setText(emailRegular(bundle.getString("value")));
                }
            } else if (requestCode == 1025) {
                Bundle bundle = data.getExtras();
                // Updates only the displayed number. The next onResume reload replaces it with the
                // stored value.
                if ((bundle != null) && bundle.containsKey("value")) {
                    tvPhone.setText(bundle.getString("value"));
                }
            }
        }
    }

    /**
     * 调用系统action剪切头像
     */
    private void startPhotoZoom(Uri uri, int requestCode) {
        // Asks for a square crop (aspect 1:1) scaled to 200 by 200 pixels. The result is always
        // returned as request 1003.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // For a camera photo on N and later, the same content URI is both input and output.
            // The read/write grant flags and ClipData let the crop app write back into that file.
            if (requestCode == 1001) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
            } else {
                // Gallery images, and every image before N, crop into clipck.jpg at the root of
                // external storage through a file URI.
                uri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "clipck.jpg");
            }
        } else {
            uri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "clipck.jpg");
        }
        // A file URI maps to its own path. The content URI used for camera photos on N and later
        // maps to the thumb image file, so the crop overwrites the captured photo.
        cropFile = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : PathManager.getThumbImageFile(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With return-data false, the cropped image arrives only through the EXTRA_OUTPUT target,
        // which is why the 1003 branch reads cropFile.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 1003);
    }

    /**
     * 保存到服务器Base64
     */
    private void saveImageToServer(Bitmap bitmap) {
        if (null == bitmap) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 90 in memory. The bytes become one Base64 string that is
        // handed to the presenter.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        String imgStr = Base64.encode(baos.toByteArray());
        presenter.uploadPic(imgStr);
    }

    private String emailRegular(String email) {
        // A 20-character address returns its first 15 characters followed by "...". An address of
        // 15 characters or fewer is returned unchanged.
        if (email.length() > 15) {
            return email.substring(0, 15) + "...";
        }
        return email;
    }
}
