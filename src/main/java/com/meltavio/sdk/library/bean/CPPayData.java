/*
 * A process-wide holder for the one pending order. setPayData overwrites every field at once and
 * the getters read them back, so only the latest order is kept.
 */
package com.meltavio.sdk.library.bean;

/**
 * 游戏下的支付订单，SdkInit.gamePay 填入，支付页读取
 */
public class CPPayData {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CPPayData instance = new CPPayData();

    private String goodName;
    private double money;
    /**
     * Holds the userPayInfo argument of setPayData, which SdkInit fills from the game's object
     * parameter.
     */
    private String userPayInfo;
    private String sid;
    private int noLogin;

    public static CPPayData getInstance() {
        return instance;
    }

    public void setPayData(String goodName, double money, String userPayInfo, String sid, int noLogin) {
        this.goodName = goodName;
        this.money = money;
        this.userPayInfo = userPayInfo;
        this.sid = sid;
        this.noLogin = noLogin;
    }

    public String getGoodName() {
        return goodName;
    }

    public double getMoney() {
        return money;
    }

    public String getUserPayInfo() {
        return userPayInfo;
    }

    public String getSid() {
        return sid;
    }

    public int getNoLogin() {
        return noLogin;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "CPPayData{goodName=" + goodName + ", money=" + money + ", userPayInfo=" + userPayInfo
                + ", sid=" + sid + ", noLogin=" + noLogin + "}";
    }
}
