package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game SDK's purchase request: see MiCommplatform. */
public class MiBuyInfo {

    public String cpOrderId;
    public String productCode;
    public int count;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
