package me.norvetia.supasin.android.viewbinding;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for easy using view binding.
 * <p>
 * To bind a View to a field, annotate the field with the {@link BindView} annotation.
 *
 */
public final class ViewBindingUtils {
	private ViewBindingUtils() {
		// No instances.
	}

	/**
	 * Find the view with the specify {@code id} of {@code parent} view/fragment.
	 *
	 * @param parent  An Activity from which the view will be found.
	 * @param id      The id of the view that will be assigned to the field.
	 * @return        The found view.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T bind(Activity parent, int id) {
		//noinspection RedundantCast
		return (T) parent.findViewById(id);
	}

	/**
	 * Find the view with the specify {@code id} of {@code parent} view/fragment.
	 *
	 * @param parent {@link #bind(Activity, int)}.
	 * @param id     {@link #bind(Activity, int)}.
	 * @return       {@link #bind(Activity, int)}.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T bind(Dialog parent, int id) {
		//noinspection RedundantCast
		return (T) parent.findViewById(id);
	}

	/**
	 * Find the view with the specify {@code id} of {@code parent} view/fragment.
	 *
	 * @param parent {@link #bind(Activity, int)}.
	 * @param id     {@link #bind(Activity, int)}.
	 * @return       {@link #bind(Activity, int)}.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T bind(View parent, int id) {
		//noinspection RedundantCast
		return (T) parent.findViewById(id);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param parent  An Activity from which the views will be bound.
	 */
	public static void bind(Activity parent) {
		// The decor view roots the whole window, so views added by setContentView are within the
		// search.
		View view = parent.getWindow().getDecorView();
		bindInternal(parent, view);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param parent {@link #bind(Activity)}.
	 */
	public static void bind(Dialog parent) {
		View view = parent.getWindow().getDecorView();
		bindInternal(parent, view);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param parent {@link #bind(Activity)}.
	 */
	public static void bind(View parent) {
		// The view serves as both the object holding the annotated fields and the root searched.
		bindInternal(parent, parent);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param target {@link #bind(Activity)}.
	 * @param parent {@link #bind(Activity)}.
	 */
	public static void bind(Object target, Activity parent) {
		View view = parent.getWindow().getDecorView();
		bindInternal(target, view);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param target {@link #bind(Object, Activity)}.
	 * @param parent {@link #bind(Object, Activity)}.
	 */
	public static void bind(Object target, Dialog parent) {
		View view = parent.getWindow().getDecorView();
		bindInternal(target, view);
	}

	/**
	 * Bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param target {@link #bind(Object, Activity)}.
	 * @param parent {@link #bind(Object, Activity)}.
	 */
	public static void bind(Object target, View parent) {
		bindInternal(target, parent);
	}

	/**
	 * Internal implementation for bind the view annotated with the {@link BindView} annotation.
	 *
	 * @param target {@link #bind(Object, Activity)}.
	 * @param parent {@link #bind(Object, Activity)}.
	 */
	private static void bindInternal(Object target, View parent) {
		// OPTIMIZE: Cache mapping from class to fields to reduces reflections.
		Map<Field, Integer> fields = new HashMap<>();

		// Walks from the target's class up through its superclasses, stopping at the first one
		// whose name starts with "android." or "java.". Fields declared in that class or any above
		// it are never scanned, so an Activity subclass stops at the framework Activity.
		for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			String clazzName = clazz.getName();
			if (clazzName.startsWith("android.") || clazzName.startsWith("java.")) {
				break;
			}

			// getDeclaredFields includes private fields but not inherited ones, which is why the
			// outer loop climbs the hierarchy.
			for (Field field : clazz.getDeclaredFields()) {
				BindView bindView = field.getAnnotation(BindView.class);
				if (bindView == null) continue;
				// Needed so private fields can be written; without it field.set throws
				// IllegalAccessException.
				field.setAccessible(true);
				fields.put(field, bindView.value());
			}
		}

		try {
			for (Field field : fields.keySet()) {
				// findViewById returns null for an id not in the tree, so the field is set to
				// null. A view whose type doesn't fit the field makes set throw
				// IllegalArgumentException.
				field.set(target, parent.findViewById(fields.get(field)));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
