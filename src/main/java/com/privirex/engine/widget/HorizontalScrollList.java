/*
 * Lays items out in a row, using each item's getHeight() as its width along x and shifting them by
 * offset, which clampOffset pulls back into the range from -(content width − view width) to 0.
 * onTouch follows touch.x: drag steps of 10 px or more move offset, a near-still release selects
 * the tapped item, and a release either asks for one settle or starts a fling. Each draw applies
 * and decays the fling, finds the first visible item and how many fit, then draws that range,
 * enabling linked containers only for drawn items.
 */
package com.privirex.engine.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalberio.ddtgame.ScreenLayout;
import com.jalberio.ddtgame.UiBitmaps;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.Finishable;
import com.privirex.engine.callback.Refreshable;
import com.privirex.engine.callback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list container with touch dragging, fling and selection support.
 */
public class HorizontalScrollList extends Container {
    /**
     * Starts at -2 so getSelected returns null until a tap selects an item or resetSelection sets
     * 0.
     */
    private int selectedIndex;

    // Children list
    private List items;

    // Scroll end listener
    private Refreshable edgeListener;
    private SimpleCallback topListener;
    // Called when the list stays within its bounds
    private Finishable scrollListener;

    private int itemCount;

    // Scroll state
    private int contentWidth;
    /**
     * Holds the x of the previous touch event; each drag overwrites it, so drag steps and the tap
     * test measure from the last move, not the press.
     */
    private int downY;
    private int moveY;
    private int anchorY;

    // First index checked when a tap is resolved
    private int hitStart;
    // Offset
    private int offset;

    // Speed
    private float velocity;

    private boolean pressed3;

    // Flags
    private boolean scrollEnabled;
    private boolean dragEnabled;
    private boolean dragging;

    // Set on release to move the list back into its bounds
    private boolean settling;
    // Distance of the last drag step
    private int moveDelta;

    private int visibleCount3;
    private int firstVisible;

    private int lastVisible;
    /**
     * 0 until locateVisible first finds an item, then stays 1, adding one item past the counted
     * visible range.
     */
    private int overflow;

    // Estimated offset
    private int firstOffset;

    private Bitmap placeholder;

    private Container detachedChild;

    private Paint bgPaint;
    private Paint whitePaint;
    private int padding;
    private int itemSpacing;
    /**
     * Set when a drag step moves offset, cleared on press or when the fling stops; while set,
     * touches skip super.onTouch and taps select nothing.
     */
    private boolean overScrolling;


    /**
     * Constructor
     *
     * @param left   Left bound
     * @param top    Top bound
     * @param width  Width
     * @param height Height
     */
    public HorizontalScrollList(int left, int top, int width, int height) {
        super(left, top, width, height);
        this.items = new ArrayList();

        // No listeners by default
        this.edgeListener = null;
        this.topListener = null;
        this.scrollListener = null;

        this.itemCount = 0;

        this.downY = 0;
        moveY = 0;

        anchorY = 0;
        selectedIndex = -2;
        hitStart = 0;
        offset = 0;
        velocity = 0.0F;

        pressed3 = false;

        scrollEnabled = true;// Scrolling
        dragEnabled = true;// Draggable
        dragging = false;

        moveDelta = 0;
        settling = false;

        // Number of items currently displayed
        visibleCount3 = 0;
        // Index of the first visible item
        firstVisible = 0;

        lastVisible = 0;
        overflow = 0;
        firstOffset = 0;
        placeholder = UiBitmaps.scrollLineBitmap;
        detachedChild = null;

        this.bgPaint = new Paint();
        this.whitePaint = new Paint();
        this.padding = 7;
        this.itemSpacing = 36;
        bgPaint.setColor(ScreenLayout.listBackgroundColor);
        whitePaint.setColor(-1);
        overScrolling = false;
    }

    /**
     * Correct the list position to the bounds
     *
     * @param fling Whether there is fling effect
     */
    private void clampOffset(boolean fling) {
        // Move threshold (if exceeding, return to bounds)
        int limit = -(getContentWidth() - bounds.width());
        // With content 500 and view 200 the limit is -300: offset -320 becomes -300, or -290 with
        // the fling margin, and the edge listener fires. Content narrower than the view gives a
        // positive limit, so most offsets end here at 0 without that listener.
        if (offset <= limit) { // Reached the end
            if (fling) {
                offset += Math.abs(offset - limit) + 10;
            } else {
                offset += Math.abs(offset - limit);
            }
            if (offset >= 0) {
                offset = 0;
            }
            velocity = 0.0F;
            if (edgeListener != null && getContentWidth() - bounds.width() > 0) {
                // Refresh the list
                edgeListener.refresh();
            }
        } else if (offset > 0) { // Start
            offset = 0;
            velocity = 0.0F;
            if (topListener != null) {
                topListener.onEvent();
            }
        } else if (scrollListener != null) {
            // Inside the bounds the scroll listener is told each time clamping runs, which during
            // a fling is every frame.
            scrollListener.finish();
        }
    }

