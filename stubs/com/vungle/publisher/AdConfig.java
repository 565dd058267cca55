// Stand-in for Vungle's play settings (the Vungle publisher SDK is not served).
package com.vungle.publisher;

public class AdConfig {

    private boolean incentivized;

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    boolean isIncentivized() {
        return incentivized;
    }
}
