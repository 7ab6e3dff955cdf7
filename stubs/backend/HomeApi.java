package backend;

import org.json.JSONException;

/** Backend stand-in, home tab and nearby lists: categories, nearby brokers, buy notices, company goods. */
final class HomeApi {
	static void routes(Backend b) throws JSONException {
	}
}
