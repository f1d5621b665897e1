/*
 * Filters a bound list of activities by a typed keyword, matching pinyin against each activity's
 * name. getInstance creates the single helper on first use, and bindData must supply the full list
 * before any search. getSearchActivitysResult returns the same list object that each search clears
 * and refills. A StringBuffer remembers the first keyword that matched nothing, so keywords that
 * extend it skip the scan.
 */
package com.solvodex.yuanhe.utils.searchactivity;

import com.solvodex.yuanhe.model.ActivityBean;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.QwertyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivityHelper
{
	private static SearchActivityHelper mInstance = null;
	
	private List<ActivityBean.DataBean.Activity> mAllActivitysList = null;
	private List<ActivityBean.DataBean.Activity> mSearchActivitysList = null;

	/**
	 * Holds the first keyword that produced no results; when it is empty, no failed keyword is
	 * cached.
	 */
	private StringBuffer stringBuffer = null;
	
	private SearchActivityHelper()
	{
		initSearchActivityHelper();
	}
	
	private void initSearchActivityHelper()
	{
		if (mAllActivitysList == null)
		{
			mAllActivitysList = new ArrayList<ActivityBean.DataBean.Activity>();
		}
		else
		{
			mAllActivitysList.clear();
		}
		
		if (mSearchActivitysList == null)
		{
			mSearchActivitysList = new ArrayList<ActivityBean.DataBean.Activity>();
		}
		else
		{
			mSearchActivitysList.clear();
		}
		
		if (stringBuffer == null) 
		{
			stringBuffer = new StringBuffer();
		}
		else
		{
			stringBuffer.delete(0, stringBuffer.length());
		}
	}
	
	public void bindData(List<ActivityBean.DataBean.Activity> mAllActivitysList)
	{
		// Stores the caller's list reference itself, so later changes to that list are seen by
		// searches. The list must not be null, since every search reads its size.
		this.mAllActivitysList = mAllActivitysList;
	}
	
	public static SearchActivityHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new SearchActivityHelper();
		}
		
		return mInstance;
	}

	public void destroy()
	{
		// This only clears the static reference. The next getInstance builds a new helper with
		// empty lists.
		if (mInstance != null)
		{
			mInstance = null;
		}
	}
	
	public List<ActivityBean.DataBean.Activity> getSearchActivitysResult()
	{
		return mSearchActivitysList;
	}
	
	public void searchActivitysByInputValue(String search)
	{
		// Null means the input was cleared. Every bound activity, together with each one chained
		// through getNextActivity, is listed unfiltered, and the failed-keyword cache is reset.
		if (search == null)
		{
			// 输入框中的所有字符全部删除后相当于search==null 此时显示全部活动数据
			if (mSearchActivitysList != null)
			{
				mSearchActivitysList.clear();
			}
			else 
			{
				mSearchActivitysList = new ArrayList<ActivityBean.DataBean.Activity>();
			}
			
			for(int i = 0; i < mAllActivitysList.size(); i++)
			{
				ActivityBean.DataBean.Activity currentActivity = mAllActivitysList.get(i);
				while (currentActivity != null)
				{
					currentActivity.setSearchByType(ActivityBean.DataBean.Activity.SearchByType.SearchByNull);
					mSearchActivitysList.add(currentActivity);
					currentActivity = currentActivity.getNextActivity();
				}
			}
			
			stringBuffer.delete(0, stringBuffer.length());
		}
		else if (stringBuffer.length() > 0)
		{
			 // 此时search参数包含前一次搜索的关键字，
			 //不需要再进行字符串匹配查找，即是说新的搜索结果集合与前一次搜索结果集合完全相同
			if (search.contains(stringBuffer.toString()))
			{
				//搜索结果跟上一次相同
			}
			else
			{
				// Reached when a failed keyword is cached but search does not contain it, for
				// example "ab" cached and "a" typed. The cache is cleared and a full scan runs. If
				// search does contain it, for example "abc" after "ab", nothing changes and the
				// earlier empty result stands.
				stringBuffer.delete(0, stringBuffer.length());
				
				// search关键字为新的搜索条件，对所有活动数据进行重新查找，求得新的搜索结果集合
				if (mSearchActivitysList != null)
				{
					mSearchActivitysList.clear();
				}
				else 
				{
					mSearchActivitysList = new ArrayList<ActivityBean.DataBean.Activity>();
				}
				int activityCount = mAllActivitysList.size();
				PinyinSearchUnit namePinyinSearchUnit;
				for (int i = 0; i < activityCount; i++)
				{
					namePinyinSearchUnit = mAllActivitysList.get(i).getNamePinyinSearchUnit();
					// Matching is tested only on the chain head's name. Each chained activity
					// inherits the head's matched keyword and the SearchByName type.
					if (true == QwertyUtil.match(namePinyinSearchUnit, search))
					{
						ActivityBean.DataBean.Activity currentActivitys = mAllActivitysList.get(i);
						while (currentActivitys != null)
						{
							currentActivitys.setSearchByType(ActivityBean.DataBean.Activity.SearchByType.SearchByName);
							currentActivitys.setMatchKeywords(namePinyinSearchUnit.getMatchKeyWord().toString());
							mSearchActivitysList.add(currentActivitys);
							currentActivitys = currentActivitys.getNextActivity();
						}
					}
				}
				
				// When nothing matched, search is cached so that later keywords extending it
				// return early. Otherwise the results are sorted with the activity's search
				// comparator.
				if (mSearchActivitysList.size() <= 0)   //没有搜到任何活动数据
				{
					if (stringBuffer.length() <= 0)   //缓存第一次没有搜索到活动的关键字（String）
					{
						stringBuffer.append(search);
					}
				}
				else   // 有搜索到活动数据
				{
					 // 搜索结果集合排序
					Collections.sort(mSearchActivitysList, ActivityBean.DataBean.Activity.mSearchComparator);
				}
			}
		}
		else
		{
			// search关键字为新的搜索条件，对所有活动数据进行重新查找，求得新的搜索结果集合
			if (mSearchActivitysList != null)
			{
				// With no failed keyword cached, any non-null search, including an empty string,
				// triggers the same full scan.
				mSearchActivitysList.clear();
			}
			else
			{
				mSearchActivitysList = new ArrayList<ActivityBean.DataBean.Activity>();
			}
			
			int activityCount = mAllActivitysList.size();
			
			PinyinSearchUnit namePinyinSearchUnit;
			for (int i = 0; i < activityCount; i++)
			{
				namePinyinSearchUnit = mAllActivitysList.get(i).getNamePinyinSearchUnit();
				if (true == QwertyUtil.match(namePinyinSearchUnit, search))
				{
					ActivityBean.DataBean.Activity currentActivitys = mAllActivitysList.get(i);
					while (currentActivitys != null)
					{
						currentActivitys.setSearchByType(ActivityBean.DataBean.Activity.SearchByType.SearchByName);
						currentActivitys.setMatchKeywords(namePinyinSearchUnit.getMatchKeyWord().toString());
						mSearchActivitysList.add(currentActivitys);
						currentActivitys = currentActivitys.getNextActivity();
					}
				}
			}
			
			if (mSearchActivitysList.size() <= 0)   //没有搜到任何活动数据
			{
				if (stringBuffer.length() <= 0)   //缓存第一次没有搜索到活动的关键字（String）
				{
					stringBuffer.append(search);
				}
			}
			else   // 有搜索到活动数据
			{
				 // 搜索结果集合排序
				Collections.sort(mSearchActivitysList, ActivityBean.DataBean.Activity.mSearchComparator);
			}
		}
	
	}
}
