// Stand-in for the xUtils 2 library (com.lidroid.xutils): binds @ViewInject fields and @OnClick / @OnCompoundButtonCheckedChange methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Ids without a view in root are skipped; superclasses are bound too, up to the framework ones. */
    public static void inject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject inject = f.getAnnotation(ViewInject.class);
                View v = inject == null ? null : root.findViewById(inject.value());
                if (v != null) {
                    f.setAccessible(true);
                    try {
                        f.set(handler, v);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick click = m.getAnnotation(OnClick.class);
                OnCompoundButtonCheckedChange check = m.getAnnotation(OnCompoundButtonCheckedChange.class);
                if (click == null && check == null) {
                    continue;
                }
                m.setAccessible(true);
                for (int id : click == null ? new int[0] : click.value()) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(view -> call(m, handler, view));
                    }
                }
                for (int id : check == null ? new int[0] : check.value()) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        ((CompoundButton) v).setOnCheckedChangeListener((button, checked) -> call(m, handler, button, checked));
                    }
                }
            }
        }
    }

    private static void call(Method m, Object handler, Object... args) {
        try {
            m.invoke(handler, args);
        } catch (ReflectiveOperationException e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
    }
}
