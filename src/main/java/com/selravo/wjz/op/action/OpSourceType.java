/*
 * Names the three op resource slots and the string key each one is requested and matched by; index
 * and flags have no accessor.
 */
package com.selravo.wjz.op.action;

public enum OpSourceType {

  OVER_LAY("index_overlay", 0, 0),

  FLOAT_ICON("index_float_icon", 1, 0),

  RECOMMEND("jyb_ins_popup", 2, 0);

  private String key;

  private int flags;

  private int index;

  OpSourceType(String key, int index, int flags) {
    this.key = key;
    this.flags = flags;
    this.index = index;
  }

  public String getKey() { return key; }
}
