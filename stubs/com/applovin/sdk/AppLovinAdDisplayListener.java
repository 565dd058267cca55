// Stand-in for AppLovin's display listener (the versions served lack the calls this game makes).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
