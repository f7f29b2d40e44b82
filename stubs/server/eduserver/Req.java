package eduserver;

import java.util.*;

/** A decoded request: path after /edu/, text parameters (a repeated name holds its values joined by ","; all() lists them) and file parts. */
public class Req {
	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, List<Upload>> files = new HashMap<>();
	private final Map<String, List<String>> multi = new HashMap<>();

	Req(String path) {
		this.path = path;
	}

	void add(String name, String value) {
		List<String> l = multi.computeIfAbsent(name, k -> new ArrayList<>());
		l.add(value);
		params.put(name, String.join(",", l));
	}

	public String p(String name) {
		return params.get(name);
	}

	public List<String> all(String name) {
		return multi.getOrDefault(name, new ArrayList<>());
	}

	public String need(String name) throws Fail {
		String v = params.get(name);
		if (v == null || v.isEmpty())
			throw new Fail("1", "参数不完整：" + name);
		return v;
	}

	public int pg() {
		return num("pg", 0);
	}

	public int sz() {
		return num("sz", 10);
	}

	/** The rows of page pg (size sz) of a list. */
	public <T> List<T> page(List<T> l) {
		int sz = Math.max(sz(), 0), from = Math.min(Math.max(pg(), 0) * sz, l.size());
		return new ArrayList<>(l.subList(from, Math.min(from + sz, l.size())));
	}

	private int num(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
