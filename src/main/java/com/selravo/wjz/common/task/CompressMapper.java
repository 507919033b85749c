/*
 * A stateless singleton that compresses the picture at a given path with Luban, using the
 * application context.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.activity.MyApplication;

import io.reactivex.functions.Function;

import java.io.File;

import top.zibin.luban.Luban;

final class CompressMapper implements Function<String, File> {


    private static final CompressMapper INSTANCE = new CompressMapper();

    private CompressMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public File apply(String val) throws Exception {
        // Runs synchronously on the scheduler it is called from, the io scheduler in
        // CompressPictureTask; any exception it throws reaches the error consumer through the
        // stream.
        return Luban.with(MyApplication.getAppContext()).load(val).get(val);
    }
}
