package com.calverex.smart.widget.exposure.api;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.service.MicroService;

/**
 * The item exposure service: hands out a reporter for a list. A bundle that tracks exposures
 * registers it; without one, callers skip exposure reporting.
 */
public abstract class AbsItemViewReporterService extends MicroService {

    public abstract ItemViewReporterApi getItemReporter(RecyclerView recyclerView);
}
