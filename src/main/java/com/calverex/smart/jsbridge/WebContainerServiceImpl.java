package com.calverex.smart.jsbridge;

import com.calverex.smart.webcontainer_api.WebContainerService;

/**
 * The app's web container service (route table): keeps the headers, cookies, user agents and
 * load listeners that bundles add for web pages.
 */
public class WebContainerServiceImpl extends WebContainerService {
}
