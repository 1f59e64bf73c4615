/*
 * Drives the phone registration page: address selection, phone number, an SMS code obtained
 * through an image-code dialog, and a password with confirmation, then submits the registration.
 * Text edits ask the host RegisterActivity_Old for overall completeness and combine it with this
 * page's own check to enable the register button. Getting a code runs from the get-code tap to the
 * activity's getImgCode, then showImgCodeDialog to collect the image text, the activity's
 * getVerificationCode, and getCodeStatus, which starts a countdown or retries. On submit, the
 * activity's map from the other pages is merged with this page's parameters and passed to the
 * activity's doRegister.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.activity.SelectAddressActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.entity.AddressEntity;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPhoneFragment extends BaseFragment implements IRegisterFragment {
    /**
     * 控件
     */
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.edPhone)
    private EditText edPhone;
    @ViewInject(R.id.tvGetVericationCode)
    private TextView tvGetVericationCode;
    @ViewInject(R.id.edVerficationCode)
    private EditText edVerficationCode;
    @ViewInject(R.id.edAddressDetail)
    private EditText edAddressDetail;
    @ViewInject(R.id.edPassword)
    private EditText edPassword;
    @ViewInject(R.id.edPassword2)
    private EditText edPassword2;
    @ViewInject(R.id.btnRegister)
    private Button btnRegister;

    @ViewInject(R.id.checkBoxProtocol)
    private CheckBox checkBoxProtocol;
    /**
     * 网络请求参数
     */
    private String provinceId;
    /**
     * Filled from the address picker result; city and district are reset on every new pick.
     */
    private String cityId;
    private String districtId;

    //倒计时工具类
    private CountDownUtils countDownUtils;
    /**
     * Created lazily on the first image-code request and reused, so a later request can swap the
     * image in a dialog that is already open.
     */
    private ImageCodeUtils imgCodeUtils;
    /**
     * Latest image-code info; the confirm handler reads it at click time, so the newest image id
     * is the one sent.
     */
    private ImgCodeInfo mImgCodeInfo;


    public RegisterPhoneFragment() {
        // Required empty public constructor
    }

    public static RegisterPhoneFragment newInstance() {
        RegisterPhoneFragment fragment = new RegisterPhoneFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone, container, false);
        // Injection has to run before loadData, because loadData attaches listeners to the
        // injected fields.
        ViewUtils.inject(this, view);
        loadData();
        return view;
    }


    /**
     * 加载数据  初始化
     */
    protected void loadData() {
        // A new watcher is attached on each call; loadData is called only from onCreateView, where
        // the views are freshly inflated.
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The activity is asked for completeness first, and notifyBtnStatus then also
                // requires this page's own fields.
                boolean isComplete = ((RegisterActivity_Old) mContext).getContentComplete();
                notifyBtnStatus(isComplete);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tvAddress.addTextChangedListener(mTextWatcher);
        edPhone.addTextChangedListener(mTextWatcher);
        edVerficationCode.addTextChangedListener(mTextWatcher);
        edPassword.addTextChangedListener(mTextWatcher);
        edPassword2.addTextChangedListener(mTextWatcher);
    }


    @OnClick({R.id.llAddress, R.id.tvGetVericationCode, R.id.btnRegister, R.id.tvPrivacy, R.id.tvWXProtocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddress:
                // 1024 is the request code matched in onActivityResult for the address result.
                startActivityForResult(new Intent(mContext, SelectAddressActivity.class), 1024);
                break;
            case R.id.tvGetVericationCode: //获取验证码
                // A phone number is required first because the image code is requested for that
                // number.
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())){
                    showToast("手机号码不能为空");
                    edPhone.requestFocus();
                    return;
                }
                ((RegisterActivity_Old)mContext).getImgCode(edPhone.getText().toString().trim());
                break;
            case R.id.btnRegister: //注册
                // A null map from the activity stops registration before any password checks run.
                Map<String, String> requestMap = ((RegisterActivity_Old) mContext).getPageRequestMap();
                if (requestMap == null) {
                    showToast("请先完善信息");
                    return;
                }
                // Checks run in order: password format, then matching confirmation, then the
                // activity's number check; the first failure ends the tap.
                if (!checkPwdRegex()) {
                        showToast("请设置6-12位数字和字母的密码");
                        return;
                }
                if (!edPassword.getText().toString().trim().equals(edPassword2.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                // The activity's number check must pass as well; on failure this method returns
                // without a message of its own.
                if (!((RegisterActivity_Old)mContext).checkNum()) {
                    return;
                }
                // This page's values are merged last, so any key also present in the activity's
                // map takes this page's value.
                requestMap.putAll(getRequestParams());
                ((RegisterActivity_Old) mContext).doRegister(requestMap);
                break;
            case R.id.tvWXProtocol:  //用户协议
                Bundle bundle = new Bundle();
                // The agreement URL is built from the stored host; the privacy case below uses the
                // same bundle keys with its own path and title.
                bundle.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/useragreement");
                bundle.putString("TITLE", "用户协议");
                bundle.putBoolean("boolean",true);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tvPrivacy://隐私政策
                bundle = new Bundle();
                bundle.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/privacy");
                bundle.putString("TITLE", "隐私政策");
                bundle.putBoolean("boolean",true);
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * 提交按钮的状态
     * @param status
     */
    public void notifyBtnStatus(boolean status) {
        // Selected and enabled are set together so the button's look and behaviour stay in step;
        // both the activity's result and this page's fields must be complete.
        if (status && isCompleteContent()) {
            btnRegister.setSelected(true);
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setSelected(false);
            btnRegister.setEnabled(false);
        }
    }


    /**
     * 验证密码字符长度
     * @return
     */
    private boolean checkPwdRegex() {
        String pwd = edPassword.getText().toString().trim();
        // Accepts 6 to 12 letters or digits but rejects all-digit or all-letter input: "abc123"
        // passes, "123456" and "abcdef" fail, and "ab12" fails on length.
        String psdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$"; //密码验证
        if (pwd.matches(psdRegex)) {
            return true;
        }
        return false;
    }

    /**
     * 按密码规则验证密码输入框内容
     */
    private boolean checkDutyName() {
        String pwd = edPassword.getText().toString().trim();
        String nameRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";

        if (pwd.matches(nameRegex)) {
            return true;
        }
        return false;
    }


    /**
     * 获取图片验证码弹框
     * @param imgCodeInfo
     */
    public void showImgCodeDialog(ImgCodeInfo imgCodeInfo) {
        // Stored before anything else so the confirm handler, created only when the dialog is
        // first shown, sees the newest image id.
        this.mImgCodeInfo=imgCodeInfo;
        if (imgCodeUtils==null){
            imgCodeUtils=new ImageCodeUtils(mContext);
        }

        // When the dialog is already open, only the image is swapped; the existing dialog and its
        // listeners stay in place.
        if (imgCodeUtils.isDialogShowing()){
            imgCodeUtils.updateImgCode(imgCodeInfo.getImg_url());
            return;
        }

        imgCodeUtils.showImgCodeDialog(false, imgCodeInfo.getImg_url(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s=imgCodeUtils.getText();
                // An empty image-code entry stops here, before the verification code is requested.
                if (TextUtils.isEmpty(s)){
                    showToast("请输入图片中的验证码");
                    return;
                }
               ((RegisterActivity_Old)mContext).getVerificationCode(edPhone.getText().toString().trim(),mImgCodeInfo.getImg_id(),s);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the countdown and fields as they are.
                imgCodeUtils.dismissImgCodeDialog();
            }
        }, new View.OnClickListener() {
            // The refresh listener asks the activity for a new image code for the same phone
            // number.
            @Override
            public void onClick(View v) {
                ((RegisterActivity_Old)mContext).getImgCode(edPhone.getText().toString().trim());
            }
        });

    }

    /**
     * 获取验证码返回结果
     * @param isSuccess
     */
    public void getCodeStatus(boolean isSuccess) {
        if (isSuccess) {
            // On success imgCodeUtils must already exist, which holds once showImgCodeDialog has
            // run for this request.
            imgCodeUtils.dismissImgCodeDialog();

            if (countDownUtils == null) {
                // Counts down 60 000 ms, ticking every 200 ms; it is built once, bound to the
                // get-code label, and begin restarts it on later successes.
                countDownUtils = new CountDownUtils(60*1000, 200l);
                countDownUtils.setTextView(tvGetVericationCode);
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        } else {
            // On failure the typed image text is cleared and the get-code tap is simulated, which
            // re-checks the phone and asks for a new image code.
            imgCodeUtils.clearEditText();
            tvGetVericationCode.performClick();
        }
    }

    @OnCompoundButtonCheckedChange(R.id.checkBoxPwd)
    public void onPwdCheckChange(View view, boolean isChecked) {
        if (isChecked) {
            // The checked and unchecked states switch the field between two fixed input-type
            // values; the confirmation field below uses the same pair.
            edPassword.setInputType(0x90);
        } else {
            edPassword.setInputType(0x81);
        }
    }

    @OnCompoundButtonCheckedChange(R.id.checkBoxPwd2)
    public void onPwdCheckChange2(View view, boolean isChecked) {
        if (isChecked) {
            edPassword2.setInputType(0x90);
        } else {
            edPassword2.setInputType(0x81);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it doesn't keep updating the label after the view is gone.
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // The country id is fixed; only province, city and district vary with the picked address.
        map.put("country", "1");
        // If no city or district was chosen, those ids are null; they are set only when a
        // matching name is present.
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("district", districtId);
        // The detailed address is optional and added only when non-blank.
        if (!TextUtils.isEmpty(edAddressDetail.getText().toString().trim())) {
            map.put("address", edAddressDetail.getText().toString().trim());
        }
        map.put("mobile", edPhone.getText().toString().trim());
        map.put("password", edPassword.getText().toString().trim());
        map.put("vcode", edVerficationCode.getText().toString().trim());
        return map;
    }

    @Override
    public void setRequestParams() {

    }

    @Override
    public boolean isCompleteContent() {
        // Only the five watched fields are required; the detailed address is not.
        if (TextUtils.isEmpty(tvAddress.getText().toString().trim()) ||
                TextUtils.isEmpty(edPhone.getText().toString().trim()) ||
                TextUtils.isEmpty(edVerficationCode.getText().toString().trim()) ||
                TextUtils.isEmpty(edPassword.getText().toString().trim()) ||
                TextUtils.isEmpty(edPassword2.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result keeps the current address and ids.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        AddressEntity addressEntity = null;
        String address;
        switch (requestCode) {
            case 1024:
                addressEntity = (AddressEntity) data.getSerializableExtra("value");
                // A missing address entity leaves the previous selection and ids unchanged.
                if (addressEntity == null) {
                    return;
                }
                provinceId = addressEntity.getJob_province();
                // City and district ids are cleared first so a shorter new pick doesn't keep ids
                // from an older one.
                cityId = null;
                districtId = null;
                // Names are joined without separators: province "A" and city "B" with no district
                // give the label "AB", and districtId stays null.
                address = addressEntity.getJob_province_cn();
                if (!TextUtils.isEmpty(addressEntity.getJob_city_cn())) {
                    address += addressEntity.getJob_city_cn();
                    cityId = addressEntity.getJob_city();
                }
                if (!TextUtils.isEmpty(addressEntity.getJob_district_cn())) {
                    address += addressEntity.getJob_district_cn();
                    districtId = addressEntity.getJob_district();
                }
                tvAddress.setText(address);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean checkNum() {
        // This page has no number checks of its own and always passes.
        return true;
    }


    @Override
    public void hideSomeContent(boolean isHide) {

    }
}
