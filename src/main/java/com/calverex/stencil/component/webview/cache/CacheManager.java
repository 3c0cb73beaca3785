/*
 * Caches web resources for a web view in two file caches, one for images and one for everything
 * else, with an in-memory cache in front, all keyed by the MD5 hex of the URL. Callers get the
 * single instance from getInstance and call init, which builds both file caches on the thread
 * pool; until both exist, the guarded lookups, writes and directory queries return null or false.
 * getFromCache checks memory, then the general cache, then the image cache, and verifies non-image
 * files against a stored SHA-256 hex. Downloads run as ResDownloader tasks that report back
 * through callback, which refreshes expiry on 304, stores 200 bodies, and wakes any reader waiting
 * on a shared LockObject.
 */
package com.calverex.stencil.component.webview.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.connect.WebListenerEx;
import com.calverex.stencil.component.webview.file.FileManager;
import com.calverex.stencil.component.webview.service.EventContext;
import com.calverex.stencil.component.webview.service.EventId;
import com.calverex.stencil.component.webview.service.EventListener;
import com.calverex.stencil.component.webview.service.EventResult;
import com.calverex.stencil.component.webview.thread.LockObject;
import com.calverex.stencil.component.webview.thread.ThreadPool;
import com.calverex.stencil.component.webview.util.CommonUtils;
import com.calverex.stencil.component.webview.util.DigestUtils;
import com.calverex.stencil.component.webview.util.UrlUtil;
import com.calverex.stencil.component.webview.webview.ThingWebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview 资源缓存管理类
 */
public class CacheManager implements WebListenerEx ,EventListener {

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static CacheManager cacheManager;

    /**
     * General resource cache, null until the init task runs; entries written here carry a SHA-256
     * hex that is checked on read.
     */
    private volatile FileCache fileCache;
    /**
     * Image cache; its entries are streamed from disk without digest verification.
     */
    private volatile FileCache imagePool;
    /**
     * Set while the creation task is queued or running, so repeated init calls do not queue a
     * second creation.
     */
    private volatile boolean initPending;

    private static final  String TAG = "CacheManager";

    /**
     * Cache mode; 0 turns caching off in isCacheEnabled unless the URL carries a _wvcrc parameter.
     */
    private int mode = 10;

    private CacheManager() {}

    public static synchronized CacheManager getInstance(){
        if(cacheManager == null){
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    public void init(Context context){
        // Passes a null root directory to the cache factory and uses mode 10.
        init(context,null, 10);
    }

    /**
     * context must be non-null. Both caches are created on the thread pool, so they may still be
     * null after this returns, and every guarded method behaves as if uncached until then. The
     * mode is set only while fileCache is still null and no creation is pending.
     */
    public synchronized void init(final Context context,final String rootDir, int cacheMode){

        if(context == null) {
            throw new NullPointerException("CacheManager init error, context is null");
        }

        SmartLog.d(TAG, "start init.");
        long  startTime =  System.currentTimeMillis();
        // Both checks are needed because fileCache stays null while the task is pending, so
        // testing it alone would queue another creation.
        if(fileCache == null && !initPending) {
            initPending = true;
            setMode(cacheMode);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // fileCache is assigned before imagePool, so checkCacheDirIsNull stays true
                    // until the second assignment finishes.
                    fileCache = FileCacheFactory.getInstance().createFileCache(rootDir, "web_cache", 250, true);
                    imagePool = FileCacheFactory.getInstance().createFileCache(rootDir, "web_image", 300, true);
                    // Cleared only after both assignments, which keeps later init calls from
                    // starting a second creation in between.
                    initPending = false;
                }
            });
        }
        SmartLog.d(TAG, "init finish.  cost time: "+(System.currentTimeMillis() - startTime));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode(){
        return this.mode;
    }

