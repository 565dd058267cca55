// Stand-in for AppLovin's ad (the versions served lack the calls this game makes).
package com.applovin.sdk;

public interface AppLovinAd {
}
