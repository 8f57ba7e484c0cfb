// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): the token a
// finished login leaves.
package com.vk.sdk;

import java.util.UUID;

public class VKAccessToken {
    public final String accessToken = UUID.randomUUID().toString();
}
