/*
 * Shows the feedback conversation as a chat list in a RecyclerView, with the presenter itself
 * acting as the view-type delegate for a WrapperAdapter that reads the model's message list. The
 * constructor installs the model, resolves the avatar size and the logged-in user's avatar URL,
 * and clears a prompt point on a background thread. onStart binds the adapter and asks the model
 * to load; the load callback either hides the empty prompt and scrolls to the end, or shows it.
 * Each message's type and owner pick one of five view types, which decide both the holder that is
 * inflated and how it is bound. Loaded images are resized to fit a maximum width, and tapping an
 * image message opens it in a full-size viewer.
 */
package com.selravo.wjz.mvp.presenter2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewTypeDelegateAdapter;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.model.view.MessageModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.FeedbackMessagePresenter;
import com.selravo.wjz.mvp.view.StubView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

public class FeedbackHistoryPresenter extends BasePresenter<StubView, FeedbackMessagePresenter>
        implements ViewTypeDelegateAdapter<MessageModel>
{
    /**
     * Created in onStart over the model's own message list, so it and getItemCount always count
     * the same list.
     */
    private WrapperAdapter<MessageModel> messageAdapter;

    @Override
    protected Base getBaseActivity() {
        return getHostActivity();
    }

    /**
     * These codes come from getMessageViewType and are used as case labels in onCreateViewHolder,
     * so they must stay final with constant initialisers; 0 is the fallback for system lines and
     * unknown types.
     */
    private final int viewTypeDefault = 0;
    private final int viewTypeRightText = 1;
    private final int viewTypeLeftImage = 2;
    private final int viewTypeRightImage = 3;
    private final int viewTypeLeftText = 4;

    /**
     * Four dp in pixels, used as the rounding value for both avatar and image-message display
     * options.
     */
    private int avatarSize;

    /**
     * Stays null when the session has no user info.
     */
    private String avatarUrl;

    public FeedbackHistoryPresenter(StubView view) {
        super(view);

        setModel(new FeedbackMessagePresenter());

        // getHostActivity casts the view, so this presenter only works when its StubView is a
        // FeedbackHistoryActivity.
        avatarSize = getHostActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);

        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        if (userInfo != null) {
            avatarUrl = userInfo.getHead();
            // Replaces the raw head path with a full URL requested at 200 by 200.
            avatarUrl = ImageUrlUtils.buildImageUrl("https://files.example/", avatarUrl, 200, 200);
        }

        sendRefreshEvent();
    }

    /**
     * Runs on a new thread so construction is not held up; it removes prompt point 2 and posts a
     * CirclePointModel for it with false, for subscribers to update their badges.
     */
    private void sendRefreshEvent() {
        new Thread(new Runnable() {
            public void run() {
                PromptPointHelper.removePromptPoint(2L);
                EventBus.getDefault().post(new EventMessage(59, new CirclePointModel(2L, false)));
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter shares the model's list rather than a copy, so messages the model loads
        // later appear after notifyDataSetChanged.
        messageAdapter = new WrapperAdapter<MessageModel>(getModel().getMessages(), this);

        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());

        final RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(messageAdapter);

        // The host activity's hash code is passed along with the callback.
        getModel().initDataFinish(new TaskCallback() {

            @Override
            public void finish(Object output) {
                TextView tv_no_date_prompt = (TextView) getView().getView(R.id.tv_no_date_prompt);
                Drawable imgDrawable = ContextCompat.getDrawable(getHostActivity(), R.drawable.ic_write_no_data);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic size first or the icon would not appear.
                imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
                tv_no_date_prompt.setCompoundDrawables(null, imgDrawable, null, null);
                if (getModel().getMessages().size() > 0) {
                    tv_no_date_prompt.setVisibility(View.GONE);
                     // With N messages this scrolls to position N - 1, the bottom of the list.
                     recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    tv_no_date_prompt.setText(R.string.have_no_feedback);
                    tv_no_date_prompt.setVisibility(View.VISIBLE);
                }
            }
        }, getHostActivity().hashCode());
    }

    protected FeedbackHistoryActivity getHostActivity() {
        return (FeedbackHistoryActivity) getView();
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<MessageModel> holder, int position) {
        // The view type is recomputed from the model and must match getItemViewType, because the
        // holder casts below depend on it.
        MessageModel model = getModel().getMessages().get(position);

        int viewType = getMessageViewType(model);

        if (viewType == viewTypeDefault) {
            ((PlainTextHolder) holder).textView.setText(model.getContent());
        } else if (viewType == viewTypeLeftImage || viewType == viewTypeRightImage) {
            ImageView imageView = ((ImageMessageHolder) holder).imageView;
            // Clearing the bitmap first stops a recycled view from showing the previous message's
            // image while the new one loads.
            imageView.setImageBitmap(null);
            // For image messages the content field holds the image path.
            String imageUrl = ImageUrlUtils.getOssImageUrl(getHostActivity(), model.getContent(), 3);
            ImageLoader.getInstance().displayImage(imageUrl,
                    imageView, ImageUtil.createRoundedDefaultOptions(avatarSize), imageLoadListener);
        } else {
            TextView textView = ((TextMessageHolder) holder).messageText;
            textView.setText(model.getContent());
        }

        // Every non-default type is built from a BaseMessageHolder subclass, so the avatar field
        // is present here.
        if (viewType != viewTypeDefault) {
            ImageView imageView = ((BaseMessageHolder) holder).avatar;

            // Messages with owner 1 show the ic_logo resource as avatar; all others load the
            // user's avatar URL with the default square avatar as placeholder.
            if (model.getOwner() == 1) {
                ImageLoader.getInstance().displayImage("", imageView, ImageUtil.createRoundedOptions(avatarSize, R.mipmap.ic_logo));
            } else {
                ImageLoader.getInstance().displayImage(avatarUrl, imageView, ImageUtil.createRoundedOptions(avatarSize, R.drawable.ic_default_avator_square));
            }
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        SimpleViewHolder holder;

        switch (viewType) {
            case viewTypeLeftImage:
                holder = new ImageMessageHolder(inflater.inflate(R.layout.layout_msg_left_image_item, parent, false));
                break;
            case viewTypeRightImage:
                holder = new ImageMessageHolder(inflater.inflate(R.layout.layout_msg_right_image_item, parent, false));
                break;
            case viewTypeRightText:
                holder = new TextMessageHolder(inflater.inflate(R.layout.layout_msg_right_text_item, parent, false));
                break;
            case viewTypeLeftText:
                holder = new TextMessageHolder(inflater.inflate(R.layout.layout_msg_left_text_item, parent, false));
                break;
            // Catches viewTypeDefault and any unknown code with a plain centred TextView.
            default:
                holder = new PlainTextHolder((TextView) inflater.inflate(R.layout.textview, parent, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        return getMessageViewType(getModel().getMessages().get(position));
    }

    @Override
    public int getItemCount() {
        return getModel().getMessages().size();
    }

    /**
     * Type 1 is an image and 0 is text, each placed left when owner is 1 and right otherwise; for
     * example type 0 with owner 2 gives viewTypeRightText (1), and type -1 or any other value
     * gives viewTypeDefault.
     */
    private int getMessageViewType(MessageModel model) {
        int viewType;

        switch (model.getType()) {
            case 1:
                viewType = model.getOwner() == 1 ? viewTypeLeftImage : viewTypeRightImage;
                break;
            case  0:
                viewType = model.getOwner() == 1 ? viewTypeLeftText : viewTypeRightText;
                break;
            case -1:
                viewType = viewTypeDefault;
                break;
            default:
                viewType = viewTypeDefault;
        }

        return viewType;
    }

    /**
     * Styled entirely in code so the shared textview layout can serve as a grey, centred, 11sp
     * line spanning the row with a twenty-dp top margin.
     */
    private class PlainTextHolder extends SimpleViewHolder {

        TextView textView;

        public PlainTextHolder(TextView itemView) {
            // All holders share the model's list and itemListener, so clicks resolve to the
            // message at the tapped position.
            super(itemView, getModel().getMessages(), itemListener);

            textView = itemView;
            textView.setTextSize(11);
            // Inflating with the RecyclerView as parent makes the inflated params
            // RecyclerView.LayoutParams, which this cast relies on.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) textView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0, getHostActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.transparent));
            textView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.color_999999));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    private class BaseMessageHolder extends SimpleViewHolder<MessageModel> {

        ImageView avatar;

        public BaseMessageHolder(View itemView) {
            super(itemView, getModel().getMessages(), itemListener);
        }
    }

    private class TextMessageHolder extends BaseMessageHolder {

        TextView messageText;

        public TextMessageHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) findView(R.id.iv_avator);
            messageText = (TextView) findView(R.id.tv_msg);
        }
    }

    private class ImageMessageHolder extends BaseMessageHolder {

        ImageView imageView;

        public ImageMessageHolder(View itemView) {
            super(itemView);

            // Both message layouts must contain iv_avator; the image layouts must also contain
            // iv_image, and the text layouts tv_msg.
            avatar = (ImageView) findView(R.id.iv_avator);
            imageView = (ImageView) findView(R.id.iv_image);
        }

    }

    /**
     * Shared by every image message; only completion does work, sizing the ImageView to the bitmap
     * so the bubble fits it.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                final int maxWidth = getHostActivity().getResources().getDimensionPixelSize(R.dimen.seventy_nine_dp);

                // Wider images are scaled down to the maximum width, keeping their aspect ratio
                if (loadedImage.getWidth() > maxWidth) {
                    // The float cast avoids integer division, which would give 0; if maxWidth were
                    // 158 px, a 316 by 200 bitmap gets scale 0.5 and becomes 158 by 100.
                    float scale = (float) maxWidth / loadedImage.getWidth();
                    layoutParams.width = maxWidth;
                    // The height is truncated, so it can be up to one pixel short.
                    layoutParams.height = (int) (loadedImage.getHeight() * scale);
                } else {
                    // Bitmaps no wider than the maximum keep their natural size.
                    layoutParams.width = loadedImage.getWidth();
                    layoutParams.height = loadedImage.getHeight();
                }

                view.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Passed into every holder, which hands over the clicked item and position.
     */
    private OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
            return handleMessageLongClick(parent, view, (MessageModel) item, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, Object data, int position) {
            handleMessageClick(parent, view, (MessageModel) data, position);
        }

        public boolean handleMessageLongClick(ViewGroup parent, View view, MessageModel model, int position) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        public void handleMessageClick(ViewGroup parent, View view, MessageModel model, int position) {
            // Only image messages react to a tap; text and system lines are ignored.
            if (model.getType() == 1) {
                String path = model.getContent();

                if (StringUtil.isNotEmpty(path)) {
                    // The stored path is relative, so the file host is prefixed before it goes to
                    // the viewer under the "urlPic" extra; empty paths open nothing.
                    path = "https://files.example/" + path;
                    ActivityNavigator.startActivityWithExtra(getHostActivity(), PhotoBigPicActivity.class, "urlPic", path);
                }
            }
        }

    };
}
