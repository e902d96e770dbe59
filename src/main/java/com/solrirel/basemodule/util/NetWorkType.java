/*
 * Enumerates connection types with fixed integer codes 0 to 5, and maps codes to constants and
 * each constant to a Chinese user-facing notice or a short lowercase label.
 */
package com.solrirel.basemodule.util;

/**
 * 网络类型枚举
 */
public enum NetWorkType {
    NET_INVALID(0),
    NET_WAP(1),
    NET_2G(2),
    NET_3G(3),
    NET_4G(4),
    NET_WIFI(5);
    /**
     * Integer code for each constant; value() exposes it and valueOf(int) reverses the mapping.
     */
    private int type = 0;

    NetWorkType(int type) {
        this.type = type;
    }

    public int value(){
        return this.type;
    }

    /**
     * Overloads the compiler-generated valueOf(String); any code outside 0 to 5, such as -1 or 6,
     * maps to NET_INVALID instead of throwing.
     */
    public static NetWorkType valueOf(int type){
        switch (type){
            case 0:return NET_INVALID;
            case 1:return NET_WAP;
            case 2:return NET_2G;
            case 3:return NET_3G;
            case 4:return NET_4G;
            case 5:return NET_WIFI;
            default:return NET_INVALID;
        }
    }
    public String parse(){

            // Message shown to users; the WAP and mobile texts warn that charges may apply, while
            // the wifi text does not.
            switch (value()){
                case 0:return "当前网络不可用,请确认已经联网";
                case 1:return "你当前连接的网络是WAP网络，继续可能会产生费用";
                case 2:return "你当前连接的网络是2G网络，继续可能会产生费用";
                case 3:return "你当前连接的网络是3G网络，继续可能会产生费用";
                case 4:return "你当前连接的网络是4G网络，继续可能会产生费用";
                case 5:return "你当前连接的网络是WIFI网络";
                default:return "当前网络不可用,请确认已经联网";
            }
    }

    /**
     * Short label; for example, NET_4G gives 4g and an unknown code gives invalid.
     */
    public String str() {
        switch (value()){
            case 0:return "invalid";
            case 1:return "wap";
            case 2:return "2g";
            case 3:return "3g";
            case 4:return "4g";
            case 5:return "wifi";
                default:return "invalid";
        }
    }
}
