/*
 * Declares a store for a token string, a set of key names and an active flag, plus four string
 * constants that are decoded once when the interface is initialized.
 */
package unnamed;

import java.util.Set;

public interface TokenStore
{
	static final String KEY_NAME = StringDecoder.decode(new byte[] {}, new byte[] {});
	static final String KEY_VALUE = StringDecoder.decode(new byte[] {}, new byte[] {});
	static final String KEY_FLAG = StringDecoder.decode(new byte[] {}, new byte[] {});
	static final String KEY_COUNT = StringDecoder.decode(new byte[] {}, new byte[] {});
	
	boolean isActive();
	int removeKeys(Set<String> keys);
	String getToken();
	void setToken(String token);
	void addKeys(Set<String> keys);
	void reset();
	boolean hasKey(String keyName);
	void setActive(boolean flag);
}
