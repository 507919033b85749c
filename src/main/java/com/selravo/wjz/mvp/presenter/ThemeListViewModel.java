/*
 * Builds the theme picker list. The theme cache is read on a background thread, each theme goes
 * into the individual group (type 1) or the color group, and the theme whose id was passed in is
 * marked selected. Then, on the main thread, the display list is rebuilt as a color title, the
 * color themes, an individual title and the individual themes. The callback fires only after that
 * list is complete.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableArrayList;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.task.TaskCallback;

public class ThemeListViewModel extends BaseModel2 {
    /**
     * 显示主题
     */
    private ObservableArrayList<VThemeItem> displayList = new ObservableArrayList<>();

    /**
     * 颜色主题
     */
    private ObservableArrayList<VThemeItem> colorThemes = new ObservableArrayList<>();

    /**
     * 个性主题
     */
    private ObservableArrayList<VThemeItem> individualThemes = new ObservableArrayList<>();

    private long themeId;

    /**
     * Read from the bundle key theme_id; if the key is missing, getLong yields 0.
     */
    public ThemeListViewModel(Bundle bundle) {
        themeId = bundle.getLong("theme_id");
    }

    @Override
    public void initDataFinish(final TaskCallback callback, int resultNum) {
        // Clearing before the task starts keeps a repeated load from doubling the group lists.
        colorThemes.clear();
        individualThemes.clear();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (ThemeDb themeDb : ThemeCache.getInstance().getAll()) {
                    VThemeItem vThemeItem = new VThemeItem().assignment(themeDb);
                    if (vThemeItem.getId() == themeId) {
                        vThemeItem.isSelected.set(true);
                    }

                    //类型1为个性主题
                    if (vThemeItem.getType() == 1) {
                        individualThemes.add(vThemeItem);
                    } else {
                        colorThemes.add(vThemeItem);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Cleared and refilled in one main-thread pass. The two title rows carry type -1,
                // which sets them apart from theme rows of type 1 and the rest.
                displayList.clear();

                //类型-1为分组标题
                displayList.add(new VThemeItem().setColorThemeTitle(true).setType(-1));
                displayList.addAll(colorThemes);
                displayList.add(new VThemeItem().setIndivatualThemeTitle(true).setType(-1));
                displayList.addAll(individualThemes);

                callback.finish(null);
            }
        }.execute();
    }

    /**
     * 获取 主题
     */
    public ObservableArrayList<VThemeItem> getDisplayList() {
        return displayList;
    }

    public ObservableArrayList<VThemeItem> getColorThemes() {
        return colorThemes;
    }
}
