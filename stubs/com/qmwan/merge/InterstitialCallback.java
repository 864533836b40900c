// Stand-in for the merged ad and account SDK: what an interstitial ad tells its caller.
package com.qmwan.merge;

public interface InterstitialCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String message);
}
