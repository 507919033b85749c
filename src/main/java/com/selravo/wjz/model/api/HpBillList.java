package com.selravo.wjz.model.api;

public class HpBillList {
}
