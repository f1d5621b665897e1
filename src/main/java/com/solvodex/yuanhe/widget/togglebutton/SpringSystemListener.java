package com.solvodex.yuanhe.widget.togglebutton;

public interface SpringSystemListener {
	void onBeforeIntegrate(BaseSpringSystem baseSpringSystem);
	void onAfterIntegrate(BaseSpringSystem baseSpringSystem);
}
