// Stand-in for the merged ad and account SDK: the answer to a change of the coin balance.
package com.qmwan.merge;

public interface HbCoinCallback {
    void onSuccess(int coin);

    void onFail(int code, String message);
}
