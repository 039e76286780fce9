// Stand-in for the Baidu game SDK (not the real library): the settings BDGameSDK.init takes.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain { RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    private int appId;
    private String appKey;
    private Domain domain;
    private Orientation orientation;

    public void setAppID(int appId) { this.appId = appId; }

    public int getAppID() { return appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getAppKey() { return appKey; }

    public void setDomain(Domain domain) { this.domain = domain; }

    public Domain getDomain() { return domain; }

    public void setOrientation(Orientation orientation) { this.orientation = orientation; }

    public Orientation getOrientation() { return orientation; }
}
