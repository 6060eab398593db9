/* Stand-in for the TopOn (AnyThink) ad SDK, which is not served: only what the ad slots call. */
package com.anythink.core.api;

/**
 * The shown ad's information. Every stand-in ad comes through the mediation network.
 */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getAdNetworkType() {
        return "Network";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", networkType=" + getAdNetworkType() + "}";
    }
}
