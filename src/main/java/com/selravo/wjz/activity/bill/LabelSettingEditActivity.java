/*
 * Adds a new label or renames an existing one, depending on whether the LabelList extra has a
 * negative id. The name is typed into an EditText whose watcher caps its length and, in add mode,
 * filters the labels of every group passed in labelmodels into a ListView. Tapping a match returns
 * it with result code -1001. A successful save through ApiRequests returns the label with result
 * code -1000 and an isEdit flag, and a rename also posts EventMessage 55. The EditText and toolbar
 * fields are assigned in the toolbar setup, so onCreate relies on that having run first.
 */
package com.selravo.wjz.activity.bill;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelSettingEditActivity extends BaseSwipeBackActivity{

    private ToolbarController navigationBar;
    private EditText et_setting_edit;
    private LabelList label_list;
    private String name;
    //标签搜索
    private List<LabelFragment.LabelItem> labelQuerySourceLists;
    private ArrayList<LabelFragment.LabelItem> labelQueryResult;
    private LabelSearchAdapter searchBaseAdapter;
    TextWatcher mTextWatcher=new TextWatcher() {
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read before any deletion so that the character just before the
            // cursor can be removed.
            selectionStart = et_setting_edit.getSelectionStart();
            selectionEnd = et_setting_edit.getSelectionEnd();
            selectionStart = et_setting_edit.getSelectionStart();
            selectionEnd = et_setting_edit.getSelectionEnd();
            // Above 8 counted characters, the character before the cursor is deleted, the text is
            // reset and the cursor moves to the end. setText fires this watcher again, which
            // checks the new text.
            if (MoneyUtils.getCharCount(et_setting_edit.getText().toString()) > 8) {
                s.delete(selectionStart - 1, selectionEnd);
                et_setting_edit.setText(s);
                et_setting_edit.setSelection(s.length());
            }
            // A blank name hides the server error reminder.
            if(MoneyUtils.getCharCount(et_setting_edit.getText().toString().trim()) == 0){
                ((TextView)findViewById(R.id.tv_reminder)).setVisibility(View.GONE);
            }
            // Example: with labels "lunch" and "brunch", input "unch" matches both. Clearing the
            // input empties the result because empty input matches nothing, and the contains check
            // keeps repeated items out.
            if(null != labelQueryResult) {
                labelQueryResult.clear();
                String editStr = et_setting_edit.getText().toString().trim(); //输入的字符
                for (LabelFragment.LabelItem item : labelQuerySourceLists) {
                    if (item.name.contains(editStr) && !TextUtils.isEmpty(editStr) && !labelQueryResult.contains(item)) {
                        labelQueryResult.add(item);
                    }
                }
                searchBaseAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_label_edit_setting_view;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int pageType) {
        super.updateNavigationBarStyle(toolbarController,pageType);
        editTextSetting();
        toolbarController.addMenuItems(new int[]{R.menu.menu_save});
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar=toolbarController;
        toolbarController.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void editTextSetting(){
        et_setting_edit=(EditText)findViewById(R.id.et_setting_edit);
        et_setting_edit.setFocusable(true);
        et_setting_edit.setFocusableInTouchMode(true);
        et_setting_edit.requestFocus();
        et_setting_edit.addTextChangedListener(mTextWatcher);
    }
    @Override
    public boolean onItemSelectListener(int menuId) {
        switch (menuId){
            // Save: an empty name is refused with a toast, and a name over 8 counted characters is
            // refused with no message. A negative id adds a label; otherwise an unchanged name
            // only shows a no-edit toast.
            case R.id.action_sure:
                name=et_setting_edit.getText().toString();
                    if(stringCanBeJudement(name)){
                        if (label_list.getId()<0) {//代表add
                            addLabel();
                        }else{//edit
                            if(name.equals(label_list.getName())){
                                ToastManager.getInstance().showCenter(getString(R.string.no_edit));
                            }else{
                                editLabel();
                            }

                        }
                    }
                break;
        }
        // Always reports the item as handled, so no menu id reaches the base class.
        return true;
    }

    /**
     * True only for a non-empty name of at most 8 counted characters, the same cap the watcher
     * applies.
     */
    private boolean stringCanBeJudement(String string){
        boolean canPass=false;
        if(StringUtil.isEmpty(string)) {
            ToastManager.getInstance().showCenter(getString(R.string.can_not_empty));
        }
        else if (MoneyUtils.getCharCount(string)<=8) {
            canPass=true;
        }
        return canPass;
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // The label extra is required; its id decides the mode below.
        label_list=(LabelList)bundle.get("label");
        if (label_list.getId()<0) {//代表添加标签
            et_setting_edit.setHint(getString(R.string.input_letter_can_not_be_eight));
            navigationBar.setTitleText(getString(R.string.add_label));
            labelQuerySourceLists = new ArrayList<>();
            labelQueryResult = new ArrayList<>();
            List<LabelFragment.LabelGroup> label=(List<LabelFragment.LabelGroup> )bundle.getSerializable("labelmodels");
            getLabelQuerySource(label);
            final ListView lv_search= (ListView) findViewById(R.id.lv_editSearch);
            searchBaseAdapter = new LabelSearchAdapter();
            lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Returns the matched existing LabelItem, not a new label, under result code
                    // -1001.
                    Intent backIntent = new Intent();
                    backIntent.putExtra("label_name", (Serializable) labelQueryResult.get(i));
                    setResult(-1001, backIntent);
                    finish();
                }
            });
            lv_search.setAdapter(searchBaseAdapter);
        }else{
            // Edit mode fills the field with the current name and places the cursor at its end.
            String string=label_list.getName();
            et_setting_edit.setText(string);
            et_setting_edit.setSelection(string.length());
            navigationBar.setTitleText(getString(R.string.add_label));
        }
    }

    public void addLabel() {
        ApiRequests.saveUserLabel(label_list.getGroupId(), name, new ApiRequest() {
            @Override
            public void finish(Object result) {
                onResponse((RespTBase) result);
            }

            public void onResponse(RespTBase<LabelList> resultPost) {
                // Status "0000" means success, and the server's LabelList is returned as a new
                // label. Any other status shows the reminder text, with a LayoutTransition so it
                // animates in.
                if ("0000".equalsIgnoreCase(resultPost.getStatus())) {
                    LabelList data = resultPost.getData();
                    returnAddData(false, data);
                } else {
                    ViewGroup ll_edit_setting_viewgroup=(ViewGroup)findViewById(R.id.ll_edit_setting_viewgroup);
                    LayoutTransition transition=new LayoutTransition();
                    ll_edit_setting_viewgroup.setLayoutTransition(transition);
                    ((TextView)findViewById(R.id.tv_reminder)).setVisibility(View.VISIBLE);
                }
            }
        }, hashCode());
    }
    /**
     * Both add and edit finish with result code -1000; isEdit tells the caller which of them
     * happened.
     */
    public void returnAddData(boolean isEdit,LabelList labelInfo){
        Intent intent = new Intent();
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("label",labelInfo);
        setResult(-1000, intent);
        finish();
    }

    public void editLabel(){
        ApiRequests.updateUserLabel(label_list.getGroupId(), label_list.getId(), name, new ApiRequest() {
            @Override
            public void finish(Object result) {
                onResponse((RespTBase) result);
            }

            public void onResponse(RespTBase<LabelList> resultPost) {
                // On success the local label is renamed before it is posted as EventMessage 55 and
                // returned, so both receivers see the new name. On failure the server message is
                // shown in a toast and the reminder appears.
                if ("0000".equalsIgnoreCase(resultPost.getStatus())) {
                    label_list.setName(name);
                    EventBus.getDefault().post(new EventMessage(55,label_list));
                    returnEditData(true);
                } else {
                    ViewGroup ll_edit_setting_viewgroup=(ViewGroup)findViewById(R.id.ll_edit_setting_viewgroup);
                    LayoutTransition transition=new LayoutTransition();
                    ll_edit_setting_viewgroup.setLayoutTransition(transition);
                    ToastManager.getInstance().showCenter(resultPost.getMessage());
                    ((TextView)findViewById(R.id.tv_reminder)).setVisibility(View.VISIBLE);
                }
            }
        }, hashCode());
    }
    public void returnEditData(boolean isEdit){
        Intent intent = new Intent();
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("label",label_list);
        setResult(-1000, intent);
        finish();
    }

    /**
     * Flattens the groups' labels into one list in group order; items repeated across groups are
     * kept here and filtered out only in the search result.
     */
    public void getLabelQuerySource(List<LabelFragment.LabelGroup> labelDataList) {
        labelQuerySourceLists = new ArrayList<>();
        for (int x = 0; x < labelDataList.size(); x++) {//遍历分组
            List<LabelFragment.LabelItem> items = labelDataList.get(x).labels;
            labelQuerySourceLists.addAll(items);
        }
    }


    /**
     * Backs lv_editSearch directly from labelQueryResult, and each row shows only the name.
     * getItem and getItemId carry no data, so the click handler reads labelQueryResult by
     * position.
     */
    public class LabelSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return labelQueryResult.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then reused through convertView.
            if (convertView == null) {
                convertView = LayoutInflater.from(LabelSettingEditActivity.this).inflate(R.layout.activity_label_edit_setting_item, null);
            }

            ((TextView) convertView.findViewById(R.id.tv_label_search_name)).setText(labelQueryResult.get(position).name);
            return convertView;
        }
    }

}
