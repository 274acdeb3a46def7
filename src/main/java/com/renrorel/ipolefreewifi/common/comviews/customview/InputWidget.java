/*
 * Builds an input row with a leading icon, a text field and an eye image, and applies the custom
 * XML attributes through the same public setters that callers use. The eye image switches the
 * field between shown and hidden password input, and isShowPwd keeps the current state between
 * taps. The attribute order in the constructor matters. The custom eye image is set after
 * setEditShowPwd so the default image does not replace it. The input type is set last, so it
 * replaces the password type that setEditShowPwd applied.
 */
package com.renrorel.ipolefreewifi.common.comviews.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrorel.ipolefreewifi.R;

public class InputWidget extends LinearLayout {

    private ImageView input_icon_iv;
    private ImageView input_showpwd_image;
    private EditText input_inputtext_et;
    /**
     * Holds the current password-visibility state, where true means the text is readable. Created
     * in code, it stays false and the layout's own input type is kept until a setter runs.
     */
    private boolean isShowPwd = false;

    /**
     * Custom app attributes are looked up under the res-auto namespace.
     */
    private final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";

    public InputWidget(Context context) {
        this(context, null);
    }

    public InputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any attribute is read, because every setter dereferences the views that init
        // finds.
        init(context);
        // Created in code: no attributes to read.
        if (attrs == null) {
            return;
        }

        /**
         *这里获取的是用户自定义属性的值
         **/
        int setIconSrc = attrs.getAttributeResourceValue(NAME_SPACE, "setIconSrc", 0);
        // setIconSrc ignores 0, so when the attribute is absent the layout's own icon stays.
        setIconSrc(setIconSrc);

        // Defaults to true when the attribute is absent. setEditShowPwd also records the state the
        // click handler later reads.
        boolean setPassword = attrs.getAttributeBooleanValue(NAME_SPACE, "isShowPwd", true);
        setEditShowPwd(setPassword);
        // After setEditShowPwd, which sets the eye image.
        int setPwdIconSrc = attrs.getAttributeResourceValue(NAME_SPACE, "setPwdIconSrc", 0);
        setShowpwdSrc(setPwdIconSrc);

        boolean isShowPwdIcon = attrs.getAttributeBooleanValue(NAME_SPACE, "isShowPwdIcon", false);
        // With the default of false, the eye is GONE and takes no space in the row.
        setIsPwd(isShowPwdIcon);

        int setHintForR = attrs.getAttributeResourceValue(NAME_SPACE, "setHint", 0);
        if (setHintForR != 0) {
            setEditHint(setHintForR);
        }

        // An absent attribute reads as 0, which setInputType maps to plain text. Because this runs
        // last, that type replaces the password type set above, while isShowPwd keeps its value.
        int setInputType = attrs.getAttributeIntValue(NAME_SPACE, "setInputType", 0);
        setInputType(setInputType);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below search that tree.
        View input = View.inflate(context, R.layout.comment_input_form, this);
        input_icon_iv = input.findViewById(R.id.input_icon_iv);
        input_showpwd_image = input.findViewById(R.id.input_showpwd_image);
        input_inputtext_et = input.findViewById(R.id.input_inputtext_et);
        input_showpwd_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the other state, so each tap alternates between the two states.
                setEditShowPwd(!isShowPwd);
            }
        });
    }

    public void setIconSrc(int resId) {
        if (resId != 0) {
            input_icon_iv.setImageResource(resId);
        }
    }

    /**
     * A non-zero resource replaces the eye image only until the next setEditShowPwd call, which
     * sets one of the two mipmap eyes again.
     */
    public void setShowpwdSrc(int resId) {
        if (resId != 0) {
            input_showpwd_image.setImageResource(resId);
        }
    }

    public void setIsPwd(boolean v) {
        if (v) {
            input_showpwd_image.setVisibility(View.VISIBLE);
        } else {
            input_showpwd_image.setVisibility(View.GONE);
        }

    }

    /**
     * Records the state first, so the click handler flips from the value applied here.
     */
    public void setEditShowPwd(boolean isShowPwd) {
        this.isShowPwd = isShowPwd;
        if (isShowPwd) {
            input_inputtext_et.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            input_showpwd_image.setImageResource(R.mipmap.logo_register_third_blueeye);
        } else {
            input_inputtext_et.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input_showpwd_image.setImageResource(R.mipmap.logo_register_third_blackeye);
        }
    }

    /**
     * Trims the text, so a field holding "  abc " returns "abc" and a field of only spaces returns
     * "".
     */
    public String getText() {
        Editable text = input_inputtext_et.getText();
        return text.toString().trim();
    }

    public void setEditHint(int resId) {
        if (resId != 0) {
            input_inputtext_et.setHint(resId);
        }
    }

    /**
     * A null hint is ignored and the previous hint stays.
     */
    public void setEditHint(CharSequence hintString) {
        if (hintString != null) {
            input_inputtext_et.setHint(hintString);
        }
    }


    /**
     * 把自定义属性值转换为输入类型
     * 0 文本输入
     * 1 密码格式
     * 2 可见密码
     * 3 数字类型键盘
     * 4 电子邮件地址
     * 5 网页编辑文本
     * 6 电话号码类型键盘
     * 7 拼音文本
     *
     * @param inputType
     */
    public void setInputType(int inputType) {
        // A value outside 0–7 matches no case, so 0 (InputType.TYPE_NULL) is applied.
        int editType = 0;
        switch (inputType) {
            case 0x00000000:
                editType = InputType.TYPE_CLASS_TEXT;
                break;
            case 0x00000001:
                editType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case 0x00000002:
                editType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case 0x00000003:
                editType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 0x00000004:
                editType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case 0x00000005:
                editType = InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT;
                break;
            case 0x00000006:
                editType = InputType.TYPE_CLASS_PHONE;
                break;
            case 0x00000007:
                editType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC;
                break;
        }
        // isShowPwd is not updated here, so the next eye tap applies one of the two password types
        // again.
        input_inputtext_et.setInputType(editType);
    }

    /**
     * Gives direct access to the field. Input-type changes made through it are not reflected in
     * isShowPwd.
     */
    public EditText getEditText() {
        return input_inputtext_et;
    }

    /**
     * Each call adds another watcher, and earlier watchers stay registered.
     */
    public void phoneChanged(final String phoneNumber) {
        input_inputtext_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the whole untrimmed text exactly. With phoneNumber "123", typing "12"
                // hides the eye, and "123" shows it again. INVISIBLE keeps the eye's space, unlike
                // the GONE used by setIsPwd.
                if (!phoneNumber.equals(s.toString())) {
                    input_showpwd_image.setVisibility(View.INVISIBLE);
                } else {
                    input_showpwd_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
