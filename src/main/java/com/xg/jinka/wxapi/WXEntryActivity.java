/*
 * Shares a web page with a downloaded thumbnail to WeChat, to a chat or the timeline, and receives
 * WeChat's replies for sharing and login. ReqShareWebToFriend stores the share data in static
 * fields and starts this activity. For a fresh launch, onCreate registers the API, passes the
 * intent to the SDK and runs ShareImageToFriend, which builds and sends the request on a
 * background AsyncTask. WeChat's replies come through handleIntent into onResp, which shows a
 * toast, broadcasts a login code locally, or finishes. Each onDestroy runs Destroy, which
 * unregisters the API and clears the static share text.
 */
package com.xg.jinka.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xg.jinka.R;

import java.io.InputStream;
import java.net.URL;

import manager.ActionInterface;
import manager.AppConstant;

import util.Common;
import util.StatusBarUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, AppConstant,ActionInterface {

	/**
	 * Request kinds read by onCreate's switch; only REQ_TYPE_SHARE_IMAGE starts a share there.
	 */
	public static final int	REQ_TYPE_SHARE_WEB = 1;
	public static final int	REQ_TYPE_SHARE_IMAGE = 2;
	public static final int	REQ_TYPE_SHARE_TEXT = 3;

	private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享
	/**
	 * Starting side length in pixels of the square thumbnail, lowered one step at a time until the
	 * encoded data meets the size limit.
	 */
	private static final int	THUMB_SIZE = 150;

	private static final int	TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Share data is set by ReqShareWebToFriend and read by the next activity instance, so it lives
	 * in statics that outlast any single activity.
	 */
	private static String	mTitle = null;
	private static String	mDescription = null;
	private static String	mImageUrl = null;
	private static String	mWebUrl = null;
	private static boolean	mIsShareToCircle = false;

	private static boolean	mIsSuccess = false;

	private static int	reqType = REQ_TYPE_SHARE_WEB;

	/**
	 * Created in onCreate and set to null in Destroy; handleIntent and the background task check
	 * it for null before use.
	 */
	private static IWXAPI	mIwxapi = null;

	/**
	 * Starts a share: it sets reqType to REQ_TYPE_SHARE_IMAGE, the case onCreate acts on, and
	 * overwrites any earlier share data. isShareToCircle is unboxed, so a null Boolean throws
	 * here.
	 */
	public static void ReqShareWebToFriend(Context context, String title, String description, String imageUrl, String webUrl, Boolean isShareToCircle) {

		reqType = REQ_TYPE_SHARE_IMAGE;

		mIsShareToCircle = isShareToCircle;

		mTitle = title;
		mDescription = description;
		mImageUrl = imageUrl;
		mWebUrl = webUrl;
		mIsSuccess = false;

		Intent intent = new Intent(context, WXEntryActivity.class);
		context.startActivity(intent);
	}

	private boolean	mIsWaittingResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.web_title_color));
		mIsWaittingResult = false;

		mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mIwxapi.registerApp("YOUR_WX_APP_ID");
		Common.Log('i', "XG--->wx,WXEntryActivity,onCreate");
		System.out.println("XG--->WXEntryActivity,share,onCreate");
		Intent intent = getIntent();
		// Passing the launch intent lets the SDK call onReq or onResp when WeChat itself started
		// this activity.
		mIwxapi.handleIntent(intent, this);

		String packageName = intent.getStringExtra("_mmessage_appPackage");
		// An intent with this extra is handled only by the SDK call above, and no new share
		// starts.
		if (packageName != null) {

		} else {

			int wxSdkVersion = mIwxapi.getWXAppSupportAPI();
			// A timeline share needs the installed WeChat to report at least
			// TIMELINE_SUPPORTED_VERSION; otherwise the toast shows and the activity closes.
			if (mIsShareToCircle && wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
				Common.showToast(this, getString(R.string.str_wx_not_support_circle));
				finish();
			} else {
				switch (reqType) {
					case REQ_TYPE_SHARE_IMAGE:
						ShareImageToFriend();
						break;
					default:
						break;
				}
			}

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which handleIntent then passes to the
		// SDK.
		setIntent(intent);
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		Common.Log('i', "XG--->wx,WXEntryActivity,onDestroy,this=" + this);
		System.out.println("XG--->WXEntryActivity,share,onDestroy,this=" + this);
		super.onDestroy();
		Destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called after super.onDestroy; the pending transition gives the closing slide animation.
	 */
	public void Destroy() {
		if (mIwxapi != null) {
			mIwxapi.unregisterApp();
			mIwxapi = null;
		}
		mTitle = null;
		mDescription = null;
		mWebUrl = null;
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void ShareImageToFriend() {
		new AsyncTask<Void, Object, String>() {
			@Override
			protected String doInBackground(Void... params) {
				if (mIwxapi == null) {
					Common.Log('i', "XG--->wx,mIwxapi is null");
					WXEntryActivity.this.finish();

					return null;
				}

				try {

					WXWebpageObject webPage = new WXWebpageObject();
					webPage.webpageUrl = mWebUrl;

					WXMediaMessage msg = new WXMediaMessage(webPage);
					int bmpSize = THUMB_SIZE;
					// The image is fetched from mImageUrl on this background thread; any network
					// or decode error lands in the catch and no request is sent.
					InputStream in = new URL(mImageUrl).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();

					// Shrink the thumbnail until its data fits in 32 KB
					boolean isOk = false;
					Bitmap thumbBmp = null;
					// Each pass scales to bmpSize by bmpSize and encodes again; if 150x150 gives
					// 40000 bytes, more than 32768, the next try is 149x149, and so on until the
					// data fits.
					do {
						thumbBmp = Bitmap.createScaledBitmap(bmp, bmpSize, bmpSize, true);
						byte[] finalData = Common.bmpToByteArray(thumbBmp, 0, true);
						System.out.println("XG--->wx share,finalData length=" + finalData.length);
						if (finalData.length > 32 * 1024) {
							bmpSize--;
						} else {
							isOk = true;
							msg.thumbData = finalData;
						}

					} while (!isOk);

					bmp.recycle();
					thumbBmp.recycle();

					msg.title = mTitle;
					msg.description = mDescription;

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("img");
					req.message = msg;
					// mIsShareToCircle picks the timeline scene, otherwise a single chat.
					req.scene = mIsShareToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
					mIwxapi.sendReq(req);
					mIsWaittingResult = true;

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The activity finishes after the send attempt whether it succeeded or threw.
					WXEntryActivity.this.finish();
				}

				return null;
			}

		}.execute();
	}

	/**
	 * Returns the type followed by the current time in milliseconds, or only the time when type is
	 * null, to tag the request.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	//-------------------------
	//    回调
	//-------------------------

	public void handleIntent(Intent intent) {
		if (mIwxapi != null) {
			mIwxapi.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		Common.Log('i', "onResp:------>" + baseResp);
		// Compared with RETURN_MSG_TYPE_LOGIN and RETURN_MSG_TYPE_SHARE to tell a login reply from
		// a share reply.
		int returnMsgType = baseResp.getType(); // 操作类型：是登陆还是分享
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (returnMsgType == RETURN_MSG_TYPE_LOGIN) {
					// A successful login reply carries the authorization code that login passes
					// on.
					String code = ((SendAuth.Resp) baseResp).code;
					Common.Log('i', "code:------>" + code);
					login(code);
				} else if (returnMsgType == RETURN_MSG_TYPE_SHARE) {
					Common.showToast(this, "微信分享成功");
					finish();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				String result = "";
				if (returnMsgType == RETURN_MSG_TYPE_LOGIN) {
					result = "取消了微信登录";
				} else if (returnMsgType == RETURN_MSG_TYPE_SHARE) {
					result = "取消了微信分享";
				}
				Common.showToast(this, result);
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Common.showToast(this, "拒绝授权微信登录");
				finish();
				break;
			// Other error codes show nothing and leave the activity open.
			default:
				break;
		}
	}

	/**
	 * 登陆
	 */
	public void login(String code) {
		// Sends the code on a local broadcast with action action.login.success, limited to this
		// app's package, then closes the activity.
		Intent intent = new Intent();
		intent.putExtra("code",code);
		intent.setAction("action.login.success");
		intent.setPackage(getPackageName());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}


}
