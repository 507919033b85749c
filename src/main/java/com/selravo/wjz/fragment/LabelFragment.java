/*
 * Shows label groups as tag rows in a RecyclerView. The label_type argument makes initPresenter
 * pick one of four BaseLabelPresenter subclasses, and that presenter supplies LabelAdapter's row
 * count, view types and binding. The presenter updates the screen through the TagLabelView
 * callbacks: it restyles, renames or removes single tags in visible rows, and otherwise notifies
 * the adapter so rows rebind. Taps, long presses, dialog choices, EventBus type 216 events and
 * activity results all go back to the presenter. Nothing is built until onFirstUserVisible creates
 * the presenter and the list.
 */
package com.selravo.wjz.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.logic.LabelViewHelper;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.presenter2.BaseLabelPresenter;
import com.selravo.wjz.mvp.presenter2.LabelChoosePresenter;
import com.selravo.wjz.mvp.presenter2.LabelManagePresenter;
import com.selravo.wjz.mvp.presenter2.LabelPresenter;
import com.selravo.wjz.mvp.presenter2.LabelSelectPresenter;
import com.selravo.wjz.mvp.view.TagLabelView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

import java.io.Serializable;
import java.util.List;

/**
 * @name 标签
 */
public class LabelFragment extends BaseFragment implements View.OnClickListener, TagLabelView {

    private RecyclerView recyclerView;
    private BaseLabelPresenter presenter;
    /**
     * Non-null only while a selection dialog is showing; its dismiss listener clears it.
     */
    private CustomDialog dialog;
    private LabelAdapter adapter;

    /**
     * Stores labelType under label_type for initPresenter. For example, newInstance(2) yields a
     * LabelSelectPresenter and newInstance(1) a LabelManagePresenter.
     */
    public static LabelFragment newInstance(int labelType) {
        Bundle args = new Bundle();
        args.putInt("label_type", labelType);
        LabelFragment fragment = new LabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // Must run before setPresenter. presenter stays null if no arguments were set, and the
        // calls below then fail, so create through newInstance.
        initPresenter();
        setPresenter(presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new LabelAdapter();
        recyclerView = getView(R.id.rl_label_list);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter configures the RecyclerView before the adapter is attached.
        presenter.setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // A non-zero header count shows tv_action and routes its taps to onClick; zero hides it.
        int count = presenter.getHeaderCount();
        TextView view = getView(R.id.tv_action);
        if (count != 0) {
            view.setText(presenter.getHeaderCount());
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void initPrepare() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventMessage m) {
        // presenter is used without a null check, so a type 216 event must not arrive before
        // onFirstUserVisible. Other types are ignored.
        switch (m.getType()) {
            case 216:
                presenter.onEventMainThread(m);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void showSelection(int type, int dialogId, int length, int defaultValue, final int position) {
        // Only one dialog at a time. Calls made while one is open are ignored, and the dismiss
        // listener clears the field so the next call builds a new dialog.
        if (dialog == null) {
            dialog = new CustomDialog(getContext(), type, dialogId, length, defaultValue, new CustomDialog.OnSelectListener() {
                @Override
                public void onSelect(int id) {
                    // The position stored on the dialog at creation is passed back together with
                    // the chosen id.
                    presenter.onDialogConfirm(id, dialog.getPosition());
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LabelFragment.this.dialog = null;
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setPosition(position);
            dialog.show();
        }
    }

    @Override
    public void showTags(String tip, String... names) {
        // Shows names as a plain list; the chosen index goes to presenter.onDialogAction.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getContext());
        dialog.title(tip);
        dialog.items(names);
        dialog.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                presenter.onDialogAction(position);
            }
        });
        dialog.show();
    }

    @Override
    public void onNavigationBarSetup(ToolbarController toolbar, int pageSelected) {
        // Clears custom toolbar views, then lets the presenter lay out the toolbar for the given
        // pageSelected code.
        toolbar.removeCustomViews();
        presenter.onResult(toolbar, pageSelected);
    }

    @Override
    public void setLabelText(int viewType, String text) {
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder) recyclerView.findViewHolderForLayoutPosition(viewType);
        if (holder != null) {
            int count = holder.tagGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                TagGroup.TagView tagView = holder.tagGroup.getTagAt(i);
                if (tagView.getText().toString().equals(text)) {
                    holder.tagGroup.removeViewAt(i);
                    break;
                }
            }
        } else {
            setTagRange(viewType, 1);
        }
    }

    @Override
    public void setLabelPair(int viewType, String oldText, String newText) {
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder) recyclerView.findViewHolderForAdapterPosition(viewType);
        if (holder != null) {
            int count = holder.tagGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                TagGroup.TagView tagView = holder.tagGroup.getTagAt(i);
                if (tagView.getText().toString().equals(oldText)) {
                    tagView.setText(newText);
                    break;
                }
            }
        } else {
            setTagRange(viewType, 1);
        }
    }

