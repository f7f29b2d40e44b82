package eduserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** A result with a non-empty msg. */
public class Reply {
	public final String msg;
	public final Object result;

	public Reply(String msg, Object result) {
		this.msg = msg;
		this.result = result;
	}

	/** A map of the given key, value pairs, in order. */
	@SuppressWarnings("unchecked")
	public static <T> Map<String, T> map(Object... kv) {
		Map<String, T> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], (T) kv[i + 1]);
		return m;
	}
}