    /**
     * Find index of the first visible item
     */
    private void locateVisible() {
        // Picks the first item whose cumulative right edge reaches |offset|: widths 100, 100, 100
        // and offset -150 give sums 100, 200, so item 1. Past the total, firstVisible keeps its
        // old value.
        float offsetSum = 0.0F;
        int i = 0;
        do {
            if (i >= getItemCount()) {
                break;
            }
            offsetSum += ((Renderable) items.get(i)).getHeight();
            if (Math.abs(offset) <= offsetSum) {
                firstVisible = i;
                overflow = 1;
                break;
            }
            i++;
        } while (true);
    }

    private int getItemCount() {
        return items.size();

    }

    @Override
    public final void draw() {
        float heightSum;

        drawContent();

        // Fling runs only after a release that ended a scrolling drag: velocity shrinks by 44/50
        // per frame, e.g. 60, 52.8, 46.5, is zeroed inside ±0.2 or at a bound, and the next frame
        // clears overScrolling.
        if (pressed3 && overScrolling) {
            if (velocity != 0.0F) {
                dragging = true;
                offset += velocity;
                // Smoothly reduce velocity to 0
                velocity = velocity * 44.0F / 50.0F;
                if (-0.2 <= velocity && velocity <= 0.2) {
                    velocity = 0.0F;
                    dragging = false;
                }
                clampOffset(true);
            } else {
                dragging = false;
                overScrolling = false;
            }
        }
        // If user releases, offset to bounds
        if (pressed3 && settling) {
            settling = false;
            clampOffset(false);
        }

        // firstVisible is recomputed only while the last drag step is 10 px or more and offset is
        // above the end limit; moveDelta keeps its value after release, so this goes on through a
        // fling.
        if ((-10 >= moveDelta || moveDelta >= 10) &&
                offset > -(getContentWidth() - bounds.width())) {

            if (offset >= 0) {
                firstVisible = 0;
            } else {
                locateVisible();
            }
        }

        // Every linked container is disabled first; the drawing loop below re-enables only those
        // of drawn items.
        itemCount = getItemCount();
        int i = 0;
        do {
            if (i >= itemCount) {
                break;
            }
            Renderable item = (Renderable) items.get(i);
            if (item.getLinkedContainer() != null) {
                item.getLinkedContainer().setEnabled(false);
            }
            i++;
        } while (true);
        // Count the items that fit into the visible width
        if (bounds.width() <= getContentWidth()) {
            heightSum = 0.0F;
            int j = firstVisible;
            do {
                if (j >= items.size()) {
                    visibleCount3 = 0;
                    break;
                }
                if (j == getItemCount() - 1) {
                    heightSum += ((Renderable) items.get(j)).getHeight();
                }
                heightSum += ((Renderable) items.get(j)).getHeight();
                if (bounds.width() <= heightSum) {
                    visibleCount3 = j + 1 - firstVisible;
                    break;
                }
                j++;
            } while (true);
        } else {
            visibleCount3 = getItemCount();
        }

        lastVisible = visibleCount3 + firstVisible + overflow;

        if (getItemCount() < lastVisible) {
            lastVisible = getItemCount();
        }
        // The prefix loop adds widths of items 0 to firstVisible-2 and the draw loop adds the
        // previous item's width before each draw, so each item lands at the sum of the widths
        // before it: widths 100, 80, 120 with firstVisible 2 give 100, then 180, drawn at 180 +
        // offset.
        firstOffset = 0;
        int k = 0;
        for (; k < firstVisible; k++) {
            firstOffset =
                    (int) ((float) firstOffset + (k > 0 ? ((Renderable) items.get(k - 1)).getHeight() : 0.0f));
        }
        int l = firstVisible;
        do {
            if (l >= lastVisible) {
                break;
            }
            Renderable item = (Renderable) items.get(l);
            if (item.getLinkedContainer() != null) {
                item.getLinkedContainer().setEnabled(true);
            }
            firstOffset =
                    (int) ((float) firstOffset + (l > 0 ? ((Renderable) items.get(l - 1)).getHeight() : 0.0f));
            item.draw(firstOffset + offset, anchorY);
            l++;
        } while (true);
        updateChildren();

        if (borderVisible) {
            drawStrokeRect(0, 0, bounds.width(), bounds.height(), borderLineColor, borderLineWidth);
        }
    }

    public void onItemSelected(int i) {
    }

    /**
     * Adds the item
     *
     * @param item Item
     */
    public final void addItem(Renderable item) {

        // Set item's container
        item.setOwner(this);

        items.add(item);

    }

