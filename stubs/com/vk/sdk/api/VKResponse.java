// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): a request's answer.
package com.vk.sdk.api;

public class VKResponse {
    public Object parsedModel;
}
