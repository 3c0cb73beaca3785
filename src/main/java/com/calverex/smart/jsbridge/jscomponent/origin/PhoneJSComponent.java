/*
 * Offers phone-number actions under the name "phone". handlePhoneNumber reads phoneNumber from the
 * JSON argument. When the number is non-empty, it shows a bottom sheet on the UI thread with dial,
 * copy and add-contact entries. The chosen index, matched against the three constants, starts a
 * dial intent, writes the number to the clipboard, or opens a contact insert screen prefilled with
 * the number. Nothing is returned to the page.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * phone
 *
 */
public class PhoneJSComponent extends JSComponent {

    public PhoneJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    /**
     * These indices must match the order of the entries in the dialog's string array built in
     * handlePhoneNumber.
     */
    public static final int MAKE_CALL = 0;

    public static final int COPY = 1;

    public static final int ADD_CONTRACT = 2;

    @Override
    public String getName() {
        return "phone";
    }


    /**
     * 处理电话号码：拨打、复制或添加为新联系人
     *
     * @param args {phoneNumber : "phoneNumber"}
     */

    @JavascriptInterface
    public void handlePhoneNumber(Object args) {
        JSONObject jsonObject = JSONObject.parseObject(args.toString());
        final String phoneNumber = jsonObject.getString("phoneNumber");
        // An empty or missing number, or a null context, shows nothing at all.
        if (!TextUtils.isEmpty(phoneNumber) && null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The array order sets the index each choice reports: 0 dial, 1 copy, 2 add
                    // contact; the cancel label is passed separately and goes to onCancelClick.
                    FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), "", "", new String[]{
                            mContext.getString(R.string.thing_make_call),
                            mContext.getString(R.string.thing_copy),
                            mContext.getString(R.string.thing_add_new_contact)}, mContext.getResources().getString(R.string.thing_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int which) {
                            Intent intent = null;
                            switch (which) {
                                case MAKE_CALL:
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call.
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                                    break;
                                case COPY:
                                    ClipboardUtil.writeToClipboard(mContext, phoneNumber);
                                    break;
                                case ADD_CONTRACT:
                                    intent = new Intent(Intent.ACTION_INSERT);

                                    intent.setType("vnd.android.cursor.dir/person");
                                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                                    // Insert.PHONE prefills the phone field of the new-contact
                                    // form with the number.
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                                    mContext.startActivity(intent);
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        }

    }
}