    /**
     * Sets the top listener
     *
     * @param listener Top listener
     */
    public final void setTopListener(SimpleCallback listener) {
        topListener = listener;
    }

    /**
     * Sets the end listener
     *
     * @param listener End listener
     */
    public final void setEdgeListener(Refreshable listener) {
        edgeListener = listener;
    }



    /**
     * Sets the scroll state listener
     *
     * @param listener Scroll state listener
     */
    public final void setScrollListener(Finishable listener) {
        scrollListener = listener;
    }

    /**
     * Scrolls by the given amount immediately
     *
     * @param amount Offset change
     */
    public final void scrollBy(int amount) {
        // Applies the change at once, clamps without the fling margin and always relocates
        // firstVisible, unlike draw, which waits for a 10 px step. Content 600, view 200, offset
        // -100: scrollBy(-500) gives -600, clamped to -400.
        offset += amount;

        // Offset to bounds
        clampOffset(false);
        locateVisible();
    }

    /**
     * Dispatches touch event
     *
     * @param touch Touch event
     */
    @Override
    public final boolean onTouch(Touch touch) {
        // While a drag or fling is scrolling, events are not passed to super.onTouch.
        if (!overScrolling)
            super.onTouch(touch);

        int action = touch.action;
        int pos = (int) touch.x;

        dragging = true;
        // A press halts fling and settling in draw by clearing pressed3; velocity is kept but
        // ignored until the next release.
        if (action == 0) { // Press
            overScrolling = false;
            pressed3 = false;
            downY = pos;// Reset down position
            moveY = pos;
        } else if (action == 1) { // Release
            dragging = false;
            pressed3 = true;

            int hitPos;
            float start;
            // A tap is a release within 3 px of the last position. Items are walked from hitStart,
            // only ever 0 here, with spans starting at offset, and the tap must lie strictly
            // inside one: with offset -50 and widths 100, a tap at 70 hits item 1, a tap exactly
            // at 50 hits none.
            if (Math.abs(pos - downY) <= 3) {
                hitPos = pos;
                if (hitStart >= 0 && items.size() > 0) {
                    items.get(hitStart);
                    int count = items.size();
                    start = offset;
                    for (int index = hitStart; index < count; index++) {
                        float end = start + ((Renderable) items.get(index)).getHeight();
                        if (hitPos >= end || hitPos <= start) {
                            start = end;
                        } else {
                            if (!overScrolling) {
                                selectedIndex = index;
                                onItemSelected(selectedIndex);
                                overScrolling = false;
                            }
                            break;
                        }
                    }
                }
            }
            // moveDelta is the last drag step and is not reset on press, so it may come from an
            // earlier gesture. A small step asks draw to settle; a larger one after a scrolling
            // drag starts a fling of five times the step, e.g. 12 px gives 60.
            if (-10 <= moveDelta && moveDelta <= 10) {
                settling = true;
                velocity = 0.0F;
            } else if (overScrolling) {
                velocity = moveDelta * 5;
            }

        } else if (action == 2) {// Drag
            // Only single steps of 10 px or more move offset; downY is updated either way, so slow
            // moves of, say, 6 px each never scroll.
            if (dragEnabled) {
                settling = false;
                moveY = pos;

                moveDelta = moveY - downY;
                if (-10 >= moveDelta || moveDelta >= 10) {
                    offset += moveDelta;
                    overScrolling = true;
                }
            }
            downY = pos;
        }
        return true;
    }

    /**
     * Empties and removes each item's linked container, then clears the list and resets scrolling.
     * An exception ends the removal loop early, but the list is still cleared; selectedIndex and
     * overflow are kept.
     */
    public final void clearItems() {
        try {
            for (int i = 0; i < items.size(); i++) {
                detachedChild = ((Renderable) this.items.get(i)).getLinkedContainer();
                if (detachedChild != null) {
                    detachedChild.removeAllChildren();
                    detachedChild.children.clear();
                    this.removeChild(detachedChild);
                    detachedChild = null;
                }
            }

        } catch (Exception e) {
        }

        items.clear();
        firstVisible = 0;
        offset = 0;
        velocity = 0.0F;
    }

    public final int getContentWidth() {
        contentWidth = 0;
        int length = getItemCount();
        if (getItemCount() > 0) {
            for (int i = 0; i < length; i++) {
                // Sum up item values
                Renderable item = (Renderable) items.get(i);
                // Set content width
                contentWidth += item.getHeight();
            }

            return contentWidth;
        } else
            return 0;
    }

    public final Renderable getSelected() {

        return selectedIndex < 0 || selectedIndex >= items.size() ? null
                : (Renderable) items.get(selectedIndex);
    }

    /**
     * Sets the index to 0 rather than clearing it, so getSelected then returns the first item
     * whenever the list has one.
     */
    public final void resetSelection() {
        selectedIndex = 0;
    }
}
