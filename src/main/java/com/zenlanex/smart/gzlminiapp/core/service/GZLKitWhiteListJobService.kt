/*
 * Schedules a background job and defines the JobService that the system binds to for it.
 * startKitWhiteListJobScheduler builds a job for this service class with a minimum delay of one
 * day, to run only on an unmetered network while the device is idle. refreshAfterInit asks
 * GZLKitWhiteInterceptor for the kit whitelist and reports completion to the scheduler from the
 * response callback.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWhiteListInfoBean
import com.zenlanex.smart.gzlminiapp.core.interceptor.GZLKitWhiteInterceptor
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import java.util.concurrent.TimeUnit

class GZLKitWhiteListJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        // Returning false tells the system the job's work is already done when this returns, so
        // the job is not kept running.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning false here asks the system not to retry the job after it is stopped.
        return false
    }

    private fun refreshAfterInit(params: JobParameters?) {
        GZLLog.d(TAG, "request kit whitelist ... in scheduler")
        GZLKitWhiteInterceptor.requestKitWhiteList(object : OnResponseListener<MiniWhiteListInfoBean> {
            override fun onFailure(
                bizResponse: BusinessResponseWrapper?,
                bizResult: MiniWhiteListInfoBean?,
                apiName: String?
            ) {
                // The second argument of jobFinished is the reschedule request: false here, on
                // failure.
                jobFinished(params, false)
            }

            override fun onSuccess(
                bizResponse: BusinessResponseWrapper?,
                bizResult: MiniWhiteListInfoBean?,
                apiName: String?
            ) {
                // The reschedule request is true on success.
                jobFinished(params, true)
            }
        })
    }

    companion object {
        private const val TAG = "GZLKitWhiteListJobService"

        /**
         * 启动kit白名单更新在这里
         */
        @JvmStatic
        fun startKitWhiteListJobScheduler() {
            // The safe cast yields null if the service is missing or of another type; the later
            // safe call then skips scheduling.
            val jobScheduler = GZLMiniAppUtil.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
            // JobScheduler replaces a pending job that has the same id, so repeated calls keep a
            // single pending job.
            val jobInfo = JobInfo.Builder(
                20001,
                ComponentName(
                    GZLMiniAppUtil.getApplication().packageName, GZLKitWhiteListJobService::class.java.name
                )
            ).setMinimumLatency(
                TimeUnit.DAYS.toMillis(1)
            ).setRequiredNetworkType(
                JobInfo.NETWORK_TYPE_UNMETERED
            ).setRequiresDeviceIdle(
                true
            ).build()
            jobScheduler?.schedule(jobInfo)
        }
    }
}
