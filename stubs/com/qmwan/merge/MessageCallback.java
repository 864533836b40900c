// Stand-in for the merged ad and account SDK: what the message board ad tells its caller.
package com.qmwan.merge;

public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String message);
}
