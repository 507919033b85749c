/*
 * Generic over the CardDATA subtype, so each card receives its own data class.
 */
package com.selravo.wjz.home.base;

import com.selravo.wjz.home.entity.data.CardDATA;

/**
 * 首页卡片数据加载完成回调
 */
public interface CardDataCallback <T extends CardDATA>{

    void onCardLoaded(T cardData);

}
