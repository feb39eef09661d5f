// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt. Each call
// answers at once and logs under the tag "UCGameSDK" what it was asked, with the orientation then
// set. Before initSDK, login, user centre and pay answer -10. Login makes a new random session id.
// Pay answers unpaid (-1) unless a test's own call to setPaid(true) says otherwise.
package cn.uc.gamesdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {
	private static final int NO_INIT = -10, UNPAID = -1;
	private static UCGameSDK sdk = new UCGameSDK();
	private UCOrientation orientation = UCOrientation.PORTRAIT;
	private boolean inited, paid;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** For tests only: starts again with a new, uninitialised SDK. */
	public static void reset() {
		sdk = new UCGameSDK();
	}

	/** For tests only: nothing else makes a payment succeed. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		log("initSDK " + info);
		inited = true;
		listener.callback(0, "init");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		log("login");
		if (!inited) {
			listener.callback(NO_INIT, "no init");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login");
	}

	public String getSid() {
		return sid;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		log("enterUserCenter");
		listener.callback(inited ? 0 : NO_INIT, "user center");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		log("pay " + info);
		int code = !inited ? NO_INIT : paid ? 0 : UNPAID;
		listener.callback(code, code == 0 ? new OrderInfo() : null);
	}

	private void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	private void log(String call) {
		Log.i("UCGameSDK", call + " orientation=" + orientation);
	}
}
