/*
 * Groups three int mode constants and string keys decoded by StringDecoder.
 */
package unnamed;

public interface PrefKeys {
	
	interface ModeKeys {
		int MODE_ZERO = 0;

		int MODE_ONE = 1;

		int MODE_TWO = 2;
	}

	interface StringKeysB {
		/**
		 * Each key is decoded once, when the nested interface is first initialised.
		 */
		String KEY_1 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_2 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_3 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_4 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_5 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_6 = StringDecoder.decode(new byte[] {}, new byte[] {});

		String KEY_7 = StringDecoder.decode(new byte[] {}, new byte[] {});
	}

	interface StringKeysA {
		String KEY_A = StringDecoder.decode(new byte[] {}, new byte[] {});
	}
}
