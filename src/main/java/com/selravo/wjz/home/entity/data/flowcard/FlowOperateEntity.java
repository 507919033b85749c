package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.OperateEntity;

/**
 * An operate card of the flow kind.
 */
public class FlowOperateEntity extends OperateEntity<FlowOperateCardDATA> {
}
