// Replaces com.github.jdsjlzx.view.LoadingFooter of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row under a list: nothing (Normal), a spinner with 正在加载 (Loading), 已经到底了
 * (TheEnd), or 网络不给力，点击重试 (NetWorkError). Built in code.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        mTextView.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        switch (state) {
            case Loading:
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mTextView.setText("已经到底了");
                break;
            case NetWorkError:
                mTextView.setText("网络不给力，点击重试");
                break;
            default:
                mTextView.setText("");
                break;
        }
    }
}
