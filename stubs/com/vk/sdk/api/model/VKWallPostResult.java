// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): a wall post's id.
package com.vk.sdk.api.model;

public class VKWallPostResult {
    public final int post_id;

    public VKWallPostResult(int postId) {
        post_id = postId;
    }
}