    /**
     * 是否是资源的离线包
     *
     * @param url 请求URL
     * @return boolean
     */
    public boolean canResTakedown(String url) {
        // True when URL caching is absent or switched on, ThingWebViewClient.openAllspdytake is
        // set, the URL maps to an extra MIME type, and the URL is not HTML; getMimeType uses this
        // as its last fallback.
        return (URLCacheService.getURLCache() == null || URLCacheService.getURLCache().isOpenURLCache())
                && ThingWebViewClient.openAllspdytake
                && !TextUtils.isEmpty(UrlUtil.getMimeTypeExtra(url))
                && !UrlUtil.isHtml(url);
    }

    /**
     * 是否可以缓存
     *
     * @param url 请求URL
     * @return boolean
     */
    public boolean canCached(String url) {
        return (url != null && !url.startsWith("data:")
                && !url.startsWith("https:") && !url.startsWith("file:"))
                && (URLCacheService.getURLCache() != null);
    }

    /**
     * 是否开启缓存
     *
     * @param url 请求URL
     * @return boolean
     */
    public boolean isCacheEnabled(String url){
        // A _wvcrc query parameter overrides mode and the service settings, and the URL must be
        // non-null: caching is off only for the exact value "0", so ?_wvcrc=0 gives false, while
        // ?_wvcrc=1, an empty value or a non-hierarchical URI gives true.
        if(url.contains("_wvcrc=")){
            Uri uri = Uri.parse(url);
            return uri == null || !uri.isHierarchical() || TextUtils.isEmpty(uri.getQueryParameter("_wvcrc")) ||
                    !"0".equals(uri.getQueryParameter("_wvcrc"));
        }
        // Without that override, mode 0 disables caching for every URL.
        if(mode == 0)
            return false;

        // Otherwise the registered URL cache must exist, be open and accept this URL.
        return URLCacheService.getURLCache() != null &&
                URLCacheService.getURLCache().isOpenURLCache() &&
                URLCacheService.getURLCache().isCacheEnabled(url);
    }

    /**
     * 从缓存获取信息
     *
     * @param url 请求URL
     * @return WrapFileInfo
     */
    public WrapFileInfo getFromCache(String url) {
        // Returns null until both file caches exist.
        if(checkCacheDirIsNull())
            return null;

        // The cache key is the MD5 hex of the full URL, shared by memory and both file caches.
        String fileName = DigestUtils.md5ToHex(url);

        // Memory hits are returned as stored, with no digest check.
        WrapFileInfo mmCache = MemoryCache.getInstance().get(fileName);
        if(mmCache != null) {
            SmartLog.d(TAG, "get cache from memory, url: "+url);
            return mmCache;
        }
        FileInfo info = fileCache.getFileInfo(fileName);
        // 图片缓存
        String basePath = fileCache.getDirPath();
        boolean isImage = false;
        // On a miss in the general cache, the image cache is tried; basePath and isImage then
        // follow the cache that answered.
        if(info == null){
            info = imagePool.getFileInfo(fileName);
            basePath = imagePool.getDirPath();
            isImage = true;
        }
        if(info != null){
            WrapFileInfo minfo = WrapFileInfo.wrap(info);
            String storedToken = info.sha256ToHex;
            // 验证文件安全性
            if(isImage || TextUtils.isEmpty(storedToken)){
                try {
                    File file = new File(basePath + File.separator + fileName);
                    minfo.size = file.length();
                    minfo.inputStream = new CacheFileInputStream(file);
                } catch (FileNotFoundException e) {
                    SmartLog.e(TAG, "getWrapFileInfo file not exist, file: "+fileName);
                }
                return minfo;
            }else{
                // Other entries are read whole and compared with the stored SHA-256 hex; on a
                // failed read or mismatch the entry is deleted and null returned, so the caller
                // has to fetch again.
                byte[] data = fileCache.read(fileName);
                if(data != null && storedToken.equals(DigestUtils.sha256ToHex(data))){
                    minfo.size = data.length;
                    minfo.inputStream = new ByteArrayInputStream(data);
                    return minfo;
                }else{
                    fileCache.delete(fileName);
                }
            }
        }
        return null;
    }

