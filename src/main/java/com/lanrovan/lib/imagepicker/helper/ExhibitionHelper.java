/*
 * A single process-wide holder that one screen fills with start and the picture viewer reads
 * through the getters, so a folder's full path list need not travel in an intent. start gathers
 * every picture path of the named folder in the order getPictures yields them, copies the
 * selection and raises fromHelper; clear drops it all. Every method synchronizes on the one
 * instance, so each getter sees the state from before or after a whole start or clear. The getters
 * hand out the held lists themselves.
 */
package com.lanrovan.lib.imagepicker.helper;

import com.lanrovan.lib.imagepicker.model.Folder;
import com.lanrovan.lib.imagepicker.model.Picture;
import com.lanrovan.lib.imagepicker.util.FolderScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the picture viewer what the selector shows (a folder's pictures can be too many for an
 * intent): the folder's picture paths, the chosen ones, the tapped index and the limit.
 */
public class ExhibitionHelper {
    private static final ExhibitionHelper INSTANCE = new ExhibitionHelper();

    private boolean fromHelper;
    private List<String> dataList;
    private List<String> selectList;
    private int selectIndex;
    private int maxSelectNum;

    public static ExhibitionHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void start(List<String> selectedPaths, String folderPath, int selectIndex, int maxSelectNum) {
        List<String> paths = new ArrayList<>();
        // An unknown folder still yields an empty list, never null, so dataList is non-null after
        // any start.
        Folder folder = FolderScanner.findFolder(folderPath);
        if (folder != null) {
            for (Picture picture : folder.getPictures()) {
                paths.add(picture.getPath());
            }
        }
        this.dataList = paths;
        // The selection is copied, so later edits to the caller's list do not reach the viewer;
        // null becomes an empty list.
        this.selectList = selectedPaths == null ? new ArrayList<String>() : new ArrayList<>(selectedPaths);
        this.selectIndex = selectIndex;
        this.maxSelectNum = maxSelectNum;
        // The flag stays true until clear, so readers can tell whether a start happened since the
        // last clear.
        this.fromHelper = true;
    }

    public synchronized boolean isFromHelper() {
        return fromHelper;
    }

    public synchronized List<String> getDataList() {
        return dataList;
    }

    public synchronized List<String> getSelectList() {
        return selectList;
    }

    public synchronized int getSelectIndex() {
        return selectIndex;
    }

    public synchronized int getMaxSelectNum() {
        return maxSelectNum;
    }

    /**
     * After clear, both lists are null again, so any reader must check isFromHelper before using
     * them.
     */
    public synchronized void clear() {
        fromHelper = false;
        dataList = null;
        selectList = null;
        selectIndex = 0;
        maxSelectNum = 0;
    }
}
