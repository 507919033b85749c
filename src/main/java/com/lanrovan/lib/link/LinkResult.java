/*
 * Immutable pair of whether a link was handled and what it produced. A null target becomes the
 * shared EmptyTarget, so target is never null.
 */
package com.lanrovan.lib.link;

import com.lanrovan.lib.link.target.EmptyTarget;
import com.lanrovan.lib.link.target.LinkTarget;

public class LinkResult {

    public final boolean handled;

    public final LinkTarget target;

    public LinkResult(boolean handled, LinkTarget target) {
        this.handled = handled;
        this.target = null == target ? EmptyTarget.getInstance() : target;
    }
}
