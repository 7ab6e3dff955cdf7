package backend;

import org.json.JSONException;

/** Backend stand-in, freight orders through their statuses, nearby freight for drivers. */
final class FreightApi {
	static void routes(Backend b) throws JSONException {
	}
}
