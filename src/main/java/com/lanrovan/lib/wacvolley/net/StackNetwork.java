package com.lanrovan.lib.wacvolley.net;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/** The Network that sends requests over the given stack. */
public class StackNetwork extends BasicNetwork {

    public StackNetwork(HttpStack stack) {
        super(stack);
    }
}
