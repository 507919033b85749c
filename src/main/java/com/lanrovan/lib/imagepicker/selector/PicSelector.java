/*
 * Lets the user pick pictures from device folders in a four-column grid and returns the chosen
 * paths to the caller. On create it reads the preselected paths and the limit from the launching
 * intent. It then scans folders on a background thread behind a wait dialog and shows the first
 * folder. A popup list over the bottom bar switches folders, and the grid adapter reports
 * selection counts and preview requests back through its listener. Both preview routes open the
 * exhibition screen with request code 10003, and onActivityResult either finishes with its data or
 * syncs the selection from it.
 */
package com.lanrovan.lib.imagepicker.selector;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.adapter.FolderAdapter;
import com.lanrovan.lib.imagepicker.adapter.PicSelectorAdapter;
import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.lib.imagepicker.helper.ExhibitionHelper;
import com.lanrovan.lib.imagepicker.model.Folder;
import com.lanrovan.lib.imagepicker.util.FolderScanner;
import com.lanrovan.lib.imagepicker.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PicSelector extends AppCompatActivity implements View.OnClickListener, PicSelectorAdapter.PicSelectorListener {
    private FolderAdapter mFolderAdapter;
    private PicSelectorAdapter mPicAdapter;
    private TextView mSelectFolderName;
    private TextView mSelectView;
    /**
     * Shown while the folder popup is open and hidden again by the popup's dismiss listener.
     */
    private View mCoverView;
    private AlertDialog mProgressDialog;
    private ListPopupWindow mFolderPopupWindow;
    /**
     * Replaced in initList by the "ExtraSelectNumMax" extra, which also falls back to 4, and
     * passed to both the grid adapter and the exhibition helper.
     */
    private int mSelectNumMax = 4;//用户设置
    private View mButtonView;
    /**
     * Index of the folder whose pictures fill the grid; set to 0 after the scan and changed only
     * by a folder click, and onStartExhibition reads the folder path through it.
     */
    private int mCurFolderPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_pic_selector);
        initView();
    }

    private void initTooBar() {
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.p_pic_back);
        toolbar.setTitle(getResources().getText(R.string.p_pic));
        toolbar.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mSelectView = (TextView) findViewById(R.id.tv_select_ok);

        mSelectFolderName = (TextView) findViewById(R.id.tv_select_folder_name);
        mButtonView = findViewById(R.id.rl_bottom_view);
        mCoverView = findViewById(R.id.v_pic_list_cover);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.p_dialog_wait);
        mProgressDialog = builder.create();

        // The wait dialog is built before initList because initList shows it right away.
        initTooBar();
        initList();

        findViewById(R.id.tv_select_pic_preview).setOnClickListener(this);
        mSelectFolderName.setOnClickListener(this);
        mSelectView.setOnClickListener(this);
    }

    private void initList() {
        // A missing extra gives null, which is replaced below with an empty list so the adapter
        // always receives a list.
        ArrayList<String> selectPathList = getIntent().getStringArrayListExtra("ExtraSelectData");
        mSelectNumMax = getIntent().getIntExtra("ExtraSelectNumMax", 4);
        RecyclerView rlContent = (RecyclerView) findViewById(R.id.rl_content);

        mPicAdapter = new PicSelectorAdapter(this, mSelectNumMax, ScreenUtils.getScreenWidth(this));
        mFolderAdapter = new FolderAdapter(this);
        rlContent.setLayoutManager(new GridLayoutManager(this, 4));
        mPicAdapter.setListener(this);

        mPicAdapter.setSelectedPaths(selectPathList == null ? new ArrayList<String>() : selectPathList);

        rlContent.setAdapter(mPicAdapter);

        // The dialog stays up until the scan thread posts back to the UI thread.
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, and the grid starts with the folder at index 0 of the
                // scan result.
                final List<Folder> folders = FolderScanner.scan(PicSelector.this);

                mPicAdapter.setPictures(folders.get(0).getPictures());
                mFolderAdapter.setFolders(folders);

                mCurFolderPosition = 0;
                // Only the dialog dismissal and the grid redraw are posted back; both adapters
                // were filled on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        mPicAdapter.refreshPictures();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_select_ok) {
            Intent result = new Intent();
            // The cast expects the adapter to hand back an ArrayList; onActivityResult reads the
            // same extra key from the exhibition's reply.
            result.putStringArrayListExtra("ExtraSelectPicList", (ArrayList<String>) mPicAdapter.getSelectedPaths());
            setResult(RESULT_OK, result);
            finish();

        } else if (viewId == R.id.tv_select_folder_name) {
            // The folder list only opens once the folder adapter holds at least one folder.
            if (mFolderAdapter.getCount() > 0) {
                if (mFolderPopupWindow == null) {
                    createFolderPopupWindow();
                }
                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    mFolderPopupWindow.show();
                    mCoverView.setVisibility(View.VISIBLE);
                    int index = mFolderAdapter.getSelectedIndex();
                    // Scrolls so the folder above the selected one is at the top, keeping the
                    // choice one row down; selected index 3 starts the list at item 2, while index
                    // 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.getListView().setSelection(index);
                }
            }
        } else if (viewId == R.id.tv_select_pic_preview) {
            if (mPicAdapter.getSelectedPaths().size() > 0) {
                // The exhibition screen is put in select mode with deletion off before it opens.
                ImagePicker.setOptions(ImagePicker.getOptions().getBuilder()
                        .setDeletable(false)
                        .setSelectMode(true)
                        .build());
                // The selected paths go in as both lists, and the reply comes back to
                // onActivityResult under request code 10003.
                ImagePicker.startExhibition(PicSelector.this, mPicAdapter.getSelectedPaths(), mPicAdapter.getSelectedPaths(), 10003);
            } else {
                Toast.makeText(this, getString(R.string.p_please_select_pic), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onSelectPicListener(int size) {
        if (size > 0) {
            mSelectView.setText(getString(R.string.p_ok_with_num, size));
        } else {
            mSelectView.setText(getString(R.string.p_ok));
        }
    }

    /**
     * 启动图片展示
     *
     * @param position 当前展示图片的索引
     */
    @Override
    public void onStartExhibition(int position) {
        ImagePicker.setOptions(ImagePicker.getOptions().getBuilder()
                .setDeletable(false)
                .setSelectMode(true)
                .build());

        // The helper gets the selection, the shown folder's path, the tapped position and the
        // limit before PicExhibition starts, since the intent itself carries no extras.
        ExhibitionHelper.getInstance().start(mPicAdapter.getSelectedPaths(), mFolderAdapter.getFolder(mCurFolderPosition).getPath(),
                position, mSelectNumMax);
        Intent intent = new Intent(this, PicExhibition.class);
        startActivityForResult(intent, 10003);
    }

    /**
     * 创建文件夹弹出列表
     */
    private void createFolderPopupWindow() {
        int width = ScreenUtils.getScreenWidth(this);
        // 61.8% of the screen height, truncated to an int; a 1920 px screen gives 1186 px.
        int height = (int) (ScreenUtils.getScreenHeight(this) * 0.618);

        mFolderPopupWindow = new ListPopupWindow(this);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setHeight(height);
        // Anchored to the bottom bar and modal, so it holds focus while open, and every dismissal
        // runs the listener that hides the cover.
        mFolderPopupWindow.setAnchorView(mButtonView);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCoverView.setVisibility(View.GONE);
            }
        });
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // The adapter's selected index is updated even when the shown folder is tapped
                // again.
                mFolderAdapter.setSelectedIndex(position);
                // Item clicks already arrive on the UI thread, where runOnUiThread runs the block
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        // Tapping the folder already shown only closes the popup, with no reload.
                        if (mCurFolderPosition != position) {
                            mCurFolderPosition = position;
                            Folder folder = mFolderAdapter.getFolder(position);
                            // On a null folder the grid keeps its old pictures and name but is
                            // still refreshed.
                            if (folder != null) {
                                mPicAdapter.setPictures(folder.getPictures());
                                mSelectFolderName.setText(folder.getName());
                            }
                            mPicAdapter.refreshPictures();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10003) {
            // The exhibition completed the pick itself, so its data goes straight to this screen's
            // caller.
            if (resultCode == PicExhibition.RESULT_CODE_FINISH) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_OK) {//将本页面已选中的变换下选中状态
                // A RESULT_OK reply without the list extra leaves the grid selection and the
                // confirm label unchanged.
                List<String> selectPathList = data.getStringArrayListExtra("ExtraSelectPicList");
                if (selectPathList != null) {
                    mPicAdapter.updateSelectedPaths(selectPathList);
                    onSelectPicListener(selectPathList.size());
                }
            }
        }
        // Called for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
