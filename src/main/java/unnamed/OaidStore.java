/*
 * Lazily created singleton that reads and writes the OAID under one fixed key in MediaStorePrefs
 * and returns an empty string when none is stored; getStoredValue returns exactly what getOaid
 * returns.
 */
package unnamed;

public class OaidStore {

	private static final String OAID_KEY = StringDecoder.decode(
			new byte[]{}, new byte[]{});

	private static volatile OaidStore instance;

	public static OaidStore getInstance() {
		if (instance == null) {
			synchronized (OaidStore.class) {
				if (instance == null) {
					instance = new OaidStore();
				}
			}
		}
		return instance;
	}

	private OaidStore() {
	}

	public String getOaid() {
		return MediaStorePrefs.getInstance().get(OAID_KEY, "");
	}

	/** 调试时保存的值 (服务端地址覆盖). */
	public String getStoredValue() {
		return getOaid();
	}

	public void setOaid(String oaid) {
		MediaStorePrefs.getInstance().put(OAID_KEY, oaid);
	}

}
