/*
 * Builds a settings row by inflating the setting_item layout into this LinearLayout and keeping
 * references to its icon, title text, parameter text, arrow and divider. The XML constructor reads
 * the custom attributes and applies each one through the matching public setter. Getters return
 * the inner views so callers can style them directly.
 */
package com.renrorel.ipolefreewifi.common.comviews.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.R;

public class SettingWidget extends LinearLayout {
    private ImageView setting_icon_iv;
    private TextView setting_bound_tv;
    private TextView setting_param_tv;
    private ImageView setting_arrows_iv;
    private View setting_line_view;

    /**
     * Custom app attributes are read from the res-auto namespace.
     */
    private final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";

    public SettingWidget(Context context) {
        this(context, null, 0);
    }

    public SettingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Created in code: no attributes to read.
        if (attrs == null) {
            return;
        }

        /**
         *这里获取的是用户自定义属性的值
         **/
        int boundText = attrs.getAttributeResourceValue(NAME_SPACE, "setBoundText", 0);
        int paramText = attrs.getAttributeResourceValue(NAME_SPACE, "setParamText", 0);
        int iconImage = attrs.getAttributeResourceValue(NAME_SPACE, "setIconImage", 0);

        // The parameter text defaults to shown, while the divider defaults to hidden.
        boolean showParamText = attrs.getAttributeBooleanValue(NAME_SPACE, "isParamText", true);
        boolean isShowLine = attrs.getAttributeBooleanValue(NAME_SPACE, "isShowLine", false);
        // Read as an int because isShowIcon switches on codes: 0 means visible and 1 means gone.
        int isShowIcon = attrs.getAttributeIntValue(NAME_SPACE, "isShowIcon", 0);

        isParamText(showParamText);

        // Each resource setter skips 0, so any attribute left out keeps the text or image set in
        // the layout.
        setBoundText(boundText);
        setParamText(paramText);
        setIconImage(iconImage);
        isShowLine(isShowLine);
        isShowIcon(isShowIcon);
    }

    /**
     * Only codes 0 and 1 are handled. Any other value leaves the icon's current visibility
     * unchanged.
     */
    public void isShowIcon(int isShowIcon) {
        switch (isShowIcon) {
            case 0x00000000:
                setting_icon_iv.setVisibility(VISIBLE);
                break;
            case 0x00000001:
                setting_icon_iv.setVisibility(GONE);
                break;
        }
    }

    private void initView(Context context) {
        View settingItem = View.inflate(context, R.layout.setting_item, this);
        setting_icon_iv = settingItem.findViewById(R.id.setting_icon_iv);
        setting_bound_tv = settingItem.findViewById(R.id.setting_bound_tv);
        setting_param_tv = settingItem.findViewById(R.id.setting_param_tv);
        setting_arrows_iv = settingItem.findViewById(R.id.setting_arrows_iv);
        setting_line_view = settingItem.findViewById(R.id.setting_line_view);
    }

    public void setBoundText(int resId) {
        if (resId != 0) {
            setting_bound_tv.setText(resId);
        }
    }

    public void setParamText(int resId) {
        if (resId != 0) {
            setting_param_tv.setText(resId);
        }
    }

    /**
     * Sets the text exactly as given, without the zero check used by the resource overload.
     */
    public void setParamText(String resId) {
        setting_param_tv.setText(resId);
    }

    /**
     * Returns what the parameter view currently shows, including text set through either overload.
     */
    public String getParamText() {
        return setting_param_tv.getText().toString();
    }

    public void setIconImage(int resId) {
        if (resId != 0) {
            setting_icon_iv.setImageResource(resId);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps the text's space, unlike the divider and icon, which
     * use GONE.
     */
    public void isParamText(boolean isShow) {
        if (isShow) {
            setting_param_tv.setVisibility(VISIBLE);
        } else {
            setting_param_tv.setVisibility(INVISIBLE);
        }
    }

    public void isShowLine(boolean show) {
        if (show) {
            setting_line_view.setVisibility(VISIBLE);
        } else {
            setting_line_view.setVisibility(GONE);
        }
    }

    public ImageView getIconImage() {
        return setting_icon_iv;
    }

    public TextView getBoundText() {
        return setting_bound_tv;
    }

    public ImageView getArrowsImage() {
        return setting_arrows_iv;
    }

    public View getLineView() {
        return setting_line_view;
    }
}
