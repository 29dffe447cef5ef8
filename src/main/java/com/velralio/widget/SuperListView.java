/*
 * A ListView with a pull-down refresh header and a load-more footer. initView inflates the header,
 * measures it and hides it behind a negative top padding equal to its height. When pull refresh is
 * enabled, onTouchEvent turns vertical drag distance into moves between DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and updateHeaderState redraws the header for whichever state
 * the caller has just set. onScrollStateChanged attaches the footer when scrolling stops at the
 * end and may post a delayed message to handler; onRefreshComplete and cancelLoadMore remove those
 * messages. Both paths share isLoading, so while one is pending the other is not scheduled.
 */
package com.velralio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuperListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Same 15000 ms as the delay literal passed to sendMessageDelayed in the refresh and load-more
     * paths.
     */
    private final int timeout = 15000;
    boolean isRefreshFinished = false;
    boolean isLoadMoreCancelled = false;

    /**
     * Message codes for the delayed messages; the load-more path and both removeMessages calls use
     * the literals 0 and 1, which equal these values.
     */
    private final int refreshWhat = 0;
    private final int loadMoreWhat = 1;

    /**
     * Receives the delayed refresh and load-more messages, told apart by their what code.
     */
    private Handler handler = new ListViewHandler(this);

    /**
     * 最后可见条目的索引
     */
    public int lastVisibleIndex;

    private LayoutInflater inflater;

    private LinearLayout headerLayout;
    /**
     * Added and removed as a footer view by onScrollStateChanged, cancelLoadMore and onNoMoreData;
     * getFooterViewsCount is how those methods test whether it is attached.
     */
    public RelativeLayout footerLayout;

    private ImageView arrowImageView;
    private ProgressBar headProgressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    public TextView loadMoreTextView;
    public ProgressBar footerProgressBar;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    /**
     * Measured once in initView. Its negative is the top padding that hides the header, and a
     * third of the drag distance is compared against it to choose the pull state.
     */
    private int headerHeight;

    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Pixel cap on vertical overscroll: 100 dp scaled by density, so a density of 2.0 gives 200
     * px.
     */
    private int overScrollDistance;

    /**
     * 手指按下时的纵坐标
     */
    private int touchStartY;
    /**
     * 当前第一个可视条目的索引
     */
    private int firstVisibleItem;

    /**
     * 下拉头的状态
     */
    private int headerState;

    /**
     * 是否正在记录
     */
    private boolean isTouchRecording;
    /**
     * 是否可以刷新
     */
    private boolean isPullRefreshEnabled;

    /**
     * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the down
     * rotation once; cleared on ACTION_UP.
     */
    private boolean needRotateBack;

    /**
     * Shared by refresh and load-more: set when either posts its delayed message, cleared by
     * onRefreshComplete or cancelLoadMore.
     */
    private boolean isLoading;

    private boolean noMoreData = false;

    public boolean isFooterEnabled = false;

    /**
     * When true, toastMessage is shown once the list settles twice at the same final position (see
     * onScrollStateChanged).
     */
    private boolean showToast = false;
    private String toastMessage = "";

    public interface OnRefreshListener
    {
    }

    private OnRefreshListener onRefreshListener;

    public interface OnLoadMoreListener
    {
    }

    private OnLoadMoreListener onLoadMoreListener;

    private Context context;

    public SuperListView(Context context)
    {
        super(context);
        this.context = context;
        initView(context);
    }

    public SuperListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context)
    {
        this.setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        this.inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the header starts without layout params; measureView falls
        // back to wrap_content for that case.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.listview_header,
                null);
        arrowImageView = (ImageView) headerLayout
                .findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        headProgressBar = (ProgressBar) headerLayout
                .findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headerLayout
                .findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headerLayout
                .findViewById(R.id.head_lastUpdatedTextView);

        // The header must be measured before any layout pass so that its height is known for the
        // hiding padding below.
        measureView(headerLayout);

        headerHeight = headerLayout.getMeasuredHeight();

        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);

        headerLayout.invalidate();

        // Adding a header makes the list wrap the adapter later passed to setAdapter in a
        // HeaderViewListAdapter, which notifyAdapterChanged relies on when it casts. The header is
        // not selectable.
        addHeaderView(headerLayout, null, false);
        setOnScrollListener(this);

        // The up arrow turns 0 to -180 degrees and the down arrow turns back; fillAfter keeps the
        // arrow at its final angle after each animation.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        headerState = DONE;
        isPullRefreshEnabled = false;
        isLoading = false;

        footerLayout = (RelativeLayout) inflater.inflate(
                R.layout.listview_footer, null);
        loadMoreTextView = (TextView) footerLayout
                .findViewById(R.id.footer_loadmore_text);
        footerProgressBar = (ProgressBar) footerLayout
                .findViewById(R.id.footer_progressbar);

        float scale = context.getResources().getDisplayMetrics().density;
        overScrollDistance = (int) (100.0f * scale); // 最大纵向越界滚动距离
    }

    /**
     * 通知被包装的适配器数据已改变
     */
    static void notifyAdapterChanged(SuperListView view)
    {
        ((BaseAdapter) ((HeaderViewListAdapter) view.getAdapter())
                .getWrappedAdapter()).notifyDataSetChanged();
    }

    /**
     * Touch-driven overscroll is passed on only when scrollY is not negative and deltaY is
     * positive; any other touch overscroll returns false, so the list does not move past that edge
     * under the finger. Non-touch overscroll always goes through. Both calls replace
     * maxOverScrollY with overScrollDistance.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent)
    {
        if (isTouchEvent)
        {
            if ((scrollY >= 0) && (deltaY > 0))
                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                        scrollRangeX, scrollRangeY, maxOverScrollX,
                        overScrollDistance, isTouchEvent);
            else
                return false;
        }
        else
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX,
                    overScrollDistance, isTouchEvent);
    }

    /**
     * Only redraws the header; callers assign headerState first. REFRESHING sets padding 0 to show
     * the whole header, and DONE restores the negative padding to hide it again.
     */
    private void updateHeaderState()
    {
        switch (headerState)
        {
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);
                tipsTextView.setText("松开可以刷新");
                break;
            case PULL_TO_REFRESH:
                headProgressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // Plays the down rotation only when coming back from RELEASE_TO_REFRESH; a first
                // pull from DONE shows the arrow with no animation.
                if (needRotateBack)
                {
                    needRotateBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                tipsTextView.setText("下拉可以刷新");
                break;
            case REFRESHING:
                headerLayout.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("加载中，请稍后...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            case DONE:
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                headProgressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.drawable.pull_arrow_down);
                tipsTextView.setText("加载完毕");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Measures against an unspecified parent spec. The height is exact if the params give a
     * positive value, otherwise unspecified, so a wrap_content header reports its natural height.
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private static String currentTimeText()
    {
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String currentTimeText = format.format(new Date());
        return currentTimeText;
    }

    /**
     * Drops any pending refresh message (code 0), releases isLoading, stamps the update time and
     * hides the header through the DONE state.
     */
    public final void onRefreshComplete()
    {
        handler.removeMessages(0);
        isLoading = false;
        isRefreshFinished = true;
        headerState = DONE;
        lastUpdatedTextView.setText("上次更新于:" + currentTimeText());
        updateHeaderState();
    }

    public final void setAdapterAndUpdateTime(BaseAdapter adapter)
    {
        lastUpdatedTextView.setText("上次更新于:" + currentTimeText());
        super.setAdapter(adapter);
    }

    /**
     * Drops any pending load-more message (code 1). The footer is removed only when a footer is
     * attached.
     */
    public final void cancelLoadMore()
    {
        handler.removeMessages(1);
        isLoadMoreCancelled = true;
        isLoading = false;
        if (this.getFooterViewsCount() > 0)
            removeFooterView(footerLayout);
    }

    /**
     * Setting noMoreData stops onScrollStateChanged from attaching the footer or starting a load.
     */
    public final void onNoMoreData()
    {
        noMoreData = true;
        removeFooterView(footerLayout);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        this.firstVisibleItem = firstVisibleItem;
        // One past the last visible position, including the header. With one header, 20 rows,
        // first 15 and 6 visible, this is 21, which equals the wrapped adapter count and so marks
        // the end.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (this.getAdapter() == null)
            return;
        // getAdapter returns the wrapping adapter, so header and footer views are subtracted to
        // count data rows; with none, there is nothing to load.
        if (this.getAdapter().getCount() - getHeaderViewsCount()
                - getFooterViewsCount() == 0)
            return;
        if (isLoading)
            return;

        // Load-more starts only when the list is idle with its last position visible and
        // onNoMoreData has not been called.
        if ((lastVisibleIndex == this.getAdapter().getCount())
                && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
                && (!noMoreData))
        {
            // The footer is attached even when no load-more listener is set; the delayed message
            // needs a listener.
            if (getFooterViewsCount() == 0)
                addFooterView(footerLayout);
            if ((this.onLoadMoreListener != null) && (!isLoading))
            {
                isLoading = true;
                isLoadMoreCancelled = false;
                Message localMessage = Message.obtain();
                localMessage.what = 1;
                this.handler.sendMessageDelayed(localMessage, 15000);
            }
        }

        switch (scrollState)
        {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The first idle stop at the last row records its position and screen y and
                // returns. A later idle stop at the same position and y, meaning the list could
                // not move further, shows the toast. Any other case resets both records to 0.
                if (getLastVisiblePosition() == getCount() - 1)
                {
                    View lastVisibleChild = getChildAt(getChildCount() - 1);
                    // getLocationOnScreen fills x at index 0 and y at index 1.
                    int location[] = new int[2];
                    lastVisibleChild.getLocationOnScreen(location);
                    int y = location[1];
                    if (getLastVisiblePosition() != lastPosition && lastLocationY != y)
                    {
                        lastPosition = getLastVisiblePosition();
                        lastLocationY = y;
                        return;
                    }
                    if (getLastVisiblePosition() == lastPosition && lastLocationY == y)
                    {
                        if (showToast)
                            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                lastLocationY = 0;
                lastPosition = 0;

                break;
            default:
                break;

        }

    }

    /**
     * Position and screen y recorded by the previous idle stop at the end of the list; 0 means
     * none is recorded.
     */
    private int lastPosition = 0;
    private int lastLocationY = 0;

    private Runnable timeoutRunnable = new ListRunnable(this);

    /**
     * The drag tracking runs only when isPullRefreshEnabled is true; every event is still passed
     * to super so normal scrolling keeps working.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isPullRefreshEnabled)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Recording starts only while the first visible item is position 0, the
                    // header, so a drag from further down the list does not pull the header.
                    if ((this.firstVisibleItem == 0) && (!isTouchRecording))
                    {
                        isTouchRecording = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release while REFRESHING or LOADING leaves the state alone.
                    // PULL_TO_REFRESH snaps back to DONE, and RELEASE_TO_REFRESH becomes
                    // REFRESHING.
                    if ((headerState != REFRESHING)
                            && (headerState != LOADING))
                    {
                        if (headerState == PULL_TO_REFRESH)
                        {
                            headerState = DONE;
                            updateHeaderState();
                        }
                        if (headerState == RELEASE_TO_REFRESH)
                        {
                            headerState = REFRESHING;
                            updateHeaderState();
                            // The timeout message is posted only when a refresh listener is set
                            // and no load-more is pending.
                            if (onRefreshListener != null && !isLoading)
                            {
                                isLoading = true;
                                this.isRefreshFinished = false;
                                Message localMessage = Message.obtain();
                                localMessage.what = this.refreshWhat;
                                this.handler.sendMessageDelayed(localMessage, 15000);
                            }
                        }
                    }
                    isTouchRecording = false;
                    needRotateBack = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getY();
                    // A MOVE can begin recording when the list reaches the top mid-gesture, so
                    // touchStartY is taken from this point, not from ACTION_DOWN.
                    if ((!isTouchRecording) && (this.firstVisibleItem == 0))
                    {
                        isTouchRecording = true;
                        touchStartY = y;
                    }
                    if ((headerState != REFRESHING) && (isTouchRecording)
                            && (headerState != LOADING))
                    {
                        if (headerState == RELEASE_TO_REFRESH)
                        {
                            // Keeps the list pinned at its top while the header stretches.
                            setSelection(0);
                            // Drag is scaled down by 3: with headerHeight 60 the finger must
                            // travel 180 px to reach RELEASE_TO_REFRESH. Moving back above the
                            // start point returns to DONE.
                            if (((y - touchStartY) / 3 < headerHeight)
                                    && (y - touchStartY > 0))
                            {
                                headerState = PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                            else if (y - touchStartY <= 0)
                            {
                                headerState = DONE;
                                updateHeaderState();
                            }
                        }
                        if (headerState == PULL_TO_REFRESH)
                        {
                            setSelection(0);
                            if ((y - touchStartY) / 3 >= headerHeight)
                            {
                                headerState = RELEASE_TO_REFRESH;
                                needRotateBack = true;
                                updateHeaderState();
                            }
                            else if (y - touchStartY <= 0)
                            {
                                headerState = DONE;
                                updateHeaderState();
                            }
                        }
                        // Any downward movement from DONE starts a pull.
                        if ((headerState == DONE)
                                && (y - touchStartY > 0))
                        {
                            headerState = PULL_TO_REFRESH;
                            updateHeaderState();
                        }
                        // Padding grows with a third of the drag: with headerHeight 60 and a 90 px
                        // drag, the padding is -60 + 30 = -30, so half the header shows.
                        if (headerState == PULL_TO_REFRESH)
                            headerLayout
                                    .setPadding(
                                            0,
                                            -1 * headerHeight + (y - touchStartY)
                                                    / 3, 0, 0);
                        // Same formula as the pull case, so the header keeps stretching past full
                        // height while in RELEASE_TO_REFRESH.
                        if (headerState == RELEASE_TO_REFRESH)
                            headerLayout.setPadding(0,
                                    (y - touchStartY) / 3 - headerHeight, 0, 0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
