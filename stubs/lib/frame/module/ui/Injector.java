// Stand-in for the missing lib.frame framework: applies @BindView and @OnClick.
package lib.frame.module.ui;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Injector {

    private Injector() {
    }

    /**
     * Looks up the ids of the target's @BindView fields and @OnClick methods (its own class and
     * superclasses, up to the android and java ones) under root. Ids not found are skipped.
     */
    public static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                BindView bind = f.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View v = root.findViewById(bind.value() != 0 ? bind.value() : bind.id());
                if (v != null) {
                    f.setAccessible(true);
                    try {
                        f.set(target, v);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick click = m.getAnnotation(OnClick.class);
                if (click == null) {
                    continue;
                }
                m.setAccessible(true);
                for (int id : click.value()) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    m.invoke(target, view);
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                } catch (InvocationTargetException e) {
                                    throw new RuntimeException(e.getCause());
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
