/*
 * Adds pull-to-refresh and load-more to a ListView. initViews inflates a header hidden by a
 * negative top padding, and a footer kept detached. While refreshEnabled is true, onTouchEvent
 * moves headerState between 1 (pulling), 0 (past the threshold) and 3 (hidden); a release in state
 * 0 sets 2 (refreshing), and updateHeaderState renders each state. Reaching the end while idle
 * attaches the footer and calls OnLoadMoreListener. The loading flag blocks a second start of
 * either, and each start queues a 15 s message that onRefreshComplete or onLoadMoreFinished
 * removes.
 */
package com.velralio.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
	 * Delay in ms before the queued timeout messages fire.
	 */
	private final int loadTimeout = 15000;

	/**
	 * The header's natural height, used both as its hidden offset and as the pull threshold.
	 */
	private int headerHeight;

	private RotateAnimation rotateDownAnimation;

	/**
	 * Set by onScroll; a pull can begin only while this is 0, with the header row at the top.
	 */
	private int firstVisibleItem;

	private OnRefreshListener onRefreshListener;

	private int touchStartY;

	private OnLoadMoreListener loadMoreListener;

	private LinearLayout headerLayout;

	private TextView headerTipsText;

	private TextView lastUpdatedText;

	private ImageView headerArrow;

	private ProgressBar headerProgress;

	private LayoutInflater inflater;

	private RotateAnimation rotateUpAnimation;

	/**
	 * Pull state read by updateHeaderState; onTouchEvent leaves it unchanged while it is 2 or 4.
	 */
	private int headerState;

	private boolean refreshEnabled;

	/**
	 * Set on entering state 0, so that dropping back to state 1 plays the rotate-down animation
	 * once.
	 */
	private boolean bounceBack;

	private boolean touchStarted;

	/**
	 * One past the last visible index, with header and footer counted; it is compared with the
	 * adapter count.
	 */
	public int lastVisibleItem;

	public RelativeLayout footerLayout;
	public TextView footerText;

	public ProgressBar footerProgress;

	/**
	 * Set by hideFooter so that reaching the end does not attach the footer again.
	 */
	private boolean footerHidden = false;

	/**
	 * True from the start of a refresh or load until onRefreshComplete or onLoadMoreFinished runs.
	 */
	private boolean loading;

	public boolean loadMoreEnabled = false;

	/**
	 * 100 dp in pixels, the cap on vertical overscroll; at density 2.0 it is 200 px.
	 */
	private int overscrollDistance;

	/**
	 * When true, a second idle stop at the same end position shows endHint as a toast.
	 */
	private boolean showEndToast = false;

	private String endHint = "";

	private Context context;

	boolean refreshRequested = false;

	boolean loadMoreFinished = false;

	private final int MSG_REFRESH = 0;

	private final int MSG_LOAD_MORE = 1;

	private Handler messageHandler = new SuperListViewHandler(this);

	/**
	 * The last row's position and screen y at the previous idle stop at the end, used to spot a
	 * repeated stop.
	 */
	private int lastItemPosition = 0;

	private int lastItemY = 0;

	private Runnable timeoutTask = new LoadTimeoutTask(this);

	public SuperListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		initViews(context);
	}

	public SuperListView(Context context)
	{
		super(context);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context)
	{
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);

		headerLayout = (LinearLayout) inflater.inflate(R.layout.listview_header,
				null);
		headerArrow = (ImageView) headerLayout
				.findViewById(R.id.head_arrowImageView);

		headerArrow.setMinimumWidth(70);
		headerArrow.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerLayout
				.findViewById(R.id.head_progressBar);
		headerTipsText = (TextView) headerLayout
				.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerLayout
				.findViewById(R.id.head_lastUpdatedTextView);

		// Measured here, before the header is attached, so that headerHeight is known for the
		// padding below.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();

		// A top padding of minus its height pushes the header fully out of view, for example -60
		// for a 60 px header.
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
		headerLayout.invalidate();

		// The header is not selectable; having a header makes setAdapter wrap the adapter in a
		// HeaderViewListAdapter.
		addHeaderView(headerLayout, null, false);
		// The list listens to itself so that firstVisibleItem and lastVisibleItem stay current;
		// another scroll listener would replace this one.
		setOnScrollListener(this);

		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);
		headerState = 3;
		refreshEnabled = false;
		loading = false;

		footerLayout = (RelativeLayout) inflater.inflate(
				R.layout.listview_footer, null);
		footerText = (TextView) footerLayout
				.findViewById(R.id.footer_loadmore_text);
		footerProgress = (ProgressBar) footerLayout
				.findViewById(R.id.footer_progressbar);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		overscrollDistance = (int) (100 * metrics.density);
	}

	/**
	 * Notifies the adapter wrapped by the header/footer adapter that its data changed.
	 */
	void notifyAdapterChanged()
	{
		((BaseAdapter) ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter()).notifyDataSetChanged();
	}

	/**
	 * Renders headerState without changing it; only states 2 and 3 set the padding here, while
	 * during a pull onTouchEvent sets it.
	 */
	private void updateHeaderState()
	{
		switch (headerState)
		{
		case 0:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUpAnimation);
			headerTipsText.setText(R.string.remind_pull);
			break;
		case 1:
			headerProgress.setVisibility(View.GONE);
			headerTipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.VISIBLE);
			if (bounceBack)
			{
				bounceBack = false;
				headerArrow.clearAnimation();
				headerArrow.startAnimation(rotateDownAnimation);
				headerTipsText.setText(R.string.pull_down);
			}
			else
			{
				headerTipsText.setText(R.string.pull_down);
			}
			break;

		case 2:
			headerLayout.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerTipsText.setText(R.string.reflasing);
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;

		case 3:
			headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerTipsText.setText(R.string.reflash_done);
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * This touches views, so it has to run on the UI thread; state 3 hides the header again.
	 */
	public final void onRefreshComplete()
	{
		this.messageHandler.removeMessages(MSG_REFRESH);
		loading = false;
		refreshRequested = true;
		headerState = 3;
		lastUpdatedText.setText(context.getString(R.string.last_update_time)
				+ formatCurrentTime());
		updateHeaderState();

	}

	private static String formatCurrentTime()
	{
		return new SimpleDateFormat("yyyy年MM月dd日  HH:mm")
				.format(new Date());
	}

	/**
	 * Measures a detached view with no size limit: the width is UNSPECIFIED, and the height is
	 * exact only if the layout params give a positive one.
	 */
	private void measureView(View headerLayout)
	{
		ViewGroup.LayoutParams p = headerLayout.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerLayout.measure(childWidthSpec, childHeightSpec);
	}

	public final void setAdapterWithTime(BaseAdapter adapter)
	{
		lastUpdatedText.setText(context.getString(R.string.last_update_time)
				+ formatCurrentTime());
		super.setAdapter(adapter);
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
	{
		this.loadMoreListener = onLoadMoreListener;
	}

	/**
	 * Removes the footer only if one is attached.
	 */
	public final void onLoadMoreFinished()
	{
		this.messageHandler.removeMessages(MSG_LOAD_MORE);
		loadMoreFinished = true;
		loading = false;
		if (getFooterViewsCount() > 0)
		{
			removeFooterView(footerLayout);
		}
	}

	public final void hideFooter()
	{
		footerHidden = true;
		removeFooterView(footerLayout);
	}

	public final void showFooter()
	{
		footerHidden = false;
		if (getFooterViewsCount() == 0)
		{
			addFooterView(footerLayout);
		}
	}

	/**
	 * For example, first index 5 with 10 rows visible gives lastVisibleItem 15, which equals a
	 * 15-item adapter count when its last item shows.
	 */
	public void onScroll(AbsListView arg0, int visibleItemIndex,
			int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = visibleItemIndex;
		this.lastVisibleItem = visibleItemIndex + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		// Nothing happens while loading, or when only header and footer rows exist.
		if (this.getAdapter() == null
				|| this.getAdapter().getCount() - getHeaderViewsCount()
						- getFooterViewsCount() == 0
				|| loading)
		{
			return;
		}
		if (lastVisibleItem == getAdapter().getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !footerHidden)
		{
			if (getFooterViewsCount() == 0)
			{
				addFooterView(footerLayout);
			}
			if (loadMoreListener != null && !loading)
			{
				// loading is set before the listener runs, and the 15 s message is queued after
				// it.
				loading = true;
				loadMoreListener.onLoadMore();
				loadMoreFinished = false;
				Message message = Message.obtain();
				message.what = MSG_LOAD_MORE;
				this.messageHandler.sendMessageDelayed(message, loadTimeout);
			}

		}
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			// At rest on the last row, the first stop records its position and y and skips the
			// reset. A following stop with both unchanged shows the toast. Any other stop clears
			// the record.
			if (this.getLastVisiblePosition() == (this.getCount() - 1))
			{
				View lastItem = this.getChildAt(this.getChildCount() - 1);
				int[] location = new int[2];
				lastItem.getLocationOnScreen(location);
				int lastItemLocation = location[1];
				if (this.getLastVisiblePosition() != lastItemPosition
						&& lastItemY != lastItemLocation)
				{
					lastItemPosition = this.getLastVisiblePosition();
					lastItemY = lastItemLocation;
					break;
				}
				else if (this.getLastVisiblePosition() == lastItemPosition
						&& lastItemY == lastItemLocation)
				{
					if (showEndToast)
					{
						Toast.makeText(context, endHint, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			lastItemPosition = 0;
			lastItemY = 0;

			break;
		default:
			break;
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (!refreshEnabled)
		{
			return super.onTouchEvent(event);
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A pull origin is captured only when the list is at its top.
			if (firstVisibleItem == 0 && !touchStarted)
			{
				touchStarted = true;
				touchStartY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_UP:
			// On release, state 1 hides the header and state 0 starts a refresh.
			if (headerState != 2 && headerState != 4)
			{
				if (headerState == 1)
				{
					headerState = 3;
					updateHeaderState();
				}
				if (headerState == 0)
				{
					headerState = 2;
					updateHeaderState();
					if (this.onRefreshListener != null && !loading)
					{
						loading = true;
						this.refreshRequested = false;
						Message message = Message.obtain();
						message.what = MSG_REFRESH;
						this.messageHandler.sendMessageDelayed(message,
								loadTimeout);
					}
				}
			}
			touchStarted = false;
			bounceBack = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int currentY = (int) event.getY();
			if (!touchStarted && firstVisibleItem == 0)
			{
				touchStarted = true;
				touchStartY = currentY;
			}
			if (headerState != 2 && touchStarted && headerState != 4)
			{
				if (headerState == 0)
				{
					setSelection(0);
					// The header follows at a third of the drag: with a 60 px header, a 150 px
					// drag gives 50 (state 1) and a 180 px drag gives 60 (state 0).
					if ((currentY - touchStartY) / 3 < headerHeight
							&& currentY - touchStartY > 0)
					{
						headerState = 1;
						updateHeaderState();
					}
					else if (currentY - touchStartY <= 0)
					{
						headerState = 3;
						updateHeaderState();
					}
				}

				// These checks run in sequence, so a single move can pass through more than one
				// state.
				if (headerState == 1)
				{
					setSelection(0);
					if ((currentY - touchStartY) / 3 >= headerHeight)
					{
						headerState = 0;
						bounceBack = true;
						updateHeaderState();
					}
					else if (currentY - touchStartY <= 0)
					{
						headerState = 3;
						updateHeaderState();
					}
				}

				if (headerState == 3 && currentY - touchStartY > 0)
				{
					headerState = 1;
					updateHeaderState();
				}

				if (headerState == 1)
				{
					// For a 60 px header and a 90 px drag, the padding is -60 + 30 = -30, which
					// shows half the header.
					headerLayout.setPadding(
							0,
							-1 * headerHeight
									+ (currentY - touchStartY) / 3,
							0, 0);
				}

				if (headerState == 0)
				{
					headerLayout.setPadding(0, (currentY - touchStartY) / 3
							- headerHeight, 0, 0);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
	{
		// Touch overscroll is allowed only past the bottom (deltaY > 0), while flings can
		// overscroll either way; both are capped at overscrollDistance.
		if (isTouchEvent)
		{
			if (scrollY >= 0 && deltaY > 0)
			{
				return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX,
						overscrollDistance, isTouchEvent);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX,
					overscrollDistance, isTouchEvent);
		}
	}

	public interface OnRefreshListener
	{
	}

	public interface OnLoadMoreListener
	{
		/**
		 * Called on the UI thread with loading already true; no further load starts until
		 * onLoadMoreFinished or onRefreshComplete clears it.
		 */
		public void onLoadMore();
	}

}
