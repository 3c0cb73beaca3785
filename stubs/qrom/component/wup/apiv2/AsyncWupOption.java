// Stand-in for the voice vendor's WUP transport library (not served by Maven Central): options of an asynchronous call.
package qrom.component.wup.apiv2;

public class AsyncWupOption extends WupOption {
    public AsyncWupOption(WupType wupType, WupOptionConfig config) {
        super(wupType, config);
    }
}