    @Override
    public void setSelection(int viewType, int index, int text, boolean clear) {
        LabelAdapter.LabelViewHolder holder = (LabelAdapter.LabelViewHolder) recyclerView.findViewHolderForAdapterPosition(viewType);
        if (holder != null && holder.tagGroup != null) {
            TagGroup.TagView tagView = holder.tagGroup.getTagAt(index);
            if (clear) {
                removeTag(tagView);
            } else {
                switch (text) {
                    case 0:
                        selectTag(tagView);
                        break;
                    case 1:
                        addTag(tagView);
                        break;
                    default:
                        break;
                }
            }
        } else {
            setTagRange(viewType, 1);
        }
    }

    @Override
    public void setLabelList(LabelList labelList, List<LabelGroup> labelGroups) {
        Intent intent = new Intent(getContext(), LabelSettingEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("label", labelList);
        bundle.putSerializable("labelmodels", (Serializable) labelGroups);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void addTag(TagGroup.TagView tagView) {
        // Styles an added tag with three resource colors.
        LabelViewHelper.setTagColors(tagView, getColor(R.color.color_999999), getColor(R.color.white), getColor(R.color.color_bbbbbb));
    }

    @Override
    public void removeTag(TagGroup.TagView tagView) {
        LabelViewHelper.setTagColors(tagView, -1, presenter.getFooterCount(), 0);
    }

    @Override
    public void selectTag(TagGroup.TagView tagView) {
        // Styles a selected tag with the helper's light gray box color and gray text color.
        int box = LabelViewHelper.getLightGrayColor(getContext());
        int textColor = LabelViewHelper.getGrayTextColor(getContext());
        LabelViewHelper.setTagColors(tagView, textColor, box, 0);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }


    /**
     * Serializable so that groups can travel in the Intent that setLabelList builds. tag must then
     * be Serializable or null.
     */
    public static class LabelItem implements Serializable {
        public String name = "";//标签名字
        public int type;
        public boolean isSelected;
        public Object tag;

        @Override
        @SuppressWarnings("RedundantIfStatement")
        public boolean equals(Object obj) {
            // Equality depends on name alone, so two items with the same name but a different
            // type, isSelected or tag compare equal.
            if (this == obj) return true;
            if (!(obj instanceof LabelItem)) return false;
            LabelItem labelItem = (LabelItem) obj;
            if (!name.equals(labelItem.name)) return false;
            return true;
        }
    }

    public static class LabelGroup implements Serializable {
        public List<LabelItem> labels;
        public String cName;
        public int type;

        /**
         * Returns the names in list order; labels must be non-null.
         */
        public String[] getNames() {
            String[] strings = new String[labels.size()];
            for (int i = 0, size = labels.size(); i < size; i++) {
                strings[i] = labels.get(i).name;
            }
            return strings;
        }
    }

    @Override
    public void onClick(View view) {
        presenter.onViewClicked(view);
    }

    @Override
    protected void onVisible() {
        if (presenter != null) {
            presenter.onVisible();
        }
    }

    @Override
    protected void onInvisible() {
        if (presenter != null) {
            presenter.onInvisible();
        }
    }

    @Override
    public void setCountValue(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void setTagRange(int position, int count) {
        adapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void setTagIndex(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) activity.findViewById(id);
    }

    @Override
    public void hideTags() {
        Toolbar toolbar = getView(R.id.common_toolbar);
        toolbar.collapseActionView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null)
            presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void initPresenter() {
        Bundle type = getArguments();
        if (type != null) {
            int flag = type.getInt("label_type", 0);
            // Flags 0 and 3, or any unknown flag, fall back to LabelPresenter. A null bundle
            // leaves presenter null.
            switch (flag) {
                case 1:
                    presenter = new LabelManagePresenter<>(this);
                    break;
                case 2:
                    presenter = new LabelSelectPresenter(this);
                    break;
                case 4:
                    presenter = new LabelChoosePresenter(this);
                    break;
                default:
                    presenter = new LabelPresenter(this);
                    break;
            }
        }
    }

    @Override
    public void setVisibilityById(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Holds no data of its own; every count, view type and bind is answered by presenter.
     */
    public class LabelAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LabelViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void bindHolder(LabelViewHolder holder, int position) {
            presenter.onBindGroup(holder, position);
        }

        public LabelViewHolder createHolder(ViewGroup parent, int viewType) {
            // Presenter view type -50 maps to a foot row (holder type -2) and -49 to a query-input
            // row (holder type -3); every other value gets a tag row (holder type -1). Layouts are
            // inflated without a parent, so the XML root's layout params are not applied. The
            // holder sets explicit MATCH_PARENT widths on the foot text and the input container.
            if (viewType == -50) {
                return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_foot_item, null), -2);
            } else if (viewType == -49) {
                return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_query_input, null), -3);
            }
            return new LabelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_label_item, null), -1);
        }

        @Override
        public int getItemCount() {
            // Row count and view types both come from presenter, so the adapter must not be
            // attached before initPresenter.
            return presenter.getGroupCount();
        }

        @Override
        public int getItemViewType(int position) {
            return presenter.getLayoutResId(position);
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            /**
             * Which of these fields are set depends on viewType; the rest stay null.
             */
            public TextView queryTitle;
            public EditText queryInput;
            public TextView nameView;
            public TagGroup tagGroup;
            public TextView footView;
            public int groupPosition;
            public int viewType;
            private View itemView;

            public LabelViewHolder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;
                this.itemView = itemView;
                // Only type -1 gets nameView and tagGroup, so code that reads tagGroup must check
                // it for null, as setSelection does.
                switch (viewType) {
                    case -2:
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        footView = (TextView) findView(R.id.tv_label_foot);
                        footView.setLayoutParams(params);
                        footView.setOnClickListener(clickListener);
                        break;
                    case -1:
                        nameView = (TextView) findView(R.id.tv_name);
                        tagGroup = (TagGroup) findView(R.id.tg_labels);
                        tagGroup.setOnTagClickListener(tagClickListener);
                        tagGroup.setTagViewLongClickListener(tagLongClickListener);
                        break;
                    case -3://输入
                        queryTitle = (TextView) findView(R.id.tv_query_title);
                        queryInput = (EditText) findView(R.id.et_query_input);
                        // Limits the query input to 8 characters.
                        queryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        findView(R.id.ll_input).setLayoutParams(layoutParams);
                        break;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends View> T findView(int id) {
                return (T) itemView.findViewById(id);
            }

            /**
             * These listener fields are initialized before the constructor body runs, so the
             * switch above already sees them as non-null.
             */
            private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onViewAttached(view);
                }
            };

            private TagGroup.TagDeleteListener tagClickListener = new TagGroup.TagDeleteListener() {
                @Override
                public void onTagClick(TagGroup.TagView tagView, String tag) {
                    // Ignores taps on a row that is no longer bound to a position, and passes the
                    // holder's groupPosition field as it currently stands.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        presenter.onTagSubmitted(LabelViewHolder.this, tagView, position, groupPosition);
                    }
                }
            };

            private TagGroup.OnTagLongClickListener tagLongClickListener = new TagGroup.OnTagLongClickListener() {
                @Override
                public boolean onTagLongClick(final TagGroup.TagView tagView) {
                    // When the row has no adapter position (-1 or below), this returns true and
                    // consumes the long press without calling the presenter; otherwise the
                    // presenter's answer is returned.
                    return getAdapterPosition() <= -1 ? true : presenter.onTagClicked(LabelViewHolder.this, tagView, getAdapterPosition());
                }
            };
        }
    }
}
