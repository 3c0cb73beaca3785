/*
 * Holds typed references to the views of fragment_activator_router_activate_staticip. This layout
 * has a LinearLayout root holding a ThingCommonButton, five EditTexts and a TextView. The two
 * inflate overloads differ only in whether a parent is supplied, and both end in bind. bind looks
 * up the seven children one after another and builds the object only when all of them are found;
 * otherwise it throws a NullPointerException naming the id that failed.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class FragmentActivatorRouterActivateStaticipBinding implements ViewBinding {
    /**
     * Cast to LinearLayout only in bind's final return, so a root of the wrong class is detected
     * after, not before, the child lookups.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ThingCommonButton btnActivate;

    @NonNull
    public final EditText etDefaultGateway;

    @NonNull
    public final EditText etIp;

    @NonNull
    public final EditText etMainDnsServer;

    @NonNull
    public final EditText etSecondDnsServer;

    @NonNull
    public final EditText etSubnetMask;

    @NonNull
    public final TextView tvTitle;

    private FragmentActivatorRouterActivateStaticipBinding(@NonNull LinearLayout rootView,
            @NonNull ThingCommonButton btnActivate, @NonNull EditText etDefaultGateway,
            @NonNull EditText etIp, @NonNull EditText etMainDnsServer,
            @NonNull EditText etSecondDnsServer, @NonNull EditText etSubnetMask,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.etDefaultGateway = etDefaultGateway;
        this.etIp = etIp;
        this.etMainDnsServer = etMainDnsServer;
        this.etSecondDnsServer = etSecondDnsServer;
        this.etSubnetMask = etSubnetMask;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivatorRouterActivateStaticipBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as calling the three-argument inflate with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivatorRouterActivateStaticipBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, which keeps the returned root equal to the layout's
        // own root for bind. Supplying a parent still lets the inflater generate matching layout
        // params.
        View root = inflater.inflate(R.layout.fragment_activator_router_activate_staticip, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws NullPointerException from addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivatorRouterActivateStaticipBinding bind(@NonNull View rootView) {
        // Looks up each required child; the id of the first missing one is reported below.
        int id;
        missingId: {
            // The order here fixes which id is reported. If et_ip and et_subnet_mask were both
            // missing, the message would name et_ip.
            id = R.id.btn_activate;
            ThingCommonButton btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                // Breaking out of the labelled block jumps straight to the throw, skipping the
                // return inside it.
                break missingId;
            }

            id = R.id.et_default_gateway;
            EditText etDefaultGateway = ViewBindings.findChildViewById(rootView, id);
            if (etDefaultGateway == null) {
                break missingId;
            }

            id = R.id.et_ip;
            EditText etIp = ViewBindings.findChildViewById(rootView, id);
            if (etIp == null) {
                break missingId;
            }

            id = R.id.et_main_dns_server;
            EditText etMainDnsServer = ViewBindings.findChildViewById(rootView, id);
            if (etMainDnsServer == null) {
                break missingId;
            }

            id = R.id.et_second_dns_server;
            EditText etSecondDnsServer = ViewBindings.findChildViewById(rootView, id);
            if (etSecondDnsServer == null) {
                break missingId;
            }

            id = R.id.et_subnet_mask;
            EditText etSubnetMask = ViewBindings.findChildViewById(rootView, id);
            if (etSubnetMask == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when every one of the seven lookups returned a view.
            return new FragmentActivatorRouterActivateStaticipBinding((LinearLayout) rootView,
                    btnActivate, etDefaultGateway, etIp, etMainDnsServer, etSecondDnsServer,
                    etSubnetMask, tvTitle);
        }
        // id is whichever assignment ran last before the break, so it always matches the lookup
        // that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
