/*
 * A LitePal table row for one user, stored under a dbKeys string: the guide flag and the user info
 * text. DbUserData keeps the info encrypted and finds rows by dbKeys.
 */
package com.solrirel.basemodule.db.db_bean;

import org.litepal.crud.DataSupport;

public class DB_UserInfoDataBean extends DataSupport {
    private boolean isGuilde;
    /**
     * This is the column that DbUserData uses in its where clauses to find and update the row.
     */
    private String dbKeys;
    private String userInfoData;

    public boolean isGuilde() {
        return isGuilde;
    }

    public void setGuilde(boolean guilde) {
        isGuilde = guilde;
    }

    public String getDbKeys() {
        return dbKeys;
    }

    public void setDbKeys(String dbKeys) {
        this.dbKeys = dbKeys;
    }

    public String getUserInfoData() {
        return userInfoData;
    }

    public void setUserInfoData(String userInfoData) {
        this.userInfoData = userInfoData;
    }
}
