/*
 * Helpers for activity lists: a check that a collection is non-null and non-empty, and conversion
 * between a list of activities and a map keyed by title. A round trip through both keeps one
 * activity per title.
 */
package com.solvodex.yuanhe.utils.searchactivity;

import android.annotation.SuppressLint;

import com.solvodex.yuanhe.model.ActivityBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils
{
	public static boolean isNotNull(Collection<?> coll) {
		return ((coll != null) && (coll.size() > 0));
	}
	
	@SuppressLint("UseSparseArrays")
	public static Map<String, ActivityBean.DataBean.Activity> list2map(List<ActivityBean.DataBean.Activity> activities)
	{
		Map<String, ActivityBean.DataBean.Activity> map = new HashMap<String, ActivityBean.DataBean.Activity>();
		for (ActivityBean.DataBean.Activity c : activities)
		{
			// Duplicate titles overwrite one another, so the last activity with a given title
			// wins.
			map.put(c.getTitle(), c);
		}
		return map;
	}

	public static List<ActivityBean.DataBean.Activity> map2list(Map<String, ActivityBean.DataBean.Activity> maps)
	{
		List<ActivityBean.DataBean.Activity> activities = new ArrayList<ActivityBean.DataBean.Activity>();
		// The output order follows HashMap iteration, not the order of the original list.
		Iterator<Map.Entry<String, ActivityBean.DataBean.Activity>> iterator = maps.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ActivityBean.DataBean.Activity> entry=iterator.next();
			activities.add(entry.getValue());
		}
		return activities;
	}

}
