/*
 * Binds one chat message into a row layout that holds both an outgoing panel and an incoming
 * panel, and shows one panel while hiding the other according to the message direction. setData
 * chooses the panel, then setSendData or setAcceptData sets the date header, the avatar and
 * nickname read from CommonUtil's shared storage, and the views for the message type (text, voice,
 * image or video). Image and video boxes are sized by getImageParams, which scales the message's
 * stored pixel size against half the screen width. Clicks go to the adapter's listener together
 * with getDataPosition(), and the Handler is only handed on to GifTextView for span text.
 */
package com.garmefen.chat.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garmefen.chat.R;
import com.garmefen.chat.adapter.ChatAdapter;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.util.Utils;
import com.garmefen.chat.viewHolder.BaseViewHolder;
import com.garmefen.chat.widget.CircleImageView;
import com.garmefen.chat.widget.GifTextView;
import com.garmefen.chat.widget.GlideRoundTransform;

/**
 * Both panels belong to the single item_chat layout; the fields below are looked up once in
 * initView and then reused by every setData call.
 */
public class ChatViewHolder extends BaseViewHolder<MessageInfo> {

    //发出去的消息
    CircleImageView chatItemHeader;
    /**
     * Voice icon; it is handed to onVoiceClick together with the position when its bubble is
     * tapped.
     */
    ImageView chatItemVoice;
    TextView chatItemVoiceTime;
    ImageView chatItemContentImage;
    ProgressBar chatItemProgress; //发送中进度
    /**
     * Failure icon; it is made visible only for send state 4 and hidden for states 3 and 5.
     */
    ImageView chatItemFail;
    TextView chatItemDate;
    /**
     * Bubble container; it is visible for text and voice, hidden for image and video, and it
     * carries the voice click listener.
     */
    LinearLayout chatItemLayoutContent;
    GifTextView chatItemContentText;
    TextView tvUserNickname;
    /**
     * Video thumbnail inside chatItemContentVideo; it is sized by getImageParams and loaded from
     * the annex value.
     */
    ImageView ivItemImage;
    /**
     * Video container; it takes the video click, not the thumbnail inside it.
     */
    RelativeLayout chatItemContentVideo;
    //收到的消息
    CircleImageView chatItemHeaderAccept;
    ImageView chatItemVoiceAccept;
    TextView chatItemVoiceTimeAccept;
    ImageView chatItemContentImageAccept;
    TextView chatItemDateAccept;
    LinearLayout chatItemLayoutContentAccept;
    GifTextView chatItemContentTextAccept;
    TextView tvUserNicknameAccept;
    ImageView ivItemImageAccept;
    RelativeLayout chatItemContentVideoAccept;

    /**
     * Taken from the parent view at construction; getImageParams uses it for the window service,
     * and the rounded transforms receive it.
     */
    private Context context;
    /**
     * Receives the header, voice, image and video clicks; it is called directly from each click,
     * so it must be non-null by then.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Only passed on to GifTextView.setSpanText when text is bound.
     */
    private Handler handler;
    /**
     * Root of the outgoing panel; setData makes llSend or llAccept visible for types 0 and 1.
     */
    private LinearLayout llSend;
    private LinearLayout llAccept;

    /**
     * initView only looks up child views of itemView; the listener and handler are stored
     * afterwards and are first read when setData or a click runs.
     */
    public ChatViewHolder(ViewGroup parent,ChatAdapter.onItemClickListener onItemClickListener,Handler handler) {
        super(parent, R.layout.item_chat);
        context = parent.getContext();
        initView();
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
    }

