package com.selravo.wjz.task;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * 默认实现广播注册接口
 * 
 */
public interface IntentReceiver {

	/**
	 * 返回广播过滤器值，用于注册广播接收对象
	 * 
	 * @return
	 */
	public IntentFilter getFilter();

	/**
	 * 接收广播事件
	 * 
	 * @param intent
	 */
	public void onReceive(Intent intent);

}
