/*
 * Implements FeedbackService by routing to feedback screens through UrlRouter and by forwarding
 * network queries to one FeedbackBusiness, which the first query method to run creates and
 * onDestroy releases.
 */
package com.calverex.smart.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.feedback.api.FeedbackService;
import com.calverex.smart.feedback.base.business.FeedbackBusiness;

public class FeedbackServiceImpl extends FeedbackService {

	private FeedbackBusiness mFeedbackBusiness;

	@Override
	public void feedbackUnRead(final Business.ResultListener<Boolean> callback) {
		// Created on first use; the three query methods share the same instance.
		if (mFeedbackBusiness == null) {
			mFeedbackBusiness = new FeedbackBusiness();
		}

		mFeedbackBusiness.feedbackUnRead(new Business.ResultListener<Integer>() {
			@Override
			public void onFailure(BusinessResponse bizResponse, Integer unReadCount, String errUrl) {
				callback.onFailure(bizResponse, false, errUrl);
			}

			@Override
			public void onSuccess(BusinessResponse bizResponse, Integer count, String errUrl) {
				// Reduces the unread count to a flag: null or 0 gives false and 3 gives true; a
				// failure also reports false.
				boolean haveUnRead = count != null && count > 0;
				callback.onSuccess(bizResponse, haveUnRead, errUrl);
			}
		});
	}

	@Override
	public void jumpToWebHelpPage(Context activity) {
		// Builds the scheme-prefixed helpCenter URI and routes it only with a non-null context.
		String uriStr = FeedbackRouter.getUri(FeedbackRouter.ACTIVITY_HELP_CENTER);
		if (!TextUtils.isEmpty(uriStr) && activity != null) {
			UrlRouter.execute(activity, uriStr);
		}
	}

	@Override
	public void checkIfNewFeedback(Business.ResultListener<Boolean> listener) {
		if (mFeedbackBusiness == null) {
			mFeedbackBusiness = new FeedbackBusiness();
		}
		mFeedbackBusiness.checkIfNewFeedback(listener);
	}

	@Override
	public void ApplyToUnbindDevice(Context context, String devId, String uuid, String devName) {
		// Packs the keys that FeedbackApp's add-feedback chain reads (region, uuid and hdId, plus
		// deviceName and hdType), then routes under add_feedback, the name FeedbackApp.route
		// handles with that chain.
		Bundle bundle = new Bundle();
		bundle.putString("hdId", devId);
		bundle.putString("extra_from", "choose_feedback");
		bundle.putInt("hdType", 8);
		bundle.putString("uuid", uuid);
		bundle.putString("deviceName", devName);
		bundle.putString("region", ThingSmartNetWork.getRegion());
		UrlRouter.execute(UrlRouter
				.makeBuilder(context, FeedbackRouter.ACTIVITY_ADD_FEEDBACK)
				.putExtras(bundle));
	}

	@Override
	public void checkIfSubmitted(String region, String uuid, String deviceId, final Business.ResultListener<String> listener) {
		if (mFeedbackBusiness == null) {
			mFeedbackBusiness = new FeedbackBusiness();
		}
		mFeedbackBusiness.checkIfSubmitted(region, uuid, deviceId, listener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only releases an instance that was created.
		if (mFeedbackBusiness != null) {
			mFeedbackBusiness.onDestroy();
		}
	}
}
