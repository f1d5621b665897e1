/*
 * Declares four callbacks, each given a Rebound Spring: activation, update, coming to rest, and
 * end-state change.
 */
package com.solvodex.yuanhe.widget.togglebutton;

import com.facebook.rebound.Spring;

public interface SpringListener {
	void onSpringActivate(Spring spring);
	void onSpringUpdate(Spring spring);
	void onSpringAtRest(Spring spring);
	void onSpringEndStateChange(Spring spring);
}
