/*
 * Handles the cancel button of a Matter attestation-failure dialog. It records a verify step with
 * result 0, closes the dialog, then passes false to continueCommissioningAfterAttestationFailure
 * along with the triple's two Long values.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

internal class AttestationCancelListener(val triple: Triple<Long, Long, Int?>) : IThingCommonDialog.OnClickListener {

    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(-1, "verify", -1, -1, 0, null)
        dialog.dismiss()
        ThingActivatorCoreKit.matterOperateManager.continueCommissioningAfterAttestationFailure(triple.first, triple.second, false)
    }

}
