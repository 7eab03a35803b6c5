/*
 * Turns a layout id and its root view into a binding by reflection, with no generated lookup
 * table. getDataBinder checks the root's tag against the layout's resource entry name, builds a
 * class name from that snake_case name and calls the class's (DataBindingComponent, View)
 * constructor. getLayoutId maps a tag back to the matching static field of R.layout, and
 * convertBrIdToString searches BR's public fields for a value. The array form always returns null,
 * and the list of dependent mappers is always empty.
 */
package com.zalvenia.security;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

/**
 * Maps a layout to its binding: layout foo_bar is bound by databinding.FooBarBindingImpl, whose root
 * view carries the tag "layout/foo_bar_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = view.getResources().getResourceEntryName(layoutId);
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // For activity_app_blocked, the root must carry the tag "layout/activity_app_blocked_0"; a
    // wrong tag fails before any class lookup.
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    StringBuilder impl = new StringBuilder("com.zalvenia.security.databinding.");
    for (String part : name.split("_")) {
      // Upper-cases the first letter of each part, so activity_app_blocked becomes
      // ActivityAppBlocked; BindingImpl is appended before the lookup.
      impl.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    }
    try {
      Constructor<?> constructor = Class.forName(impl.append("BindingImpl").toString())
          .getConstructor(DataBindingComponent.class, View.class);
      return (ViewDataBinding) constructor.newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No binding for layout " + name, e);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Drops the 7-character "layout/" and the 2-character "_0", so "layout/activity_main_0"
      // reads the field activity_main; an unknown name gives 0.
      return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name of the first field whose value equals the id, and null when none does.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        return null;
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
