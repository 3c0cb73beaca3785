/*
 * Base for pipeline steps that run on a Scheduler and can wait for other steps to finish first.
 * Dependencies are stored as step classes, given directly or as names loaded through AppUtils'
 * class loader. addSuccess turns the dependency count into a CountDownLatch, so it must run after
 * every dependency is added and before waitForDepends or notifyOneDependsComplete.
 */
package com.calverex.smart.pipelinemanager.core.task;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AbsPipelineTask implements Runnable {

    private Scheduler scheduler;

    private CountDownLatch mDependsCount;

    private List<Class<? extends com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask>> dependsOns ;

    /**
     * 同步异步阻塞标志
     */
    private boolean needWait;

    /**
     * Calls the overridable runOn, so a subclass override picks the initial scheduler;
     * resetScheduler can replace it later.
     */
    public AbsPipelineTask(){
        this.scheduler = runOn();
        needWait = false;
        dependsOns = new ArrayList<>(2);
    }

    public AbsPipelineTask addDependClazz(Class<?> clazz) {
        // Only classes whose direct superclass is AbsPipelineTask are recorded; deeper subclasses
        // and unrelated classes are dropped without error.
        if(AbsPipelineTask.class.equals(clazz.getSuperclass())) {
            dependsOns.add((Class<? extends AbsPipelineTask>) clazz);
        }
        return this;
    }

    public AbsPipelineTask addDependClazz(List<Class<?>> clazz) {
        if (clazz == null || clazz.isEmpty()) {
            return this;
        }
        for (Class<?> taskName: clazz) {
            addDependClazz(taskName);
        }
        return this;
    }

    /**
     * An unloadable name throws ClassNotFoundException, which in the list overload also skips the
     * remaining names.
     */
    public AbsPipelineTask addDepend(String pipeName) throws ClassNotFoundException {
        Class clz = AppUtils.getClassLoader().loadClass(pipeName);

        if(AbsPipelineTask.class.equals(clz.getSuperclass())) {
            dependsOns.add(clz);
        }
        return this;
    }

    public AbsPipelineTask addDepend(List<String> pipeNameList) throws ClassNotFoundException {
        if (pipeNameList == null || pipeNameList.isEmpty()) return this;

        for (String pipeName: pipeNameList) {
            addDepend(pipeName);
        }
        return this;
    }

    public void addSuccess() {
        // Example: two recorded dependencies give a latch of 2, so waitForDepends returns after
        // two notifyOneDependsComplete calls; with none it returns at once.
        mDependsCount = new CountDownLatch(dependsOns == null ? 0 : dependsOns.size());
    }

    public List<Class<? extends com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask>> getDependsOns() {
        return dependsOns;
    }

    public abstract void run();

    public Scheduler runOn() {
        return ThreadEnv.ui();
    }

    public void resetScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void waitForDepends() {
        try {
            mDependsCount.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early: the stack trace is printed and the method returns
            // as if the dependencies were done.
            e.printStackTrace();
        }
    }

    public void notifyOneDependsComplete(){
        mDependsCount.countDown();
    }

    public boolean needWait() {
        return needWait;
    }

    public void resetNeedWait(boolean needWait) {
        this.needWait = needWait;
    }
}
