/*
 * A stateless RxJava Function singleton that maps each Integer by delegating to
 * ApiRequests.mapInteger, so streams share one instance.
 */
package com.selravo.wjz.api.imp;

import io.reactivex.functions.Function;

final class IntegerMapper implements Function<Integer, Object> {

    private static final IntegerMapper INSTANCE = new IntegerMapper();

    private IntegerMapper() {
    }

    public static Function<Integer, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Integer integer) throws Exception {
        return ApiRequests.mapInteger(integer);
    }
}
