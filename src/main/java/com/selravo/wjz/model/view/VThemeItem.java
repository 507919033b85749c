/*
 * Bindable item for a theme list, with flags that mark an entry as a colour-theme title or an
 * Indivatual-theme title. assignment copies the type, id, name, colour and the head, menu and
 * cover images from a ThemeDb row into observables; the name observable comes from NamedViewModel.
 * The setters return this, so an entry can be built in one chain, for example new
 * VThemeItem().setColorThemeTitle(true).
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.mvp.presenter.NamedViewModel;

public class VThemeItem extends NamedViewModel {

    public ObservableInt type = new ObservableInt();
    public ObservableLong id= new ObservableLong();

    public ObservableField<String> theme_color = new ObservableField<>();
    public ObservableField<String> theme_img_head = new ObservableField<>();
    public ObservableField<String> theme_img_menu = new ObservableField<>();
    public ObservableField<String> theme_img_cover = new ObservableField<>();
    public ObservableField<String> theme_img_ext1 = new ObservableField<>();
    public ObservableField<String> theme_img_ext2 = new ObservableField<>();

    /**
     * Bound selection state; nothing in this class changes it.
     */
    public ObservableBoolean isSelected = new ObservableBoolean();


    /**
     * The title flags are plain booleans, not observables, so changing them does not notify bound
     * views.
     */
    private boolean isColorThemeTitle;
    private boolean isIndivatualThemeTitle;

    public boolean isColorThemeTitle() {
        return isColorThemeTitle;
    }

    /**
     * Sets the observable, so a bound view sees the new type, and returns this for chaining.
     */
    public VThemeItem setType(int type){
        this.type.set(type);
        return this;
    }

    public VThemeItem setColorThemeTitle(boolean colorThemeTitle) {
        isColorThemeTitle = colorThemeTitle;
        return this;
    }

    public boolean isIndivatualThemeTitle() {
        return isIndivatualThemeTitle;
    }

    public VThemeItem setIndivatualThemeTitle(boolean indivatualThemeTitle) {
        isIndivatualThemeTitle = indivatualThemeTitle;
        return this;
    }

    public long getId() {
        return id.get();
    }

    public String getName(){
        return name.get();
    }

    public String getTheme_color() {
        return theme_color.get();
    }

    public int getType() {
        return type.get();
    }

    public String getTheme_img_cover() {
        return theme_img_cover.get();
    }

    /**
     * Returns this, which lets a caller map rows with new VThemeItem().assignment(db).
     */
    public VThemeItem assignment(ThemeDb db){
        this.type.set(db.getType());
        this.id .set(db.getId());
        this.name.set(db.getName());
        this.theme_color.set(db.getTheme_color());
        this.theme_img_head.set(db.getTheme_img_head());
        this.theme_img_menu.set(db.getTheme_img_menu());
        this.theme_img_cover.set(db.getTheme_img_cover());
        return this;
    }
}
