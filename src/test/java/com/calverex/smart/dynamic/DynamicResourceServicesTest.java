package com.calverex.smart.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;
import com.calverex.smart.mmkv.MMKV;

import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService;
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugService;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.ty.treeow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicResourceServicesTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        MMKV.initialize(app);
        ThingWrapper.init(app, null, null);
    }

    @Test
    public void transformersRegisteredThroughTheServiceSeeInflatedViews() {
        List<View> seen = new ArrayList<>();
        AbsTransformerManagerService service =
                MicroContext.findServiceByInterface(AbsTransformerManagerService.class.getName());
        service.register(new ViewAttributesTransformer() {
            @Override
            public Class<? extends View> getViewType() {
                return Button.class;
            }

            @Override
            public View transform(View view, AttributeSet attrs) {
                seen.add(view);
                return view;
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater.from(DynamicResource.wrapContext(activity))
                .inflate(R.layout.activity_network_unavailable_guide, null);

        assertEquals(2, seen.size());
    }

    @Test
    public void languageDebugServiceReadsTheAppLanguagesAndRejectsAnEmptyPackageUrl() {
        AbsLanguageDebugService service =
                MicroContext.findServiceByInterface(AbsLanguageDebugService.class.getName());
        assertTrue(service.getAppSupportLanguageConfig().contains("\"en\""));

        boolean[] result = {true};
        service.loadStringResource("", ok -> result[0] = ok);
        assertFalse(result[0]);
    }
}
