/*
 * Robolectric tests for the floating icon that FloatViewHandler adds to an activity's content
 * view: where it first appears, how dragging moves it and release snaps and saves it, how a tap
 * swaps it for a side menu, and how resize and detach replace or remove it. The handler is a
 * singleton whose floatView and iconView are read directly, and FloatViewConfig holds the saved x
 * and y that show reads and release writes. Each test therefore detaches in tearDown, and touches
 * and layout work are flushed by idling the main looper before asserting.
 */
package com.meltavio.sdk.library.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private Activity activity;
    /**
     * One shared instance across all tests, so any view it still holds must be detached after each
     * test or the next show would start from stale state.
     */
    private final FloatViewHandler handler = FloatViewHandler.getInstance();
    private int width, height;

    @Before
    public void setUp() {
        // The static pixel size is forced to the dp count so every test starts with the same icon
        // size whatever the density. Resize recomputes it, which is why the xhdpi test sees 76
        // rather than 38.
        FloatViewHandler.iconSizePx = FloatViewHandler.iconSizeDp;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @After
    public void tearDown() {
        // Only detach when a view exists; a test that already detached leaves floatView null.
        if (handler.floatView != null) handler.detach(activity);
    }

    private FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) handler.floatView.getLayoutParams();
    }

    /**
     * Writes the point first because show reads the saved x and y. The idle then runs the posted
     * layout so margins and getLeft are settled.
     */
    private void showAt(int x, int y) {
        FloatViewConfig.saveX(activity, x);
        FloatViewConfig.saveY(activity, y);
        handler.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The coordinates are in the icon's own frame, so a move's position minus its down position is
     * the drag distance. The idle lets any posted snap or menu work run before the caller asserts.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        handler.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showUsesSavedPointOrDefaultCorner() throws Exception {
        // No point has been saved yet, so show falls back to the bottom-left corner: left 0, top
        // height - 38. The xhdpi test expects height - 76 with a 76 px icon, so this offset
        // follows the icon's pixel size.
        handler.show(activity);
        assertSame(activity.findViewById(android.R.id.content), handler.floatView.getParent());
        assertEquals(0, params().leftMargin);
        assertEquals(height - 38, params().topMargin);
        Waits.until(() -> handler.iconView.getAnimation() != null); // fades toward its edge
        handler.detach(activity);

        showAt(100, 200);
        assertEquals(100, params().leftMargin);
        assertEquals(200, params().topMargin);
        handler.detach(activity);

        // A negative x is treated like no saved point, and the view lands in the same default
        // corner as above.
        showAt(-100, 200);
        assertEquals(0, params().leftMargin);
        assertEquals(height - 38, params().topMargin);
    }

    @Test
    public void dragMovesAndReleaseSnapsAndSaves() throws Exception {
        showAt(100, 200);
        assertEquals(100, handler.floatView.getLeft());
        // Down at (10,10) and move to (30,15) is a drag of (20,5), so left 100 becomes 120 and top
        // 200 becomes 205.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 15);
        assertEquals(120, handler.floatView.getLeft());
        assertEquals(205, handler.floatView.getTop());
        touch(MotionEvent.ACTION_UP, 30, 15);
        // Left 120 is on the left side, so release snaps x to 0 and keeps y 205, then saves both.
        // The wait covers the snap finishing before the save.
        Waits.until(() -> FloatViewConfig.getX(activity) == 0 && FloatViewConfig.getY(activity) == 205);
        assertEquals(0, handler.floatView.getLeft());

        // right half: to the right side
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 200, 0);
        touch(MotionEvent.ACTION_UP, 200, 0);
        Waits.until(() -> FloatViewConfig.getX(activity) == width - 38);

        // within 10 px of the top: sticks to the top, x stays
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // From left width - 38 and top 205, a drag of (-100,-200) gives left width - 138 and top
        // 5. Top 5 is within the 10 px band, so y snaps to 0 and x is kept.
        touch(MotionEvent.ACTION_MOVE, -100, -200);
        touch(MotionEvent.ACTION_UP, -100, -200);
        Waits.until(() -> FloatViewConfig.getY(activity) == 0);
        assertEquals(width - 138, FloatViewConfig.getX(activity));
    }

    @Test
    public void tapOpensMenuOnIconSideAndDismissShowsIcon() {
        // Menu views are looked up by resource name, because the left and right icon ids live in
        // the SDK's resources.
        int left = activity.getResources().getIdentifier("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName());
        int right = activity.getResources().getIdentifier("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName());
        showAt(0, 100);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // The 1 px shift between down and up is still handled as a tap, not a drag.
        touch(MotionEvent.ACTION_UP, 6, 6);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(View.INVISIBLE, handler.iconView.getVisibility());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(left).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(right).getVisibility());
        // Clicking the visible side icon must both dismiss the popup and bring the hidden float
        // icon back.
        menu.getContentView().findViewById(left).performClick();
        assertTrue(!menu.isShowing());
        assertEquals(View.VISIBLE, handler.iconView.getVisibility());
        handler.detach(activity);

        // Placed at the right edge, the same tap shows the right-hand icon and hides the left one.
        showAt(width - 38, 100);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, menu.getContentView().findViewById(left).getVisibility());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(right).getVisibility());
        menu.getContentView().findViewById(right).performClick();
        assertEquals(View.VISIBLE, handler.iconView.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resizeShowsAgainAtPixelSizeAndDetachRemoves() throws Exception {
        handler.show(activity);
        // Resize is only called after show has finished its entry animation, and the wait below
        // then accepts any floatView that differs from the old one.
        Waits.until(() -> handler.iconView.getAnimation() != null); // shown and settled
        View old = handler.floatView;
        handler.resize(activity);
        Waits.until(() -> handler.floatView != null && handler.floatView != old);
        assertEquals(76, handler.iconView.getLayoutParams().width);
        assertEquals(height - 76, params().topMargin);
        // Resize detaches the old view and builds a new one rather than resizing in place.
        assertNull(old.getParent());

        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = handler.floatView;
        handler.detach(activity);
        assertNull(shown.getParent());
        assertEquals(-1, content.indexOfChild(shown));
    }
}