    /**
     * A view of another class under one of these ids throws ClassCastException here, at
     * construction rather than at bind.
     */
    private void initView() {
        chatItemDate = (TextView) itemView.findViewById(R.id.chat_item_date);
        chatItemHeader = (CircleImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (GifTextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemContentImage = (ImageView) itemView.findViewById(R.id.chat_item_content_image);
        chatItemFail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
        tvUserNickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
        chatItemContentVideo = (RelativeLayout) itemView.findViewById(R.id.chat_item_content_video);
        ivItemImage = (ImageView) itemView.findViewById(R.id.iv_item_image);
        llSend = (LinearLayout) itemView.findViewById(R.id.ll_send);
        llAccept = (LinearLayout) itemView.findViewById(R.id.ll_accept);
        chatItemDateAccept = (TextView) itemView.findViewById(R.id.chat_item_date_accept);
        chatItemHeaderAccept = (CircleImageView) itemView.findViewById(R.id.chat_item_header_accept);
        chatItemContentTextAccept = (GifTextView) itemView.findViewById(R.id.chat_item_content_text_accept);
        chatItemContentImageAccept = (ImageView) itemView.findViewById(R.id.chat_item_content_image_accept);
        chatItemVoiceAccept = (ImageView) itemView.findViewById(R.id.chat_item_voice_accept);
        chatItemLayoutContentAccept = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content_accept);
        chatItemVoiceTimeAccept = (TextView) itemView.findViewById(R.id.chat_item_voice_time_accept);
        tvUserNicknameAccept = (TextView) itemView.findViewById(R.id.tv_user_nickname_accept);
        chatItemContentVideoAccept = (RelativeLayout) itemView.findViewById(R.id.chat_item_content_video_accept);
        ivItemImageAccept = (ImageView) itemView.findViewById(R.id.iv_item_image_accept);
    }

    @Override
    public void setData(MessageInfo data) {
        try {
            switch (data.getType()) {
                case 0://发送
                    llSend.setVisibility(View.VISIBLE);
                    llAccept.setVisibility(View.GONE);
                    setSendData(data);
                    break;
                case 1://接收
                    llSend.setVisibility(View.GONE);
                    llAccept.setVisibility(View.VISIBLE);
                    setAcceptData(data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The date, avatar and nickname are set before the null check on the content, so a message
     * without content still shows them, but the send-state step at the end is skipped for it.
     */
    private void setSendData(final MessageInfo messageInfo){//发送
        if (messageInfo.isShowDate()){
            chatItemDate.setVisibility(View.VISIBLE);
            // A send_time of 0 or less shows an empty date instead of a formatted one.
            chatItemDate.setText(messageInfo.getSend_time() > 0 ? CommonUtil.getTimeString(messageInfo.getSend_time()):"");
        }else {
            chatItemDate.setVisibility(View.GONE);
        }

        // The outgoing avatar comes from the stored getUserAvatar value, not from the message.
        Glide.with(getContext()).load(CommonUtil.getSharedFileUtils(getContext()).getUserAvatar()).placeholder(R.mipmap.icon_logo_ck).into(chatItemHeader);
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDataPosition() is evaluated when the click happens, not at bind time.
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // The nickname is read from the stored "user_nickname" key, not from the message.
        tvUserNickname.setText(CommonUtil.getSharedFileUtils(getContext()).getString("user_nickname"));
        if (messageInfo.getMessage_content() == null){
            return;
        }
        switch (messageInfo.getMessage_type()){
            case 1://文本
                // A null text is passed as an empty string; the last argument is false here and
                // true for incoming text.
                chatItemContentText.setSpanText(handler,messageInfo.getMessage_content().getMessage() != null ? messageInfo.getMessage_content().getMessage():"", false);
                chatItemVoice.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.VISIBLE);
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.GONE);
                chatItemContentVideo.setVisibility(View.GONE);
                break;
            case 2://语音
                chatItemVoice.setVisibility(View.VISIBLE);
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.VISIBLE);
                chatItemContentImage.setVisibility(View.GONE);
                chatItemContentVideo.setVisibility(View.GONE);
                // The time string is parsed as a long before formatting; null or non-numeric text
                // throws NumberFormatException, which is caught in setData and leaves this label
                // and the click listener unset.
                chatItemVoiceTime.setText(Utils.formatTime(Long.parseLong(messageInfo.getMessage_content().getTime())));
                // The whole bubble, not only the icon, takes the voice click; the icon view is
                // passed along with the position.
                chatItemLayoutContent.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onVoiceClick(chatItemVoice,getDataPosition());
                            }
                        });
                break;
            case 3://图片
                chatItemVoice.setVisibility(View.GONE);
                chatItemLayoutContent.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.VISIBLE);
                chatItemContentVideo.setVisibility(View.GONE);
                // The view's own LayoutParams are resized in place from the content's width and
                // height before loading, so the placeholder fills the same box.
                chatItemContentImage.setLayoutParams(getImageParams(chatItemContentImage.getLayoutParams(),messageInfo.getMessage_content().getWidth(),messageInfo.getMessage_content().getHeight()));
                chatItemContentImage.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onImageClick(chatItemContentImage,getDataPosition());
                            }
                });
                // For type 3 the message field holds the image source; one default icon serves as
                // both placeholder and error image.
                Glide.with(getContext()).load(messageInfo.getMessage_content().getMessage()).apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                        .transform(new GlideRoundTransform(context, 6,"#C6CCD6",1))
                        .dontAnimate()).into(chatItemContentImage);
                break;
            case 4://视频
                chatItemVoice.setVisibility(View.GONE);
                chatItemLayoutContent.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemContentImage.setVisibility(View.GONE);
                chatItemContentVideo.setVisibility(View.VISIBLE);
                ivItemImage.setLayoutParams(getImageParams(ivItemImage.getLayoutParams(),messageInfo.getMessage_content().getWidth(),messageInfo.getMessage_content().getHeight()));
                // These become the request manager's defaults: skip the memory cache, cache
                // everything on disk, take the video frame at 1,000,000 microseconds (one second),
                // and centre-crop; the rounded transform in apply() is added on top.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .frame(1000000)
                        .centerCrop();
                // For video the annex field is loaded, not the message field, and Glide is bound
                // to the thumbnail view itself.
                Glide.with(ivItemImage).setDefaultRequestOptions(options).load(messageInfo.getMessage_content().getAnnex()).apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                        .transform(new GlideRoundTransform(context, 6))
                        .dontAnimate()).into(ivItemImage);
                chatItemContentVideo.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onVideoClick(chatItemContentVideo,getDataPosition());
                            }
                        });

                break;
        }
        // 5 hides both indicators, 3 shows the progress bar and 4 shows the failure icon; any
        // other value keeps whatever visibility the two views already had.
        switch (messageInfo.getSendState()) {
            case 5://发送成功
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 3://发送中
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4://发送失败
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets the incoming views in the same way as setSendData, but takes the avatar and nickname
     * from the stored getToAvatar and getToNickname values and has no send-state step. The content
     * is read directly, so an exception while reading it is caught in setData after the header
     * part is already set.
     */
    private void setAcceptData(final MessageInfo messageInfo){//接收
        if (messageInfo.isShowDate()){
            chatItemDateAccept.setVisibility(View.VISIBLE);
            chatItemDateAccept.setText(messageInfo.getSend_time() > 0 ? CommonUtil.getTimeString(messageInfo.getSend_time()):"");
        }else {
            chatItemDateAccept.setVisibility(View.GONE);
        }

        Glide.with(getContext()).load(CommonUtil.getSharedFileUtils(getContext()).getToAvatar()).placeholder(R.mipmap.icon_logo_ck).into(chatItemHeaderAccept);
        chatItemHeaderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // The peer nickname comes from shared storage, not from the message.
        tvUserNicknameAccept.setText(CommonUtil.getSharedFileUtils(getContext()).getToNickname());
        switch (messageInfo.getMessage_type()){
            case 1://文本
                // The text is passed unchanged, with true as the last argument for incoming
                // messages.
                chatItemContentTextAccept.setSpanText(handler,messageInfo.getMessage_content().getMessage(), true);
                chatItemVoiceAccept.setVisibility(View.GONE);
                chatItemContentTextAccept.setVisibility(View.VISIBLE);
                chatItemLayoutContentAccept.setVisibility(View.VISIBLE);
                chatItemVoiceTimeAccept.setVisibility(View.GONE);
                chatItemContentImageAccept.setVisibility(View.GONE);
                chatItemContentVideoAccept.setVisibility(View.GONE);
                break;
            case 2://语音
                chatItemVoiceAccept.setVisibility(View.VISIBLE);
                chatItemLayoutContentAccept.setVisibility(View.VISIBLE);
                chatItemContentTextAccept.setVisibility(View.GONE);
                chatItemVoiceTimeAccept.setVisibility(View.VISIBLE);
                chatItemContentImageAccept.setVisibility(View.GONE);
                chatItemContentVideoAccept.setVisibility(View.GONE);
                // Parsed as a long in the same way as the outgoing voice time; a bad value ends
                // the bind in setData's catch.
                chatItemVoiceTimeAccept.setText(Utils.formatTime(Long.parseLong(messageInfo.getMessage_content().getTime())));
                chatItemLayoutContentAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onVoiceClick(chatItemVoiceAccept,getDataPosition());
                    }
                });
                break;
            case 3://图片
                chatItemVoiceAccept.setVisibility(View.GONE);
                chatItemLayoutContentAccept.setVisibility(View.GONE);
                chatItemVoiceTimeAccept.setVisibility(View.GONE);
                chatItemContentTextAccept.setVisibility(View.GONE);
                chatItemContentVideoAccept.setVisibility(View.GONE);
                chatItemContentImageAccept.setVisibility(View.VISIBLE);
                // This view's LayoutParams are resized in place before the image loads.
                chatItemContentImageAccept.setLayoutParams(getImageParams(chatItemContentImageAccept.getLayoutParams(),messageInfo.getMessage_content().getWidth(),messageInfo.getMessage_content().getHeight()));
                chatItemContentImageAccept.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onImageClick(chatItemContentImageAccept,getDataPosition());
                            }
                });
                Glide.with(getContext()).load(messageInfo.getMessage_content().getMessage()).apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                        .transform(new GlideRoundTransform(context, 6,"#C6CCD6",1))
                        .dontAnimate()).into(chatItemContentImageAccept);
                break;
            case 4://视频
                chatItemVoiceAccept.setVisibility(View.GONE);
                chatItemLayoutContentAccept.setVisibility(View.GONE);
                chatItemVoiceTimeAccept.setVisibility(View.GONE);
                chatItemContentTextAccept.setVisibility(View.GONE);
                chatItemContentImageAccept.setVisibility(View.GONE);
                chatItemContentVideoAccept.setVisibility(View.VISIBLE);
                ivItemImageAccept.setLayoutParams(getImageParams(ivItemImageAccept.getLayoutParams(),messageInfo.getMessage_content().getWidth(),messageInfo.getMessage_content().getHeight()));
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .frame(1000000)
                        .centerCrop();
                // For incoming video the annex field is loaded, using the same default options as
                // the outgoing thumbnail.
                Glide.with(ivItemImageAccept).setDefaultRequestOptions(options).load(messageInfo.getMessage_content().getAnnex()).apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_image_default).error(R.mipmap.icon_image_default)
                        .transform(new GlideRoundTransform(context, 6))
                        .dontAnimate()).into(ivItemImageAccept);
                chatItemContentVideoAccept.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onVideoClick(chatItemContentVideoAccept,getDataPosition());
                            }
                        });
                break;
        }
    }

    /**
     * Resizes params to fit the stored pixel width and height against half the screen width, and
     * returns the same object.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params,String width,String height){
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        // mW is half the default display width in pixels; for example, 1080 gives 540.
        int mW = wm.getDefaultDisplay().getWidth()/2;
        // Both sizes are parsed as ints; null or non-numeric text throws NumberFormatException to
        // the caller.
        int  w = Integer.parseInt(width);
        int  h = Integer.parseInt(height);
        // If either side is 0, params come back unchanged and the layout's own size stays.
        if (w!= 0 && h != 0){
            // For wider images the width is always mW and the height keeps the ratio: 800x600 with
            // mW 540 gives 540x405 (540*600/800, integer division).
            if (w > h){//宽大图
                params.width = mW;
                params.height = params.width * h/w;
            }else if (w == h){//等宽
                if (w > mW){
                    params.width = mW;
                    params.height = mW;
                }else if (w > 160){
                    params.width = w;
                    params.height = w;
                }else {
                    params.width = 160;
                    params.height = 160;
                }
            }else {//高大图
                params.width = w * mW/h;
                params.height = mW;
            }
        }
        // This is the same object that was passed in, now changed; callers set it back on the
        // view.
        return params;
    }
}
