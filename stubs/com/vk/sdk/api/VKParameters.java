// Stand-in for the VK SDK (a sign-in service and a social server that can't be reached): a request's
// parameters, given as name, value pairs.
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {
    public static VKParameters from(Object... nameValuePairs) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
            parameters.put(String.valueOf(nameValuePairs[i]), nameValuePairs[i + 1]);
        }
        return parameters;
    }
}
