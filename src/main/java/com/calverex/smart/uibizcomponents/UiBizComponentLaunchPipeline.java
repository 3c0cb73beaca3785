/*
 * Startup pipeline task that, in the main process only, registers the built-in UI business
 * component classes under fixed names with AbsUiBizCmpService. It then loads component style
 * configs through ComponentConfigLoader.init and installs
 * UIBizComponentUtils.calculateDimenExpressionDp as the global dimension calculation proxy.
 * Registration comes first, the config load second and the proxy last. The config load and the
 * proxy run even when the service is not found.
 */
package com.calverex.smart.uibizcomponents;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService;
import com.calverex.smart.uibizcomponents.home.devicecard.ThingHomeDeviceCard2;
import com.calverex.smart.uibizcomponents.home.nav.ThingHomeNav;
import com.calverex.smart.uibizcomponents.home.nav.ThingSceneNav;
import com.calverex.smart.uibizcomponents.home.weather.ThingComfortableSpace;
import com.calverex.smart.uibizcomponents.home.weather.ThingComfortableSpaceEmpty;
import com.calverex.smart.uibizcomponents.home.weather.ThingHomeWeather;
import com.calverex.smart.uibizcomponents.home.weather.ThingHomeWeatherEmpty;
import com.calverex.smart.uibizcomponents.homeRoomTab.ThingHomeRoomTab;
import com.calverex.smart.uibizcomponents.homedevicelinearcard.ThingHomeDeviceLinearCard;
import com.calverex.smart.uibizcomponents.oneClickGo.ThingOneClickGoItemView;
import com.calverex.smart.uibizcomponents.personalinfocard.ThingPersonalInfoCard;
import com.calverex.smart.uibizcomponents.profilePicture.ThingProfilePictureView;
import com.calverex.smart.uibizcomponents.recommendCard.ThingRecommendCardItemView;
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingSceneAutoCardView;
import com.calverex.smart.uibizcomponents.scenesTab.ThingSceneScenesTab;
import com.calverex.smart.uibizcomponents.scenesTab.ThingScenesTabItemView;
import com.calverex.smart.uibizcomponents.shoppingmall.ThingShoppingMall;
import com.calverex.smart.uibizcomponents.shoppingmalldetail.ThingShoppingMallDetail;
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils;
import com.calverex.smart.uicomponents.scenerecommendtab.ThingSceneRecommendTabView;
import com.calverex.smart.uicomponents.thirdparty.ThingThirdPartyView;
import com.calverex.smart.uicomponents.thirdpartymultib.ThingThirdPartyMultiBView;
import com.calverex.smart.uicomponents.thirdpartysingleb.ThingThirdPartySingleBView;
import com.calverex.smart.utils.ThingDimenUtils;

/**
 * Holds no state; each run repeats all three steps against whatever service and application the
 * framework currently provides.
 */
public class UiBizComponentLaunchPipeline extends AbsPipelineTask {
    public static final String TAG = "UiBizComponentLaunchPipeline";

    @Override
    public void run() {
        // Other processes return here, so in them ComponentConfigLoader is never initialised and
        // the dimension proxy is never set.
        if (!LauncherApplicationAgent.getInstance().isMainProcess()) {
            LogUtil.i(TAG, "pipeline start running on none main process");
            return;
        }
        LogUtil.i(TAG, "UiBizComponentLaunchPipeline running...");

        // The service is found by its interface name; a missing service skips only the
        // registrations.
        AbsUiBizCmpService service = (AbsUiBizCmpService) MicroContext.findServiceByInterface(AbsUiBizCmpService.class.getName());
        // All 22 registrations sit inside this check. A null service registers nothing, while the
        // config loading and the dimension proxy that follow still run.
        if (service != null) {
            // 1. 首页设备卡片
            service.registerUiBizComponent("homeDeviceCard", ThingHomeDeviceCard2.class);

            // 2. 首页设备列表卡片
            service.registerUiBizComponent("homeDeviceLinearCard", ThingHomeDeviceLinearCard.class);

            // 3. 首页导航
            service.registerUiBizComponent("homeNav", ThingHomeNav.class);

            // 4. 首页房间 tab
            service.registerUiBizComponent("homeRoomTab", ThingHomeRoomTab.class);

            // 5. 首页场景 tab
            service.registerUiBizComponent("homeSceneTab", ThingScenesTabItemView.class);

            // 6. 首页天气
            service.registerUiBizComponent("weather", ThingHomeWeather.class);

            // 7. 首页舒适空间
            service.registerUiBizComponent("healthSpace", ThingComfortableSpace.class);

            // 8. 首页天气（Empty）
            service.registerUiBizComponent("weatherOriginEmpty", ThingHomeWeatherEmpty.class);

            // 9. 首页舒适空间（Empty）
            service.registerUiBizComponent("weatherEmpty", ThingComfortableSpaceEmpty.class);

            // 10.一键GO
            service.registerUiBizComponent("sceneOneClick", ThingOneClickGoItemView.class);

            // 11. 个人信息卡片
            service.registerUiBizComponent("personalInfo", ThingPersonalInfoCard.class);

            // 12. 个人头像
            service.registerUiBizComponent("profilePicture", ThingProfilePictureView.class);

            // 13. 场景-一键推荐
            service.registerUiBizComponent("sceneRecommend", ThingRecommendCardItemView.class);

            // 14. 场景-自动化
            service.registerUiBizComponent("sceneAuto", ThingSceneAutoCardView.class);

            // 15. 首页场景推荐Tab
            service.registerUiBizComponent("homeSceneRecommendTab", ThingSceneRecommendTabView.class);

            // 16. 场景-场景Tab
            service.registerUiBizComponent("sceneSceneTab", ThingSceneScenesTab.class);

            // 17. 场景 导航
            service.registerUiBizComponent("sceneNav", ThingSceneNav.class);

            // 18. 购物商城
            service.registerUiBizComponent("shoppingMall", ThingShoppingMall.class);

            // 19. 购物商城详情
            service.registerUiBizComponent("shoppingMallDetail", ThingShoppingMallDetail.class);

            // 20.第三方业务组件
            service.registerUiBizComponent("thirdParty", ThingThirdPartyView.class);

            // 21.多B组件
            service.registerUiBizComponent("thirdPartyMultiB", ThingThirdPartyMultiBView.class);

            // 22.单B组件
            service.registerUiBizComponent("thirdPartySingleB", ThingThirdPartySingleBView.class);
        }

        // 加载 组件配置信息
        ComponentConfigLoader.init(MicroContext.getApplication());

        // 设置全局尺寸计算策略
        ThingDimenUtils.setGlobalDimenCalculationProxy(UIBizComponentUtils::calculateDimenExpressionDp);
    }
}
