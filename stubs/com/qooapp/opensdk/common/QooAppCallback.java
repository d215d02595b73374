// Stand-in for the QooApp platform SDK (sign-in and billing): its result callback.
package com.qooapp.opensdk.common;

public interface QooAppCallback {
    void onSuccess(String response);

    void onError(String error);
}
