package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.OperateEntity;

/**
 * An operate card of the grid kind.
 */
public class GridOperateEntity extends OperateEntity<GridOperateCardDATA> {
}
