// Stand-in for AppLovin's click listener (the versions served lack the calls this game makes).
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
