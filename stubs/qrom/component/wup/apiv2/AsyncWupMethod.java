// Stand-in for the voice vendor's WUP transport library (not served by Maven Central): one asynchronous call.
// The request packet is encoded, handed to the in-process WupServer (the stand-in of the voice
// service) on a worker thread, and its encoded answer decoded back into the caller's fields.
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncWupMethod {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncWupMethod");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();

    protected final String mServantName;
    protected final String mFuncName;
    protected final AsyncWupOption mWupOption;

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption option) {
        this.mServantName = servantName;
        this.mFuncName = funcName;
        this.mWupOption = option;
    }

    protected abstract void fillReqUniPacket(UniPacket uniPacket);

    protected abstract void fillFieldsByUniPacket(UniPacket uniPacket);

    protected abstract void onFinished();

    protected abstract void onError(int code, String detail);

    public void start() throws WupException {
        if (mServantName == null || mServantName.isEmpty() || mFuncName == null || mFuncName.isEmpty()) {
            throw new WupException(-1, "servant and function are required");
        }
        UniPacket request = new UniPacket();
        request.setServantName(mServantName);
        request.setFuncName(mFuncName);
        request.setRequestId(REQUEST_IDS.incrementAndGet());
        fillReqUniPacket(request);
        final byte[] sent = request.encode();
        EXECUTOR.execute(() -> {
            byte[] answer;
            try {
                answer = WupServer.getInstance().handle(sent);
            } catch (RuntimeException e) {
                onError(-2, "server error: " + e.getMessage());
                return;
            }
            try {
                UniPacket response = new UniPacket();
                response.decode(answer);
                fillFieldsByUniPacket(response);
            } catch (RuntimeException e) {
                onError(-3, "decode error: " + e.getMessage());
                return;
            }
            onFinished();
        });
    }
}
