/*
 * Config handle backed by a SecurityFile, named after the path source, under a given directory and
 * opened with a runtime key loaded on each call. A read-write lock pairs loadConfigContent, which
 * takes the read lock, with deleteConfig, which takes the write lock, so a read never overlaps a
 * delete; storageConfig takes no lock. The valid flag is checked before and again after the read
 * lock is taken, so once a delete clears it, later reads return an empty string. Failures are
 * printed and swallowed rather than thrown.
 */
package com.calverex.smart.android.tangram.local;

import android.content.Context;

import com.calverex.smart.android.SecurityFile;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.utils.SecurityKeyStore;
import com.calverex.smart.android.tangram.utils.Util;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileConfigHeader extends ConfigHeader {
    private String configFileName;
    private File parentDir;
    /**
     * One lock per handle, shared between reads and deletion of the same file.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public FileConfigHeader(Context ctx, File parentDir, TangramPath path) {
        super(ctx, path);
        this.parentDir = parentDir ;
        this.configFileName = path.getPathSource();
    }

    public FileConfigHeader(Context ctx, File parentDir, String configName) {
        super(ctx, configName);
        this.parentDir = parentDir ;
        this.configFileName = configName;
    }

    /**
     * Writes without the lock and without checking valid. Any exception is printed, and the file
     * is closed whenever it was opened.
     */
    public void storageConfig(String content) {
        SecurityFile securityFile = null;
        try {
            String key = SecurityKeyStore.loadRuntimeKey();
            securityFile = new SecurityFile(parentDir.getAbsolutePath(), configFileName, key);
            securityFile.storeToFile(content) ;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (securityFile != null) {
                 try {
                     securityFile.close();
                 } catch (Exception f) {
                     f.printStackTrace();
                 }
            }
        }
    }

    @Override
    public String loadConfigContent() {
        // An empty string is returned for an invalid header, a lock timeout, an interrupt or any
        // load failure.
        String result = "" ;
        if (!valid) {
            return result;
        }

        SecurityFile securityFile = null;
        ReentrantReadWriteLock.ReadLock lock = this.lock.readLock();
        final boolean onMainThread = Util.isOnMainThread();
        // On the main thread, wait at most one second for the read lock
        if (onMainThread) {
           try {
               // The zero-wait tryLock skips the timed wait when no writer holds the lock. The
               // timed attempt blocks only while a delete is in progress.
               if (!lock.tryLock() && !lock.tryLock(1, TimeUnit.SECONDS)) {
                   return  result ;
               }
           } catch (InterruptedException e) {
               e.printStackTrace();
               return result ;
           }
        } else {
            lock.lock();
        }

        try {
            // Checked again under the lock because deleteConfig clears valid before taking the
            // write lock, so a delete that finished while this thread waited is seen here.
            if (valid) {
                String key = SecurityKeyStore.loadRuntimeKey();
                securityFile = new SecurityFile(parentDir.getAbsolutePath(), configFileName, key);
                result = securityFile.loadFromFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           try {
               if (securityFile != null) {
                   securityFile.close();
               }

           } catch (Exception f) {
              f.printStackTrace();
           }
           // Runs in finally so the read lock is released even when loading or closing throws.
           lock.unlock();
        }

        return result;
    }

    @Override
    public boolean deleteConfig() {
        // Cleared before locking so that readers not yet holding the lock give up at their first
        // check instead of queueing behind the delete.
        this.valid = false ;

        SecurityFile securityFile = null;
        boolean removed = false;
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        try {
            writeLock.lock();
            securityFile = new SecurityFile(parentDir.getAbsolutePath(), configFileName, SecurityKeyStore.loadRuntimeKey());
            securityFile.remove();
            removed = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        writeLock.unlock();

        // Returns false when key loading or removal throws.
        return removed;
    }
}
