/*
 * OpMarker with no members of its own, used as OpResourcePresenter's default listener.
 */
package com.selravo.wjz.op.impl;

import com.selravo.wjz.op.action.OpMarker;

public class NoopOpDelegate implements OpMarker {
}
