/*
 * Key record filled by Gson from the JSON fields named in the annotations. @Keep stops code
 * shrinking from removing or renaming its fields.
 */
package com.lanrovan.android.lib.devicefingerprint.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DFKey {
    @SerializedName("public_key")
    public String publicKey;

    @SerializedName("scene_id")
    public String sceneId;

    @SerializedName("scene_name")
    public String sceneName;

    @SerializedName("version")
    public String version;
}
