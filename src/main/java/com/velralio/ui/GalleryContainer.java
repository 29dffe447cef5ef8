/*
 * A horizontally paged gallery that cycles the item views of galleryViews through three slots: the
 * slot on screen, the one to its left and the one to its right. A GestureDetector passes drags to
 * onScroll, which pans all three slots together. A release, a fling or a long press calls
 * snapToPage, which may move the current slot one step, refill the slot now on the far side and
 * start PageAnimation to settle at rest. These paths share currentView, currentPosition,
 * flingDirection and the touch flags, and galleryWidth from onLayout scales every offset.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public class GalleryContainer extends FrameLayout {
    /**
     * Item views supplied by callers; slots read it in onLayout and on each page change, and a
     * null or empty list counts as zero items.
     */
    public List<View> galleryViews;
    private final String tag = GalleryContainer.class.getSimpleName();
    /**
     * Fling thresholds: horizontal travel over 15 px, speed over 100 px/s, and no more than 250 px
     * of vertical travel.
     */
    private final int flingMinDistance = 15;
    private final int maxVerticalOffset = 250;
    private final int minFlingVelocity = 100;
    private Context context;

    /**
     * A ring of three slots; currentView is the one on screen, and getPreviousView/getNextView
     * step around the ring.
     */
    private PageSlot[] pageSlots;

    private OnPageChangeListener pageChangeListener;
    private OnGalleryTouchListener touchListener;
    private GestureDetector gestureDetector;
    private Interpolator interpolator;
    private PageAnimation pageAnimation;

    /**
     * Extra distance added to galleryWidth between neighbouring slots; at 0 the pages sit edge to
     * edge.
     */
    private int scrollOffset = 0;
    private int animationDuration = 1000;
    /**
     * A release snaps to a neighbour when the current slot is panned by at least galleryWidth
     * minus galleryWidth * snapFraction.
     */
    private float snapFraction = 0.5f;
    /**
     * When true, stepping past either end wraps to the other end.
     */
    private boolean circular = true;
    private int galleryWidth = 0;

    /**
     * Set by a DOWN or a drag and cleared by snapToPage; onTouchEvent and PageAnimation read them
     * to tell a live touch from a finished one.
     */
    private boolean downReceived = false;
    private boolean scrolling = false;
    private float scrollStartOffset = 0.0f;
    private long scrollStartTime = 0L;

    /**
     * 1 moves to the preceding item, -1 to the following one and 0 settles on the current one;
     * snapToPage consumes it and clears it.
     */
    private int flingDirection = 0;
    private int currentPosition = 0;
    /**
     * Slot index 0 to 2 on screen, distinct from currentPosition, which indexes galleryViews.
     */
    private int currentView = 0;

    public GalleryContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
        galleryViews = null;
        // Each slot adds its container to this layout in order, so slot 2 is drawn on top.
        pageSlots = new PageSlot[3];
        pageSlots[0] = new PageSlot(0, this);
        pageSlots[1] = new PageSlot(1, this);
        pageSlots[2] = new PageSlot(2, this);
        pageAnimation = new PageAnimation();
        gestureDetector = new GestureDetector(new GestureListener());
        interpolator = AnimationUtils.loadInterpolator(this.context,
                android.R.anim.decelerate_interpolator);
    }

    public static int getFirstPosition() {
        return 0;
    }

    /**
     * With 5 items, 0 steps to 4 when circular and to -1 otherwise; -1 makes showPosition use a
     * placeholder.
     */
    private int getPreviousIndex(int index) {
        index--;
        if (index < 0) {
            index = -1;
            if (circular) {
                index = getMaxPosition();
            }
        }
        return index;
    }

    /**
     * Past the last item this gives 0 when circular and otherwise one past the end, which
     * showPosition turns into a placeholder.
     */
    private int getNextIndex(int index) {
        index++;
        if (index > getMaxPosition()) {
            index = getMaxPosition() + 1;
            if (circular) {
                index = 0;
            }
        }
        return index;
    }

    private static int getPreviousView(int viewSlot) {
        if (viewSlot == 0) {
            return 2;
        } else {
            return viewSlot - 1;
        }
    }

    private int getItemCount() {
        return galleryViews == null ? 0 : galleryViews.size();
    }

    private static int getNextView(int viewSlot) {
        if (viewSlot == 2) {
            return 0;
        } else {
            return viewSlot + 1;
        }
    }

    /**
     * Returns 0 both for an empty list and for a single item.
     */
    public final int getMaxPosition() {
        return getItemCount() == 0 ? 0 : getItemCount() - 1;
    }

    /**
     * Sets direction 1, which snapToPage turns into a step to the preceding item; onFling calls
     * this for a rightward swipe.
     */
    public final void showNext() {
        flingDirection = 1;
        snapToPage();
    }

    public final void showPrevious() {
        flingDirection = -1;
        snapToPage();
    }

    final void snapToPage() {

        int newViewNumber = currentView;
        int viewContainerNumber = 0;
        int viewPositionNumber = 0;

        downReceived = false;
        scrolling = false;

        // Example with 5 items, circular, currentPosition 0 and currentView 1: the new current
        // slot is 0, currentPosition wraps to 4, and slot 2 (two steps back, which is the old next
        // slot) is refilled with item 3.
        if (flingDirection > 0
                && (currentPosition > GalleryContainer.getFirstPosition() || circular)) {
            newViewNumber = getPreviousView(currentView);
            viewContainerNumber = getPreviousView(newViewNumber);
            currentPosition = getPreviousIndex(currentPosition);
            viewPositionNumber = getPreviousIndex(currentPosition);
        }

        // The mirror case steps forward around the ring and refills the slot two steps ahead,
        // which was the old previous slot.
        if (flingDirection < 0
                && (currentPosition < getMaxPosition() || circular)) {
            newViewNumber = getNextView(currentView);
            viewContainerNumber = getNextView(newViewNumber);
            currentPosition = getNextIndex(currentPosition);
            viewPositionNumber = getNextIndex(currentPosition);
        }

        Log.d("dot", "before processGesture()," + "mFlingDirection: "
                + flingDirection + "," + "mCurrentPosition: " + currentPosition
                + "," + "newViewNumber: " + newViewNumber);


        // If no step happened, for example past an end without circular, nothing is refilled and
        // the animation only brings the current slot back to rest.
        if (newViewNumber != currentView) {
            currentView = newViewNumber;

            // refill the slot that is now off-screen on the far side
            pageSlots[viewContainerNumber].showPosition(viewPositionNumber);
        }

        pageSlots[currentView].focusContainer();

        pageAnimation.startTransition(currentView);
        startAnimation(pageAnimation);

        flingDirection=0;
        if (this.pageChangeListener != null) {
            Log.d("dot", "invoke mOnPageChangeListener.onPageChange()");
        }

        Log.d("dot", "after processGesture()," + "mFlingDirection: "
                + flingDirection + "," + "mCurrentPosition: " + currentPosition
                + "," + "newViewNumber: " + newViewNumber);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Every offset, snap threshold and drag limit is scaled by this width.
        galleryWidth = right - left;

        // On a size change, the slots are filled and placed at rest around the current one. The
        // current slot is filled last, so it keeps its item when a neighbour shows the same one.
        if (changed) {
            pageSlots[getPreviousView(currentView)].showPosition(getPreviousIndex(currentPosition));
            pageSlots[getNextView(currentView)].showPosition(getNextIndex(currentPosition));
            pageSlots[currentView].showPosition(currentPosition);
            pageSlots[0].scrollToPosition(0, currentView);
            pageSlots[1].scrollToPosition(0, currentView);
            pageSlots[2].scrollToPosition(0, currentView);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.touchListener != null) {
            }
        } else if( MotionEvent.ACTION_UP == motionEvent.getAction()){
        	if (this.touchListener != null) {
        	}
        }

        // On DOWN the detector returns the true from onDown, which keeps the rest of the gesture
        // coming to this view.
        boolean result = this.gestureDetector.onTouchEvent(motionEvent);

        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.i(tag, "onGalleryTouchEvent(),MotionEvent.ACTION_UP");

            // A fling that calls showNext or showPrevious runs inside the detector during this UP
            // and calls snapToPage, which clears both flags, so this branch does not snap a second
            // time.
            if (downReceived && scrolling) {

                // snap to a neighbour page once the drag passes the threshold
                int position = (int) (galleryWidth * snapFraction);
                int duringPosition = galleryWidth - position;
                int offset = pageSlots[currentView].getScrollOffset();

                // With width 720 and snapFraction 0.5 the threshold is 360. An offset of -400
                // after a drag to the right gives direction 1; an offset of 100 leaves 0 and the
                // page settles back.
                if (offset <= -duringPosition)
                    flingDirection = 1;

                if (offset >= duringPosition) {
                    flingDirection = -1;
                }

                this.snapToPage();
            } else {
                // A tap or press without a drag reports the UP as unhandled and settles the
                // current page back at rest.
                if (downReceived) {
                    this.snapToPage();
                }
                result = false;
            }
        }

        return result;
    }

    public interface OnPageChangeListener {

    }

    public interface OnGalleryTouchListener {

    }

    private final class PageAnimation extends Animation {
        private boolean transitioning = false;
        private int targetPage = 0;
        private int startOffset = 0;
        private int endOffset = 0;
        private int distance = 0;

        public PageAnimation() {

        }

        public final void startTransition(int newPage) {
            if (targetPage != newPage) {
                if (transitioning) {
                    // a running transition is interrupted in the opposite direction: jump to its end first
                    if ((newPage == getPreviousView(targetPage)) == (distance < 0)) {

                        pageSlots[0].scrollToPosition(endOffset,
                                targetPage);
                        pageSlots[1].scrollToPosition(endOffset,
                                targetPage);
                        pageSlots[2].scrollToPosition(endOffset,
                                targetPage);
                    }
                }
                targetPage = newPage;
            }

            // By this point targetPage equals newPage, so neither neighbour test below matches and
            // endOffset is 0: the target slot ends at rest. Example: after a 400 px drag to the
            // right on a 720 px gallery and a step back, the new slot starts at 320, which gives
            // distance -320.
            this.startOffset = pageSlots[targetPage].getScrollOffset();

            this.endOffset = (newPage == getPreviousView(targetPage) ? galleryWidth
                    + scrollOffset
                    : newPage == getNextView(targetPage) ? -1
                    * (galleryWidth + scrollOffset)
                    : 0);
            this.distance = endOffset - startOffset;

            this.setDuration(animationDuration);
            this.setInterpolator(interpolator);
            transitioning = true;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            float f = interpolatedTime > 1.0f ? 1.0f : interpolatedTime;
            int deltaOffset = startOffset + (int) (distance * f);

            // the slot on the trailing side stays where it is
            for (int viewSlot = 0; viewSlot < 3; viewSlot++) {
                // When distance is 0, every slot is skipped, so a transition already at rest moves
                // nothing.
                if ((!(distance > 0) || (viewSlot == getNextView(targetPage)))
                        && (!(distance < 0) || (viewSlot == getPreviousView(targetPage)))) {
                    continue;
                }
                pageSlots[viewSlot].scrollToPosition(deltaOffset, targetPage);
            }
        }

        public final boolean getTransformation(long currentTime,
                                         Transformation outTransformation) {
            // When the base animation ends, all three slots are set exactly to endOffset, so the
            // final placement does not depend on the last frame drawn.
            if (!super.getTransformation(currentTime, outTransformation)) {
                pageSlots[0].scrollToPosition(endOffset, targetPage);
                pageSlots[1].scrollToPosition(endOffset, targetPage);
                pageSlots[2].scrollToPosition(endOffset, targetPage);
                transitioning = false;
                return false;
            }
            // While a touch is down or a drag is running, the animation reports itself finished,
            // so it stops moving the slots under the finger.
            return ((downReceived == true) || (scrolling == true) ? false
                    : true);
        }
    }

    private final class PageSlot {
        private FrameLayout placeholder = null;
        private LinearLayout container = null;
        private View item = null;
        private int slotIndex;
        private FrameLayout host;

        /**
         * Only the container is added to the host; the placeholder is attached to it when a
         * position is out of range.
         */
        public PageSlot(int flag, FrameLayout home) {
            this.slotIndex = flag;
            this.host = home;

            this.placeholder = new FrameLayout(context);
            this.placeholder.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            this.container = new LinearLayout(context);
            this.container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


            home.addView(container);
        }

        public final int getScrollOffset() {
            return this.container.getScrollX();
        }

        /**
         * The old item is detached first. With a null or empty list, item stays as it was and is
         * re-added if present; an out-of-range position shows this slot's own placeholder.
         */
        public final void showPosition(int newPosition) {

            if (item != null) {
                this.container.removeView(item);
            }

            if (galleryViews != null
                    && galleryViews.size() > 0) {
                if (newPosition >= GalleryContainer.getFirstPosition()
                        && newPosition <= getMaxPosition()) {

                    Log.d("excp", "mGalleryViewItemList == null: " + (galleryViews == null) + ",newPosition: " + newPosition);
                    this.item = galleryViews.get(newPosition);
                } else {
                    this.item = placeholder;
                }
            }

            if (item != null) {

                // A view can have only one parent, so a view still held by another slot, as
                // happens with two items in circular mode, is taken from that slot.
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }

                this.container.addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        /**
         * scrollX is offset plus galleryWidth for the slot before viewSlot and offset minus
         * galleryWidth for the slot after it: with width 720 and offset 0, the previous page sits
         * one width to the left and the next one width to the right.
         */
        public final void scrollToPosition(int offset, int viewSlot) {
            this.container.scrollTo(
                    offset
                            + (slotIndex == getPreviousView(viewSlot) ? galleryWidth
                            + scrollOffset
                            : slotIndex == getNextView(viewSlot) ? -1
                            * (galleryWidth + scrollOffset) : 0), 0);
        }

        public final void focusContainer() {
            this.container.requestFocus();
        }

    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
            super();
        }

        public final boolean onDown(MotionEvent e) {
            downReceived = true;
            flingDirection = 0;
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                     float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                // A swipe with more than 250 px of vertical travel is not taken as a page change.
                if (Math.abs(e1.getY() - e2.getY()) > maxVerticalOffset) {
                    return false;
                }

            }
            if (e1 != null && e2 != null) {

                // A rightward swipe calls showNext, which steps to the preceding item; a leftward
                // swipe calls showPrevious.
                if (e2.getX() - e1.getX() > flingMinDistance
                        && Math.abs(velocityX) > minFlingVelocity) {
                    showNext();
                }

                if (e1.getX() - e2.getX() > flingMinDistance
                        && Math.abs(velocityX) > minFlingVelocity) {
                    showPrevious();
                }

            }

            // Returns false even after a page change; onTouchEvent learns of the fling from the
            // cleared flags.
            return false;
        }

        /**
         * A long press settles the current page back at rest.
         */
        public final void onLongPress(MotionEvent e) {
            Log.d("dot", "onLongPress()");
            GalleryContainer.this.flingDirection = 0;
            GalleryContainer.this.snapToPage();
        }

        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                      float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {

                if (!(e2.getAction() == MotionEvent.ACTION_MOVE)) {
                    return false;
                }

                // The first MOVE of a drag records the start time and the current pan, so a drag
                // that begins during an animation continues from where the slots are.
                if (!scrolling) {
                    downReceived = true;
                    scrolling = true;
                    flingDirection = 0;
                    scrollStartTime = System.currentTimeMillis();
                    scrollStartOffset = pageSlots[currentView]
                            .getScrollOffset();
                }

                // limit the drag to the distance the animation would cover in the elapsed time
                float maxOffset = galleryWidth
                        / (animationDuration / 1000.0f)
                        * ((System.currentTimeMillis() - scrollStartTime) / 1000.0f);

                // With width 720 and a 1000 ms animation, the limit after 250 ms is 180 px. e1 is
                // the DOWN event, so rawDelta covers the whole drag and is positive when the
                // finger moves left.
                float rawDelta = e1.getX() - e2.getX();
                if (rawDelta < -1.0f * maxOffset) {
                    rawDelta = -1.0f * maxOffset;
                }
                if (rawDelta > maxOffset) {
                    rawDelta = maxOffset;
                }

                // The total pan is kept within one page width in either direction.
                int totalOffset = Math.round(scrollStartOffset + rawDelta);
                if (totalOffset >= galleryWidth) {
                    totalOffset = galleryWidth;
                }

                if (totalOffset <= -1 * galleryWidth) {
                    totalOffset = -1 * galleryWidth;
                }

                // All slots share the pan, and each is placed relative to currentView.
                pageSlots[0].scrollToPosition(totalOffset, currentView);
                pageSlots[1].scrollToPosition(totalOffset, currentView);
                pageSlots[2].scrollToPosition(totalOffset, currentView);

            }

            return false;
        }

        public final void onShowPress(MotionEvent e) {
        }

        public final boolean onSingleTapUp(MotionEvent e) {
            flingDirection = 0;

            if (touchListener != null) {
            }
            return false;
        }

    }

}
