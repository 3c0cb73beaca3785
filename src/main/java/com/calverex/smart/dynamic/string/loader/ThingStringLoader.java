/*
 * Resource loader that fetches the remote string patch on an IO thread and passes any patch with a
 * file URL to the package downloader, which fills the given StringRepository asynchronously. The
 * reported language comes from LanguageTransformer.
 */
package com.calverex.smart.dynamic.string.loader;

import android.text.TextUtils;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.StringRepository;
import com.calverex.smart.dynamic.string.LanguageTransformer;
import com.calverex.smart.dynamic.string.business.StringSourceBusiness;

public class ThingStringLoader implements DynamicResource.ResourceLoader {

    private static final String USER_AGREE_TERMS = "user_agree_terms";

    public ThingStringLoader() {

    }

    @Override
    public void loadStringResource(StringRepository stringRepository) {
        // The request runs on the IO scheduler, so loadStringResource returns before any strings
        // are stored and the caller's thread is not blocked.
        ThreadEnv.io().execute(() -> {
            // 请求远端数据
            StringSourceBusiness sourceBusiness = new StringSourceBusiness();
            sourceBusiness.getStringPatch((bean) -> {
                if (bean != null && !TextUtils.isEmpty(bean.getFileUrl())) {
                    StringPackageDownloader.getInstance().downloadPackage(stringRepository, bean);
                }
            });
        });
    }

    @Override
    public String getLanguage() {
        return LanguageTransformer.getTransformLanguage();
    }
}
