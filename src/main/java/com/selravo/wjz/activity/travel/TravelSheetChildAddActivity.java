/*
 * Lets the user add a travel child sheet, or edit or delete the one passed in the intent, with a
 * name and a background picture. onCreate picks the mode and title from the intent extra;
 * initAfterDecorViewPost fills the form and wires the picture picker and the name length limit. A
 * picked album or camera image is sent to CompressPictureTask through TaskService, and the result
 * comes back as EventBus message type 7, which sets the shared url field. Saving writes through
 * UserSheetChildRepository and posts 301 for a new sheet or 302 for an edit. Deleting marks the
 * sheet and its bills deleted in the background and posts 303.
 */
package com.selravo.wjz.activity.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.CompressPictureTask;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.ClearEditText;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.CursorTintHelper;
import com.selravo.wjz.utils.ImageUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 新增子账本
 */
public class TravelSheetChildAddActivity extends BaseSwipeBackActivity {
    private ImageView imageViewBg;
    private ClearEditText editTextName;
    /**
     * Built-in backgrounds for a new sheet saved without a picture. They are stored without a
     * scheme, so the edit screen treats them as remote keys rather than local files.
     */
    private String[] urlPicture = {"sheet/travel/1.jpg","sheet/travel/2.jpg","sheet/travel/3.jpg","sheet/travel/4.jpg","sheet/travel/5.jpg","sheet/travel/6.jpg","sheet/travel/7.jpg","sheet/travel/8.jpg","sheet/travel/9.jpg","sheet/travel/10.jpg"};
    /**
     * Path of the last compressed picture, set only by showPicturebg. Null or empty means no new
     * picture was chosen, so saving keeps the old picture or picks a random built-in one.
     */
    private String url;
    private CustomDialog mDialog;
    /**
     * Target image location, set when the camera or album is launched and cleared once
     * onActivityResult hands it to the compress task.
     */
    private Uri mPhotoUri;
    private final int OPEN_CAMARE = 1;
    /**
     * Request code for the album picker. It is also passed to CompressPictureTask as its request
     * code.
     */
    public static final int OPEN_MAP_DEPOT = 2;
    /**
     * Null means add mode. Non-null means edit mode, which adds the delete menu and fills the
     * form.
     */
    private TravelSheetChildModel travelmodel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The serialized model under "User_sheet_child_obj" decides the mode, the title and
            // whether the delete menu item is shown.
            travelmodel = (TravelSheetChildModel) getIntent().getExtras().getSerializable("User_sheet_child_obj");
            if(travelmodel!=null){
                getNavigationBar().addMenuItems(new int[]{R.menu.menu_delete});
                getNavigationBar().setTitleRes(R.string.modify_travel_title_name);
            }else{
                getNavigationBar().setTitleRes(R.string.add_travel_title_name);
            }

            }
        editTextName=(ClearEditText)findViewById(R.id.edit_travel_sheet_name);
        CursorTintHelper.tintCursorDrawable(editTextName);
    }

    private void initTintTextView() {
        int cornner = getResources().getDimensionPixelSize(R.dimen.four_dp);
        TintTextView tv_action = (TintTextView) findViewById(R.id.tv_action);
        // Button background is a state drawable built from the theme's dark and normal colours
        // with four_dp corners.
        tv_action.setTintBackground(new WeakReference<Drawable>(TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), cornner)));
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertorModifyDb();
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_travel_sheet_child_add;
    }


    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        initTintTextView();
        editTextName=(ClearEditText)findViewById(R.id.edit_travel_sheet_name);
        imageViewBg=(ImageView)findViewById(R.id.iv_travel_sheet_bg);
        if(travelmodel!=null){
            // The name is filled before the text watcher is attached at the end of this method, so
            // the prefilled text is not trimmed.
            editTextName.setText(travelmodel.getName());
            String pic=travelmodel.getPic();
            if(StringUtil.isNotEmpty(pic)){  //如果图片地址不为空
                if(pic.startsWith("file://")){
                    ImageLoader.getInstance().displayImage(pic,
                            imageViewBg, ImageUtil.createRoundedDefaultOptions(getResources().getDimensionPixelSize(R.dimen.eight_dp)));
                }else{
                    File file= new File(pic);
                    if(file.exists()){
                        ImageLoader.getInstance().displayImage("file://"+pic,
                                imageViewBg, ImageUtil.createRoundedDefaultOptions(getResources().getDimensionPixelSize(R.dimen.eight_dp)));
                    }else{
                        ImageLoader.getInstance().displayImage(ImageUrlUtils.getOssImageUrl(this,pic,3),
                                imageViewBg, ImageUtil.createRoundedDefaultOptions(getResources().getDimensionPixelSize(R.dimen.eight_dp)));
                    }

                }

            }

        }
        imageViewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item index 0 opens the album; any other index opens the camera (see
                // initPhotoItemSeleced).
                new MaterialDialog.Builder(TravelSheetChildAddActivity.this).title("请选择").items(R.array.photo_type_items).itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        initPhotoItemSeleced(which);
                    }
                }).show();
            }
        });
        editTextName.addTextChangedListener(textWatcher);
    }

    /**
     * Caps the name at maxLength units as counted by MoneyUtils.getCharCount. onTextChanged
     * records where the latest edit ended, and afterTextChanged removes text just before that
     * point.
     */
    private TextWatcher textWatcher =new TextWatcher() {

        private int lastEnd;
        private int maxLength =16;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // End of the inserted text. For example, pasting 6 characters at position 4 gives
            // lastEnd 10.
            lastEnd =start + count;
            AppLog.log(TAG, "start = "  + start);
            AppLog.log(TAG, "count = "  + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (!StringUtil.isEmpty(editTextName.getText().toString())) {
                    // Example: a count of 20 gives extra 4, so with lastEnd 10 the range [8, 10)
                    // is deleted. Deleting from an Editable inside afterTextChanged calls this
                    // watcher again with the new text, so the count is checked again.
                    int extra = MoneyUtils.getCharCount(s.toString()) - maxLength;
                    if(extra > 0){
                        //删除s中[lastEnd-extra/2, lastEnd-1]的字符
                        s.delete(lastEnd - extra/2, lastEnd);
                        // After the deletion, the nested onTextChanged has moved lastEnd to the
                        // start of the removed range, so the cursor lands where text was removed.
                        editTextName.setSelection(lastEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }




    /**
     *  EventBus  注册事件消息
     * @param msg
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        // Type 7 carries a CompressPictureTask.CompressResult; every other type is ignored here.
        if (msg != null && 7 == msg.getType()) {
            showPicturebg(msg);
        }
    }

    private void  showPicturebg(EventMessage msg) {
        CompressPictureTask.CompressResult result = (CompressPictureTask.CompressResult) msg.getData();
        // Ends the loading view that onActivityResult opened before starting the compress task.
        hideLoadingView(false);
        if (result.success) {
            url = result.path;
            if (!result.path.startsWith("file://")){
                result.path = "file://" + result.path;
            }

            ImageLoader.getInstance().displayImage(result.path,
                    imageViewBg, ImageUtil.createRoundedDefaultOptions(getResources().getDimensionPixelSize(R.dimen.eight_dp)));

        }else{
            showToast("失败了,请换张图片试试！");
        }

    }

    /**
     * Position 0 goes to the album; every other position goes to the camera. Without the matching
     * permission, only a permission request is made (codes 73 and 9), and nothing is opened.
     */
    private void initPhotoItemSeleced(int position) {
        switch (position) {
            case 0:
                if (PermissionUtil.hasStoragePermissions(getContext())) {
                    toAlbum();
                } else {
                    PermissionUtil.requestStoragePermissions(getContext(), 73);
                }
                break;
            default:
                if (PermissionUtil.hasCameraPermission(getContext())) {
                    // The returned URI is kept so that onActivityResult knows where the camera
                    // wrote the photo.
                    mPhotoUri = ImageUtil.openCamera(this, OPEN_CAMARE);
                } else {
                    PermissionUtil.requestCameraPermission(getContext(), 9);
                }
                break;
        }

    }

    private void toAlbum() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), OPEN_MAP_DEPOT);
            // The album result handler also needs mPhotoUri to be non-null, so a target location
            // is created here. Without it, an album pick would end in the "照片异常" toast.
            mPhotoUri = ImageUrlHelper.getInstance().createImageUri(1);
        } catch (Exception e) {
            showToast("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            e.printStackTrace();
        }

    }


    /**
     * An empty name only shows a toast and keeps the screen open. Otherwise the current template's
     * example flag is cleared, the sheet is updated or inserted, an event is posted, and the
     * activity finishes.
     */
    private void insertorModifyDb() {
        if(StringUtil.isEmpty(editTextName.getText().toString())){
            showToast("请填写名字");
        }else{
          ExampleNewState.setExampleNew(getContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
           if(travelmodel!=null){
               travelmodel.setName(editTextName.getText().toString());
               // The model's picture changes only when a new picture was chosen; otherwise it
               // keeps its old value.
               if(StringUtil.isNotEmpty(url)){
                   if(url.startsWith("file://")){
                       travelmodel.setPic(url);
                   }else{
                       travelmodel.setPic("file://"+url);
                   }
               }
               long user_sheet_child_id=travelmodel.getSheet_child_id();
               long current_Time=System.currentTimeMillis();
               String pic=url;
               if(StringUtil.isNotEmpty(url)){
                   pic="file://"+url;
               }else{
                   pic=url;
               }
               UserSheetChildRepository.getInstance().updateSheetChild(user_sheet_child_id,pic,editTextName.getText().toString(),current_Time);
               // Type 302 sends the edited model to listeners.
               EventBus.getDefault().post(new EventMessage(302, travelmodel));

           }else{
               UserSheetChildDb sheetDb=new UserSheetChildDb();
                if(StringUtil.isEmpty(url)){
                    //如果该文件下无图片文件，随机加载一快pic
                    Random ran = new Random();
                    // nextInt returns 0 to length-1, so for example 2 selects
                    // "sheet/travel/3.jpg".
                    int random = ran.nextInt(urlPicture.length);
                    sheetDb.setBg_image(urlPicture[random]);
                }else{
                    sheetDb.setBg_image("file://"+url);
                }
               sheetDb.setName(editTextName.getText().toString());
               // The same id goes into the database row and into the model posted below, so
               // listeners can match the new sheet to its row.
               long id= AppUtils.generateSeed();
               sheetDb.setId(id);
               sheetDb.setUser_sheet_id(PresenterController.getInstance().getCurrentSheetId());
               sheetDb.setCreated(System.currentTimeMillis());
               sheetDb.setUpdated(System.currentTimeMillis());
               sheetDb.setUid(UserSession.getInstance().getUid());
               UserSheetChildRepository.getInstance().insert(sheetDb);
             //生成新增子账本返回账本类型
               TravelSheetChildModel childmodel=new TravelSheetChildModel();
               childmodel.setSheet_child_id(id);
               childmodel.setName(sheetDb.getName());
               childmodel.setPic(sheetDb.getBg_image());
               childmodel.setUid(sheetDb.getUid());
               childmodel.setExample(false);
               // Type 301 sends the new sheet, marked as not an example, to listeners.
               EventBus.getDefault().post(new EventMessage(301, childmodel));
          }

            finish();
        }
    }




    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int bg_color) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        // Returns true for every menu id, including ids passed to super.
        switch (menuId) {
            case R.id.action_delete:
             deleteSheetChild();
                break;
            default:
                super.onItemSelectListener(menuId);
                break;
        }
        return true;
    }


    private void deleteSheetChild() {
        // Delete works only in edit mode. The mDialog check stops a second dialog from opening
        // while one is showing.
        if(travelmodel==null){
        }else{
            if (mDialog == null) {
                mDialog = new CustomDialog(this, R.string.delete_prompt, R.string.delete_travel_real, R.string.cancel, R.string.delete, new CustomDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        switch (index) {
                            // Index -1 starts the deletion; every other index does nothing.
                            case -1:
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        showLoadingView(true);
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        // Marks the sheet deleted and then its bills, off the main
                                        // thread. The 303 event and finish follow only after both
                                        // calls return.
                                        UserSheetChildRepository.getInstance().markDeleted(travelmodel.getSheet_child_id());
                                        BillDao.getInstance().markSheetChildBillsDeleted(travelmodel.getSheet_child_id());
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        hideLoadingView(false);
                                        EventBus.getDefault().post(new EventMessage(303, travelmodel));
                                        finish();
                                    }

                                }.execute();
                                break;

                            default:
                                break;
                        }

                    }
                });
                showDialog();
            }
        }
    }

    private void showDialog(){
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets deleteSheetChild build a new dialog the next time.
                    mDialog = null;
                }
            });
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and no loading view is shown for them.
        if (resultCode == RESULT_OK) {
            showLoadingView(true);
            String albumPath = null;
            if (requestCode == OPEN_MAP_DEPOT) {
                // For an album result, a missing source path ends the flow here. For a camera
                // result, albumPath stays null and the photo at mPhotoUri is compressed instead.
                albumPath = ImageUtil.getPathFromIntent(getContext(), data);

                if (StringUtil.isEmpty(albumPath)) {
                    hideLoadingView(false);
                    return;
                }
            }
            if (mPhotoUri != null && !StringUtil.isEmpty(mPhotoUri.getPath())) {
                    // From API 24 the string form is used, so a content URI keeps its scheme and
                    // authority for the check below.
                    String path = Build.VERSION.SDK_INT >= 24 ? mPhotoUri.toString():mPhotoUri.getPath();
                    if(path.contains("content://decoration.fileprovider.example/")){
                        // Example: ".../x/abc.jpg" gives "/abc.jpg", which is appended to the
                        // "picture/" directory path to get the local file.
                        String imagName =path.substring(path.lastIndexOf("/"), path.length());
                        path =ImageUrlHelper.getInstance().getDirPath("picture/")+imagName;
                    }
                    // Compression runs in TaskService. Its result arrives later as EventBus type 7
                    // in onEventMainThread, which also closes the loading view.
                    CompressPictureTask task = new CompressPictureTask(albumPath, path.replace("file://",""), url, requestCode);
                    Intent intent = new Intent(getContext(), TaskService.class);
                    intent.putExtra("task_type", task);
                    getContext().startService(intent);
                    // Cleared so that a later result without a new launch ends in the error toast.
                    mPhotoUri = null;
            } else {
                hideLoadingView(false);
                showToast("照片异常!!!");
            }

        }
    }

}
