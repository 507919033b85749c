/*
 * Unchecked exception base whose subclasses map themselves to a NeutronError through getError.
 */
package com.lanrovan.android.neutron.exception;

import com.lanrovan.android.neutron.core.NeutronError;

public abstract class NeutronException extends RuntimeException {

    public NeutronException(String message) {
        super(message);
    }

    /**
     * 获取异常对应的统跳系统错误对象
     * @return 统跳系统错误对象
     */
    public abstract NeutronError getError();

}
