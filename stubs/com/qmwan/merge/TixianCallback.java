// Stand-in for the merged ad and account SDK: the answer to a withdrawal.
package com.qmwan.merge;

public interface TixianCallback {
    void onSuccess();

    void onFail(int code, String message);
}
