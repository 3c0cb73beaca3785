/*
 * Handles the confirm button of the attestation-failure dialog. It records the verify step with
 * result 1 and passes true to continueCommissioningAfterAttestationFailure along with the triple's
 * two Long values.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

internal class AttestationConfirmListener(val triple: Triple<Long, Long, Int?>) : IThingCommonDialog.OnClickListener {

    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(-1, "verify", -1, -1, 1, null)
        // Unlike the cancel path, commissioning is resumed before the dialog is dismissed.
        ThingActivatorCoreKit.matterOperateManager.continueCommissioningAfterAttestationFailure(triple.first, triple.second, true)
        dialog.dismiss()
    }

}
