/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): view injection through @ViewInject and @OnClick.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Injects the activity's own fields and click handlers from its content (call it after
     * setContentView).
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fills every @ViewInject field of handler with root.findViewById(value) and binds every
     * @OnClick method to the views of its ids found under root. Fields whose view is missing are
     * left as they are; ids with no view are skipped.
     */
    public static void inject(Object handler, View root) {
        // Only @ViewInject fields and @OnClick methods are handled here, unlike xUtils 2, which
        // also acts on its other injection annotations such as @ContentView and @ResInject.
        Class<?> clazz = handler.getClass();
        while (clazz != null && clazz != Object.class && !isFrameworkClass(clazz)) {
            injectFields(handler, root, clazz);
            bindClicks(handler, root, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectFields(Object handler, View root, Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = root.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void bindClicks(final Object handler, View root, Class<?> clazz) {
        for (final Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(handler, method, v);
                    }
                });
            }
        }
    }

    private static void invoke(Object handler, Method method, View view) {
        try {
            method.invoke(handler, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
