/*
 * Declares two hooks, each given the Rebound spring system, before and after integration.
 */
package com.solvodex.yuanhe.widget.togglebutton;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {
	void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);
	void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
