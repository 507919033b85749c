/*
 * Delayed task posted by PhotoFolderPopup.showAt that scrolls the popup's folder list to the
 * adapter's checked index, reading the popup's package-visible fields directly.
 */
package com.selravo.wjz.picker.widget;

final class PopupDismissRunnable implements Runnable {
    private final PhotoFolderPopup popup ;

    private PopupDismissRunnable(PhotoFolderPopup mPopup) {
        this.popup = mPopup;
    }

    public static Runnable create(PhotoFolderPopup mPopup) {
        return new PopupDismissRunnable(mPopup);
    }

    @Override public void run() {
        int index = popup.adapter.getCheckedIndex();
        popup.recyclerView.scrollToPosition(index);
    }
}
