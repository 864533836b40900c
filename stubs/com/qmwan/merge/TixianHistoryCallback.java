// Stand-in for the merged ad and account SDK: the answer to a request for the withdrawal history.
package com.qmwan.merge;

public interface TixianHistoryCallback {
    void onSuccess(String history);

    void onFail(String message);
}
