/*
 * Builds the default toolbar for a pop feed: a white PopToolbar titled Newsfeed, with optional
 * pedometer and potto buttons and an inquiry button on the right. The visibility flags, event
 * tracker and event session are set through setters before getView, which creates the toolbar and
 * adds the buttons. A button click tracks a FEED_CLICK event when a tracker is present, then opens
 * the screen through a PopNavigator. The pedometer and potto button references are kept so
 * setNotificationDotVisibility can toggle their dots later.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.lib.BuzzLog;

import java.util.Map;

public class DefaultPopToolbarHolder implements PopToolbarHolder {
    /**
     * Set only by getView; each add*MenuItemView method throws IllegalStateException while it is
     * null, so a subclass calling them must set it first.
     */
    protected PopToolbar mPopToolbar;
    private boolean mPedometerMenuVisible;
    private boolean mPottoMenuVisible;
    /**
     * Remains null when the matching flag was false at build time, and
     * setNotificationDotVisibility then only logs.
     */
    private PopMenuImageView mPedometerMenuItem;
    private PopMenuImageView mPottoMenuItem;
    private PopEventTracker mPopEventTracker;
    private PopEventSession mPopEventSession;
    /**
     * One navigator per holder, created with the holder, so the show methods work even before
     * getView.
     */
    private PopNavigator mPopNavigator = new PopNavigator();

    /**
     * The inquiry button is added without any visibility check.
     */
    protected void addInquiryMenuItemView(final Activity activity, @NonNull String unitId) {
        if (mPopToolbar != null) {
            final PopMenuImageView menuItemView = mPopToolbar.buildDefaultMenuItemView(PopToolbar.ToolbarMenuKind.Inquiry, activity);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInquiry(activity, unitId);
                }
            });
            mPopToolbar.addRightMenuButton(menuItemView);
        } else {
            throw new IllegalStateException("CustomPopToolbarHolder should implement it's own MenuItemView");
        }
    }

    protected void addPedometerMenuItemView(final Activity activity) {
        if (mPopToolbar != null) {
            // The flag is read only here, so changing it after getView neither adds nor removes a
            // button.
            if (shouldShowPedometer()) {
                mPedometerMenuItem = mPopToolbar.buildDefaultMenuItemView(PopToolbar.ToolbarMenuKind.Pedometer, activity);
                mPedometerMenuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPedometer(activity);
                    }
                });
                mPopToolbar.addRightMenuButton(mPedometerMenuItem);
            } else {
                BuzzLog.i(DefaultPopToolbarHolder.class.getSimpleName(), "Pedometer menu item is not visible");
            }
        } else {
            throw new IllegalStateException("Custom PopToolbarHolder should implement it's own MenuItemView");
        }
    }

    protected void addPottoMenuItemView(final Activity activity, @NonNull String unitId) {
        if (mPopToolbar != null) {
            if (shouldShowPotto()) {
                mPottoMenuItem = mPopToolbar.buildDefaultMenuItemView(PopToolbar.ToolbarMenuKind.Potto, activity);
                mPottoMenuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPotto(activity, unitId);
                    }
                });
                mPopToolbar.addRightMenuButton(mPottoMenuItem);
            } else {
                BuzzLog.i(DefaultPopToolbarHolder.class.getSimpleName(), "Potto menu item is not visible");
            }
        } else {
            throw new IllegalStateException("Custom PopToolbarHolder should implement it's own MenuItemView");
        }
    }

    @Override
    public View getView(Activity activity, @NonNull String unitId) {
        mPopToolbar = new PopToolbar(activity);
        mPopToolbar.setTitle("Newsfeed");
        mPopToolbar.setBackgroundColor(Color.WHITE);
        // The call order is the order in which buttons are appended to the right container:
        // pedometer, then potto, then inquiry.
        addPedometerMenuItemView(activity);
        addPottoMenuItemView(activity, unitId);
        addInquiryMenuItemView(activity, unitId);
        return mPopToolbar;
    }

    @Override
    public void setNotificationDotVisibility(PopMenuItemType popMenuItemType, boolean visible) {
        PopMenuImageView view = null;
        // Inquiry has no stored view, so it falls through to the log branch just like a hidden
        // item.
        if (popMenuItemType == PopMenuItemType.Potto) {
            view = mPottoMenuItem;
        } else if (popMenuItemType == PopMenuItemType.Pedometer) {
            view = mPedometerMenuItem;
        }

        if (view != null) {
            if (visible) {
                view.showNotificationDot();
            } else {
                view.hideNotificationDot();
            }
        } else {
            BuzzLog.i(DefaultPopToolbarHolder.class.getSimpleName(), "NotificationDot only works with PopMenuItemView");
        }
    }

    @Override
    public void onTotalRewardUpdated(int newReward) {
        // Do nothing
    }

    public void setPopEventSession(PopEventSession popEventSession) {
        mPopEventSession = popEventSession;
    }

    public void setPopEventTracker(PopEventTracker popEventTracker) {
        mPopEventTracker = popEventTracker;
    }

    public void setShouldShowPedometer(boolean pedometerVisible) {
        mPedometerMenuVisible = pedometerVisible;
    }

    public void setShouldShowPotto(boolean pottoVisible) {
        mPottoMenuVisible = pottoVisible;
    }

    protected boolean shouldShowPedometer() {
        return mPedometerMenuVisible;
    }

    protected boolean shouldShowPotto() {
        return mPottoMenuVisible;
    }

    public void showInquiry(Context context, @NonNull String unitId) {
        mPopNavigator.launchInquiry(context, unitId);
    }

    public void showPedometer(Activity activity) {
        // Tracking is skipped without a tracker, but the screen still opens. With a tracker set,
        // mPopEventSession must also be set, or buildAttributeMap is called on null.
        if (mPopEventTracker != null) {
            Map<String, Object> attributes = mPopEventSession.buildAttributeMap();
            mPopEventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.PEDOMETER, attributes);
        }

        mPopNavigator.launchPedometer(activity, mPopEventSession);
    }

    /**
     * Same tracking-then-launch sequence as showPedometer, with the unit id forwarded so the potto
     * screen opens for this unit.
     */
    public void showPotto(Activity activity, @NonNull String unitId) {
        if (mPopEventTracker != null) {
            Map<String, Object> attributes = mPopEventSession.buildAttributeMap();
            mPopEventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.POTTO, attributes);
        }

        mPopNavigator.launchPotto(activity, unitId, mPopEventSession);
    }
}
