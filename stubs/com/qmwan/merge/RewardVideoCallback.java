// Stand-in for the merged ad and account SDK: what a reward video tells its caller.
package com.qmwan.merge;

public interface RewardVideoCallback {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onFail(String message);

    void onReward(String transId, String userId, int reward);

    void onVideoComplete();

    void onVideoError(int code, String message);
}
