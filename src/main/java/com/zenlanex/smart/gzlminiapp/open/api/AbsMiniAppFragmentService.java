package com.zenlanex.smart.gzlminiapp.open.api;

import androidx.fragment.app.Fragment;
import com.calverex.smart.api.service.MicroService;

/**
 * A mini app shown as a fragment inside another bundle's screen.
 */
public abstract class AbsMiniAppFragmentService extends MicroService {

    public abstract Fragment getMiniAppFragment(String uniqueCode);

    public abstract void onEnter(String uniqueCode);

    public abstract void onLeave(String uniqueCode);
}

