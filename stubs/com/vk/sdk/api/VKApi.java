// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): the user's wall,
// kept in memory.
package com.vk.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class VKApi {
    private static final Wall wall = new Wall();

    public static Wall wall() {
        return wall;
    }

    public static class Wall {
        public final List<VKParameters> posts = new ArrayList<>();

        public VKRequest post(VKParameters parameters) {
            return new VKRequest(posts, parameters);
        }
    }
}
