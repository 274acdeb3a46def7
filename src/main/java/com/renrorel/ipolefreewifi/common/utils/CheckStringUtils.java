/*
 * Validates user input with regular expressions: mobile and landline numbers, e-mail, MAC and IPv4
 * addresses, user names and passwords. Each check has a plain version that returns whether the
 * string matches. It also has a WithNull version that shows a toast for empty or invalid input and
 * returns true in that case, or false when the input is acceptable. Patterns are compiled anew on
 * every call.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renrorel.ipolefreewifi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的校验工具类
 */
public class CheckStringUtils {

    /**
     * 校验手机号
     */
    public static boolean isMobileNum(String mobileNum) {
        // Eleven digits starting with 1 whose second digit is not 0: "13900000000" matches and
        // "10900000000" does not; null input throws from the matcher.
        String regexMobile = "^1[1-9][0-9]{9}$";
        Pattern compile = Pattern.compile(regexMobile);
        Matcher matcher = compile.matcher(mobileNum);
        return matcher.matches();
    }

    /**
     * 校验手机号  不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isNotMobileNumWithNull(Context context, String mobileNum) {
        boolean isOk = false;
        if (TextUtils.isEmpty(mobileNum)) {
            MyToastUtil.showFastToast(context, R.string.check_mobileNull_toast);
        } else if (!isMobileNum(mobileNum)) {
            MyToastUtil.showFastToast(context, R.string.check_mobileNotOk_toast);
        } else {
            isOk = true;
        }
        // The result is inverted, so callers stop when it is true; empty input is checked first,
        // so isMobileNum never sees null here.
        return !isOk;
    }

    /**
     * 校验固话
     */
    public static boolean isPhoneNum(String phoneNum) {
        boolean isHas = false;
        // The area code is 010, 020-029 or a four-digit code 03xx-09xx, with an optional "86"
        // prefix, then a hyphen and 7-8 digits not starting with 0, e.g. "010-23456789".
        String regexPhone_yes = "^(86((010)|(02[0-9])|(0[3-9][0-9]{2}))|((010)|(02[0-9])|(0[3-9][0-9]{2})))-[1-9][0-9]{6,7}$";
        // A bare local number of 7 or 8 digits not starting with 0, e.g. "23456789".
        String regexPhone_no = "^[1-9][0-9]{6,7}$";
        Pattern compile_yes = Pattern.compile(regexPhone_yes);
        Pattern compile_no = Pattern.compile(regexPhone_no);
        // Inputs over 8 characters must carry an area code; shorter ones must be 7-8 digits not
        // starting with 0. The input must not be null.
        if (phoneNum.length() > 8) {
            // Example: "010-23456789" has 12 characters, so it is tested against the area-code
            // pattern and matches.
            Matcher matcher = compile_yes.matcher(phoneNum);
            isHas = matcher.matches();
        } else {
            Matcher matcher = compile_no.matcher(phoneNum);
            isHas = matcher.matches();
        }
        return isHas;
    }

    /**
     * 校验固话  不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isPhoneNumWithNull(Context context, String phoneNum) {
        boolean isOk = false;
        if (TextUtils.isEmpty(phoneNum)) {
            MyToastUtil.showFastToast(context, R.string.check_phoneNull_toast);
        } else if (!isPhoneNum(phoneNum)) {
            MyToastUtil.showFastToast(context, R.string.check_phoneNotOk_toast);
        } else {
            isOk = true;
        }
        return !isOk;
    }

    /**
     * 校验邮箱
     */
    public static boolean isEmail(String emailNum) {
        String regexEmail = "^([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\-|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$";
        Pattern compile = Pattern.compile(regexEmail);
        Matcher matcher = compile.matcher(emailNum);
        return matcher.matches();
    }

    /**
     * 校验邮箱  不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isEmailWithNull(Context context, String emailNum) {
        boolean isOk = false;
        if (TextUtils.isEmpty(emailNum)) {
            MyToastUtil.showFastToast(context, R.string.check_emailNull_toast);
        } else if (!isEmail(emailNum)) {
            MyToastUtil.showFastToast(context, R.string.check_emailNotOk_toast);
        } else {
            isOk = true;
        }
        return !isOk;
    }

    /**
     * 校验MAC地址
     */
    public static boolean isMacAddress(String macNum) {
        // Six hex pairs with each separator chosen on its own from ':' or '-', so
        // "00:1A-2B:3c:4D:5e" also matches.
        String regexMac = "^([0-9a-fA-F]{2})(([:-][0-9a-fA-F]{2}){5})$";
        Pattern compile = Pattern.compile(regexMac);
        Matcher matcher = compile.matcher(macNum);
        return matcher.matches();
    }

    /**
     * 校验MAC地址   不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isMacAddressWithNull(Context context, String macNum) {
        boolean isOk = false;
        if (TextUtils.isEmpty(macNum)) {
            MyToastUtil.showFastToast(context, R.string.check_macNull_toast);
        } else if (!isMacAddress(macNum)) {
            MyToastUtil.showFastToast(context, R.string.check_macNotOk_toast);
        } else {
            isOk = true;
        }
        return !isOk;
    }

    /**
     * 校验IP地址
     */
    public static boolean isIPAddress(String ipNum) {
        String regexIP = "^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$";
        Pattern compile = Pattern.compile(regexIP);
        Matcher matcher = compile.matcher(ipNum);
        return matcher.matches();
    }

    /**
     * 校验IP地址   不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isIPAddressWithNull(Context context, String ipNum) {
        boolean isOk = false;
        if (TextUtils.isEmpty(ipNum)) {
            MyToastUtil.showFastToast(context, R.string.check_ipNull_toast);
        } else if (!isIPAddress(ipNum)) {
            MyToastUtil.showFastToast(context, R.string.check_ipNotOk_toast);
        } else {
            isOk = true;
        }
        return !isOk;
    }

    /**
     * 校验用户名
     */
    public static boolean isOKUserName(String userName) {
        // Six to twelve ASCII letters, digits or underscores: "user_01" matches, while "abc" and
        // names with non-ASCII letters do not.
        String regexUserName = "^\\w{6,12}$";
        Pattern compile = Pattern.compile(regexUserName);
        Matcher matcher = compile.matcher(userName);
        return matcher.matches();
    }

    /**
     * 校验用户名   不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isOKUserNameWithNull(Context context, String userName) {
        boolean isOK = false;
        if (TextUtils.isEmpty(userName)) {
            MyToastUtil.showFastToast(context, R.string.check_userNameNull_toast);
        } else if (!isOKUserName(userName)) {
            MyToastUtil.showFastToast(context, R.string.check_userNameNotOk_toast);
        } else {
            isOK = true;
        }
        return !isOK;
    }

    /**
     * 校验密码
     */
    public static boolean isOKPassword(String password) {
        // Same rule as for user names: "pass_123" (8 characters) matches, but a 13-character
        // password does not.
        String regexPassword = "^\\w{6,12}$";
        Pattern compile = Pattern.compile(regexPassword);
        Matcher matcher = compile.matcher(password);
        return matcher.matches();
    }

    /**
     * 校验密码   不合法或为空 提示返回true 否则 返回 false
     */
    public static boolean isNotOKPasswordWithNull(Context context, String password) {
        boolean isOK = false;
        if (TextUtils.isEmpty(password)) {
            MyToastUtil.showFastToast(context, R.string.check_passwordNull_toast);
        } else if (!isOKPassword(password)) {
            MyToastUtil.showFastToast(context, R.string.check_passwordNotOk_toast);
        } else {
            isOK = true;
        }
        return !isOK;
    }
}
