/*
 * Unchecked exception for a target with no implementation; it reports TARGET_NOT_IMPLEMENT's code
 * 404 and message rather than its own message.
 */
package com.lanrovan.android.neutron.exception;

import com.lanrovan.android.neutron.core.ErrorCode;
import com.lanrovan.android.neutron.core.NeutronError;

public class TargetNotImplementException extends NeutronException {

    public TargetNotImplementException(String message) {
        super(message);
    }

    @Override
    public NeutronError getError() {
        // A new NeutronError is created on each call.
        return new NeutronError(ErrorCode.TARGET_NOT_IMPLEMENT.getCode(),
                ErrorCode.TARGET_NOT_IMPLEMENT.getMessage());
    }

}
