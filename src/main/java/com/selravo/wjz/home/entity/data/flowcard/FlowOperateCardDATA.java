package com.selravo.wjz.home.entity.data.flowcard;

import com.selravo.wjz.home.entity.data.OperateCardDATA;

/**
 * The content of a flow operate card.
 */
public class FlowOperateCardDATA extends OperateCardDATA<FlowOperateCardDATA> {
}
