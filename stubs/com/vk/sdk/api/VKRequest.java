// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): a wall post
// request. Made while logged in, the post is kept and answered with its new post id; else it fails.
package com.vk.sdk.api;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKWallPostResult;

import java.util.List;

public class VKRequest {
    private final List<VKParameters> wall;
    private final VKParameters parameters;

    VKRequest(List<VKParameters> wall, VKParameters parameters) {
        this.wall = wall;
        this.parameters = parameters;
    }

    /** The only request here is a wall post, whose answer is always a VKWallPostResult. */
    public void setModelClass(Class<?> modelClass) {
    }

    public void executeWithListener(VKRequestListener listener) {
        if (!VKSdk.isLoggedIn()) {
            listener.onError(new VKError(VKError.NOT_LOGGED_IN));
            return;
        }
        wall.add(parameters);
        VKResponse response = new VKResponse();
        response.parsedModel = new VKWallPostResult(wall.size());
        listener.onComplete(response);
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
