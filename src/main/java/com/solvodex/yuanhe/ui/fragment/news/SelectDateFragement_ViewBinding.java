/*
 * Wires a SelectDateFragement to its views. The constructor looks up the list by id in source and
 * assigns it to the fragment's field, and unbind later nulls that field and the held target.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvodex.yuanhe.R;

public class SelectDateFragement_ViewBinding<T extends SelectDateFragement> implements Unbinder {
  protected T target;

  @UiThread
  public SelectDateFragement_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_readpager_fragment_select_date, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
