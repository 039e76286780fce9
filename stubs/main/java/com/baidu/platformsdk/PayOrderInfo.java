// Stand-in for the Baidu game SDK (not the real library): one order handed to BDGameSDK.pay.
package com.baidu.platformsdk;

public class PayOrderInfo {

    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String s) { cooperatorOrderSerial = s; }

    public String getCooperatorOrderSerial() { return cooperatorOrderSerial; }

    public void setProductName(String s) { productName = s; }

    public String getProductName() { return productName; }

    public void setTotalPriceCent(long cents) { totalPriceCent = cents; }

    public long getTotalPriceCent() { return totalPriceCent; }

    public void setRatio(int r) { ratio = r; }

    public int getRatio() { return ratio; }

    public void setExtInfo(String s) { extInfo = s; }

    public String getExtInfo() { return extInfo; }

    public void setCpUid(String s) { cpUid = s; }

    public String getCpUid() { return cpUid; }

    @Override
    public String toString() {
        return "PayOrderInfo{order=" + cooperatorOrderSerial + ", product=" + productName
                + ", cents=" + totalPriceCent + ", ratio=" + ratio + ", ext=" + extInfo
                + ", cpUid=" + cpUid + "}";
    }
}
