package eduserver;

/** A handler of one path under /edu/; what it returns is the reply's result (a Reply also sets msg). */
public interface Route {
	Object handle(Req r) throws Exception;
}
