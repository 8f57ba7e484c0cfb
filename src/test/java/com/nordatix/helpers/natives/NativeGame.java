// Stands for the native game: the shadows beside it receive the helpers' native calls and record them here.
package com.nordatix.helpers.natives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeGame {
    /** Each call as name(arguments), oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    static void record(String name, Object... arguments) {
        String args = Arrays.toString(arguments);
        calls.add(name + "(" + args.substring(1, args.length() - 1) + ")");
    }
}
