// Stand-in for AppLovin's load listener (the versions served lack the calls this game makes).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
