package com.galmetra.android.defaults.app.business.comp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches an activity's window for the soft keyboard: after each layout it compares the visible
 * part of the window with the whole window, and a gap of more than a quarter of the screen
 * counts as an open keyboard. Listeners hear when it opens (with its height) and closes.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 软键盘状态回调
	 */
	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(Activity activity) {
		// Observes from construction on, even before any listener is added.
		this.activityRootView = activity.getWindow().getDecorView();
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(visible);
		int rootHeight = activityRootView.getRootView().getHeight();
		// Example: a root 1920 high with visible bottom 1100 gives a gap of 820, above 480, so the
		// keyboard counts as open. A gap as small as a navigation bar stays below a quarter.
		int heightDiff = rootHeight - visible.bottom;
		// A root height of 0 means no layout yet, so the keyboard counts as closed then.
		boolean opened = rootHeight > 0 && heightDiff > rootHeight / 4;
		// Listeners hear only changes of state, not every layout pass.
		if (opened && !isSoftKeyboardOpened) {
			isSoftKeyboardOpened = true;
			notifyOnSoftKeyboardOpened(heightDiff);
		} else if (!opened && isSoftKeyboardOpened) {
			isSoftKeyboardOpened = false;
			notifyOnSoftKeyboardClosed();
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}

	/**
	 * 移除监听；没有监听时不再观察布局
	 */
	public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.remove(listener);
		// Once the last listener is removed the helper stops observing, and adding a listener
		// later does not start it again.
		if (listeners.isEmpty()) {
			activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

	private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
		// Iterates over a copy, so a listener may remove itself during the callback.
		for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
			if (listener != null) {
				listener.onSoftKeyboardOpened(keyboardHeightInPx);
			}
		}
	}

	private void notifyOnSoftKeyboardClosed() {
		for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
			if (listener != null) {
				listener.onSoftKeyboardClosed();
			}
		}
	}
}
