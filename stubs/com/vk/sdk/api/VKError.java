// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): an error answer.
package com.vk.sdk.api;

public class VKError {
    public static final int CANCELED = -102;
    public static final int NOT_LOGGED_IN = 5;

    public final int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
