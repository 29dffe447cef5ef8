/*
 * Adds a pull-to-refresh header to a ListView. The header is measured once, then hidden by a
 * negative top padding equal to its height. onTouchEvent tracks a vertical drag from the list top,
 * moves refreshState between pulling, armed and refreshing, and grows the header by one third of
 * the finger distance. Releasing while armed calls OnRefreshListener.onRefresh, and the caller
 * must then call refreshComplete to hide the header again. updateHeaderView turns each state into
 * arrow, spinner and text changes. No pull handling happens until setOnRefreshListener is called.
 */
package com.dp.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.elong.train.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullDownRefreshingListView extends ListView
  implements AbsListView.OnScrollListener
{
  /**
   * Idle state with the header hidden, set by initView, by refreshComplete and by a pull that ends
   * early.
   */
  private static final int TAP_TO_REFRESH = 3;
  private static final int PULL_TO_REFRESH = 1;
  /**
   * Armed state: the pull has passed the header height, so releasing starts a refresh.
   */
  private static final int RELEASE_TO_REFRESH = 0;
  /**
   * Set on release from the armed state and kept until refreshComplete; while it holds, all drag
   * handling is skipped.
   */
  private static final int REFRESHING = 2;
  private boolean refreshEnabled = false;
  private ImageView arrowImageView;
  private ProgressBar progressBar;
  private TextView tipsTextView;
  private TextView lastUpdatedTextView;

  private int refreshState;

  private RotateAnimation flipUpAnimation;
  private RotateAnimation flipDownAnimation;
  private LayoutInflater inflater;
  private LinearLayout headerView;
  /**
   * Natural header height from initView, used both as the hiding padding and as the pull
   * threshold.
   */
  private int headerHeight;
  private int headerWidth;
  private int scrollState;
  private boolean isDragging;
  private int touchStartY;
  /**
   * Set on entering the armed state, so that going back to pulling plays the flip-down animation
   * once.
   */
  private boolean flipped;
  private OnRefreshListener refreshListener;

  public PullDownRefreshingListView(Context paramContext)
  {
    super(paramContext);
    initView(paramContext);
  }

  public PullDownRefreshingListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }

  private void initView(Context paramContext)
  {
    this.inflater = LayoutInflater.from(paramContext);
    this.headerView = ((LinearLayout)this.inflater.inflate(R.layout.pulldown_listview_head, null));
    this.arrowImageView = ((ImageView)this.headerView.findViewById(R.id.head_arrowImageView));
    this.arrowImageView.setMinimumWidth(50);
    this.arrowImageView.setMinimumHeight(35);
    this.progressBar = ((ProgressBar)this.headerView.findViewById(R.id.head_progressBar));
    this.tipsTextView = ((TextView)this.headerView.findViewById(R.id.head_tipsTextView));
    this.lastUpdatedTextView = ((TextView)this.headerView.findViewById(R.id.head_lastUpdatedTextView));
    ViewGroup.LayoutParams localLayoutParams = this.headerView.getLayoutParams();
    if (localLayoutParams == null)
      localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The header is not attached yet, so it is measured by hand against a zero-size parent to
    // learn its natural size before hiding it.
    int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams.width);
    int j = localLayoutParams.height;
    int k;
    // A height of 0 or less is measured unconstrained, which gives the header's natural height.
    if (j > 0)
      k = View.MeasureSpec.makeMeasureSpec(j, View.MeasureSpec.EXACTLY);
    else
      k = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    this.headerView.measure(i, k);
    this.headerHeight = this.headerView.getMeasuredHeight();
    this.headerWidth = this.headerView.getMeasuredWidth();
    // A top padding of minus the height pushes the whole header above the list's top edge.
    this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
    this.headerView.invalidate();
    Log.v("size", "width:" + this.headerWidth + " height:" + this.headerHeight);
    // Added with isSelectable false, so the header is never a clickable list row.
    addHeaderView(this.headerView, null, false);
    setOnScrollListener(this);

    // Rotates the arrow half a turn about its centre; setFillAfter keeps the end angle until
    // clearAnimation.
    this.flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
    this.flipUpAnimation.setInterpolator(new LinearInterpolator());
    this.flipUpAnimation.setDuration(250L);
    this.flipUpAnimation.setFillAfter(true);

    this.flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
    this.flipDownAnimation.setInterpolator(new LinearInterpolator());
    this.flipDownAnimation.setDuration(200L);
    this.flipDownAnimation.setFillAfter(true);

    this.refreshState = TAP_TO_REFRESH;
    this.refreshEnabled = false;
  }

  private void updateHeaderView()
  {
    // Applies the views for refreshState. Call it after every change of state.
    switch (this.refreshState)
    {
    // Padding 0 shows the whole header for as long as the refresh runs.
    case REFRESHING:
      this.headerView.setPadding(0, 0, 0, 0);
      this.progressBar.setVisibility(View.VISIBLE);
      this.arrowImageView.clearAnimation();
      this.arrowImageView.setVisibility(View.GONE);
      this.tipsTextView.setText("正在刷新...");
      this.lastUpdatedTextView.setVisibility(View.VISIBLE);
      Log.v("listview", "当前状态,正在刷新...");
      break;
    case RELEASE_TO_REFRESH:
      this.arrowImageView.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
      this.tipsTextView.setVisibility(View.VISIBLE);
      this.lastUpdatedTextView.setVisibility(View.VISIBLE);

      this.arrowImageView.clearAnimation();
      this.arrowImageView.startAnimation(this.flipUpAnimation);
      this.tipsTextView.setText("松开刷新");

      Log.v("listview", "当前状态，松开刷新");
      break;
    case PULL_TO_REFRESH:
      this.progressBar.setVisibility(View.GONE);
      this.tipsTextView.setVisibility(View.VISIBLE);
      this.lastUpdatedTextView.setVisibility(View.VISIBLE);
      this.arrowImageView.clearAnimation();
      this.arrowImageView.setVisibility(View.VISIBLE);
      // Plays the reverse flip only when coming back from the armed state; a first pull leaves the
      // arrow unrotated.
      if (this.flipped)
      {
        this.flipped = false;
        this.arrowImageView.clearAnimation();
        this.arrowImageView.startAnimation(this.flipDownAnimation);
      }
      this.tipsTextView.setText("下拉刷新");

      Log.v("listview", "当前状态，下拉刷新");
      break;
    case TAP_TO_REFRESH:
      // Hides the header again and resets the arrow image, which drops any rotation.
      this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
      this.progressBar.setVisibility(View.GONE);
      this.arrowImageView.clearAnimation();
      this.arrowImageView.setImageResource(R.drawable.pulldown_arrow_down);
      this.tipsTextView.setText("下拉刷新");
      this.lastUpdatedTextView.setVisibility(View.VISIBLE);

      Log.v("listview", "当前状态，done");
      break;
    }
    }

    public final void refreshComplete()
    {
        // Goes idle, scrolls to the first row and stamps the current time into the header before
        // hiding it.
        this.refreshState = TAP_TO_REFRESH;
        String str = new SimpleDateFormat("MM月dd日  HH:mm").format(new Date());
        setSelection(0);
        this.lastUpdatedTextView.setText("最近更新:" + str);
        updateHeaderView();
    }

    public final void setAdapterAndUpdateTime(BaseAdapter paramBaseAdapter)
    {
        String str = new SimpleDateFormat("MM月dd日  HH:mm").format(new Date());
        this.lastUpdatedTextView.setText("最近更新:" + str);

        // Stamps the time first so the header has a last-update text from the start.
        super.setAdapter(paramBaseAdapter);
    }

    public final void setOnRefreshListener(OnRefreshListener paramOnRefreshListener)
    {
        this.refreshListener = paramOnRefreshListener;
        // Turns pull handling on; nothing here turns it off again.
        this.refreshEnabled = true;
    }

    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (this.refreshEnabled)
        {
            switch (paramMotionEvent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // Records the start Y only when no drag is active yet; the MOVE branch does the
                // same for drags that begin without a DOWN.
                if ((this.scrollState == 0) && (!this.isDragging))
                {
                    this.isDragging = true;
                    this.touchStartY = ((int)paramMotionEvent.getY());
                    Log.v("listview", "在down时候记录当前位置‘");
                }
                break;
            // Releasing while pulling cancels. Releasing while armed starts the refresh and
            // notifies the listener.
            case MotionEvent.ACTION_UP:
                // At most one of the two checks below fires: a pull short of the threshold goes
                // idle first, so the armed check then fails.
                if ((this.refreshState != REFRESHING) && (this.refreshState != 4))
                {
                    if (this.refreshState == PULL_TO_REFRESH)
                    {
                        this.refreshState = TAP_TO_REFRESH;
                        updateHeaderView();
                        Log.v("listview", "由下拉刷新状态，到done状态");
                    }
                    if (this.refreshState == RELEASE_TO_REFRESH)
                    {
                        this.refreshState = REFRESHING;
                        updateHeaderView();
                        if (this.refreshListener != null)
                            this.refreshListener.onRefresh();
                        Log.v("listview", "由松开刷新状态，到done状态");
                    }
                }
                // Each gesture end clears the drag, so the next DOWN or MOVE records a new start
                // Y.
                this.isDragging = false;
                this.flipped = false;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                int i = (int)paramMotionEvent.getY();
                // Lets a drag begin mid-gesture, with its start at the current finger position.
                if ((!this.isDragging) && (this.scrollState == 0))
                {
                    Log.v("listview", "在move时候记录下位置");
                    this.isDragging = true;
                    this.touchStartY = i;
                }
                if ((this.refreshState != REFRESHING) && (this.isDragging) && (this.refreshState != 4))
                {
                    if (this.refreshState == RELEASE_TO_REFRESH)
                    {
                        setSelection(0);
                        // Example with headerHeight 60: a 150 px pull gives 150 / 3 = 50 < 60, so
                        // the armed state drops back to pulling. Moving up to or past the start
                        // point goes idle.
                        if (((i - this.touchStartY) / 3 < this.headerHeight) && (i - this.touchStartY > 0))
                        {
                            this.refreshState = PULL_TO_REFRESH;
                            updateHeaderView();
                            Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
                        }
                        else if (i - this.touchStartY <= 0)
                        {
                            this.refreshState = TAP_TO_REFRESH;
                            updateHeaderView();
                            Log.v("listview", "由松开刷新状态转变到done状态");
                        }
                    }
                    if (this.refreshState == PULL_TO_REFRESH)
                    {
                        setSelection(0);
                        // Example with headerHeight 60: a 180 px pull gives 60 and arms the
                        // refresh. The division is integer, so 179 px gives 59 and does not.
                        if ((i - this.touchStartY) / 3 >= this.headerHeight)
                        {
                            this.refreshState = RELEASE_TO_REFRESH;
                            this.flipped = true;
                            updateHeaderView();
                            Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                        }
                        else if (i - this.touchStartY <= 0)
                        {
                            this.refreshState = TAP_TO_REFRESH;
                            updateHeaderView();
                            Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    // Starts a pull from idle only on a downward move with the first row visible.
                    // The checks above run first, so the state may already have changed within
                    // this same event.
                    if ((this.refreshState == TAP_TO_REFRESH) && (i - this.touchStartY > 0) && (getFirstVisiblePosition() == 0))
                    {
                        this.refreshState = PULL_TO_REFRESH;
                        updateHeaderView();
                    }
                    // 头部随手指下拉距离的三分之一展开
                    if (this.refreshState == PULL_TO_REFRESH)
                        this.headerView.setPadding(0, -1 * this.headerHeight + (i - this.touchStartY) / 3, 0, 0);
                    // Example: headerHeight 60 and a 90 px pull give a padding of 30 - 60 = -30,
                    // so half the header shows. In the armed state the padding is 0 or more and
                    // adds space above the header.
                    if (this.refreshState == RELEASE_TO_REFRESH)
                        this.headerView.setPadding(0, (i - this.touchStartY) / 3 - this.headerHeight, 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull goes idle, but a refresh that has already started keeps
                // running.
                if ((this.refreshState == RELEASE_TO_REFRESH) || (this.refreshState == PULL_TO_REFRESH))
                {
                    this.refreshState = TAP_TO_REFRESH;
                    updateHeaderView();
                }
                this.isDragging = false;
                this.flipped = false;
                break;
            default:
                break;
            }
        }
        // Always passes the event on, so the list still scrolls during a pull.
        return super.onTouchEvent(paramMotionEvent);
    }

  public static abstract interface OnRefreshListener
  {
    public abstract void onRefresh();
  }
}
