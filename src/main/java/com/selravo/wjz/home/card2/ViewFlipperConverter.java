/*
 * Pairs articles into flipper rows: articles i and i+1 fill the first and second slot of one
 * ViewFlipperResObj. For example, 5 articles give 3 rows, and the last row has only its first slot
 * filled. A null list gives an empty list. A null article leaves its slot at the object's
 * defaults. A slot is marked visible only when its title is non-empty.
 */
package com.selravo.wjz.home.card2;

import android.support.annotation.NonNull;

import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.ViewFlipperResObj;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewFlipperConverter {

    public static @NonNull List<ViewFlipperResObj> toViewFlipperList( android.databinding.ObservableList<ArticalResObj> artList) {
        List<ViewFlipperResObj> vfList = new ArrayList<>();
        if (artList != null) {
            int size = artList.size();
            for (int i = 0; i < size; i+=2) {
                ViewFlipperResObj obj = new ViewFlipperResObj();
                ArticalResObj resObj1 = artList.get(i);
                if (resObj1 != null) {
                    obj.setLink_url1(resObj1.getLink_url());
                    obj.setTag_img_url1(resObj1.getTag_img_url());
                    obj.setTitle1(resObj1.getTitle());
                    obj.setIs_visiable1(!StringUtil.isEmpty(resObj1.getTitle()));
                }

                if (i + 1 < size) {
                    ArticalResObj resObj2 = artList.get(i+1);
                    if (resObj2 != null) {
                        obj.setLink_url2(resObj2.getLink_url());
                        obj.setTag_img_url2(resObj2.getTag_img_url());
                        obj.setTitle2(resObj2.getTitle());
                        obj.setIs_visiable2(!StringUtil.isEmpty(resObj2.getTitle()));
                    }
                }
                vfList.add(obj);
            }
        }
        return vfList;
    }
}
