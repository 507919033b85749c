/*
 * Builds the cover background for one sheet cell each time it is asked, and wraps the new drawable
 * in a WeakReference. A sheet with a non-empty bg color gets a state drawable that pairs a
 * darkened shade of that color with the color itself. Any other sheet gets a press selector from
 * the fixed color_dddddd and white resources, with a one-dp stroke. Both variants use the
 * presenter's padding.
 */
package com.selravo.wjz.mvp.presenter2;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;

final class SheetBackgroundProvider implements TintDrawableSource {

    private final UserSheetPresenter presenter;
    private final VUserSheet sheet;

    private SheetBackgroundProvider(UserSheetPresenter presenter, VUserSheet sheet) {
        this.presenter = presenter;
        this.sheet = sheet;
    }

    public static TintDrawableSource create(UserSheetPresenter presenter, VUserSheet sheet) {
        return new SheetBackgroundProvider(presenter, sheet);
    }

    @Override
    public WeakReference getDrawableRef() {
        WeakReference ref;
        if (StringUtil.isNotEmpty(sheet.getBg_color())) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, so a
            // non-empty bg color must be a valid color string such as "#ff5a5b".
            ref = new WeakReference<>(TintHelper.createStateDrawable
                    (TintHelper.darkenColor(sheet.getBg_color()),
                            Color.parseColor(sheet.getBg_color()), presenter.padding));
        } else {
            int strokeWidth = presenter.getMainActivity().getResources()
                    .getDimensionPixelSize(R.dimen.one_dp);
            ref = new WeakReference<>(TintHelper.createPressSelector
                    (ContextCompat.getColor(presenter.getMainActivity(), R.color.color_dddddd),
                    ContextCompat.getColor(presenter.getMainActivity(), R.color.white),
                            strokeWidth, presenter.padding));
        }
        return ref;
    }
}
