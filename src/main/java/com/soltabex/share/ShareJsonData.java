/*
 * JSON form of a share request exchanged with router modules. Gson reads and writes it under the
 * SerializedName keys, and channels travel as numbers rather than AuthType names. The two static
 * methods convert between those numbers and AuthType and are exact inverses for 1 to 5, so a
 * channel list such as [1,4] means WeChat friends and QQ.
 */
package com.soltabex.share;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.util.ArrayList;

@Public(sdkName = "shareSDK")
public class ShareJsonData {
    @SerializedName("description")
    private String mDescription;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("image")
    private String mImage;

    @SerializedName("channels")
    private ArrayList<Integer> mChannelList;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public ArrayList<Integer> getChannelList() {
        return mChannelList;
    }

    public void setChannelList(ArrayList<Integer> channelList) {
        mChannelList = channelList;
    }


    /**
     * Any number outside 1 to 5, including 0 and 6, returns null.
     */
    public static AuthType int2Type(int channel) {
        AuthType type = null;
        switch (channel) {
            case 1:
                type = AuthType.TYPE_WEIXIN;
                break;
            case 2:
                type = AuthType.TYPE_WEIXIN_CIRCLE;
                break;
            case 3:
                type = AuthType.TYPE_SINA_WEIBO;
                break;
            case 4:
                type = AuthType.TYPE_QQ;
                break;
            case 5:
                type = AuthType.TYPE_QQ_ZONE;
                break;
        }
        return type;
    }


    /**
     * A null type gives 0, which int2Type maps back to null, so "no channel" survives a round
     * trip.
     */
    public static int type2Int(AuthType authType) {
        int type = 0;
        if (authType != null) {
            switch (authType) {
                case TYPE_WEIXIN:
                    type = 1;
                    break;
                case TYPE_WEIXIN_CIRCLE:
                    type = 2;
                    break;
                case TYPE_SINA_WEIBO:
                    type = 3;
                    break;
                case TYPE_QQ:
                    type = 4;
                    break;
                case TYPE_QQ_ZONE:
                    type = 5;
                    break;
            }
        }
        return type;
    }
}
