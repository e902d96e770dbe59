package com.brarerio.yikao.server;

/**
 * A failed request: its errorCode and errorMsg. The codes and messages are those of the app's
 * com.solrirel.basemodule.util.ErrorCode ("code:message").
 */
final class Fail extends RuntimeException {
    static final String NOT_LOGGED_IN = "4003:用户未登陆";
    static final String NO_USER = "4001:用户名不存在";
    static final String REGISTERED = "4002:此用户已经注册";
    static final String WRONG_PASSWORD = "4000:用户名密码错误";
    static final String BAD_MOBILE = "4006:手机号格式不正确";
    static final String NO_CODE = "4009:验证码为空";
    static final String PASSWORDS_DIFFER = "4010:俩次密码输入不一致";
    static final String CODE_EXPIRED = "704:验证码过期,请重新获取";
    static final String CODE_MISMATCH = "705:验证码不匹配，请重新输入";
    static final String NO_OBJECT = "404:对象不存在";
    static final String NOT_ALLOWED = "403:非法操作没有权限";
    static final String BAD_PARAM = "414:参数错误";
    static final String TOO_MANY = "419:数量超过上限";

    final int code;

    private Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The failure of an ErrorCode entry, with its own message. */
    static Fail of(String entry) {
        return of(entry, entry.substring(entry.indexOf(':') + 1));
    }

    /** The failure of an ErrorCode entry's code, with a message of its own for the case. */
    static Fail of(String entry, String msg) {
        return new Fail(Integer.parseInt(entry.substring(0, entry.indexOf(':'))), msg);
    }
}
