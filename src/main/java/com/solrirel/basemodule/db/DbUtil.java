/*
 * Shared string constants for the db layer; DbUserData uses httpKey as its AES key.
 */
package com.solrirel.basemodule.db;

public interface DbUtil {

    /**
     * db_key
     */
    String dbkey = "REPLACE_DB_KEY__";


    /**
     * 用户数据加密key
     */
    String httpKey = "REPLACE_HTTP_KEY";
}
