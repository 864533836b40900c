// Stand-in for the merged ad and account SDK: the answer to a WeChat sign-in.
package com.qmwan.merge;

public interface NicknameCallback {
    void onSuccess(String nickname, String url, int coin);

    void onFail(String message);
}
