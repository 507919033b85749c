package com.selravo.wjz.op.action;

/**
 * Marker interface
 */

public interface OpMarker {
}
