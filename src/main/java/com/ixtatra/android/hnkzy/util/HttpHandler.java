/*
 * Turns the outcome of a request into callback calls on the main thread. A request calls
 * requestStarted first, which may queue the loading dialog. Its outcome then arrives as a Message
 * whose what is one of the constants below, with the answer text in obj and, for FAILED, the
 * server code in arg1. handleMessage dismisses the dialog, sends any session or time-out
 * broadcast, runs the matching callback and then otherHandleMessage. Subclasses override only the
 * callbacks they need, since the defaults do nothing.
 */
package com.ixtatra.android.hnkzy.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtatra.android.constants.BroadcastAction;
import com.ixtatra.android.hnkzy.entity.ShowImage;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;

/**
 * Receives the outcome of one HttpConnectionUtil request on the main thread and hands it to the
 * overridable callbacks; otherHandleMessage follows every outcome.
 * <ul>
 * <li>code 0: succeeded(json); another code: failed(json); code -99 (session gone) also sends the
 * security_key_invalid broadcast with handleid 73</li>
 * <li>an HTTP status other than 200: error()</li>
 * <li>an I/O failure or an unparsable answer: exception(); a time-out first sends the http_timeout
 * broadcast with handleid 100</li>
 * </ul>
 * The Context may be null. With a loading text, or (Context, true), a loading dialog shows while
 * the request runs and is dismissed before the callbacks; (Context) and (Context, false) show none.
 */
public class HttpHandler extends Handler {
	/**
	 * Message.what values read by handleMessage; they are package-private, so only classes of this
	 * package can use them by name.
	 */
	static final int SUCCEEDED = 0;
	static final int FAILED = 1;
	static final int ERROR = 2;
	static final int EXCEPTION = 3;
	static final int TIMEOUT = 4;
	static final int BITMAP = 5;
	static final int SHOW_IMAGE = 6;

	private static final int CODE_SECURITY_KEY_INVALID = -99;
	// BasicActivity's receiver toasts "account logged in elsewhere" for 73 and "time-out" for 100
	private static final int HANDLE_SECURITY_KEY_INVALID = 73;
	private static final int HANDLE_TIMEOUT = 100;

	private final Context mContext;
	private final String mLoadingText;

	public HttpHandler() {
		this(null);
	}

	public HttpHandler(Context context) {
		this(context, null);
	}

	public HttpHandler(Context context, boolean showLoading) {
		// Passing false gives a null text, and showsLoading needs a non-null text, so no dialog is
		// shown.
		this(context, showLoading ? "加载中..." : null);
	}

	public HttpHandler(Context context, String loadingText) {
		// The handler is bound to the main looper whatever thread builds it, so callbacks and
		// dialog calls always run on the UI thread.
		super(Looper.getMainLooper());
		mContext = context;
		mLoadingText = loadingText;
	}

	private boolean showsLoading() {
		// Both a Context and a text are needed; the no-argument and Context-only constructors pass
		// a null text, so they never show or dismiss a dialog.
		return mContext != null && mLoadingText != null;
	}

	/**
	 * Called by HttpConnectionUtil on the caller's thread when a request starts.
	 */
	void requestStarted() {
		if (showsLoading()) {
			// The show is posted rather than called because requestStarted runs on the caller's
			// thread. Both the post and later outcome messages go through the same main queue in
			// order, so the show runs before any outcome sent afterwards.
			post(new Runnable() {
				@Override
				public void run() {
					LoadingDialogUtil.show(mContext, mLoadingText);
				}
			});
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed for every what value, including ones the switch does not handle.
		if (showsLoading()) {
			LoadingDialogUtil.dismiss();
		}
		switch (msg.what) {
			case SUCCEEDED:
				succeeded((String) msg.obj);
				break;
			case FAILED:
				// Example: an answer with code -99 arrives as FAILED with arg1 -99; the broadcast
				// goes out first, and failed(json) still runs after it.
				if (msg.arg1 == CODE_SECURITY_KEY_INVALID) {
					sendHttpBroadcast(new Intent(BroadcastAction.SECURITY_KEY_INVALID)
							.putExtra("handleid", HANDLE_SECURITY_KEY_INVALID));
				}
				failed((String) msg.obj);
				break;
			case ERROR:
				error();
				break;
			// Subclasses see a time-out only as exception(); this case differs from EXCEPTION only
			// by the broadcast.
			case TIMEOUT:
				// no fresh host is known here, so "json" is null and the receiver keeps the address
				sendHttpBroadcast(new Intent(BroadcastAction.HTTP_TIMEOUT)
						.putExtra("handleid", HANDLE_TIMEOUT).putExtra("json", (String) null));
				exception();
				break;
			case EXCEPTION:
				exception();
				break;
			// The overload is chosen by the cast of obj, so obj must hold that type, or a
			// ClassCastException is thrown here.
			case BITMAP:
				succeeded((Bitmap) msg.obj);
				break;
			case SHOW_IMAGE:
				succeeded((ShowImage) msg.obj);
				break;
		}
		// Runs for every message after the specific callback, including what values the switch
		// does not handle.
		otherHandleMessage(msg);
	}

	private void sendHttpBroadcast(Intent intent) {
		// Falls back to the application context, so a handler built without a Context still
		// broadcasts. If that is null too, the broadcast is dropped. Only receivers registered
		// with LocalBroadcastManager in this process get it.
		Context c = mContext != null ? mContext : CustomApplication.getContext();
		if (c != null) {
			LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
		}
	}

	protected void succeeded(String json) {
	}

	protected void failed(String json) {
	}

	protected void error() {
	}

	protected void exception() {
	}

	protected void succeeded(Bitmap bitmap) {
	}

	protected void succeeded(ShowImage showImage) {
	}

	protected void otherHandleMessage(Message msg) {
	}
}
