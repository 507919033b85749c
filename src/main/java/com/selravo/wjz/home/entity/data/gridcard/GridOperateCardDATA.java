package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.data.OperateCardDATA;

/**
 * The content of a grid operate card.
 */
public class GridOperateCardDATA extends OperateCardDATA<GridOperateCardDATA> {
}
