// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): its answer callback.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T res);

    void onError(VKError error);
}
