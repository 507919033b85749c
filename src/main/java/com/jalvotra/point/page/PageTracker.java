/*
 * Reports page starts and ends to two analytics trackers under one shared page name. The name
 * comes from a PageName annotation on the page's class or its nearest annotated superclass, else
 * from the class's full name. The optional parameter comes from calling, by reflection, whichever
 * public method annotated ParamValue getMethods lists first; a failed call is printed and gives
 * null. trackPage and endPage resolve the name the same way, so a begin and its end match.
 */
package com.jalvotra.point.page;

import com.jalvotra.point.tracker.LotuseedTracker;
import com.jalvotra.point.tracker.UmengTracker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class PageTracker {

    public static void trackPage(Object obj) {
        trackPage(obj, getPageParam(obj));
    }

    public static void trackPage(Object page, String param) {
        if (null != page) {
            recordPage(getPageName(page.getClass()), param);
        }
    }

    private static void recordPage(String pageName, String param) {
        LotuseedTracker.getInstance().beginPageView(pageName, param);
        UmengTracker.getInstance().beginPageView(pageName, param);
    }

    public static void endPage(Object page) {
        if (null != page) {
            String pageName = getPageName(page.getClass());
            LotuseedTracker.getInstance().endPageView(pageName);
            UmengTracker.getInstance().endPageView(pageName);
        }
    }

    /**
     * Walks up from clazz through each superclass until one carries PageName; for example B
     * extends A, with A annotated "home", gives "home". A null class yields null.
     */
    public static String getPageName(Class clazz) {
        if (clazz != null) {
            Class current = clazz;
            Annotation ann;
            do {
                ann = current.getAnnotation(PageName.class);
                if (ann instanceof PageName) {
                    return ((PageName) ann).value();
                }
                current = current.getSuperclass();
            } while (current != null);
            return clazz.getName();
        }
        return null;
    }

    public static String getPageParam(Object page) {
        if (null == page) {
            return null;
        }
        try {
            Class clazz = page.getClass();
            Method[] methods = clazz.getMethods();
            for (Method method : methods) {
                if (null != method.getAnnotation(ParamValue.class)) {
                    return (String) method.invoke(page);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
