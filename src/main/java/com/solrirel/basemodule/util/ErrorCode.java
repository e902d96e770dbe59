/*
 * Holds the app's status and error codes as string constants, each written as a numeric code, a
 * colon and a Chinese message. Interface fields are implicitly public static final, so they are
 * read as ErrorCode.NAME without an instance.
 */
package com.solrirel.basemodule.util;

public interface ErrorCode {

    /**
     * Splitting at the first colon gives code and message; for example, "4006:..." yields 4006 and
     * the phone-format message. As text, "00000" and "000003" stay distinct from "0" and "3", but
     * as numbers they become 0 and 3.
     */
    String SUCCESS = "200:响应成功";
    String REPEAT_SUBMIT_DATA = "00000:请不要重复提交数据";
    String PARAMER_IS_INVALID = "00001:参数非法";
    String PARAMER_IS_NULL = "00002:必传参数为空";
    String FLAG_PARAMER_IS_NULL = "000003:FLAG标识符参数为NULL";
    String CLIENT_SDK_VERSION_ERROR = "201:客户端版本不对，需升级sdk";
    String LLEGAL_OPERATION_OR_NO_AUTHORITY = "403:非法操作没有权限";
    String CLENT_SUCESS_ERROR = "408:客户端请求超时";
    String PARAMER_ERROR = "414:参数错误";
    String FREQUENCY_CONTROL = "416:频率控制";
    String NUMBER_LIMIT = "419:数量超过上限";
    String ACCOUNT_IS_DISABLED = "422:帐号被禁用";
    String SERVICE_IS_NO_YONG = "514:服务不可用";
    String USER_NAME_ACCOUNT_ERROR = "4001:用户名不存在";
    String USER_NAME_RES_ERROR = "4002:此用户已经注册";
    /**
     * Same message as PASSWORD_ERROR under a different code, 302 versus 4000.
     */
    String USER_PWD_ERROR = "302:用户名密码错误";
    String PASSWORD_ERROR = "4000:用户名密码错误";
    String USER_LOGIN_ERROR = "4003:用户未登陆";
    String LOGOUT_ERROR = "4004:用户已过期";
    String USER_INFO_NULL_ERROR = "4005:用户基本信息为空";
    String MOBILE_ERROR_MSG = "4006:手机号格式不正确";
    String USER_FLAG_DIABLES = "4007:用户禁止登陆";
    String USER_PWD_FLAG = "4008:用户错误密码次数超过3次";
    String RANDOM_NULL_ERROR = "4009:验证码为空";
    String TWO_PWD_ERROR = "4010:俩次密码输入不一致";
    String MEMBER_TIME_EXPRIES = "4011:会员已过期";
    String MEMBER_NOT_A = "4012:您还不是会员";

    /**
     * Group-related codes from 801 to 808; 808 reports a successful application rather than a
     * failure.
     */
    String GROUP_NUMBER_LIMIT = "801:群人数达到上限";
    String NO_AUTHORITY = "802:没有权限";
    String GROUP_NOT_EXIST = "803:群不存在";
    String MEMBER_NOT_EXIST = "804:用户不在群";
    String GROUP_TYPE_NO_MATCHING = "805:群类型不匹配";
    String NEW_GROUP_NUMBER_LIMIT = "806:创建群数量达到限制";
    String GROUP_MEMBER_ERROR = "807:群成员状态错误";
    String APPLY_FOR_SUCCESS = "808:申请成功";


    /**
     * SMS verification codes in the 701 to 705 range.
     */
    String SMS_CODE_ERROR = "703:短信发送失败，请重试";
    String SMS_CODE_TIME = "702:短信发送时间过短";
    String ALI_SMS_CODE = "701:短信平台余额不足";
    String SMS_CODE_EXPRISE = "704:验证码过期,请重新获取";
    String SMS_CODE_REX = "705:验证码不匹配，请重新输入";


    String MEMBER_DISABLE = "301:被封禁";
    String SERVER_ERROR = "500:网易服务器内部错误";
    String SERVER_TIME_MANG = "503:服务器繁忙";
    String IP_LIMIT = "315:IP限制";
    String OBJECT_NO_ERROR = "404:对象不存在";
    String OBJECT_READ = "406:对象只读";
    String PARAMER_LENGTH_CHANG = "405:参数长度过长";
    String HTTP_REPEAT_REQUEST = "431:HTTP重复请求";
    /**
     * The only negative code, used for an abnormal server response.
     */
    String SYS_ERROR = "-1:服务器响应异常";
}
