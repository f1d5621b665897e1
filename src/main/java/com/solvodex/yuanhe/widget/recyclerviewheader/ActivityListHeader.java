/*
 * List header holding a search box; tapping the box opens SearchActivity. Each constructor stores
 * the context, then inflates the header layout into itself and wires the click.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.ui.activity.SearchActivity;

public class ActivityListHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * Used to start SearchActivity; without FLAG_ACTIVITY_NEW_TASK this needs to be an Activity
     * context.
     */
    private Context mContext;
    private RelativeLayout serarchboxLayout;
    private TextView etSearchbox;


    public ActivityListHeader(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public ActivityListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public ActivityListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        View view = inflate(context, R.layout.layout_activity_header, this);
        serarchboxLayout = (RelativeLayout) view.findViewById(R.id.serarchboxLayout);
        etSearchbox = (TextView) view.findViewById(R.id.et_searchbox);
        // Set as a hint, so it shows as placeholder text.
        etSearchbox.setHint("搜索活动");
        serarchboxLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the search box layout has this listener, so this is the only case handled.
        switch (view.getId()){
            case R.id.serarchboxLayout:
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
}
