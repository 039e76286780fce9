/*
 * Shows a floating icon over an activity's content that the user can drag, that snaps to a screen
 * edge on release, and that opens a popup menu when tapped. show inflates and adds the view and
 * places it at the saved position or a default corner. onTouch moves it while dragging, and on
 * release either opens the menu or snaps it. EdgeWaiter then polls until the view reaches the
 * edge, and on the UI thread playHideAnimation slides the icon half past that edge and fades it.
 * Positions go out through savePosition and come back from FloatViewConfig's getX and getY.
 */
package com.meltavio.sdk.library.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.meltavio.sdk.library.common.DeviceUtil;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;

public class FloatViewHandler implements View.OnTouchListener {
    private static volatile FloatViewHandler instance = null;

    private FloatViewHandler() {}

    /**
     * Double-checked locking on the volatile field: the outer check skips the lock once the
     * handler exists, and the inner one stops two threads that both saw null from each creating
     * one.
     */
    public static FloatViewHandler getInstance() {

        if (instance == null) {
            synchronized (FloatViewHandler.class) {
                if (instance == null)
                    instance = new FloatViewHandler();
            }
        }

        return instance;
    }

    /**
     * Root of the inflated float layout; null before the first show and after removeView2, and
     * show re-inflates when it finds it null.
     */
    View floatView;
    ImageView iconView;
    static int iconSizeDp = 38;
    /**
     * Starts as the raw dp number, 38 used as pixels, until resize converts it with dpToPx; every
     * edge and clamp calculation uses this value.
     */
    static int iconSizePx = iconSizeDp;

    private Animation animation;

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 38 dp gives 104.5
     * + 0.5 = 105 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private Window window;
    /**
     * downRaw* hold the ACTION_DOWN point for the tap test, lastRaw* the previous event for
     * per-move deltas, and currentRaw* the latest point.
     */
    private float downX, lastRawX, lastRawY, downRawX,
            downRawY;
    public float downY;
    public float currentRawY;
    private float currentRawX;

    /**
     * When true, VisibilityWaiter returns without waiting or posting anything.
     */
    boolean isShown;
    Activity activity;

    /**
     * Passes left and top to FloatViewConfig.saveX and saveY; showMenu and snapToEdge read
     * positions back through getX and getY.
     */
    void savePosition(int l, int t) {
        MessageUtils.log("FloatViewHandler", t + "-===========" + l);
        FloatViewConfig.saveX(activity, l);
        FloatViewConfig.saveY(activity, t);

    }

