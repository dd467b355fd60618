/*
 * Turns two runtime annotations into setup: the class-level BindLayout chooses the content view,
 * and each field marked BindView receives the view with its id. The class extends Activity
 * directly, not BaseActivity, so it repeats the acts/AppManager registration itself. Any missing
 * or mismatched binding makes onCreate throw a RuntimeException, so onCreated only runs once every
 * bound field is set.
 */
package com.weldania.ysapp.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.weldania.ysapp.util.AppManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 用注解绑定布局和控件的界面基类（同 fragment/BaseBindFragment）：
 * onCreate 中先 setContentView(@BindLayout)，再给每个 @BindView 字段赋值，最后调用 onCreated。
 */
public abstract class BaseBindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.acts.add(this);
		AppManager.getAppManager().addActivity(this);
		// Must come before bindView, because findViewById searches the content view; in the
		// reverse order every lookup returns null.
		bindLayout();
		try {
			bindView();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("绑定出错");
		}
		onCreated(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.acts.remove(this);
		AppManager.getAppManager().removeActivity(this);
	}

	public abstract void onCreated(Bundle savedInstanceState);

	private void bindView() throws IllegalArgumentException, IllegalAccessException {
		// Covers only fields declared on the concrete class, private ones included; fields of
		// intermediate superclasses are not bound.
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			BindView bindViewAnnotation = field.getAnnotation(BindView.class);
			if (bindViewAnnotation != null) {
				View targetView = findViewById(bindViewAnnotation.viewId());
				if (targetView == null) {
					throw new RuntimeException("没有找到指定id的View绑定到:" + field.getName());
				}
				field.setAccessible(true);
				// cast throws when the field type doesn't fit the view, e.g. a TextView field
				// given the id of an ImageView.
				field.set(this, field.getType().cast(targetView));
			}
		}
	}

	private void bindLayout() {
		BindLayout bindLayoutAnnotation = getClass().getAnnotation(BindLayout.class);
		if (bindLayoutAnnotation == null) {
			throw new RuntimeException("没有绑定layout文件");
		}
		int id = bindLayoutAnnotation.layoutId();
		// An id of 0 is the unset annotation value and never names a resource.
		if (id == 0) {
			throw new RuntimeException("绑定的layout文件无效");
		}
		setContentView(id);
	}

	/**
	 * RUNTIME retention is what lets getAnnotation see these while the app runs.
	 */
	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	protected @interface BindLayout {
		int layoutId();
	}

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	protected @interface BindView {
		int viewId();
	}
}
