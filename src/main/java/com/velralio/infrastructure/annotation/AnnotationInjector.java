/*
 * Fills an object's fields with views looked up by resource id, driven by the Find and FindArray
 * annotations, and can attach the lookup source as a click, long-click or item listener. inject
 * walks the target's class hierarchy, resolves each annotated field through findView, assigns the
 * view reflectively, then calls setListeners for that field's Listener annotation. A missing view
 * is skipped when the annotation or the all flag allows it, and otherwise raises an
 * InjectException naming the id.
 */
package com.velralio.infrastructure.annotation;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.velralio.base.AppContext;
import com.velralio.infrastructure.utils.JavaArray;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AnnotationInjector {

    /**
     * The hierarchy walk stops on reaching any of these, so fields declared in Activity, View,
     * Object or their supertypes are never scanned.
     */
    private static final Class<?>[] HALT_CLASSES = new Class[] {
            Activity.class, View.class, Object.class
    };

    /**
     * Returns null when from is neither an Activity nor a View, or when no view has the id;
     * callers treat both cases the same way.
     */
    private static View findView(Object from, int id) {
        View view = null;
        if (from instanceof Activity) {
            view = ((Activity) from).findViewById(id);
        }
        else if (from instanceof View) {
            view = ((View) from).findViewById(id);
        }

        return view;
    }

    /**
     * The target is also the view source and checks are strict, e.g. an Activity injecting its own
     * fields.
     */
    public static void inject(Object to) {
        inject(to, to, false);
    }

    public static void inject(Object to, Object from) {
        inject(to, from, false);
    }

    public static void inject(Object to, Object from, boolean all) {
        Class<?> klass = to.getClass();
        // Fields are read before klass moves to the superclass, so subclass fields are filled
        // first, then each ancestor's, until a halt class is reached.
        while (!JavaArray.contains(HALT_CLASSES, klass)) {
            Field[] fields = klass.getDeclaredFields();
            klass = klass.getSuperclass();
            for (Field field : fields) {
                try {
                    if (field.isAnnotationPresent(Find.class)) {
                        Find find = field.getAnnotation(Find.class);
                        final int id = find.value();
                        field.setAccessible(true);
                        View view = findView(from, id);
                        // all=true makes every field behave as nullable: a missing view leaves the
                        // field untouched instead of failing.
                        if (all || find.nullable()) {
                            if (view != null) {
                                field.set(to, view);
                                setListeners(field, from, view);
                            }
                        }
                        else {
                            if (view != null) {
                                field.set(to, view);
                                setListeners(field, from, view);
                            }
                            else {
                                // The exception thrown here is caught by the handler below and
                                // rethrown wrapped, keeping its message.
                                throwIdException(id);
                            }
                        }
                    }
                    else if (field.isAnnotationPresent(FindArray.class)) {
                        FindArray findArray = field.getAnnotation(FindArray.class);
                        int[] ids = findArray.value();

                        field.setAccessible(true);
                        Object views;
                        Class<?> componentType = field.getType().getComponentType();
                        // A FindArray field whose type is not an array is skipped without error.
                        if (componentType != null) {
                            int len = ids.length;
                            views = Array.newInstance(componentType, len);

                            List<View> list = new ArrayList<View>(len);
                            int id = 0;
                            for (int i : ids) {
                                id = i;
                                View view = findView(from, id);
                                if (all || findArray.nullable()) {
                                    // Nulls are kept so index i of the array still matches ids[i];
                                    // e.g. ids {a, b, c} with b missing gives [viewA, null,
                                    // viewC].
                                    list.add(view);
                                    if (view != null) {
                                        setListeners(field, from, view);
                                    }
                                }
                                else {
                                    if (view != null) {
                                        list.add(view);
                                        setListeners(field, from, view);
                                    }
                                    else {
                                        // In strict mode, reaching the copy means every id was
                                        // found, so the list holds exactly len entries.
                                        throwIdException(id);
                                    }
                                }
                            }
                            // Copies the Object[] into the typed array; an element that is not of
                            // the component type makes arraycopy throw ArrayStoreException, which
                            // is wrapped below.
                            System.arraycopy(list.toArray(), 0, views, 0, len);
                            field.set(to, views);
                        }
                    }
                }
                catch (Exception e) {
                    // Any reflection or lookup failure, including a strict-mode missing id, aborts
                    // the remaining fields, while fields already set on this pass keep their
                    // values.
                    throw new InjectException(e.getMessage(), e);
                }
            }
        }
    }

    public static void inject(Object to, boolean all) {
        inject(to, to, all);
    }

    private static void setItemClickListener(View view, Object o) {
        try {
            // Item listeners apply only to AbsListView subclasses; other views are ignored.
            if (view instanceof AbsListView) {
                if (o instanceof AdapterView.OnItemClickListener) {
                    ((AbsListView) view).setOnItemClickListener((AdapterView.OnItemClickListener) o);
                }
            }
        }
        catch (Exception e) {
            throw new InjectException("setItemClickListener error", e);
        }
    }

    private static void setItemLongClickListener(View view, Object o) {
        try {
            if (view instanceof AbsListView) {
                if (o instanceof AdapterView.OnItemLongClickListener) {
                    ((AbsListView) view)
                            .setOnItemLongClickListener((AdapterView.OnItemLongClickListener) o);
                }
            }
        }
        catch (Exception e) {
            throw new InjectException("setItemLongClickListener error", e);
        }
    }

    /**
     * The listener installed is the lookup source object, not the injection target, and each flag
     * takes effect only if that object implements the matching interface; otherwise it is skipped
     * silently.
     */
    private static void setListeners(Field field, Object object, View view) {
        if (field.isAnnotationPresent(Listener.class)) {
            Listener listener = field.getAnnotation(Listener.class);
            if (listener.click()) setViewClickListener(view, object);
            if (listener.longClick()) setViewLongClickListener(view, object);
            if (listener.itemClick()) setItemClickListener(view, object);
            if (listener.itemLongClick()) setItemLongClickListener(view, object);
        }
    }

    private static void setViewClickListener(View view, Object o) {
        try {
            if (o instanceof View.OnClickListener) {
                // Clicks go through MyOnClickListener, so repeated taps within its interval reach
                // the source only once.
                view.setOnClickListener(new MyOnClickListener((View.OnClickListener) o));
            }
        }
        catch (Exception e) {
            throw new InjectException("setViewClickListener error", e);
        }
    }

    private static void setViewLongClickListener(View view, Object o) {
        try {
            if (o instanceof View.OnLongClickListener) {
                view.setOnLongClickListener((View.OnLongClickListener) o);
            }
        }
        catch (Exception e) {
            throw new InjectException("setViewLongClickListener error", e);
        }
    }

    /**
     * The message carries the resource name and the hex id; getResourceName needs the id to exist
     * in the app's resources and throws Resources.NotFoundException otherwise.
     */
    private static void throwIdException(int id) {
        throw new InjectException("field '"
                + AppContext.getContext().getResources().getResourceName(id) + ":"
                + Integer.toHexString(id)
                + "' not injected! Check your settings or layout xml id value!");
    }

}
