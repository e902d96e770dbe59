/*
 * Holds one browsing-history entry: the name of the item viewed, a timestamp string and an int
 * type code.
 */
package com.brarerio.yikao.bean;

public class BrowseRecordBean {
    /**
     * These fields have no access modifier, so classes in the same package can read or write them
     * directly without the setters.
     */
    String lookObjectName;
    String lookDateTime;
    int lookObjectType;

    public String getLookObjectName() {
        return lookObjectName;
    }

    public void setLookObjectName(String lookObjectName) {
        this.lookObjectName = lookObjectName;
    }

    public String getLookDateTime() {
        return lookDateTime;
    }

    public void setLookDateTime(String lookDateTime) {
        this.lookDateTime = lookDateTime;
    }

    public int getLookObjectType() {
        return lookObjectType;
    }

    public void setLookObjectType(int lookObjectType) {
        this.lookObjectType = lookObjectType;
    }
}
