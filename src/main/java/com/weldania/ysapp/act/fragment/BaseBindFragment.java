/*
 * Builds a fragment's view from annotations. onCreateView reads the class-level BindLayout id and
 * inflates that layout. It then assigns each BindView-annotated field of the concrete class the
 * view with the matching id, and only after that hands control to onCreatedView. A missing or zero
 * layout id, an id with no view, or a failed field assignment all end in a RuntimeException, so a
 * misconfigured subclass fails at view creation.
 */
package com.weldania.ysapp.act.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public abstract class BaseBindFragment extends Fragment {

   private View contentView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout must be inflated first because bindView resolves ids through contentView. In
      // the other order every lookup returns null and binding throws.
      bindLayout(container);
      try {
         bindView();
      }
      catch (Exception e) {
         e.printStackTrace();
         // Reflection errors are rethrown unchecked, so a half-bound view is never returned.
         throw new RuntimeException("绑定出错");
      }
      onCreatedView(savedInstanceState);
      return contentView;
   }

   private View findViewById(int id) {
      return contentView != null ? contentView.findViewById(id) : null;
   }

   /**
    * attachToRoot is false: the container only supplies layout params, and the fragment manager
    * attaches the returned view.
    */
   private void setContentView(int id, ViewGroup container) {
      contentView = LayoutInflater.from(getActivity()).inflate(id, container, false);
   }

   public abstract void onCreatedView(Bundle savedInstanceState);

   private void bindView() throws IllegalArgumentException, IllegalAccessException {
      // getDeclaredFields covers only the concrete subclass, so annotated fields declared in an
      // intermediate superclass are not bound.
      Field[] fields = getClass().getDeclaredFields();
      if (fields != null) {
         for (Field field : fields) {
            BindView bindViewAnnotation = field.getAnnotation(BindView.class);
            System.err.println(field.getName());
            if (bindViewAnnotation != null) {
               View targetView = findViewById(bindViewAnnotation.viewId());
               if (targetView == null) {
                  throw new RuntimeException("没有找到指定id的View绑定到:" + field.getName());
               }
               field.setAccessible(true);
               // cast throws ClassCastException when the field type does not match the view, e.g.
               // a TextView field given the id of an ImageView.
               field.set(this, field.getType().cast(targetView));
            }
         }
      }
   }

   private void bindLayout(ViewGroup container) {
      BindLayout bindLayoutAnnotation = getClass().getAnnotation(BindLayout.class);
      if (bindLayoutAnnotation == null) {
         throw new RuntimeException("没有绑定layout文件");
      }
      int id = bindLayoutAnnotation.layoutId();
      if (id == 0) {
         throw new RuntimeException("绑定的layout文件无效");
      }
      setContentView(id, container);
   }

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
