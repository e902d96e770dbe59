/*
 * Keeps one user's encrypted info string and guide flag in LitePal, under the dbKeys given to the
 * constructor. Each public method first calls getData to look up the first row with that key.
 * Writers update the row in place if one exists and insert a new one if not. Readers return null
 * or false when there is no row. User info is AES-encrypted with DbUtil.httpKey before it is
 * stored and decrypted on read.
 */
package com.solrirel.basemodule.db.db_util;

import android.content.ContentValues;

import com.solrirel.basemodule.db.DbUtil;
import com.solrirel.basemodule.db.db_bean.DB_UserInfoDataBean;
import com.solrirel.basemodule.util.AESencrypt;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DbUserData {


    /**
     * The value every query and update matches against the dbKeys column.
     */
    private String dbKeys;

    public DbUserData(String dbKeys) {
        this.dbKeys = dbKeys;
    }

    /**
     * 储存数据
     */
    public boolean setUserData(String userInfo) {
        boolean isSucceed;
        DB_UserInfoDataBean userInfoBean = getData();
        String userInfo1 = "";

        try {
            // If encryption throws, userInfo1 stays empty, and an empty string is what gets
            // stored.
            userInfo1 = AESencrypt.aesEncrypt(userInfo, DbUtil.httpKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfoBean != null) {
            // The update matches on dbKeys rather than the fetched bean, so it changes every row
            // with this key, and it succeeds when at least one row changes.
            isSucceed = setData(userInfo1);
        } else {
            userInfoBean = new DB_UserInfoDataBean();
            userInfoBean.setDbKeys(dbKeys);
            userInfoBean.setUserInfoData(userInfo1);
            isSucceed = addData(userInfoBean);
        }


        return isSucceed;
    }


    /**
     * 获取数据
     */
    public String getUserData() {
        String userInoData = "";
        DB_UserInfoDataBean userBean = getData();
        // A row created by setGuilde has empty info, so this returns null until setUserData writes
        // real data.
        if ((userBean == null) || (userBean.getUserInfoData() == null) || (userBean.getUserInfoData().equals(""))) {
            userInoData = null;
        } else {
            try {
                userInoData = AESencrypt.aesDecrypt((userBean.getUserInfoData()), DbUtil.httpKey);
            } catch (Exception e) {
                // Decryption failure, for example data written under another key, reports as null,
                // just like missing data.
                userInoData = null;
                e.printStackTrace();
            }
        }
        return userInoData;
    }

    /**
     * 设置 GUILDE 数据
     */
    public void setGuilde(boolean isGuilde) {
        DB_UserInfoDataBean userInfoBean = getData();
        if (userInfoBean != null) {
            setIsGuilde(isGuilde);
        } else {
            userInfoBean = new DB_UserInfoDataBean();
            userInfoBean.setDbKeys(dbKeys);
            userInfoBean.setGuilde(isGuilde);
            // The new row gets empty info so that getUserData treats it as having no data rather
            // than trying to decrypt it.
            userInfoBean.setUserInfoData("");
            addData(userInfoBean);
        }

    }

    /**
     * 获取 GUILDE 数据
     */
    public boolean isGuilde() {
        DB_UserInfoDataBean data = getData();
        if (data == null) {
            // If no row exists yet, the guide flag reads as false.
            return false;
        }
        boolean isGuilde = false;
        try {
            isGuilde = data.isGuilde();
        } catch (Exception e) {
            isGuilde = false;
            e.printStackTrace();
        }
        return isGuilde;
    }

    /*添加数据*/
    private boolean addData(DB_UserInfoDataBean userInfoBean) {
        return userInfoBean.save();
    }


    /*修改数据*/
    private boolean setData(String userInfoData) {
        ContentValues values = new ContentValues();
        values.put("userInfoData", userInfoData);
        // updateAll returns the number of affected rows, so 0 means no row had this key.
        int result = DataSupport.updateAll(DB_UserInfoDataBean.class, values, "dbKeys = ?", dbKeys);
        return result > 0;
    }


    private boolean setIsGuilde(boolean isGuilde) {
        ContentValues values = new ContentValues();
        values.put("isGuilde", isGuilde);
        int result = DataSupport.updateAll(DB_UserInfoDataBean.class, values, "dbKeys = ?", dbKeys);
        return result > 0;
    }

    /*获取数据*/
    private DB_UserInfoDataBean getData() {
        try {
            // If several rows share the key, only the first one found is used.
            List<DB_UserInfoDataBean> result = DataSupport.where("dbKeys = ?", dbKeys).find(DB_UserInfoDataBean.class);
            if ((result == null) || (result.size() <= 0)) {
                return null;
            }

            return result.get(0);
        } catch (Exception e) {
            // 查询失败视为无数据
        }
        // A query exception is treated the same as finding nothing, so callers then take the
        // insert path.
        return null;
    }
}
