/*
 * Checks the custom widgets outside XML inflation. They are built in code inside a started
 * LoginActivity, built from a Robolectric attribute set to see which image view each icon
 * attribute reaches, and two progress dialogs are created from one activity to confirm each keeps
 * its own message text.
 */
package com.renrorel.ipolefreewifi.common.comviews;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;
import com.renrorel.ipolefreewifi.common.comviews.customview.InputWidget;
import com.renrorel.ipolefreewifi.common.comviews.customview.SettingWidget;
import com.renrorel.ipolefreewifi.common.comviews.customview.TimerButton;
import com.renrorel.ipolefreewifi.common.comviews.dialog.CustomProgressDialog;
import com.renrorel.ipolefreewifi.module.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomViewsTest extends AppTestBase {

    private static int imageOf(InputWidget input, int id) {
        // Reads back which drawable resource the image view was created from.
        return shadowOf(((ImageView) input.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetsCanBeBuiltInCode() {
        Activity activity = start(LoginActivity.class);
        // Each single-context constructor must work without attributes; the test passes as long as
        // none of them throws.
        new InputWidget(activity).getEditText().setText("13800138000");
        new SettingWidget(activity).setParamText("13800138000");
        TimerButton button = new TimerButton(activity);
        // openTimer starts the countdown; the test waits until the text reads "60s" and then
        // resets the button.
        button.openTimer();
        waitFor("countdown", () -> button.getText().toString().equals("60s"));
        button.timerReset();
    }

    @Test
    public void passwordIconGoesToTheEyeImageNotTheLeadingIcon() {
        // The two attributes name different images, so the assertions can tell which view each one
        // reached.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setIconSrc, "@mipmap/login_phone")
                .addAttribute(R.attr.setPwdIconSrc, "@mipmap/login_register_right").build();
        InputWidget input = new InputWidget(start(LoginActivity.class), attrs);
        assertEquals(R.mipmap.login_phone, imageOf(input, R.id.input_icon_iv));
        assertEquals(R.mipmap.login_register_right, imageOf(input, R.id.input_showpwd_image));
    }

    @Test
    public void eachProgressDialogKeepsItsOwnMessage() {
        Activity activity = start(LoginActivity.class);
        CustomProgressDialog first = CustomProgressDialog.createDialog(activity);
        CustomProgressDialog second = CustomProgressDialog.createDialog(activity);
        // The second dialog's message is set first, so if both dialogs shared one TextView,
        // "first" would overwrite it and the second assertion would fail.
        second.setMessage(R.string.com_loading_text);
        first.setMessage("first");
        assertEquals("first", ((TextView) first.findViewById(R.id.textView)).getText().toString());
        assertEquals(activity.getString(R.string.com_loading_text),
                ((TextView) second.findViewById(R.id.textView)).getText().toString());
    }
}