    /**
     * Hides the icon and opens the popup, as tall as the icon, at the saved position; anchor 0
     * shows only the right-hand entry and any other value only the left-hand one. Layout and ids
     * are looked up by resource name at runtime, so a renamed resource fails here and not at build
     * time.
     */
    private void showMenu(Activity activity, int anchor) {
        iconView.setVisibility(View.INVISIBLE);
        View view = LayoutInflater.from(activity).inflate(
                activity.getResources().getIdentifier("hand_online_layout_view_float_menu", "layout", activity.getPackageName()), null);
        PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.WRAP_CONTENT, iconSizePx, false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new DismissListener(this));
        view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(), activity)).setOnClickListener(new LeftClickListener(this, popupWindow));
        view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(), activity)).setOnClickListener(new RightClickListener(this, popupWindow));
        if (anchor == 0) {
            //右边
            view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(), activity)).setVisibility(View.VISIBLE);
            view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(), activity)).setVisibility(View.GONE);
        } else {
            //左边
            view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(), activity)).setVisibility(View.GONE);
            view.findViewById(ResourceUtil.getIdentifier("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(), activity)).setVisibility(View.VISIBLE);
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView()
                .getRootView(), Gravity.NO_GRAVITY, FloatViewConfig.getX(activity), FloatViewConfig.getY(activity));
    }

    /**
     * Inflates with a null root, so floatView has no layout params until show adds it to the
     * window; the linear interpolator keeps the drag animation at a constant rate.
     */
    private void initFloatView(Activity activity) {
        //获取相关的控件类
        floatView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                ResourceUtil.getIdentifier("hand_online_layout_view_float", "layout", activity.getPackageName(), activity), null);
        iconView = floatView.findViewById(ResourceUtil.getIdentifier("id_layout_floatviewhandler_iv", "id", activity.getPackageName(), activity));
        animation = AnimationUtils.loadAnimation(
                activity, ResourceUtil.getIdentifier("hand_pj_loading_anim", "anim",
                        activity.getPackageName(), activity));
        LinearInterpolator interpolator = new LinearInterpolator();

        animation.setInterpolator(interpolator);
    }

    /**
     * Expects floatView not to be attached yet, because adding a view that already has a parent
     * throws, so a second show needs detach first.
     */
    public void show(Activity activity) {
        if (floatView == null || iconView == null || animation == null) {
            initFloatView(activity);
        }
        this.activity = activity;
        window = activity.getWindow();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = iconSizePx;
        iconParams.height = iconSizePx;
        iconView.setLayoutParams(iconParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        iconView.setOnTouchListener(this);
        // Must come before snapToEdge, which casts floatView's layout params to
        // FrameLayout.LayoutParams and would find none on the freshly inflated view.
        window.addContentView(floatView, params);
        snapToEdge(activity);
    }

    public void scheduleHide() {
        new Thread(new VisibilityWaiter(this)).start();
    }

    /**
     * Uses the saved position unless it lies more than half an icon off screen, e.g. a 105 px icon
     * on a 1080 px width allows x from -52 to 1028. Otherwise corner code 1 to 4 picks
     * left-bottom, right-bottom, right-top or left-top, and any other code leaves the margins
     * unchanged. Both paths end in scheduleHide.
     */
    public void snapToEdge(Activity activity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        MessageUtils.log("FloatViewHandler", FloatViewConfig.getX(this.activity) + "=====aa======" + FloatViewConfig.getY(this.activity));
        if ((FloatViewConfig.getX(this.activity) == -iconSizePx && FloatViewConfig
                .getY(this.activity) == -iconSizePx)
                || FloatViewConfig.getY(this.activity) < -iconSizePx / 2
                || FloatViewConfig.getY(this.activity) > DeviceUtil.getScreenHeight(this.activity)
                - iconSizePx / 2
                || FloatViewConfig.getX(this.activity) < -iconSizePx / 2
                || FloatViewConfig.getX(this.activity) > DeviceUtil.getScreenWidth(this.activity)
                - iconSizePx / 2) {
            int defaultCorner = FloatViewConfig.getInstance().getDefaultCorner();
            if (defaultCorner == 1) {
                //left-bottom
                params.topMargin = DeviceUtil.getScreenHeight(activity)
                        - iconSizePx;
                params.leftMargin = 0;
            } else if (defaultCorner == 2) {
                //right-bottom
                params.topMargin = DeviceUtil.getScreenHeight(activity)
                        - iconSizePx;
                params.leftMargin = DeviceUtil.getScreenWidth(this.activity)
                        - iconSizePx;
            } else if (defaultCorner == 3) {
                //right-top
                params.topMargin = 0;
                params.leftMargin = DeviceUtil.getScreenWidth(this.activity)
                        - iconSizePx;
            } else if (defaultCorner == 4) {
                //left-top
                params.topMargin = 0;
                params.leftMargin = 0;
            }
            floatView.setLayoutParams(params);
            scheduleHide();
        } else {
            MessageUtils.log("FloatViewHandler", params.topMargin + "======floatViewLayoutParams2========" + params.leftMargin
                    + "==" + iconView.getWidth() + "==" + iconView.getHeight());
            params.topMargin = FloatViewConfig.getY(this.activity);
            params.leftMargin = FloatViewConfig.getX(this.activity);
            floatView.setLayoutParams(params);
            scheduleHide();
        }
    }

    /**
     * Checks left, right, top, then bottom, so a view in a corner slides sideways. Over 1000 ms it
     * moves the icon half its size past that edge and fades it to 50% alpha; fillAfter keeps that
     * end state. For a 105 px icon at left 0, x runs from getLeft to getLeft - 52.
     */
    public void playHideAnimation() {
        iconView.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        TranslateAnimation translateAnimation = null;
        set.setDuration(1000);
        if (floatView.getLeft() == 0) {
            translateAnimation = new TranslateAnimation(
                    iconView.getLeft(), iconView.getLeft()
                    - iconView.getWidth() / 2, 0, 0);
        } else if (floatView.getLeft() == DeviceUtil.getScreenWidth(activity)
                - iconSizePx) {
            translateAnimation = new TranslateAnimation(
                    iconView.getLeft(), iconView.getLeft()
                    + iconView.getWidth() / 2, 0, 0);
        } else if (floatView.getTop() == 0) {
            translateAnimation = new TranslateAnimation(
                    0, 0, iconView.getTop(), iconView.getTop()
                    - iconView.getHeight() / 2);
        } else if (floatView.getTop() == DeviceUtil.getScreenHeight(activity)
                - iconSizePx) {
            translateAnimation = new TranslateAnimation(
                    0, 0, iconView.getTop(), iconView.getTop()
                    + iconView.getHeight() / 2);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        // Away from every edge the set still runs with a zero translation, so only the fade shows.
        if (translateAnimation == null) {
            MessageUtils.log("FloatViewHandler", floatView.getLeft()
                    + "=====translateAnimation == null=====" + floatView.getTop());
            translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        }
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        iconView.startAnimation(set);
    }

    /**
     * Casts the parent to FrameLayout to remove the view, then clears the view and animation
     * fields so the next show re-inflates; a call while floatView is null does nothing.
     */
    public void removeView2(Activity activity) {
        if (floatView != null) {
            ((FrameLayout) floatView.getParent()).removeView(floatView);
            floatView = null;
            iconView = null;
            animation = null;
        }
    }

    /**
     * The icon size is converted to pixels for this activity's density before ResizeTask starts on
     * a new thread; ShowTask later calls show through ResizeTask's handler field.
     */
    public void resize(final Activity activity) {
        iconSizePx = dpToPx(activity, iconSizeDp);
        new Thread(new ResizeTask(this, activity)).start();
    }

    public void detach(Activity activity) {
        removeView2(activity);
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();
                MessageUtils.log("FloatViewHandler", downX + ":" + downY + ":" + currentRawX + ":"
                        + currentRawY);
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();

                v.startAnimation(animation);
                // Deltas are taken from the previous event, not from DOWN: last raw x 500, current
                // 512 and left 300 give disX 12 and a new left of 312.
                int disX = (int) (currentRawX - lastRawX);
                int disY = (int) (currentRawY - lastRawY);
                int l = floatView.getLeft() + disX;
                int t = floatView.getTop() + disY;
                FrameLayout.LayoutParams floatViewLayoutParams = (FrameLayout.LayoutParams) floatView
                        .getLayoutParams();
                floatViewLayoutParams.height = iconSizePx;
                floatViewLayoutParams.width = iconSizePx;
                floatViewLayoutParams.leftMargin = l;
                floatViewLayoutParams.topMargin = t;
                floatView.setLayoutParams(floatViewLayoutParams);
                lastRawX = currentRawX;
                lastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_UP:
                v.clearAnimation();
                // A move under 10 px on both axes from DOWN is a tap, e.g. 6 px and 3 px, while 12
                // px on either axis is a drag; currentRaw* still hold the last MOVE, or the DOWN
                // point if none came.
                if (Math.abs(currentRawX - downRawX) < 10
                        && Math.abs(currentRawY
                        - downRawY) < 10) {
                    // Saved first because showMenu opens the popup at the saved position.
                    savePosition(floatView.getLeft(), floatView.getTop());
                    // A view left of the screen centre passes anchor 1 for the left entry,
                    // otherwise 0 for the right entry.
                    if (floatView.getLeft() < (DeviceUtil
                            .getScreenWidth(activity) / 2)) {
                        showMenu(activity, 1);
                        return true;
                    } else {
                        showMenu(activity, 0);
                        return true;
                    }
                } else {
                    FrameLayout.LayoutParams floatViewLayoutParams2 = (FrameLayout.LayoutParams) floatView
                            .getLayoutParams();
                    floatViewLayoutParams2.height = iconSizePx;
                    floatViewLayoutParams2.width = iconSizePx;

                    // Within 10 px of the top or bottom the view pins to that edge, and left is
                    // clamped into 0..width-iconSizePx, so a left already inside keeps its last
                    // MOVE margin. Elsewhere the view goes to the nearer side, e.g. width 1080,
                    // icon 105 and left 600 give 975.
                    if (floatView.getTop() < 10) {
                        floatViewLayoutParams2.topMargin = 0;
                        if (floatView.getLeft() < 0) {
                            floatViewLayoutParams2.leftMargin = 0;
                        } else if (floatView.getLeft() > (DeviceUtil
                                .getScreenWidth(activity)
                                - iconSizePx)) {
                            floatViewLayoutParams2.leftMargin = DeviceUtil
                                    .getScreenWidth(activity) - iconSizePx;
                        }
                    } else if (floatView.getTop() > (DeviceUtil
                            .getScreenHeight(activity)
                            - iconSizePx - 10)) {
                        floatViewLayoutParams2.topMargin = DeviceUtil
                                .getScreenHeight(activity) - iconSizePx;
                        if (floatView.getLeft() < 0) {
                            floatViewLayoutParams2.leftMargin = 0;
                        } else if (floatView.getLeft() > (DeviceUtil
                                .getScreenWidth(activity)
                                - iconSizePx)) {
                            floatViewLayoutParams2.leftMargin = DeviceUtil
                                    .getScreenWidth(activity) - iconSizePx;
                        }
                    } else {
                        if (floatView.getLeft() < (DeviceUtil
                                .getScreenWidth(activity) / 2)) {
                            floatViewLayoutParams2.leftMargin = 0;
                        } else {
                            floatViewLayoutParams2.leftMargin = DeviceUtil
                                    .getScreenWidth(activity) - iconSizePx;
                        }
                    }
                    floatView.setLayoutParams(floatViewLayoutParams2);
                    // The new margins apply on a later layout pass, so EdgeWaiter polls from a new
                    // thread until getLeft or getTop reports the edge.
                    new Thread(new EdgeWaiter(this)).start();
                }
                break;
        }
        floatView.invalidate();
        return true;
    }
}
