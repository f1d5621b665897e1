/*
 * Wires a TouTiaoFragment to its views. The constructor finds the data list and the
 * pull-to-refresh frame by id in source and assigns both to the fragment's fields, and unbind
 * nulls both fields and the held target.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvodex.yuanhe.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TouTiaoFragment_ViewBinding<T extends TouTiaoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TouTiaoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.rv_news_fragment_data_list, "field 'mRecylerView'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout_toutiao_fragment, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecylerView = null;
    target.mPtrFrame = null;

    this.target = null;
  }
}
