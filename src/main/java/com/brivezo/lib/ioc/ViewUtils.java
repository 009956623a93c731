/*
 * Binds views by reflection. inject walks the target's class chain up to the first android. or
 * java. class. For every field marked InjectView it finds the view by id under a root, stores it
 * in the field and, if the field also has OnClick or OnCheckedChange, attaches listeners that call
 * target methods by name. Those methods are looked up when the event fires, not at injection, so a
 * wrong name only fails on that event.
 */
package com.brivezo.lib.ioc;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.lib.ioc.annotations.OnCheckedChange;
import com.brivezo.lib.ioc.annotations.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按注解把View注入到对象的字段中，并绑定点击与选中事件。
 */
public final class ViewUtils {

	public static void inject(Activity activity) {
		// Uses the window's decor view as the root, so setContentView must already have run;
		// otherwise every field gets null.
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object target, View root) {
		// Superclasses are visited too, so fields declared in a base activity are also injected;
		// framework classes are not scanned.
		for (Class<?> clz = target.getClass(); clz != null && !isFramework(clz); clz = clz.getSuperclass()) {
			for (Field field : clz.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				try {
					field.setAccessible(true);
					// The field is written even when the view is null, which overwrites any
					// earlier value; listeners are then skipped for that field.
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view == null) {
					continue;
				}
				final OnClick onClick = field.getAnnotation(OnClick.class);
				if (onClick != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(target, onClick.value(), v);
						}
					});
				}
				final OnCheckedChange onChecked = field.getAnnotation(OnCheckedChange.class);
				// RadioGroup is tested before CompoundButton; OnCheckedChange on any other view
				// type is ignored.
				if (onChecked != null && view instanceof RadioGroup) {
					((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							invoke(target, onChecked.value(), group, checkedId);
						}
					});
				} else if (onChecked != null && view instanceof CompoundButton) {
					((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button, boolean isChecked) {
							invoke(target, onChecked.value(), button, isChecked);
						}
					});
				}
			}
		}
	}

	private static boolean isFramework(Class<?> clz) {
		String name = clz.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	/** 调用名为names的方法；方法无参数时不传参，否则传入事件的参数 */
	private static void invoke(Object target, String[] names, Object... args) {
		// Each name in the array is called in order for one event, e.g. {"save", "close"} calls
		// save and then close.
		for (String name : names) {
			Method method = findMethod(target.getClass(), name);
			if (method == null) {
				// A missing method throws here, inside the listener, when the event fires.
				throw new IllegalStateException("no method " + name + " in " + target.getClass().getName());
			}
			try {
				method.setAccessible(true);
				// A method with no parameters gets no arguments; otherwise all event arguments are
				// passed, so it must accept exactly (View), (RadioGroup, int) or (CompoundButton,
				// boolean).
				if (method.getParameterTypes().length == 0) {
					method.invoke(target);
				} else {
					method.invoke(target, args);
				}
			} catch (Exception e) {
				// Reflection failures, including exceptions thrown by the called method itself,
				// are rethrown unchecked.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Matches by name only, from the most derived class upward. With overloads, whichever one
	 * getDeclaredMethods lists first wins.
	 */
	private static Method findMethod(Class<?> clz, String name) {
		for (; clz != null; clz = clz.getSuperclass()) {
			for (Method method : clz.getDeclaredMethods()) {
				if (method.getName().equals(name)) {
					return method;
				}
			}
		}
		return null;
	}
}
