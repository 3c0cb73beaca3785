/*
 * Sends a device-info update made of a nested device struct, a list of key-value extras and an
 * event code. All three are written with no null check; device info and extras are required on
 * read, while the event is optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UpdateDeiveInfoReq extends JceStruct {

	static DeviceInfo cache_deviceInfo = new DeviceInfo();

	/**
	 * Holds one KeyValue so read can tell the element type of the list at tag 1.
	 */
	static ArrayList<KeyValue> cache_businessExtra = new ArrayList<KeyValue>();

	static int cache_event;

	public DeviceInfo deviceInfo = null;

	public ArrayList<KeyValue> businessExtra = null;

	/**
	 * Defaults to 3; readFrom passes this value to read, so it stays when tag 2 is absent.
	 */
	public int event = 3;

	static {
		KeyValue kv = new KeyValue();
		cache_businessExtra.add(kv);
		cache_event = 0;
	}

	public UpdateDeiveInfoReq() {
	}

	public UpdateDeiveInfoReq(DeviceInfo deviceInfo,
			ArrayList<KeyValue> businessExtra, int event) {
		this.deviceInfo = deviceInfo;
		this.businessExtra = businessExtra;
		this.event = event;
	}

	public void writeTo(JceOutputStream _os) {
		// deviceInfo and businessExtra are null after the no-arg constructor and are written
		// without a null check.
		_os.write(deviceInfo, 0);
		_os.write(businessExtra, 1);
		_os.write(event, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.deviceInfo = (DeviceInfo) _is.read(cache_deviceInfo, 0, true);
		this.businessExtra = (ArrayList<KeyValue>) _is.read(cache_businessExtra,
				1, true);
		this.event = _is.read(this.event, 2, false);
	}
}
