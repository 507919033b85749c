/*
 * Declares card storage for a sheet: query and save cards, update a card's version and deleted
 * flag, list deleted cards per template and sheet, and test whether a template has a card at a
 * given version.
 */
package com.selravo.wjz.home.card.api;

import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.CardDeleteJsonObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;

import java.util.List;

public interface CardDataSource {
    List<BaseCardEntity> queryCards(long id,long sheetId);
    void saveCards(long id,long sheetId,List<CardJsonObj> cards);
    void updateCardState(long cardId,long maxVersion,boolean isDelete);

    /** The bill editor's name for updateCardState after a save. */
    default void syncSheet(long cardId, long maxVersion, boolean isDelete) {
        // All three arguments pass through unchanged, so both names reach the same implementation
        // unless syncSheet itself is overridden.
        updateCardState(cardId, maxVersion, isDelete);
    }
    List<CardDeleteJsonObj> queryDeletedCards(long templateId,long sheetId);
    boolean hasCard(long templateId,long versionInt);
}
