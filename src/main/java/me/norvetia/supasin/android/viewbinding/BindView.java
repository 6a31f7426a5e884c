package me.norvetia.supasin.android.viewbinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate fields with this annotation with a view ID
 * value. When the field is bound (using {@link ViewBindingUtils#bind(Object, android.app.Activity)},
 * {@link ViewBindingUtils#bind(Object, android.app.Dialog)},
 * or {@link ViewBindingUtils#bind(Object, android.view.View)}), the view with the specified ID
 * will be assigned to this field.
 *
 * @see #value()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	/**
	 * The ID of the view that will be assigned to the field.
	 */
	int value();
}
