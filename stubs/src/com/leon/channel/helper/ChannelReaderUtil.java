// Stand-in for VasDolly's ChannelReaderUtil (com.leon.channel:helper, not served by the registries
// here): it reads the market channel written into the APK's signing block. A build that no channel
// tool has written carries none, so the answer is null and the caller falls back to its own code.
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
