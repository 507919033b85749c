/*
 * Loads sample spending data from the new_sample.json asset once, in the constructor, and serves
 * it by an integer key. Each top-level JSON key is parsed as an int and mapped to a list of named
 * category amounts plus a total. queryDemoList simply looks up that map.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.entity.data.DemoJsonObj;
import com.selravo.wjz.home.entity.data.DemoJsonObjList;
import com.selravo.wjz.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleDataRepository implements DemoListSource {
    /**
     * Filled only during construction and never changed afterwards; keys are the integer values of
     * the JSON object's keys.
     */
    private ConcurrentHashMap<Integer, DemoJsonObjList> dataByDate = new ConcurrentHashMap();
    private Context context;

    public SampleDataRepository(Context context) {
        this.context = context;
        loadSampleData();
    }

    /**
     * Any parse failure, such as a non-numeric key, a value that is not an object or a missing
     * list, is caught here and stops loading. Entries already added stay in the map.
     */
    private void loadSampleData() {
        String sampleJson = FileUtils.getInstance().readAssetText(context, "new_sample.json");
        try {
            JSONObject sample = new JSONObject(sampleJson);
            Iterator<String> keys = sample.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject obj = sample.optJSONObject(key);
                // optDouble gives NaN when the field is missing or not a number, so totals and
                // amounts can be NaN.
                double cash = obj.optDouble("total_cash");
                JSONArray categorys = obj.optJSONArray("list");
                List<DemoJsonObj> categoryItems = new ArrayList<>();
                for (int i = 0; i < categorys.length(); i++) {
                    JSONObject category = categorys.getJSONObject(i);
                    String name = category.optString("catelog_name");
                    double categoryCash = category.optDouble("catelog_cash");
                    DemoJsonObj jsonObj = new DemoJsonObj();
                    jsonObj.catelog_name = name;
                    jsonObj.catelog_cash = categoryCash;
                    // Categories with an empty or missing name are dropped; their amounts are not
                    // removed from the total.
                    if (!TextUtils.isEmpty(name)) {
                        categoryItems.add(jsonObj);
                    }
                }

                DemoJsonObjList datas = new DemoJsonObjList();
                datas.list = categoryItems;
                datas.total_cash = cash;
                // Integer.parseInt throws on a key that is not a whole number, which ends the
                // whole load through the catch below.
                dataByDate.put(Integer.parseInt(key), datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DemoJsonObjList queryDemoList(long ts) {
        // The long is cast to int, so values beyond the int range wrap before the lookup. An
        // absent key returns null.
        return dataByDate.get((int) ts);
    }
}