    /**
     * 清除缓存
     *
     * @param url 请求URL
     */
    public void removeCache(final String url) {
        // Does nothing before init or for a null URL; deletion runs later on the thread pool and
        // clears only the memory entry and the general file cache, not the image cache.
        if (fileCache == null || url == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String fileName = DigestUtils.md5ToHex(url);
                MemoryCache.getInstance().remove(fileName);
                fileCache.delete(fileName);
            }
        });
    }

    /**
     * 下载资源
     *
     * @param url  请求URL
     * @param localFile  本地文件
     * @param referer 页面URL
     */
    public void downloadResource(String url, WrapFileInfo localFile,String referer) {
        //异步下载资源
        ThreadPool.getInstance().execute(new ResDownloader(url, getRequestHeaders(localFile),this,null,referer));
    }



    /**
     * 获取mmimetype
     *
     * @param url 请求URL
     */
    public String getMimeType(String url){
        // Resolves the MIME type in three steps: from the URL, then "text/html" if a cache rule
        // with isForPage == 1 matches, then the extra MIME type if canResTakedown allows it; an
        // empty result means the resource is not served from cache.
        String mimeType = UrlUtil.getMimeType(url);
        //当mimetype为空时，根据url 判断改资源是否需要缓存，需要的话设置成text/html 类型
        if(TextUtils.isEmpty(mimeType)) {
            if(URLCacheService.getURLCache()!=null&&URLCacheService.getURLCache().getCacheRule()!=null){
                URLCaCheRuleData ruleData = CacheRuleHelper.isMatched(url,URLCacheService.getURLCache().getCacheRule());
                if(ruleData!=null&&ruleData.isForPage == 1){
                    mimeType = "text/html";
                }
            }
        }
        if(TextUtils.isEmpty(mimeType)) {
            if (canResTakedown(url)) {
                mimeType = UrlUtil.getMimeTypeExtra(url);
            }
        }
        return mimeType;
    }

    /**
     * 同步从缓存获取信息
     *
     * @param url 请求URL
     * @param localFile  本地文件信息
     * @param referer 页面URL
     * @param handler 回调Handler
     */

    public WrapFileInfo syncGetFromCache(String url,WrapFileInfo localFile,String referer,Handler handler) {
        // The same LockObject goes to the returned CacheWrapperStream and to the downloader, whose
        // callback notifies it when the download ends, whatever the outcome.
        LockObject lockObject = new LockObject();
        String mimeType = getMimeType(url);
        // With no MIME type, null is returned and no download is started.
        if(TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            WrapFileInfo info = new WrapFileInfo();
            info.mimeType = mimeType;
            info.encoding = "utf-8";
            // The wrapper is returned right after the download is queued, with encoding fixed at
            // utf-8 whatever charset the resource later reports.
            info.inputStream = new CacheWrapperStream(url,lockObject,referer,handler);
            //异步下载资源
            ThreadPool.getInstance().execute(new ResDownloader(url, getRequestHeaders(localFile),this,lockObject,referer));
            return info;
        }
    }

    private Map<String, String> getRequestHeaders(WrapFileInfo localFile){
        // Returns null when there is no local copy, so the request carries no validators;
        // otherwise the etag and date let the server answer 304, which callback turns into an
        // expiry refresh.
        Map<String, String> headers = null;
        if(localFile != null){
            headers = new HashMap<String, String>();
            if(!TextUtils.isEmpty(localFile.etag))
                headers.put("If-None-Match", localFile.etag);
            // A lastModified of 0 or less is treated as unknown and sends no If-Modified-Since.
            if(localFile.lastModified > 0){
                headers.put("If-Modified-Since", CommonUtils.formatDate(localFile.lastModified));
            }
        }
        return headers;
    }


    /**
     * 写文件
     *
     * @param fileInfo 文件信息
     * @param data 内容
     * @return boolean
     */
    public boolean writeToFile(FileInfo fileInfo,byte[] data) {
        // Returns false before init has created both caches.
        if(checkCacheDirIsNull())
            return false;

        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Images go to the image pool without a digest; other data gets its SHA-256 hex written
        // into the caller's fileInfo before storing, which getFromCache later checks.
        if(CommonUtils.isImage(fileInfo.mimeType)){
            return imagePool.write(fileInfo, buffer);
        }else{
            String secToken =  DigestUtils.sha256ToHex(data);
            // A null digest aborts the write.
            if(secToken == null)
                return false;

            fileInfo.sha256ToHex = secToken;
            return fileCache.write(fileInfo, buffer);
        }
    }

    /**
     * Routes metadata updates by MIME type the same way writeToFile routes writes, so an entry is
     * updated in the cache it was written to.
     */
    private void updateFileInfo(FileInfo fileInfo){
        if(checkCacheDirIsNull())
            return;
        if(CommonUtils.isImage(fileInfo.mimeType)){
            imagePool.updateFileInfo(fileInfo);
        }else{
            fileCache.updateFileInfo(fileInfo);
        }
    }

    @Override
    public void callback(byte[] data, Map<String, String> header,int status,LockObject lockObject) {
        // Missing headers or any status other than 1 end the download as a failure: waiters are
        // woken and nothing is cached.
        if(header == null || status != 1 ){
            if(lockObject!=null){
                lockObject.lnotify();
            }
            return;
        }
        // Header names are lower-cased and entries with empty names or values dropped, so the
        // lookups below, including "url" and "response-code", use lower-case keys.
        Map<String, String> headersMap = new HashMap<String,String>();
        for (Map.Entry<String, String> item : header.entrySet()) {
            String key = item.getKey();
            String val = item.getValue();
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val))
                headersMap.put(key.toLowerCase(Locale.getDefault()),val);
        }
        String url = headersMap.get("url");
        String resposeCode = headersMap.get("response-code");
        String cacheControl = headersMap.get("cache-control");
        long maxAge = CommonUtils.parseMaxAge(cacheControl);
        // Without a positive max-age the entry lives 300000 ms, five minutes; a parsed value of
        // 60000 instead gives expireTime = now + 60000.
        maxAge = maxAge > 0 ? maxAge : 300000;
        long expireTime = System.currentTimeMillis() + maxAge;
        String fileName = DigestUtils.md5ToHex(url);
        // On 304 the body is unchanged, so only expiry times move forward, in memory and in
        // whichever file cache holds the entry.
        if("304".equals(resposeCode)){
            // 更新缓存
            WrapFileInfo minfo = MemoryCache.getInstance().get(fileName);
            if(minfo != null){
                minfo.expireTime = expireTime;
            }
            FileInfo finfo = fileCache.getFileInfo(fileName);
            if(finfo == null){
                finfo = imagePool.getFileInfo(fileName);
            }
            if(finfo != null){
                finfo.expireTime = expireTime;
                updateFileInfo(finfo);
            }
        }else if("200".equals(resposeCode) && data != null && data.length > 0){
            // 判断安全性
            if(URLCacheService.getURLCacheSecurityHandler()!=null&&
                    !URLCacheService.getURLCacheSecurityHandler().isSecurity(data, header)){
                // A registered security handler can reject the body; rejection runs its failure
                // hook, wakes waiters and caches nothing.
                URLCacheService.getURLCacheSecurityHandler().afterSecurityCheckerFailed();
                if(lockObject!=null){
                    lockObject.lnotify();
                }
                return;
            }
            String content_type = headersMap.get("content-type");
            String lastModify = headersMap.get("last-modified");
            String etag = headersMap.get("etag");
            String mimeType =  CommonUtils.parseMimeType(content_type);
            String charSet = CommonUtils.parseCharset(content_type);
            // Charset falls back to utf-8 when Content-Type names none.
            charSet = TextUtils.isEmpty(charSet) ? "utf-8" : charSet;
            long modifyTime = CommonUtils.parseDate(lastModify);

            WrapFileInfo fileInfo = new WrapFileInfo();
            fileInfo.fileName = fileName;
            fileInfo.mimeType = mimeType;
            fileInfo.etag = etag;
            fileInfo.encoding = charSet;
            fileInfo.lastModified = modifyTime;
            fileInfo.expireTime = expireTime;
            fileInfo.size = data.length;
            fileInfo.inputStream = new ByteArrayInputStream(data);

            // With the memory cache on, waiters are woken as soon as the entry is in memory,
            // before the disk write; the notify at the end then runs a second time.
            if(MemoryCache.getInstance().isEnabled()) {
                MemoryCache.getInstance().put(fileName, fileInfo);
                if(lockObject!=null){
                    lockObject.lnotify();
                }
            }

            // Written to disk only when caching is enabled for this URL; writeToFile picks the
            // cache by mimeType.
            if (isCacheEnabled(url)){
                writeToFile(fileInfo,data);
            }
        }
        // Reached after 304, after 200 and for any other code, so a waiting reader is released in
        // each case.
        if(lockObject!=null){
            lockObject.lnotify();
        }

    }

    /**
     * 解压离线包
     *
     * @param context   上下文
     * @param assertFile 解压文件
     */
    public void unPackRes(Context context, final String assertFile) {
        // Needs fileCache from init; the marker file in the cache directory makes unpacking happen
        // only once.
        if(fileCache == null|| assertFile == null) {
            return ;
        }
        String dir = fileCache.getDirPath();
        File resf = new File(dir, "webres_exist1.0.0");
        // 解压标识文件存在，则不解压
        if (resf.exists()) {
            return;
        }
        InputStream is = null;
        ByteArrayOutputStream bs = null;
        try {
            // The asset is copied into the cache directory first because ZipFile opens a file on
            // disk, not a stream.
            File tmpZipFile = new File(dir, assertFile);
            is = context.getAssets().open(assertFile);
            SmartLog.d(TAG, "unPackRes tmpZipFile:" + tmpZipFile.getAbsolutePath());
            FileManager.copyFile(is,tmpZipFile);
            if(is != null) {
                is.close();
                is = null;
            }
            ZipFile zipFile = new ZipFile(tmpZipFile);
            try {
            // cache.config is read whole into bs; its "urlcache" object maps each URL to an object
            // holding the entry "name" inside the archive and an optional "encoding".
            ZipEntry configEntry = zipFile.getEntry("cache.config");
            is = zipFile.getInputStream(configEntry);
            bs = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len = 0;
            if(is != null) {
                while (-1 != (len = is.read(buffer, 0, buffer.length))) {
                    bs.write(buffer, 0, len);
                }
                is.close();
                is = null;
            }
            String configJSON = new String(bs.toByteArray(), "utf-8");
                JSONObject configObject = new JSONObject(configJSON);
                JSONObject urlCache = configObject.getJSONObject("urlcache");
                Iterator<?> iterator = urlCache.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JSONObject val = (JSONObject) urlCache.get(key);
                    FileInfo info = new FileInfo();
                    info.fileName = DigestUtils.md5ToHex(key);
                    // Each packaged entry expires 30 days after unpacking: 30 × 24 × 3600 × 1000 =
                    // 2,592,000,000 ms, computed in long via 30L because that exceeds int range.
                    info.expireTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
                    info.encoding = val.optString("encoding");
                    FileInfo exist = fileCache.getFileInfo(info.fileName);
                    // An existing entry whose expiry is no earlier than the new one is kept as is.
                    if (exist != null && exist.expireTime >= info.expireTime) {
                        continue ;
                    }
                    String fileName = val.getString("name");
                    ZipEntry zEntry = zipFile.getEntry(fileName);
                    // 检测File是否存在
                    if (null != zEntry) {
                        // bs is reused for each entry, so reset drops the config text or the
                        // previous file.
                        bs.reset();
                        is = zipFile.getInputStream(zEntry);
                        if(is != null) {
                            while (-1 != (len = is.read(buffer, 0, buffer.length))) {
                                bs.write(buffer, 0, len);
                            }
                            is.close();
                            is = null;
                        }
                        // Stored through writeToFile under the MD5 of the URL key from the config.
                        writeToFile(info, bs.toByteArray());
                    }else{
                        SmartLog.d(TAG, "unPackRes file not exist:" + info.fileName);
                    }
                }
                // The marker is created only after all entries are processed; a JSON error or
                // IOException skips it, so the next call unpacks again.
                resf.createNewFile();
                return ;
            } catch (JSONException e) {
                SmartLog.e(TAG, "unPackRes file JSONException:" + e.getMessage());
            } finally {
                // Once the archive is open, it is closed and the temporary copy deleted whether
                // parsing succeeded or failed.
                zipFile.close();
                tmpZipFile.delete();
            }
        } catch (IOException e) {
            SmartLog.e(TAG, "unPackRes file IOException:" + e.getMessage());
        } finally {
            // Closes any stream left open when an exception interrupted a read.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bs != null){
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *  更新缓存规则
     * @param immediately 是否立即更新
     */
    public void updateCacheRule(boolean immediately){
        // Delegates only when the URL cache reports an update is due for the given urgency.
        if(URLCacheService.getURLCache() != null && URLCacheService.getURLCache().isNeedupdateCacheRule(immediately)) {
            URLCacheService.getURLCache().updateCacheRule();
        }
    }

    /**
     * 清除缓存
     *
     * @param context 上下文
     */
    public void clearCache(final Context context) {
        // The memory cache is emptied at once; file deletion runs later on the thread pool.
        if(checkCacheDirIsNull())
            return;
        try{
            MemoryCache.getInstance().evictAll();
            // 删除缓存文件
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fileCache.clear();
                    imagePool.clear();
                }
            });
        } catch (Exception e) {
            SmartLog.e(TAG, "WebView.clearCache :" + e.getMessage());
        }
    }
    /**
     * 获取文件存储目录
     *
     * @param isImage 是否是类型图片
     * @return String
     */
    public String getCacheDir(boolean isImage){
        if(checkCacheDirIsNull())
            return null;
        if(isImage){
            return imagePool.getDirPath();
        }else{
            return fileCache.getDirPath();
        }
    }

    /**
     * 获取临时目录
     *
     * @param isImage 是否是图片保存目录
     * @return File
     */
    public File getTempDir(boolean isImage){
        // Creates a temp subdirectory under the chosen cache on first request; a failed mkdir is
        // not reported and the File is still returned.
        if(checkCacheDirIsNull())
            return null;
        String tempPath;
        if(isImage){
            tempPath = imagePool.getDirPath()+File.separator+"temp";
        }else{
            tempPath = fileCache.getDirPath()+File.separator+"temp";
        }
        File f = new File(tempPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return f;
    }

    /**
     * 是否使用sdcard缓存
     *
     * @return boolean
     */
    public boolean isSDCard(){
        // Reports true before init has created fileCache.
        return fileCache == null ? true : fileCache.isSdcard();
    }

    /**
     * 获取缓存大小
     *
     * @return int
     */
    public int cacheSize(){
        // Sums both caches, counting one that is still null as 0.
        int size = 0;
        if(fileCache != null)
            size += fileCache.size();
        if(imagePool != null)
            size += imagePool.size();
        return size;
    }

    /**
     * True until both caches exist; it guards most public methods.
     */
    private boolean checkCacheDirIsNull(){
        return fileCache == null || imagePool == null;
    }

    @Override
    public EventResult onEvent(int eventId, EventContext eventContext, Object... objects) {
        // Both handled events fall through, so every event gets EventResult(false).
        switch (eventId) {
            case EventId.PAGE_Finished:
                break;
            case EventId.PAGE_InterceptRequest:
                break;
        }
        return new EventResult(false);
    }
}
