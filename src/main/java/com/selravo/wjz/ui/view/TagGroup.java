/*
 * Builds single-line TagView children from strings or from label items and lays them out left to
 * right, wrapping to a new row when the next tag would pass the right edge. The text size and
 * padding are copied into each tag when it is made. Taps and long presses are forwarded through
 * the fields set by the listener setters, and onMeasure and onLayout share the same spacing rules,
 * so the two must change together.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.fragment.LabelFragment;

import java.util.List;

/**
 * Lays label tags out in rows that wrap at the group's width. A tap on a tag goes to the
 * TagDeleteListener, a long press to the OnTagLongClickListener, and every tag made from a label
 * item is handed to the OnTagViewInitListener once.
 */
public class TagGroup extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private int tagPaddingHorizontal;
    private int tagPaddingVertical;
    private float textSizePx;
    /**
     * Read at tap time, not when the tag is made, so a listener set after the tags exist still
     * gets their taps.
     */
    private TagDeleteListener onTagClickListener;
    private OnTagLongClickListener tagLongClickListener;
    private OnTagViewInitListener tagViewInitListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (8 * density);
        verticalSpacing = (int) (8 * density);
        tagPaddingHorizontal = (int) (10 * density);
        tagPaddingVertical = (int) (5 * density);
        textSizePx = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** A tap on a tag; the three names are the same event as the callers name it. */
    public interface TagDeleteListener {
        /**
         * The three defaults call one another in turn, so an implementer may override any one of
         * onTagClick, onTagDeleted or onTagDelete and still receive the tap.
         */
        default void onTagClick(TagView tagView, String tag) {
            onTagDeleted(tagView, tag);
        }

        default void onTagDeleted(TagView tagView, String tag) {
            onTagDelete(tagView, tag);
        }

        default void onTagDelete(TagView tagView, String tag) {
        }
    }

    public interface OnTagLongClickListener {
        boolean onTagLongClick(TagView tagView);
    }

    public interface OnTagViewInitListener {
        void onTagViewInit(TagView tagView, LabelFragment.LabelItem item);
    }

    public void setOnTagClickListener(TagDeleteListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTagViewLongClickListener(OnTagLongClickListener listener) {
        this.tagLongClickListener = listener;
    }

    public void setTagViewInitListener(OnTagViewInitListener listener) {
        this.tagViewInitListener = listener;
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * No relayout is requested here: the padding only reaches tags made after this call, and
     * existing tags keep theirs.
     */
    public void setTagPadding(int horizontal, int vertical) {
        this.tagPaddingHorizontal = horizontal;
        this.tagPaddingVertical = vertical;
    }

    /** Text size in pixels for the tags made after this call. */
    public void setTextSize(float px) {
        this.textSizePx = px;
    }

    public void setTags(String... tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                appendTag(tag);
            }
        }
    }

    public void setTags(List<String> tags) {
        setTags(tags == null ? null : tags.toArray(new String[0]));
    }

    /** One tag a label, named by the matching entry of names. */
    public void setTags(List<LabelFragment.LabelItem> labels, String[] names) {
        removeAllViews();
        if (labels == null || names == null) {
            return;
        }
        // Pairs names and labels by index and stops at the shorter of the two. For example, 5
        // names with 3 labels give 3 tags, each passed to the init listener with its label.
        for (int i = 0; i < names.length && i < labels.size(); i++) {
            TagView tagView = appendTag(names[i]);
            if (tagViewInitListener != null) {
                tagViewInitListener.onTagViewInit(tagView, labels.get(i));
            }
        }
    }

    public void setLabels(List<LabelFragment.LabelItem> labels, String[] names) {
        setTags(labels, names);
    }

    public TagView appendTag(String text) {
        TagView tagView = newTag(text);
        addView(tagView);
        return tagView;
    }

    public TagView createTag(String text) {
        return appendTag(text);
    }

    /** Makes a tag and puts it at index (clamped to the group). */
    public TagView createTagView(String text, int index) {
        TagView tagView = newTag(text);
        // Clamps the index into 0..childCount. With 3 tags, index 10 appends at 3 and -1 inserts
        // at 0.
        addView(tagView, Math.max(0, Math.min(index, getChildCount())));
        return tagView;
    }

    public TagView getTagAt(int index) {
        // The cast relies on every child being a TagView, which holds for children added through
        // this class's methods.
        return (TagView) getChildAt(index);
    }

    public TagView getTagViewAt(int index) {
        return getTagAt(index);
    }

    private TagView newTag(String text) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tagView.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, tagView.getText().toString());
                }
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when there is no listener leaves the long press unconsumed.
                return tagLongClickListener != null && tagLongClickListener.onTagLongClick(tagView);
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no wrapping at all, so every tag goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row wraps only when it already holds a tag, so a tag wider than maxWidth still
            // gets a row of its own. For example, with maxWidth 200, spacing 8 and tags 120 and 90
            // wide: 120 + 8 + 90 = 218 > 200, so the second tag starts row two.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes. In the example the height is 2 row
        // heights + 8 + padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // When the width is not exact, the group takes the widest row plus padding rather than the
        // full available width.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Repeats the wrap rule of onMeasure, with x past the left padding meaning "row not
            // empty". The trailing spacing already added to x matches the width + spacing test
            // used there.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * One tag: text on a rounded fill with a border, both colours settable.
     */
    public static class TagView extends TextView {
        private final GradientDrawable background = new GradientDrawable();
        private int contentColor = Color.WHITE;
        private int borderColor = Color.parseColor("#CCCCCC");

        public TagView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextColor(Color.parseColor("#333333"));
            // A 100 dp corner radius is more than half of a normal tag height, so the ends come
            // out fully round.
            background.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
            applyColors();
            setBackgroundDrawable(background);
        }

        private void applyColors() {
            background.setColor(contentColor);
            // The border is about 1 dp wide but never under 1 px, so it stays visible on
            // low-density screens.
            background.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), borderColor);
            invalidate();
        }

        public int getContentColor() {
            return contentColor;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
            applyColors();
        }

        public int getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            applyColors();
        }
    }
}
