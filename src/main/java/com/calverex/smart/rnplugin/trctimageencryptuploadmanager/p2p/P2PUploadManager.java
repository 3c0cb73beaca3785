/*
 * Queues image and video files for peer-to-peer upload to a device and runs them one at a time on
 * a dedicated HandlerThread. uploadImage and uploadVideo wrap each existing file in a P2PTaskInfo,
 * record the batch in mapTasks under its taskId, and put each task on taskQueue from an io thread.
 * The worker loop takes tasks in turn, skips canceled ones, and starts a task only while
 * P2PWorkManager reports it is not sending. cancelTask flags a batch and stops the running task if
 * that task belongs to the batch. The history methods read and delete records from DbHelper's
 * history DAO first, with DBManager as the fallback, and destroy tears down the loop and the
 * transfer layer.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.DbHelper;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.P2PHistoryInfo;
import com.calverex.smart.transferpeertopeer.P2PWorkManager;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class P2PUploadManager {
    private final String TAG = "P2PUploadManager";

    private ReactApplicationContext mContext;
    private Handler handler;
    private HandlerThread handlerThread;
    private boolean isRunning = true;
    /**
     * Written only by the worker loop when it takes a task, and read from caller threads by
     * cancelTask and destroy. It keeps pointing at the last taken task until the next take, so it
     * is not cleared when that task ends.
     */
    private volatile P2PTaskInfo curTaskInfo;

    /**
     * Receives the merged history list on the io thread that built it, not on the caller's thread.
     */
    public interface DataCallback {
        void onSuccess(ArrayList<P2PHistoryInfo> listHistory);
    }

    /**
     * Unbounded deque, so put never waits for space. Canceled tasks are not removed from it; the
     * loop skips them when it takes them.
     */
    private BlockingDeque<P2PTaskInfo> taskQueue;
    /**
     * 存储本地工程上的所有任务，所有的任务用来作为管理
     * 所有删除正在上传的任务的作用主要是在这里
     **/
    private Map<String, CopyOnWriteArrayList<P2PTaskInfo>> mapTasks;

    public P2PUploadManager(ReactApplicationContext mContext) {
        this.mContext = mContext;
        taskQueue = new LinkedBlockingDeque<P2PTaskInfo>();
        // Synchronized because cancelTask, uploadImage and uploadVideo can run on threads other
        // than the worker's. Each value is a CopyOnWriteArrayList, so it can be iterated while
        // entries are removed.
        mapTasks = Collections.synchronizedMap(new HashMap<>());
        initThread();
    }

    private void initThread() {
        isRunning = true;
        handlerThread = new HandlerThread("p2p_upload");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The posted Runnable does not return while isRunning is true. It occupies the looper for
        // the manager's whole life, so nothing else posted to handler runs before destroy stops
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                while (isRunning) {
                    try {
                        /** 当队列里面有任务到达的时候，需要去检测节点worker 是否处于空闲状态**/
                        if (P2PWorkManager.INSTANCE.isSendingFile()) {
                            // Polls every 800 ms instead of taking a task, so no task is started
                            // while the transfer layer still reports a file in flight.
                            Thread.sleep(800);
                            continue;
                        }

                        // Blocks until a task is queued. destroy interrupts this thread, which
                        // makes take or sleep throw; the loop then exits because isRunning has
                        // been cleared.
                        curTaskInfo = taskQueue.take();
                        ThingLogUtil.i(TAG, "take a new task ----- isCancel = " + curTaskInfo.isCanceled()
                                + " file = " + curTaskInfo.file.getAbsolutePath());
                        if (curTaskInfo.isCanceled()) {
                            continue;
                        }
                        // Each start gets a fresh random non-negative id from
                        // P2PUploadUtil.generateId, which is also passed into startUpload.
                        curTaskInfo.setRequestId(P2PUploadUtil.generateId());
                        curTaskInfo.startUpload(curTaskInfo.requestId);

                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private void addQueue(final P2PTaskInfo taskInfo) {
        // Enqueueing on an io thread means the caller never blocks on the deque.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    taskQueue.put(taskInfo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 取消一个任务
     */
    public void cancelTask(String taskId) {
        // Every task of the batch is flagged first, so the ones still queued are dropped by the
        // worker loop when they come up.
        CopyOnWriteArrayList<P2PTaskInfo> list = mapTasks.get(taskId);
        if (list != null && !list.isEmpty()) {
            for (P2PTaskInfo info : list) {
                info.setCancel(true);
            }
        }
        mapTasks.remove(taskId);
        P2PTaskInfo current = curTaskInfo;
        if (current != null) {
            if (taskId.equals(current.taskId)) // 取消执行中的任务
            {
                // The P2PWorkManager callback is cleared before the running task is canceled.
                // Event 3 with value 0 is then sent once for the whole batch.
                P2PWorkManager.INSTANCE.setP2PCallBack(null);
                current.cancelRunningTask();
                current.sendEvent(3, 0);
            } else if (list != null && !list.isEmpty()) //取消排队中的任务
            {
                // When a different batch is running, the event is sent through the first task of
                // the canceled batch instead. Nothing is sent if the batch had no tasks, or if no
                // task has been taken yet and curTaskInfo is still null.
                list.get(0).sendEvent(3, 0);
            }
        }
    }



    /**
     * Drops from a batch the task with the given index, together with any canceled tasks, and
     * removes the map entry once nothing remains. For example, a batch with indices 0, 1 and 2
     * that finishes index 1 keeps 0 and 2.
     */
    private void removeTaskWhenFinish(String taskId, int index) {
        if (!mapTasks.containsKey(taskId)) {
            return;
        }
        CopyOnWriteArrayList<P2PTaskInfo> list = mapTasks.get(taskId);
        if (list != null && !list.isEmpty()) {
            // Removing while iterating is allowed here because a CopyOnWriteArrayList iterator
            // walks a snapshot of the list.
            for (P2PTaskInfo taskInfo : list) {
                if (taskInfo.isCanceled() || taskInfo.index == index) {
                    list.remove(taskInfo);
                }
            }
        }
        if (list == null || list.isEmpty()) mapTasks.remove(taskId);
        else mapTasks.put(taskId, list);
    }

    /**
     * Builds one task per readable image and numbers the tasks from 0 in the order of the
     * surviving images. The batch is registered under taskId only after all its tasks are queued.
     */
    public void uploadImage(List<ImageOldBean> listImages, String taskId, String devId) {
        int iSize = listImages.size();
        int index = 0;
        String pathHeader = "file://";
        CopyOnWriteArrayList<P2PTaskInfo> listTasks = new CopyOnWriteArrayList<P2PTaskInfo>();

        Iterator<ImageOldBean> iterator = listImages.iterator();
        while (iterator.hasNext()) {
            ImageOldBean localImageBean = iterator.next();
            File file = null;
            if (!TextUtils.isEmpty(localImageBean.image) && !localImageBean.image.startsWith(pathHeader)) {
                localImageBean.image = P2PUploadUtil.getImagePath(mContext, Uri.parse(localImageBean.image));
                file = new File(localImageBean.image);
            } else if (!TextUtils.isEmpty(localImageBean.image) && localImageBean.image.startsWith(pathHeader)) {
                String path = localImageBean.image.replace(pathHeader, "");
                file = new File(path);
            }

            if (file == null || !file.exists() || !file.isFile()) {
                // Each missing or non-regular file lowers the total, and each task is built with
                // the total as it stands at that moment. For example, with three images and the
                // second missing, task 0 gets a total of 3, and the third image gets index 1 with
                // a total of 2.
                iSize--;
                continue;
            }
            P2PTaskInfo taskInfo = new P2PTaskInfo(
                    mContext,
                    P2PChannelConst.IMAGE_CHANNEL,
                    devId,
                    taskId,iSize, file, localImageBean);

            // Every task holds the whole input list, including beans whose files were skipped.
            taskInfo.listAllBeans = listImages;
            taskInfo.index = index;
            taskInfo.setSaveErrorInfo(localImageBean.saveErrorInfo);
            listTasks.add(taskInfo);
            addQueue(taskInfo);
            index++;
        }
        mapTasks.put(taskId, listTasks);
    }

    /**
     * Queues a single task with a total of 1. When the video file is missing, the method returns
     * without a map entry or any event, so a later cancelTask for this taskId finds nothing.
     */
    public void uploadVideo(VideoBean videoBean, String taskId, String devId) {
        File file = new File(videoBean.getVideoUri());
        if (!file.isFile() || !file.exists()) return;

        CopyOnWriteArrayList<P2PTaskInfo> listTasks = new CopyOnWriteArrayList<P2PTaskInfo>();

        P2PTaskInfo taskInfo = new P2PTaskInfo(
                mContext,
                P2PChannelConst.VIDEO_CHANNEL,
                devId,
                taskId,
                1, file, videoBean);

        taskInfo.setSaveErrorInfo(videoBean.getSaveErrorInfo());

        listTasks.add(taskInfo);
        this.addQueue(taskInfo);

        mapTasks.put(taskId, listTasks);
    }



    /**
     * Rows from the history DAO for the current user and device come first, followed by
     * DBManager's rows for the device. With no user plugin or no logged-in user, only DBManager's
     * rows are returned.
     */
    public void getUploadHistoryList(final String devId, final DataCallback callback) {

        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {

                ArrayList<P2PHistoryInfo> ret = new ArrayList<P2PHistoryInfo>();

                ArrayList<P2PHistoryInfo> listHistories = DBManager.getInstance().getUploadHistoryListByDeviceId(devId);

                IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
                if (null != iThingUserPlugin) {
                    User user = iThingUserPlugin.getUserInstance().getUser();
                    if (user != null) {
                        List<P2PHistoryInfo> infoList = DbHelper.INSTANCE.getDb().getHistoryInfoDao().getUploadHistoryListByDeviceIdAndUid(user.getUid(), devId);
                        ret.addAll(infoList);
                    }
                }

                ret.addAll(listHistories);
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }
        });

    }

    /**
     * The DAO lookup is by id alone; devId matters only for the DBManager fallback.
     */
    public P2PHistoryInfo getHistoryById(String devId, String id) {
        P2PHistoryInfo info = DbHelper.INSTANCE.getDb().getHistoryInfoDao().getUploadHistoryListById(id);
        if (info != null) {
            return info;
        }
        return DBManager.getInstance().getUploadHistoryById(devId, id);
    }

    /**
     * Returns 1 when the row came from the DAO, and otherwise whatever DBManager.deleteById
     * reports. In both branches the thumbnail, stored as a URI string, is converted back to a file
     * path and deleted first.
     */
    public int deleteHistoryById(String devId, String id) {
        P2PHistoryInfo info = DbHelper.INSTANCE.getDb().getHistoryInfoDao().getUploadHistoryListById(id);
        if (info != null) {
            P2PUploadUtil.deleteFile(Uri.parse(info.getThumbPath()).getPath());
            DbHelper.INSTANCE.getDb().getHistoryInfoDao().deleteUploadHistoryListById(info);
            return 1;
        } else {
            // This lookup repeats the DAO query that has already missed, then falls back to
            // DBManager to find the thumbnail path.
            P2PHistoryInfo historyInfo = getHistoryById(devId, id);
            if (historyInfo != null) {
                P2PUploadUtil.deleteFile(Uri.parse(historyInfo.getThumbPath()).getPath());
            }
            return DBManager.getInstance().deleteById(devId, id);
        }
    }

    /**
     * The order matters. Queued tasks are flagged before the queue is cleared, and the running
     * task is canceled. Then the loop flag is cleared and the thread interrupted, so a blocked
     * take or sleep wakes up and the loop ends.
     */
    public void destroy() {
        signTaskQueueCancel();
        cancelCurrentExecuteTask();
        clearTaskQueue();
        isRunning = false;
        if (handlerThread != null) {
            handlerThread.interrupt();
            handlerThread.quitSafely();
        }
        // The rest of the teardown runs 100 ms later on a new Timer thread. It drops pending
        // handler messages, detaches the transfer callback, destroys the P2PWorkManager singleton
        // and clears P2PTaskInfo's static state.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                P2PWorkManager.INSTANCE.setP2PCallBack(null);
                P2PWorkManager.INSTANCE.destroy();
                P2PTaskInfo.clear();
            }
        }, 100);
    }

    private void cancelCurrentExecuteTask() {
        if (curTaskInfo != null) {
            curTaskInfo.cancelRunningTask();
            // Cancels both the running transfer and the preparation stage of the last taken task.
            curTaskInfo.cancelPrepareTask();
        }
    }

    /**
     * queue cancel
     */
    private void signTaskQueueCancel() {
        // Tasks are flagged rather than removed, so a task the worker takes in the meantime is
        // still skipped.
        if (taskQueue != null && taskQueue.size() > 0) {

            Iterator iterator = taskQueue.iterator();
            while (iterator.hasNext()) {
                P2PTaskInfo taskInfo = (P2PTaskInfo) iterator.next();
                if (taskInfo == null) {
                    continue;
                }
                taskInfo.setCancel(true);
            }
        }
    }

    /**
     * clear queue
     */
    private void clearTaskQueue() {
        if (taskQueue != null && taskQueue.size() > 0) {
            taskQueue.clear();
        }
    }

}
