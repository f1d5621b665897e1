/*
 * List header for the user's own questions with a search box. Tapping the box opens
 * MyQuestionSearchActivity with a "hasHeader" extra. Each constructor stores the context, then
 * inflates the layout and wires the click.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.ui.activity.MyQuestionSearchActivity;

public class MyQuestionListHeader extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout serarchboxLayout;
    private TextView etSearchbox;


    public MyQuestionListHeader(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public MyQuestionListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public MyQuestionListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        View view = inflate(context, R.layout.layout_my_question_list_header, this);
        serarchboxLayout = (RelativeLayout) view.findViewById(R.id.serarchboxLayout);
        etSearchbox = (TextView) view.findViewById(R.id.et_searchbox);
        // A hint, so it reads as placeholder text rather than content.
        etSearchbox.setHint("搜索问题");
        serarchboxLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.serarchboxLayout:
                Intent it = new Intent(mContext, MyQuestionSearchActivity.class);
                // Sent as the String "0", not a boolean or int, so the receiver must read it with
                // getStringExtra.
                it.putExtra("hasHeader", "0");
                mContext.startActivity(it);

                break;
        }
    }
}
