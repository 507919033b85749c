// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk, not served by any registry).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
